/*
 * Runs the home screen for the logged-in user. It titles the screen with the active system's name
 * and lays out a six-item grid that opens the other screens; the first two items only open if a
 * permission check passes. It registers the account as the JPush alias through mHandler, which
 * calls JPush and, on code 6002, posts the same alias again after 60 seconds. It asks the server
 * for the merchant app version and offers an update once storage permissions are granted. Back
 * must be pressed twice within one second to close every activity.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.Manifest;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.adapter.HomeAdapter;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.bean.HomeBean;
import com.example.howl.ddwuyoucompany.bean.VersionBean;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.network.GsonUtils;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.utils.AppUtils;
import com.example.howl.ddwuyoucompany.utils.PerMissUtil;
import com.example.howl.ddwuyoucompany.utils.UpdateManger;
import com.example.howl.ddwuyoucompany.view.Advertisements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_main)
public class MainActivity extends BaseActivity {
    @ViewInject(R.id.gv)
    GridView gv;//首页功能Gridview控件

    @ViewInject(R.id.llAdvertiseBoard)
    LinearLayout llAdvertiseBoard;//广告轮播控件
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.back)
    ImageView back;
    /**
     * Holds the millisecond time of the last back press that showed the exit toast; 0 means no
     * press has been recorded yet.
     */
    private long LASTTIME = 0;//退出计次

    @Override
    public void initData() {
        //版本更新
        getAppVersion();
        // The order of this list fixes each item's grid position, and the switch in onItemClick
        // relies on those positions, so reordering items means renumbering its cases.
        List<HomeBean> homes = new ArrayList<>();
        homes.add(new HomeBean("发货管理", R.mipmap.home1));
        homes.add(new HomeBean("收货管理", R.mipmap.home2));
        homes.add(new HomeBean("消息", R.mipmap.home3));
        homes.add(new HomeBean("个人中心", R.mipmap.home4));
        homes.add(new HomeBean("设置", R.mipmap.home5));
        homes.add(new HomeBean("关于我们", R.mipmap.home6));
        HomeAdapter homeAdapter = new HomeAdapter(mContext, homes);
        gv.setAdapter(homeAdapter);
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        // Delivery and receiving lists open only when the PerMissUtil check
                        // passes; otherwise a toast explains that the list permission is missing.
                        if (PerMissUtil.deliverList())
                            startActivity(SendActivity.class);
                        else showToast("您没有查看列表权限");
                        break;
                    case 1:
                        if (PerMissUtil.deliverReceivedList())
                            startActivity(ReceiveActivity.class);
                        else showToast("您没有查看列表权限");
                        break;
                    case 2:
                        startActivity(MessageActivity.class);
                        break;
                    case 3:
                        startActivity(PersonActivity.class);
                        break;
                    case 4:
                        startActivity(SettingActivity.class);
                        break;
                    case 5:
                        // WebActivity gets the page title and the address to load under the keys
                        // "title" and "url".
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "关于我们");
                        bundle.putString("url", "http://www.about.example:82/about.html");
                        startActivity(WebActivity.class, bundle);
                        break;
                    default:
                        break;
                }
            }
        });

    }

    @Override
    public void initView() {
        // Expects a user bean with an active system and an active user; a null anywhere in these
        // getter chains throws a NullPointerException here or in the alias line below.
        title.setText(MyApp.getInstance().getUserBean().getActiveSystem().getName());
        back.setVisibility(View.GONE);
        //设置推送别名-方式1(JPush方式)
        setAlias(MyApp.getInstance().getUserBean().getActiveUser().getAccount());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any alias message still queued, including a pending 60-second retry, so the
        // handler doesn't call JPush after this activity is destroyed.
        mHandler.removeMessages(MSG_SET_ALIAS);
    }

    @Event(R.id.lin)
    private void onClick(View v) {
        startActivity(LocationActivity.class);
    }

    /**
     * 广告轮播
     *
     * @param adPicsBeen 广告图片集合
     */
    private void addPics(List<String> adPicsBeen) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        Advertisements advertiseBoard = new Advertisements(mContext, true, inflater, 3000);
        llAdvertiseBoard.addView(advertiseBoard.initView(adPicsBeen));
    }


    /**
     * Used both when posting alias requests and when cancelling them in onDestroy.
     */
    private static final int MSG_SET_ALIAS = 1001;
    private String TAG = "MainActivity";

    /**
     * 方式1： 设置推送别名
     *
     * @param phoneNum
     */
    private void setAlias(String phoneNum) {
        // The first attempt goes through the handler as well, so it and every retry run through
        // the same handleMessage code.
        mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, phoneNum));
        Log.d(TAG, "设置Jpush推送的别名alias=" + phoneNum);
    }

    /**
     * Created during construction on the main thread, so it runs there. It treats every message as
     * an alias request whatever its what code, so msg.obj must be the alias String.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Log.d(TAG, "设置激光推送的别名-mHandler1");
            // Passes null for the tags and reports the outcome to mAliasCallback.
            JPushInterface.setAliasAndTags(getApplicationContext(), (String) msg.obj, null, mAliasCallback);
        }
    };


    /**
     * Code 0 is only logged, and codes other than 0 and 6002 are logged as errors with no retry.
     * For 6002 the same alias is queued again, so retries continue for as long as JPush keeps
     * returning 6002.
     */
    private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

        @Override
        public void gotResult(int code, String alias, Set<String> tags) {
            String logs;
            switch (code) {
                case 0:
                    logs = "Set tag and alias success极光推送别名设置成功";
                    Log.i(TAG, logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.极光推送别名设置失败，60秒后重试";
                    Log.i(TAG, logs);
                    // 1000 * 60 = 60000 ms, which gives the 60-second wait named in the log text.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
                    break;

                default:
                    logs = "极光推送设置失败，Failed with errorCode = " + code;
                    Log.e(TAG, logs);
            }
        }

    };

    /**
     * Example: a first press at t=5000 shows the toast and stores 5000. A press at 5600 is 600 ms
     * later, under 1000, so every activity is closed. A press at 6500 instead is 1500 ms later, so
     * the toast shows again and 6500 becomes the new mark.
     */
    @Override
    public void onBackPressed() {
        if ((LASTTIME <= 0)) {
            showToast(getString(R.string.exit_app));
            LASTTIME = System.currentTimeMillis();
        } else {
            long nowtime = System.currentTimeMillis();
            if ((nowtime - LASTTIME) < 1000) {
                removeALLActivity();
            } else {
                showToast(getString(R.string.exit_app));
                LASTTIME = System.currentTimeMillis();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(EventBusEnum eventBusEnum) {
        // PersonActivity posts EventBusEnum.out when the user logs out; any other value is ignored
        // here.
        if (eventBusEnum == EventBusEnum.out) removeActivity();
    }

    /**
     * 获取应用版本号
     */
    private void getAppVersion() {
        // Asks for the version of the merchant app type.
        Map<String, String> param = new HashMap<>();
        param.put("appType", "APP_MERCHANT");
        HttpUtil.getInstance().post(mContext, URL_M.getAppVersion, param, true, new HttpUtil.NetResponseListener() {

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onSuccess(String result) {
                // onFinish and onFailed are empty, so a failed version request passes silently and
                // the home screen is unaffected.
                final BaseBean<VersionBean> bean = GsonUtils.fromJson(result, VersionBean.class);
                if (bean.getCode() == 200) {
                    // The version comparison runs only in callback, once both storage permissions
                    // are checked. cancel does nothing, so no update is offered in that case.
                    perssionCheckAndDo(new MyCallBack() {
                        @Override
                        public void callback() {
                            // Example: server code 12 against installed code 11 prompts an update,
                            // while an equal or lower code does nothing. A mandatory update goes
                            // through showUpdataDialog and an optional one through
                            // checkUpdateInfo.
                            if (bean.getData().getAppVersionCode() > AppUtils.getVerCode(mContext)) {
                                UpdateManger updateManger = new UpdateManger(mContext);
                                if (bean.getData().isMustUpdate()) {
                                    updateManger.showUpdataDialog(bean.getData().getAppLink(), bean.getData().getAppDesc());
                                } else {
                                    updateManger.checkUpdateInfo(bean.getData().getAppLink(), bean.getData().getAppDesc());
                                }
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    }, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                }

            }
        });
    }
}
