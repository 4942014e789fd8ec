/*
 * Password-change screen. A click on bt_change checks the three fields in order and toasts only
 * the first problem. It then posts the active user's mobile as the account, along with the old and
 * new password, to the changePassword endpoint. A 200 code closes the screen; any other code
 * toasts the server message.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_change_pass)
public class ChangePassActivity extends BaseActivity {


    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.et_old)
    EditText etOld;
    @ViewInject(R.id.et_new)
    EditText etNew;
    @ViewInject(R.id.et_new2)
    EditText etNew2;
    @ViewInject(R.id.bt_change)
    Button btChange;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {


    }

    @Override
    public void initView() {

        title.setText("修改密码");

    }


    /**
     * xUtils binds this private method to clicks on bt_change through the annotation.
     */
    @Event(R.id.bt_change)
    private void onClick(View v) {
        if (TextUtils.isEmpty(etOld.getText().toString().trim())) {
            showToast("旧密码不能为空！");
        } else if (TextUtils.isEmpty(etNew.getText().toString().trim())) {
            showToast("新密码不能为空！");
        } else if (TextUtils.isEmpty(etNew2.getText().toString().trim())) {
            showToast("请再次输入新密码！");
        } else if (!etNew.getText().toString().trim().equals(etNew2.getText().toString().trim())) {
            showToast("两次新密码不一致！");
        } else {
            changePassword();
        }

    }

    /**
     * 修改密码
     */
    private void changePassword() {
        Map<String, String> map = new HashMap<>();
        // A logged-in user with an active user must be present, or this chain of getters fails.
        map.put("account", MyApp.getInstance().getUserBean().getActiveUser().getMobile());
        // Trimmed values are sent, so leading or trailing spaces never reach the server.
        map.put("password", etOld.getText().toString().trim());
        map.put("newPassword", etNew.getText().toString().trim());
        HttpUtil.getInstance().post(mContext, URL_M.changePassword, map, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                // Only code 200 counts as success, and the server's message is shown for every
                // other code.
                if (baseBean.getCode() == 200) {
                    showToast("修改成功！");
                    removeActivity();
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
}
