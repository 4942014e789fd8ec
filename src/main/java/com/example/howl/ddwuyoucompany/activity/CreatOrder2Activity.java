/*
 * Second order-creation step. It takes a CreatOrderBean from the intent, prefills company, contact
 * and mobile from the logged-in user, and lets the user pick a time and a truck. Truck choices
 * arrive as EventBus events: selectCar checks the bean held in MyApp with the server before
 * copying it into the order. Submit posts the bean's map to the add endpoint. On success it posts
 * finishCreat and refreshSendList, then closes.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.bean.CreatOrderBean;
import com.example.howl.ddwuyoucompany.bean.SelectCommon;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.widget.CustomDatePicker;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_great_order2)
public class CreatOrder2Activity extends BaseActivity {

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tv_bussess)
    EditText tvBussess;
    @ViewInject(R.id.tv_time)
    TextView tvTime;
    @ViewInject(R.id.ev_person)
    EditText evPerson;
    @ViewInject(R.id.ev_phone)
    EditText evPhone;
    @ViewInject(R.id.tv_car)
    TextView tvCar;
    @ViewInject(R.id.ev_mark)
    EditText evMark;
    @ViewInject(R.id.bt_submit)
    Button btSubmit;

    /**
     * Comes from the intent extra "creatOrderBean" and collects the order across events and
     * submit; it must be present before any event or click.
     */
    private CreatOrderBean creatOrderBean;

    private CustomDatePicker customDatePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {
        creatOrderBean = (CreatOrderBean) getIntent().getSerializableExtra("creatOrderBean");
        // Needs a logged-in user with an active system and active user, or this throws.
        tvBussess.setText(MyApp.getInstance().getUserBean().getActiveSystem().getName());
        evPerson.setText(MyApp.getInstance().getUserBean().getActiveUser().getName());
        evPhone.setText(MyApp.getInstance().getUserBean().getActiveUser().getMobile());
    }

    @Override
    public void initView() {
        title.setText("发货制单");
        initDatePicker();
        // initDatePicker enables looping, and this later call turns it off again, so the picker
        // does not loop.
        customDatePicker.setIsLoop(false); // 不允许循环滚动
    }


    @Event({R.id.tv_time, R.id.tv_car, R.id.bt_submit})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time://时间
                //日期格式为yyyy-MM-dd HH:mm
                customDatePicker.show(tvTime.getText().toString());

                break;
            case R.id.tv_car://选择车牌
                startActivity(SelectCarActivity.class);
                break;
            case R.id.bt_submit://提交
                // Field text, the remark too, is copied into the bean only at submit. The truck
                // fields were already set by the event handlers.
                creatOrderBean.setSenderCompany(tvBussess.getText().toString());
                creatOrderBean.setSenderDate(tvTime.getText().toString());
                creatOrderBean.setSenderContact(evPerson.getText().toString());
                creatOrderBean.setSenderMobile(evPhone.getText().toString());
                creatOrderBean.setContent(evMark.getText().toString());
                add();
                break;
        }
    }


    //初始化时间
    private void initDatePicker() {

        // The pattern matches the format the picker requires, so now can serve as both the initial
        // text and a picker date.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        tvTime.setText(now);

        customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) { // 回调接口，获得选中的时间
                tvTime.setText(time);
            }
        }, "2010-01-01 00:00", now); // 初始化日期格式请用：yyyy-MM-dd HH:mm，否则不能正常运行
        customDatePicker.showSpecificTime(true); // 显示时和分
        customDatePicker.setIsLoop(true); // 允许循环滚动

    }

    /**
     * 添加发货制单
     */
    private void add() {
        // Sends the whole bean as form fields, with the truck fields set earlier by events and the
        // text fields set at submit.
        HttpUtil.getInstance().post(mContext, URL_M.add, creatOrderBean.toMap(), true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {

                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    showToast("制单成功！");
                    // Both events are posted before removeActivity, so their subscribers run while
                    // this screen is still open.
                    EventBus.getDefault().post(EventBusEnum.finishCreat);
                    EventBus.getDefault().post(EventBusEnum.refreshSendList);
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

    /**
     * selectCar checks the chosen truck with the server. selectCarNo resets the truck and driver
     * ids to 0 and clears the plate, mobile and driver name.
     */
    @Subscribe
    public void onEventMainThread(EventBusEnum eventBusEnum) {
        // Two separate checks, but one enum value matches at most one of them.
        if (eventBusEnum == EventBusEnum.selectCar) {
            selectTruck();
        }

        if (eventBusEnum == EventBusEnum.selectCarNo) {
            tvCar.setText("无");

            creatOrderBean.setSenderCarId(0);
            creatOrderBean.setSenderCarPlate("");
            creatOrderBean.setSenderDriverId(0);
            creatOrderBean.setSenderDriverMobile("");
            creatOrderBean.setSenderDriverName("");
        }
    }


    /**
     * 查询司机车辆
     */
    private void selectTruck() {
        // The bean is read once into a final local, so the callback still has it after onFinish
        // clears MyApp's copy.
        final SelectCommon.DataListBean dataListBean = MyApp.getInstance().getBean();
        Map<String, String> map = new HashMap<>();
        // The int driver id becomes a string by concatenation, e.g. 15 becomes "15".
        map.put("senderDriverId", dataListBean.getDriverId() + "");
        HttpUtil.getInstance().post(mContext, URL_M.selectTruck, map, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {

                BaseBean baseBean = new Gson().fromJson(result, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    // A backspace character ("\b") separates plate, driver name and phone in the
                    // displayed text.
                    tvCar.setText(dataListBean.getTruckPlate() + "\b" + dataListBean.getDriverName() + "\b" + dataListBean.getDriverTel());

                    // The order's truck fields change only after a 200 reply; otherwise the
                    // previous truck choice stays in the bean.
                    creatOrderBean.setSenderCarId(dataListBean.getTruckId());
                    creatOrderBean.setSenderCarPlate(dataListBean.getTruckPlate());
                    creatOrderBean.setSenderDriverId(dataListBean.getDriverId());
                    creatOrderBean.setSenderDriverMobile(dataListBean.getDriverTel());
                    creatOrderBean.setSenderDriverName(dataListBean.getDriverName());

                } else {
                    showToast(baseBean.getMessage());
                }

            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish() {

                // Clears the shared bean, so each later selectCar needs the bean set again first.
                MyApp.getInstance().setBean(null);
            }
        });
    }
}
