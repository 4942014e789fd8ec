/*
 * Shows whether the active user has an electronic signature and opens SetSignActivity to create or
 * replace one. setStatus runs on every onResume, so coming back from SetSignActivity checks the
 * cached sign path again. An empty path shows the no-signature layout. Otherwise the change layout
 * is shown and getSign fetches the image URL from the server and loads it with Glide.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.bean.SignBean;
import com.example.howl.ddwuyoucompany.network.GsonUtils;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sign)
public class SignActivity extends BaseActivity {
    @ViewInject(R.id.tv_set_sign)
    TextView tvSetSign;
    @ViewInject(R.id.tv_change_sign)
    TextView tvChangeSign;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.im_sign)
    ImageView imSign;

    @ViewInject(R.id.lin_no_sign)
    LinearLayout linNoSign;
    @ViewInject(R.id.lin_change)
    LinearLayout linChange;

    @ViewInject(R.id.im_no_sign)
    ImageView imNoSign;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running here rather than in initView lets the state refresh after SetSignActivity
        // finishes.
        setStatus();
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        title.setText("电子签名");
    }

    @Event({R.id.tv_set_sign, R.id.tv_change_sign})
    private void onClick(View view) {
        // Both buttons open the same screen; only the visible layout decides which one the user
        // sees.
        switch (view.getId()) {
            case R.id.tv_change_sign://重新设置
                startActivity(SetSignActivity.class);
                break;
            case R.id.tv_set_sign://设置签名
                startActivity(SetSignActivity.class);
                break;
        }
    }

    private void setStatus() {
        // A null or empty sign path both count as having no signature.
        if (TextUtils.isEmpty(MyApp.getInstance().getUserBean().getActiveUser().getSignPath())) {
            linNoSign.setVisibility(View.VISIBLE);
            linChange.setVisibility(View.GONE);
        } else {
            linNoSign.setVisibility(View.GONE);
            linChange.setVisibility(View.VISIBLE);
            getSign();
        }
    }

    /**
     * Sends an empty parameter map. A failed request leaves imSign unchanged, and a non-200 code
     * shows the server message without loading an image.
     */
    private void getSign() {
        Map<String, String> param = new HashMap<>();
        HttpUtil.getInstance().post(mContext, URL_M.getSign, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean<SignBean> signBean = GsonUtils.fromJson(result,SignBean.class);
                if (signBean.getCode()==200){
                    Glide.with(mContext).load(signBean.getData().getSignPath()).into(imSign);
                }else {
                    showToast(signBean.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

}
