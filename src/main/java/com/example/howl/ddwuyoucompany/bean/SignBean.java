package com.example.howl.ddwuyoucompany.bean;

/**
 * Where the user's signature image is served.
 */
public class SignBean {

    private String signPath;

    public String getSignPath() {
        return signPath;
    }
}
