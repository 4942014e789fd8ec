/*
 * Shows the logged-in user's business, roles, name, phone and email from MyApp's user bean, and
 * links to the change-password and sign screens. The logout button closes every activity, opens
 * login, clears the stored user and posts EventBusEnum.out on EventBus, so subscribers such as
 * MainActivity close themselves.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_person)
public class PersonActivity extends BaseActivity {
    @ViewInject(R.id.rv_sign)
    RelativeLayout rvSign;
    @ViewInject(R.id.tv_buiness)
    TextView tvBuiness;
    @ViewInject(R.id.tv_juese)
    TextView tvJuese;
    @ViewInject(R.id.tv_name)
    TextView tvName;
    @ViewInject(R.id.tv_phone)
    TextView tvPhone;
    @ViewInject(R.id.tv_emial)
    TextView tvEmial;
    @ViewInject(R.id.rv_change)
    RelativeLayout rvChange;
    @ViewInject(R.id.rv_out)
    RelativeLayout rvOut;
    @ViewInject(R.id.title)
    TextView title;

    @Override
    public void initData() {
        setData();
    }

    @Override
    public void initView() {
        title.setText("个人中心");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * One xUtils click handler is bound to three views and dispatches on the view id.
     */
    @Event({R.id.rv_change, R.id.rv_sign, R.id.bt_out})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.rv_change:
                startActivity(ChangePassActivity.class);
                break;
            case R.id.rv_sign:
                startActivity(SignActivity.class);
                break;
            case R.id.bt_out:
                // Every activity is closed before LoginActivity is started, so the login screen is
                // not among the ones closed. The user is then cleared and the logout event posted.
                removeALLActivity();
                startActivity(LoginActivity.class);
                MyApp.getInstance().setUser(null);
                EventBus.getDefault().post(EventBusEnum.out);
                break;
        }
    }

    /**
     * Each text is set only when its value is not empty, as judged by the inherited isEmpty;
     * otherwise the layout's own text stays.
     */
    private void setData() {
        if (MyApp.getInstance().getUserBean() != null) {
            if (MyApp.getInstance().getUserBean().getActiveSystem() != null) {
                if (!isEmpty(MyApp.getInstance().getUserBean().getActiveSystem().getName()))
                    tvBuiness.setText(MyApp.getInstance().getUserBean().getActiveSystem().getName());
                // With no active user the method returns before name, phone and email are filled;
                // so does the check below when there is no active system either.
                if (MyApp.getInstance().getUserBean().getActiveUser() != null) {
                    // Role names come as a list and are joined by StringUtils.listToString, once
                    // for the check and again for display.
                    if (!isEmpty(StringUtils.listToString(MyApp.getInstance().getUserBean().getActiveUser().getRoleName())))
                        tvJuese.setText(StringUtils.listToString(MyApp.getInstance().getUserBean().getActiveUser().getRoleName()));
                } else return;
                if (!isEmpty(MyApp.getInstance().getUserBean().getActiveUser().getName()))
                    tvName.setText(MyApp.getInstance().getUserBean().getActiveUser().getName());
            }
            // Still needed because the block above is skipped entirely when there is no active
            // system.
            if (MyApp.getInstance().getUserBean().getActiveUser() == null) return;
            if (!isEmpty(MyApp.getInstance().getUserBean().getActiveUser().getMobile()))
                tvPhone.setText(MyApp.getInstance().getUserBean().getActiveUser().getAccount());
            if (!isEmpty(MyApp.getInstance().getUserBean().getActiveUser().getEmail()))
                tvEmial.setText(MyApp.getInstance().getUserBean().getActiveUser().getEmail());
        }
    }


}
