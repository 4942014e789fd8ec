/*
 * Serves as the base of every screen. onCreate records the activity in a static list, injects
 * views through xUtils, wires the title bar's back view and registers with EventBus. Only then
 * does it call initData() followed by initView(), so both can use injected fields. onDestroy
 * undoes the list entry and the registration and closes any loading dialog. The class also offers
 * a runtime permission check whose callback runs at once or after the system dialog, a single
 * loading dialog, and lenient string-to-number parsing.
 */
package com.example.howl.ddwuyoucompany.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * Every screen: injects its views, then initData() and initView(); registers with EventBus when it
 * has @Subscribe methods; keeps the list of open screens; asks for runtime permissions.
 */
public abstract class BaseActivity extends FragmentActivity {

    /**
     * Static, so it is shared by every screen of the process; removeALLActivity finishes every
     * entry it holds.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static final int PERMISSION_REQUEST = 100;

    protected Context mContext;
    private MyCallBack permissionCallBack;
    /**
     * Holds at most one dialog, because showLoadingDialog closes the previous one before opening
     * another.
     */
    private ProgressDialog loadingDialog;

    public interface MyCallBack {
        void callback();

        void cancel();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        activities.add(this);
        // Injection has to come before the lookup below and before initData and initView, since
        // @ViewInject fields are null until then.
        x.view().inject(this);
        View back = findViewById(R.id.lin_back);
        // The title bar's back closes the screen unless the screen took the click itself.
        if (back != null && !back.hasOnClickListeners()) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeActivity();
                }
            });
        }
        try {
            EventBus.getDefault().register(this);
        } catch (EventBusException e) {
            // no @Subscribe method: nothing to receive
        }
        // initData runs before initView. WebActivity, for example, reads its url in initData and
        // loads it in initView.
        initData();
        initView();
    }

    public abstract void initData();

    public abstract void initView();

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // After removeActivity has already dropped this screen, this remove finds nothing and
        // simply returns false.
        activities.remove(this);
        dismissLoadingDialog();
        super.onDestroy();
    }

    public void showToast(String msg) {
        ToastUtil.show(mContext, msg);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(mContext, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(mContext, cls).putExtras(bundle));
    }

    public void removeActivity() {
        activities.remove(this);
        finish();
    }

    public void removeALLActivity() {
        // The loop iterates over a copy, so it does not depend on the list staying unchanged while
        // it runs.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * Requests only the permissions not yet granted. If none are missing, callback() runs at once
     * on the calling thread; otherwise the callback waits for onRequestPermissionsResult. A second
     * call before that answer replaces the waiting callback.
     */
    public void perssionCheckAndDo(MyCallBack callBack, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callBack.callback();
        } else {
            permissionCallBack = callBack;
            ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes, or answers with no waiting callback, get only the
        // superclass handling above.
        if (requestCode != PERMISSION_REQUEST || permissionCallBack == null) {
            return;
        }
        MyCallBack callBack = permissionCallBack;
        // The field is cleared before the callback runs, so one answer triggers one callback.
        permissionCallBack = null;
        // Any refused permission leads to cancel() and stops the loop; only when none is refused
        // does callback() run.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                callBack.cancel();
                return;
            }
        }
        callBack.callback();
    }

    public boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    /**
     * True for null, "" and "null" (what "" + a null Double gives).
     */
    public boolean isNullString(String s) {
        return TextUtils.isEmpty(s) || "null".equals(s);
    }

    /**
     * 0 for input that is no whole number, such as "" or "12.5".
     */
    public int toInteger(String s) {
        // trim() lets input with surrounding spaces parse, so " 12 " gives 12. A null string
        // throws NullPointerException, which is also caught and gives 0.
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /**
     * 0 for input that is no number yet, such as "" or "." while it is typed.
     */
    public double toDouble(String s) {
        // Works like toInteger for doubles: " 3.5" gives 3.5, and null gives 0.
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    public void showLoadingDialog(String msg) {
        // Closing the previous dialog first keeps the field pointing at the only open one.
        dismissLoadingDialog();
        loadingDialog = ProgressDialog.show(this, null, msg);
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // The field is reset even when the dialog was already hidden, so the next show starts
        // fresh.
        loadingDialog = null;
    }
}
