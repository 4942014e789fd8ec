/*
 * Splash screen that waits 2 seconds, then either opens the login screen or signs in automatically
 * with the phone and password stored through SPUtil. With both values present, login posts them. A
 * 200 code stores the user in MyApp and opens MainActivity; any other code or a network failure
 * opens LoginActivity. Each branch finishes the splash with removeActivity.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.bean.UserBean;
import com.example.howl.ddwuyoucompany.network.GsonUtils;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.utils.SPUtil;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 闪屏页
 */
@ContentView(R.layout.activity_splash)
public class SplashActivity extends BaseActivity {

    private static final long SPLASH_DELAY_MILLIS = 2000;
    @ViewInject(R.id.im_main)
    ImageView imMain;

    /**
     * Set from isFirstEnter on every launch.
     */
    boolean mFirst;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, so leaving before the delay ends stops the
        // navigation.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void initData() {
        Glide.with(mContext).load(R.drawable.ic_launcher_background).into(imMain);
    }

    @Override
    public void initView() {
        mFirst = isFirstEnter();

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // If either stored value is missing, the user goes straight to the login screen;
                // the "" defaults make toString safe to call.
                if (TextUtils.isEmpty(SPUtil.getData(mContext, "phone", "").toString()) || TextUtils.isEmpty(SPUtil.getData(mContext, "pass", "").toString())) {
                    startActivity(LoginActivity.class);
                    removeActivity();
                } else {
                    login();
                }
            }
        }, SPLASH_DELAY_MILLIS);


    }

    private void login() {
        Map<String, String> param = new HashMap<>();
        param.put("user", SPUtil.getData(mContext, "phone", "").toString());
        param.put("password", SPUtil.getData(mContext, "pass", "").toString());
        param.put("subAddr", "yctw");
        HttpUtil.getInstance().post(mContext, URL_M.login, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean<UserBean> bean = GsonUtils.fromJson(result, UserBean.class);
                if (bean.getCode() == 200) {
                    MyApp.getInstance().setUser(bean.getData());
                    startActivity(MainActivity.class);
                    removeActivity();
                } else {
                    startActivity(LoginActivity.class);
                    removeActivity();
                    // On a rejected login the toast shows the server message after the login
                    // screen has been started.
                    showToast(bean.getMessage());
                }

            }

            @Override
            public void onFailed(Throwable ex) {
                startActivity(LoginActivity.class);
                removeActivity();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Reads "isfirst" with a default of true and then stores false, so it returns true only on the
     * first call until the preferences are cleared.
     */
    private boolean isFirstEnter() {
        mFirst = (boolean) SPUtil.getData(mContext, "isfirst", true);
        SPUtil.saveData(mContext, "isfirst", false);
        return mFirst;

    }
}
