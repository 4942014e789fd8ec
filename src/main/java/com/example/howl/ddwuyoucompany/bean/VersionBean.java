/*
 * Gson target for the update check: the newest version code, whether updating is required, the
 * download link and the release description.
 */
package com.example.howl.ddwuyoucompany.bean;

/**
 * The newest app version the server offers.
 */
public class VersionBean {

    /**
     * An int, so it compares numerically with another version code.
     */
    private int appVersionCode;
    private boolean mustUpdate;
    private String appLink;
    private String appDesc;

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public boolean isMustUpdate() {
        return mustUpdate;
    }

    public String getAppLink() {
        return appLink;
    }

    public String getAppDesc() {
        return appDesc;
    }
}
