/*
 * Application class that starts xUtils, Bugly crash reporting and JPush at launch. It keeps the
 * logged-in user and one selected list entry in memory, plus a token persisted through SPUtil
 * under the key "token". setUser also rewrites the stored token.
 */
package com.example.howl.ddwuyoucompany;

import android.app.Application;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.example.howl.ddwuyoucompany.bean.SelectCommon;
import com.example.howl.ddwuyoucompany.bean.UserBean;
import com.example.howl.ddwuyoucompany.utils.SPUtil;
import com.tencent.bugly.crashreport.CrashReport;

import org.xutils.x;

public class MyApp extends Application {
    private UserBean user;
    private SelectCommon.DataListBean bean;

    public static MyApp mInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // mInstance is set here, so getInstance returns the running application after launch.
        mInstance = this;
        x.Ext.init(this);
        x.Ext.setDebug(false);
        //腾讯bugly初始化
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
    }

    public static MyApp getInstance() {
        if (mInstance == null) {
            mInstance = new MyApp();
        }
        return mInstance;
    }

    public UserBean getUserBean() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
        // A null user stores an empty token, which clears the login token.
        if (user != null) {
            setToken(user.getToken());
        } else {
            setToken("");
        }
    }

    /**
     * Hands one selected entry between screens. CreatOrder2Activity reads it and sets it back to
     * null after its request.
     */
    public SelectCommon.DataListBean getBean() {
        return bean;
    }

    public void setBean(SelectCommon.DataListBean bean) {
        this.bean = bean;
    }

    public String getToken() {
        // Reads the stored value twice and returns "" whenever it is empty.
        return !TextUtils.isEmpty(SPUtil.getData(mInstance, "token", "").toString()) ? SPUtil.getData(mInstance, "token", "").toString() : "";
    }

    public void setToken(String token) {
        SPUtil.saveData(mInstance, "token", token);
    }
}
