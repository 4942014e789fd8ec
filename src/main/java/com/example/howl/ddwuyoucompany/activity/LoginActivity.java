/*
 * Login screen. initData pre-fills the phone and password saved by the last successful login. The
 * login button checks the inputs, posts the credentials and, on code 200, stores the user on
 * MyApp, saves the credentials and opens MainActivity. Other buttons open password reset, call
 * customer service after a confirmation dialog and a permission check, or switch the server
 * address through URL_M.change.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.bean.UserBean;
import com.example.howl.ddwuyoucompany.callback.COCallBack;
import com.example.howl.ddwuyoucompany.network.GsonUtils;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.utils.SPUtil;
import com.example.howl.ddwuyoucompany.utils.StringUtils;
import com.example.howl.ddwuyoucompany.view.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.ip)
    EditText ip;

    @ViewInject(R.id.bt_login)
    Button btLogin;
    @ViewInject(R.id.et_pass)
    EditText etPass;
    @ViewInject(R.id.et_phone)
    EditText etPhone;
    @ViewInject(R.id.tx_forget)
    TextView txForget;
    @ViewInject(R.id.back)
    ImageView back;
    @ViewInject(R.id.bt_ip)
    Button bt_ip;
    @ViewInject(R.id.tx_service)
    TextView txService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Both saved values must be non-empty. If either is missing, both fields stay blank.
        if (!TextUtils.isEmpty(SPUtil.getData(mContext, "phone", "").toString()) && !TextUtils.isEmpty(SPUtil.getData(mContext, "pass", "").toString())) {
            etPhone.setText(SPUtil.getData(mContext, "phone", "").toString());
            etPass.setText(SPUtil.getData(mContext, "pass", "").toString());

        }
    }

    @Override
    public void initView() {
        back.setVisibility(View.GONE);
        title.setText("登录");

    }

    @Event({R.id.bt_login, R.id.tx_forget, R.id.tx_service, R.id.bt_ip})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_login:
                // The checks run in order: empty phone, invalid phone, then empty password. The
                // first failure shows its message and returns without sending a request.
                if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                    showToast("手机号不能为空");
                    return;
                } else if (!StringUtils.isPhone(etPhone.getText().toString().trim())) {
                    showToast("请输入合法的手机号");
                    return;
                } else if (TextUtils.isEmpty(etPass.getText().toString().trim())) {
                    showToast("密码不能为空");
                    return;
                }
                login();
                break;
            case R.id.tx_forget:
                startActivity(ResetPassActivity.class);
                break;
            case R.id.tx_service:
                DialogUtils.showCommomDialog(mContext, "是否拨打客服电话？", "取消", "拨打", new COCallBack() {
                    @Override
                    public void ok() {
                        // The call intent is started only through the CALL_PHONE permission
                        // callback. Declining at either the dialog or the permission step does
                        // nothing.
                        perssionCheckAndDo(new MyCallBack() {
                            @Override
                            public void callback() {
                                // ACTION_CALL dials directly instead of opening the dialer. The
                                // number comes from the kefuPhone string resource.
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + getString(R.string.kefuPhone)));
                                startActivity(intent);
                            }

                            @Override
                            public void cancel() {

                            }
                        }, Manifest.permission.CALL_PHONE);
                    }

                    @Override
                    public void cancel() {

                    }
                });
                break;
            case R.id.bt_ip:
                // Blank input is ignored without a message. The trimmed text is passed to
                // URL_M.change, which is given the new server address.
                if (!TextUtils.isEmpty(ip.getText().toString().trim())) {
                    URL_M.change(ip.getText().toString().trim());
                    showToast("切換成功！");
                }
                break;
        }
    }

    private void login() {
        Map<String, String> param = new HashMap<>();
        // Trimmed values are sent, the same values the validation checked.
        param.put("user", etPhone.getText().toString().trim());
        param.put("password", etPass.getText().toString().trim());
        // Every login request carries this fixed subAddr value.
        param.put("subAddr", "yctw");
        HttpUtil.getInstance().post(mContext, URL_M.login, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean<UserBean> bean = GsonUtils.fromJson(result, UserBean.class);
                if (bean.getCode() == 200) {
                    // The user is stored on the MyApp singleton before MainActivity starts.
                    MyApp.getInstance().setUser(bean.getData());
                    // These saved values are what initData uses to pre-fill the fields next time.
                    SPUtil.saveData(mContext, "phone", etPhone.getText().toString().trim());
                    SPUtil.saveData(mContext, "pass", etPass.getText().toString().trim());
                    startActivity(MainActivity.class);
                    // removeActivity is called after MainActivity is started.
                    removeActivity();

                } else {
                    // Any code other than 200 shows the server message. onFailed is empty, so a
                    // network failure shows nothing from this screen.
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


}
