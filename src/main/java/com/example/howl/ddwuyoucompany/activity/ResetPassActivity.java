/*
 * Lets the user reset the account password using the phone number, an SMS verification code and a
 * new password, and also offers a button that calls the support line. A single xUtils click
 * handler sends each button to its action: toggling password visibility, checking the inputs and
 * posting the reset, requesting a code, or placing the call. Requesting a code posts the phone
 * number, and only a 200 reply starts the TimeCount countdown. Each countdown tick sets isSend,
 * which blocks further code requests until onFinish clears it, and onDestroy cancels the timer.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.utils.StringUtils;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 重置密码
 */
@ContentView(R.layout.activity_reset_pass)
public class ResetPassActivity extends BaseActivity {

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.tv_get)
    TextView tvGet;
    @ViewInject(R.id.et_auto_code)
    EditText etAutoCode;
    @ViewInject(R.id.im_show)
    ImageView imShow;
    @ViewInject(R.id.et_pass)
    EditText etPass;
    @ViewInject(R.id.bt_reset)
    Button btReset;
    @ViewInject(R.id.tx_service)
    TextView txService;
    /**
     * One-minute countdown (60,000 ms total, a tick every 1,000 ms) that drives the resend label
     * on tv_get and the isSend flag.
     */
    private TimeCount time = new TimeCount(60000 * 1, 1000);
    /**
     * Becomes true on the first countdown tick and false again in onFinish; while it is true,
     * clicks on tv_get are ignored.
     */
    private boolean isSend = false;
    /**
     * Tracks whether the password is shown as plain text; false means the code treats etPass as
     * masked.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so onTick and onFinish no longer update tvGet after the activity is
        // gone.
        time.cancel();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        title.setText("重置密码");
    }

    /**
     * xUtils binds clicks on these four view ids to this private method, and the switch picks the
     * action by id.
     */
    @Event({R.id.bt_reset, R.id.im_show, R.id.tv_get, R.id.tx_service})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.im_show://显示
                // Flips between masked and plain-text display and swaps the eye icon to match the
                // new state.
                if (isShow) {
                    isShow = false;
                    etPass.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    imShow.setImageResource(R.mipmap.ic_eye_miss);
                } else {
                    isShow = true;
                    etPass.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    imShow.setImageResource(R.mipmap.ic_eye_show);
                }
                break;
            case R.id.bt_reset:
                // The checks run in this order and only the first failing one shows a toast, so
                // resetPassword runs only when the phone is present and valid and the code and
                // password are non-empty after trimming.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("手机号不能为空");
                } else if (!StringUtils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("请输入合法的手机号");
                } else if (TextUtils.isEmpty(etAutoCode.getText().toString().trim())) {
                    showToast("验证码不能为空");
                } else if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
                    showToast("密码不能为空");
                } else {
                    resetPassword();
                }
                break;
            case R.id.tv_get://验证码

                // While the countdown is running, a tap does nothing at all, with no toast and no
                // validation.
                if (!isSend) {
                    if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                        showToast("手机号不能为空");
                    } else if (!StringUtils.isPhone(etPhone.getText().toString().trim())) {
                        showToast("请输入合法的手机号");
                    } else {
                        sendCode();
                    }
                }
                break;
            case R.id.tx_service:
                // ACTION_CALL needs the CALL_PHONE permission, so the dial is placed inside
                // callback(), and cancel() leaves the screen as it is.
                perssionCheckAndDo(new MyCallBack() {//检查拨打电话权限
                    @Override
                    public void callback() {
                        Intent intent = new Intent(
                                Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.kefuPhone))); // 拨打客服电话
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {

                    }
                }, Manifest.permission.CALL_PHONE);
                break;
        }
    }

    //发送验证码
    private void sendCode() {
        Map<String, String> param = new HashMap<>();

        // Only the trimmed phone number is posted; the server sends the code.
        param.put("phoneNumbers", etPhone.getText().toString().trim());
        HttpUtil.getInstance().post(mContext, URL_M.sendCode, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                // The countdown starts only on code 200, so a rejected request leaves tv_get
                // clickable and shows the server's message instead.
                if (baseBean.getCode() == 200) {
                    time.start();
                } else {
                    showToast(baseBean.getMessage());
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


    //重置密码
    private void resetPassword() {
        Map<String, String> param = new HashMap<>();

        // The phone number serves as the account key, and all three values are trimmed before
        // sending.
        param.put("account", etPhone.getText().toString().trim());
        param.put("password", etPass.getText().toString().trim());
        param.put("verifyCode", etAutoCode.getText().toString().trim());
        HttpUtil.getInstance().post(mContext, URL_M.resetPassword, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                // On 200 the user sees a success toast and removeActivity() runs; any other code
                // shows the server's message and leaves the screen open.
                if (bean.getCode() == 200) {
                    showToast("修改成功！");
                    removeActivity();
                } else {
                    showToast(bean.getMessage());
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

    /**
     * Inner class so its callbacks can reach tvGet and isSend directly.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the original label and normal background and clears isSend, which lets
            // tv_get send again.
            tvGet.setText("获取验证码");
            isSend = false;
            tvGet.setTextColor(getResources().getColor(R.color.white));
            tvGet.setBackgroundResource(R.drawable.bg_button);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Set on every tick, so isSend is already true one tick after time.start() is called.
            isSend = true;
            tvGet.setTextColor(getResources().getColor(R.color.white));
            tvGet.setBackgroundResource(R.drawable.bg_button_gray);
            // Integer division drops the fraction, so 45,300 ms remaining shows as 45s.
            tvGet.setText("已发送（" + millisUntilFinished / 1000 + "s)");
        }
    }
}
