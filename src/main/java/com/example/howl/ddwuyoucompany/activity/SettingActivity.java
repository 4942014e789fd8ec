/*
 * Settings screen that shows the app version and the current cache size, and clears the cache on
 * tap. initData fills both labels. A tap on rv_clear shows a loading dialog, then 500 ms later on
 * the main thread clears all caches, recomputes the size label and dismisses the dialog.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.utils.AppUtils;
import com.example.howl.ddwuyoucompany.utils.ClearCacheUtil;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity {
    @ViewInject(R.id.rv_clear)
    TextView rvClear;
    @ViewInject(R.id.title)
    TextView title;

    @ViewInject(R.id.tv_clear)
    TextView tvClear;
    @ViewInject(R.id.tv_version)
    TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        tvVersion.setText("v"+ AppUtils.getVerName(mContext));
        // If the size lookup throws, the label keeps its layout text.
        try {
            tvClear.setText(ClearCacheUtil.getTotalCacheSize(mContext));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void initView() {
        title.setText("设置");

    }

    @Event({R.id.rv_clear, 2131165517})
    private void clear(View v) {
        // Only rv_clear has a case, so a click from the other registered id does nothing.
        switch (v.getId()) {
            case R.id.rv_clear:
                showLoadingDialog("清除……");
                // new Handler() binds to the current thread's looper, so the runnable runs on the
                // main thread, 500 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        ClearCacheUtil.clearAllCache(mContext);
                        try {
                            tvClear.setText(ClearCacheUtil.getTotalCacheSize(mContext));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismissLoadingDialog();
                    }

                }, 500);
                break;
        }

    }


}
