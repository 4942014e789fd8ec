/*
 * Shows one shipment's details and lets the user edit material weights, assign or release a truck,
 * and confirm dispatch. initData reads the "tag" and "id" extras and calls reCalAndGet. That call
 * fills the header through setData, builds one row per material in addMaterial, and copies the
 * materials into materielList. Row edits write into materielList, and truck events write into
 * creatOrderBean. modifyAndSend later merges both into one request. Truck choices arrive as
 * EventBusEnum values, while the chosen driver and truck are read from MyApp's shared bean.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.Listener.DealTextWatcher;
import com.example.howl.ddwuyoucompany.Listener.MyTextWatcher;
import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.bean.CreatOrderBean;
import com.example.howl.ddwuyoucompany.bean.MaterielFormBean;
import com.example.howl.ddwuyoucompany.bean.SelectCommon;
import com.example.howl.ddwuyoucompany.bean.SendDetailBean;
import com.example.howl.ddwuyoucompany.callback.COCallBack;
import com.example.howl.ddwuyoucompany.callback.MoreCallBack;
import com.example.howl.ddwuyoucompany.config.Config;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.network.GsonUtils;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.utils.PerMissUtil;
import com.example.howl.ddwuyoucompany.view.DialogUtils;
import com.google.gson.Gson;
import com.gturedi.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 未发货 订单详情
 */
@ContentView(R.layout.activity_order_detail)
public class UnfilledActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    @ViewInject(R.id.tv_order_num)
    TextView tvOrderNum;
    @ViewInject(R.id.tv_receiver)
    TextView tvReceiver;
    @ViewInject(R.id.tv_location)
    TextView tvLocation;
    @ViewInject(R.id.tv_receiver_per)
    TextView tvReceiverPer;
    @ViewInject(R.id.tv_receiver_phone)
    TextView tvReceiverPhone;
    @ViewInject(R.id.tv_maek)
    TextView tvMaek;
    @ViewInject(R.id.tv_car)
    TextView tvCar;
    @ViewInject(R.id.rl_car)
    RelativeLayout rlCar;
    @ViewInject(R.id.lin_materal)
    LinearLayout linMateral;
    @ViewInject(R.id.bt_ok)
    Button btOk;
    @ViewInject(R.id.tv_per_send)
    TextView tvPerSend;
    @ViewInject(R.id.tv_per_name)
    TextView tvPerName;
    @ViewInject(R.id.tv_per_phone)
    TextView tvPerPhone;
    @ViewInject(R.id.StatefulLayout)
    StatefulLayout statusView;
    @ViewInject(R.id.im_sign)
    ImageView imSign;
    /**
     * Order id from the "id" extra, 0 when absent; every request to the server is keyed by it.
     */
    private int id;
    /**
     * Mode from the "tag" extra, compared with Config.SENDTODO, SENDDOING and SENDDONE to pick the
     * right-hand label and its click action.
     */
    private int tag = 0;
    /**
     * Filled by setData from the detail response and passed to ReceiveCodeActivity; null until the
     * first detail load succeeds.
     */
    private String qrString;
    /**
     * Shipment number from the detail response, sent by the truck assign and release requests;
     * null until setData runs.
     */
    private String deliverSno;
    /**
     * Collects the truck and driver chosen in selectTruck, or zeroes them in unSelectTruck;
     * modifyAndSend sends its toMap() output.
     */
    private CreatOrderBean creatOrderBean;
    /**
     * Same list object throughout: reCalAndGet refills it in place, the row watchers write edits
     * into it by index, and modifyAndSend sends it.
     */
    List<MaterielFormBean> materielList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void initData() {
        creatOrderBean = new CreatOrderBean();
        // The mode must be read here, because initView's label and onClick's right-hand action
        // both branch on it.
        tag = getIntent().getIntExtra("tag", 0);
        id = getIntent().getIntExtra("id", 0);

        reCalAndGet();
    }

    @Override
    public void initView() {
        title.setText("订单详情");
        tvRight.setVisibility(View.VISIBLE);
        // If tag matches none of the three constants, tvRight is still made visible but keeps
        // whatever text the layout gives it.
        if (tag == Config.SENDTODO) {
            tvRight.setText("提货码");
        } else if (tag == Config.SENDDOING) {
            tvRight.setText("更多");
        } else if (tag == Config.SENDDONE) {
            tvRight.setText("补签");
        }
    }

    @Event(value = {R.id.bt_ok, R.id.rl_car, R.id.tv_right})
    private void onClick(View v) {
        switch (v.getId()) {
            // Dispatch is sent only after the user confirms the dialog and
            // PerMissUtil.deliverStatus() returns true; otherwise a toast says there is no
            // permission.
            case R.id.bt_ok:
                //确认发货
                DialogUtils.showCommomDialog(mContext, "请确认物料的发货数量,\n确认发货后将无法修改！", "取消", "确认发货", new COCallBack() {
                    @Override
                    public void ok() {
                        if (PerMissUtil.deliverStatus()) {
                            modifyAndSend();
                        } else {
                            showToast("您没有发货权限！");
                        }
                    }

                    @Override
                    public void cancel() {

                    }
                });


                break;

            // The picked truck comes back as an EventBusEnum event handled in onEventMainThread,
            // with the choice held in MyApp's shared bean.
            case R.id.rl_car:
                startActivity(SelectCarActivity.class);
                break;

            case R.id.tv_right:
                // Each mode gives the right-hand text its own action: open the pickup-code screen,
                // show the more-options dialog, or run the signing animation.
                if (tag == Config.SENDTODO) {
                    // qrString and deliverSno come from setData, so extras sent before the detail
                    // load succeeds are null.
                    startActivity(new Intent(mContext, ReceiveCodeActivity.class).putExtra("qrString", qrString).putExtra("deliverSno", deliverSno));
                } else if (tag == Config.SENDDOING) {
                    // Only showLocation opens a screen; the two contact callbacks just show a
                    // toast.
                    DialogUtils.showMoreDialog(mContext, new MoreCallBack() {
                        @Override
                        public void conDriver() {
                            showToast("联系司机");
                        }

                        @Override
                        public void conReceive() {
                            showToast("联系收货人");
                        }

                        @Override
                        public void showLocation() {
                            startActivity(LocationActivity.class);
                        }
                    });
                } else if (tag == Config.SENDDONE) {
                    DialogUtils.showDialog(mContext, "签字后不能撤回，\n是否确认签字？", "确认签字", new COCallBack() {
                        @Override
                        public void ok() {
                            // Starting the animation and then making the image visible plays the
                            // stamp once and leaves it shown; nothing is sent to the server.
                            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.sign);
                            imSign.startAnimation(animation);
                            imSign.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void cancel() {

                        }
                    });
                }
                break;

        }
    }

    /**
     * 添加物料
     */
    private void addMaterial(List<MaterielFormBean> materielFormBeans) {
        // Clearing first keeps a repeated load from adding a second set of rows.
        linMateral.removeAllViews();
        for (int i = 0; i < materielFormBeans.size(); i++) {
            // Each watcher keeps this index and uses it to find its bean in materielList when text
            // later changes, so row order must match list order.
            final int finalI = i;
            MaterielFormBean bean = materielFormBeans.get(i);
            View view;
            // Items without weighing get one quantity field (item_material); weighed items get
            // gross, tare and net fields (item_material2).
            if (!bean.isNeedWeight()) {
                view = LayoutInflater.from(this).inflate(R.layout.item_material, null);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                EditText ev_num = (EditText) view.findViewById(R.id.ev_num);
                TextView tv_danwi = (TextView) view.findViewById(R.id.tv_danwi);
                TextView tv_mark = (TextView) view.findViewById(R.id.tv_mark);
                tv_title.setText("所需物料（" + (i + 1) + "）");
                tv_name.setText(bean.getName() + "(" + bean.getModel() + ")");
                tv_price.setText("*元");
                // The server value is shown only when non-null and non-zero; otherwise the field
                // is empty with hint "空".
                if (bean.getSendNetWeight() != null && bean.getSendNetWeight() != 0) {
                    ev_num.setText(bean.getSendNetWeight() + "");
                } else {
                    ev_num.setHint("空");
                    ev_num.setText("");
                }
                try{
                    // A non-zero edited value overrides the server value. For example,
                    // sendNetWeight 12.5 with sendNetModyWeight 13 shows 13; 12.5 with null or 0
                    // shows 12.5.
                    if (bean.getSendNetModyWeight() != null && bean.getSendNetModyWeight() != 0) {
                        ev_num.setText(bean.getSendNetModyWeight() + "");
                    }
                }catch (Exception e){

                }

                tv_danwi.setText(bean.getUnitName());
                tv_mark.setText(bean.getContent());
                // The watcher is added after the prefill, so filling the field does not fire it;
                // only user edits reach it. An empty field leaves the last edited value in the
                // bean unchanged.
                ev_num.addTextChangedListener(new MyTextWatcher(mContext, ev_num, ev_num.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String str) {
                        if (!isEmpty(str)) {
                            // materielList is refilled in reCalAndGet only after addMaterial
                            // returns. That is fine for this lookup, because it runs only on a
                            // later edit.
                            materielList.get(finalI).setSendNetModyWeight(toDouble(str));
                        }
                    }
                }));
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.item_material2, null);
                TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
                TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
                TextView tv_price = (TextView) view.findViewById(R.id.tv_price);
                EditText ev_mao = (EditText) view.findViewById(R.id.ev_mao);
                TextView tv_danwi1 = (TextView) view.findViewById(R.id.tv_danwi1);
                EditText ev_pi = (EditText) view.findViewById(R.id.ev_pi);
                TextView tv_danwi2 = (TextView) view.findViewById(R.id.tv_danwi2);
                EditText ev_jing = (EditText) view.findViewById(R.id.ev_jing);
                TextView tv_danwi3 = (TextView) view.findViewById(R.id.tv_danwi3);
                TextView tv_mark = (TextView) view.findViewById(R.id.tv_mark);
                tv_title.setText("所需物料（" + (i + 1) + "）");
                // Both DealTextWatchers get the same tare and gross fields. They are added before
                // the setText calls below, so unlike the MyTextWatchers they also see the
                // prefilled values.
                ev_mao.addTextChangedListener(new DealTextWatcher(mContext, ev_pi, ev_mao));
                ev_pi.addTextChangedListener(new DealTextWatcher(mContext, ev_pi, ev_mao));
                tv_name.setText(bean.getName() + "(" + bean.getModel() + ")");
                tv_price.setText("*元");
                tv_mark.setText(bean.getContent());
                // Gross, tare and net each follow the same rule as the quantity field: show the
                // server value if it is non-zero, then let a non-zero edited value override it.
                if (bean.getSendGrossWeight() != null && bean.getSendGrossWeight() != 0) {
                    ev_mao.setText(bean.getSendGrossWeight() + "");
                } else {
                    ev_mao.setHint("空");
                    ev_mao.setText("");
                }

                // If reading the edited value throws, the exception is dropped and the field keeps
                // the value already set.
                try{
                    if (bean.getSendGrossModyWeight() != null && bean.getSendGrossModyWeight() != 0) {
                        ev_mao.setText(bean.getSendGrossModyWeight() + "");
                    }
                }catch (Exception e){

                }

                // All three weight fields show the same unit name.
                tv_danwi1.setText(bean.getUnitName());
                if (bean.getSendTareWeight() != null && bean.getSendTareWeight() != 0) {
                    ev_pi.setText(bean.getSendTareWeight() + "");
                } else {
                    ev_pi.setHint("空");
                    ev_pi.setText("");
                }
                try {
                    if (bean.getSendTareModyWeight() != null && bean.getSendTareModyWeight() != 0) {
                        ev_pi.setText(bean.getSendTareModyWeight() + "");
                    }
                } catch (Exception e) {

                }

                tv_danwi2.setText(bean.getUnitName());
                if (bean.getSendNetWeight() != null && bean.getSendNetWeight() != 0) {
                    ev_jing.setText(bean.getSendNetWeight() + "");
                } else {
                    ev_jing.setHint("空");
                    ev_jing.setText("");
                }

                try {
                    if (bean.getSendNetModyWeight() != null && bean.getSendNetModyWeight() != 0) {
                        ev_jing.setText(bean.getSendNetModyWeight() + "");
                    }
                } catch (Exception e) {

                }

                tv_danwi3.setText(bean.getUnitName());
                // Each weight field writes only its own edited property (gross, tare or net) of
                // the bean at finalI; the server's original weights are never changed.
                ev_mao.addTextChangedListener(new MyTextWatcher(mContext, ev_mao, ev_mao.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String str) {
                        if (!isEmpty(str)) {
                            materielList.get(finalI).setSendGrossModyWeight(toDouble(str));
                        }
                    }
                }));
                ev_pi.addTextChangedListener(new MyTextWatcher(mContext, ev_pi, ev_pi.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String str) {
                        if (!isEmpty(str)) {
                            materielList.get(finalI).setSendTareModyWeight(toDouble(str));
                        }
                    }
                }));
                ev_jing.addTextChangedListener(new MyTextWatcher(mContext, ev_jing, ev_jing.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String str) {
                        if (!isEmpty(str)) {
                            materielList.get(finalI).setSendNetModyWeight(toDouble(str));
                        }
                    }
                }));
            }
            linMateral.addView(view);

        }
    }

    /**
     * 详情
     */
    View.OnClickListener listener = new View.OnClickListener() {
        // Used as the retry action of the offline view, so tapping retry repeats the full detail
        // load.
        @Override
        public void onClick(View v) {
            reCalAndGet();
        }
    };

    /**
     * Loads the detail with the order id and fills both the header and the material rows. Any
     * non-200 code only shows the server message and leaves the screen as it was.
     */
    private void reCalAndGet() {
        Map<String, String> param = new HashMap<>();
        param.put("id", id + "");
        HttpUtil.getInstance().post(mContext, URL_M.reCalAndGet, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Switches to content for any reply the server delivers, even when the code below
                // is not 200.
                statusView.showContent();
                BaseBean<SendDetailBean> bean = GsonUtils.fromJson(result, SendDetailBean.class);
                if (bean.getCode() == 200) {
                    // setData runs first so qrString and deliverSno are set. The material rows are
                    // then rebuilt, and the list is refilled in place so the watchers and
                    // modifyAndSend keep pointing at it.
                    setData(bean.getData());
                    addMaterial(bean.getData().getMaterielList());
                    materielList.clear();
                    materielList.addAll(bean.getData().getMaterielList());
                } else {
                    showToast(bean.getMessage());
                }

            }

            @Override
            public void onFailed(Throwable ex) {
                // The offline view's retry button calls listener, which runs this same load again.
                statusView.showOffline(listener);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 设置数据
     */
    private void setData(SendDetailBean bean) {
        // These two values are kept in fields because the right-hand action and the truck requests
        // need them after this call.
        qrString = bean.getQrString();
        deliverSno = bean.getDeliverSno();
        tvOrderNum.setText(bean.getDeliverSno());
        tvReceiver.setText(bean.getReceiverCompany());
        tvLocation.setText(bean.getReceiverAddr());
        tvReceiverPer.setText(bean.getReceiverContact());
        tvReceiverPhone.setText(bean.getReceiverMobile());
        // An empty plate shows "无"; otherwise the plate and the driver mobile are joined with a
        // "\b" character, the same format used in selectTruck and upDataDrive.
        if (isEmpty(bean.getSenderCarPlate())) {
            tvCar.setText("无");
        } else {
            tvCar.setText(bean.getSenderCarPlate() + "\b" + bean.getSenderDriverMobile());
        }
        tvPerSend.setText(bean.getSenderCompany());
        tvPerName.setText(bean.getSenderContact());
        tvPerPhone.setText(bean.getSenderMobile());
    }

    /**
     * 处理车辆相关事件
     */
    @Subscribe
    public void onEventMainThread(EventBusEnum eventBusEnum) {
        // Choosing a truck sends two requests. Both read the shared MyApp bean when they start,
        // and selectTruck clears it in onFinish, so selectTruckBeforeSend must read it before
        // that.
        if (eventBusEnum == EventBusEnum.selectCar) {
            selectTruck();
            selectTruckBeforeSend();
        }
        //解除司机
        if (eventBusEnum == EventBusEnum.selectCarNo) {
            // Releasing a truck goes through unSelectTruck, which clears the car line and the car
            // fields in creatOrderBean.
            unSelectTruck();
        }
        //更新司机
        if (eventBusEnum == EventBusEnum.udDataDriver) {
            // The driver refresh reloads only the car line and leaves the material rows and their
            // edits in place.
            upDataDrive();
        }
    }


    /**
     * 分配车辆==只是将用户选择的信息设置到订单里面去
     */
    private void selectTruck() {
        // Reads the driver and truck picked on SelectCarActivity from the shared MyApp bean; this
        // call assumes it is non-null.
        SelectCommon.DataListBean dataListBean = MyApp.getInstance().getBean();
        Map<String, String> param = new HashMap<>();
        param.put("senderDriverId", dataListBean.getDriverId() + "");
        HttpUtil.getInstance().post(mContext, URL_M.selectTruck, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                if (bean.getCode() == 200) {
                    // On success the choice is shown and copied into creatOrderBean, so
                    // modifyAndSend sends the same car and driver.
                    tvCar.setText(dataListBean.getTruckPlate() + "\b" + dataListBean.getDriverTel());
                    creatOrderBean.setSenderCarId(dataListBean.getTruckId());
                    creatOrderBean.setSenderCarPlate(dataListBean.getTruckPlate());
                    creatOrderBean.setSenderDriverId(dataListBean.getDriverId());
                    creatOrderBean.setSenderDriverMobile(dataListBean.getDriverTel());
                } else {
                    showToast(bean.getMessage());
                }

            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish() {
                // Clears the shared choice whether the request succeeds or fails, so a later event
                // does not reuse an old pick.
                MyApp.getInstance().setBean(null);
            }
        });
    }

    /**
     * 分配车辆
     */

    private void selectTruckBeforeSend() {
        // Reads the shared bean again; this call sends the full driver details together with the
        // shipment number.
        SelectCommon.DataListBean dataListBean = MyApp.getInstance().getBean();
        Map<String, String> param = new HashMap<>();
        param.put("deliverSno", deliverSno);
        param.put("senderDriverId", dataListBean.getDriverId() + "");
        param.put("senderDriverMobile", dataListBean.getDriverTel());
        param.put("senderDriverName", dataListBean.getDriverName());
        param.put("senderTruckPlate", dataListBean.getTruckPlate() + "");
        HttpUtil.getInstance().post(mContext, URL_M.selectTruckBeforeSend, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                if (bean.getCode() == 200) {
                    // After a successful assignment only the car line is reloaded, so the material
                    // rows and their edits stay.
                    upDataDrive();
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
     * 解除车辆
     */
    private void unSelectTruck() {
        // The bean's value is not used; this request sends only the shipment number.
        MyApp.getInstance().getBean();
        Map<String, String> param = new HashMap<>();
        param.put("deliverSno", deliverSno);
        HttpUtil.getInstance().post(mContext, URL_M.unSelectTruck, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                if (bean.getCode() == 200) {
                    // Clears the car line to an empty string rather than the "无" text that setData
                    // and upDataDrive show for no plate.
                    tvCar.setText("");
                    // Car and driver ids go back to 0 and the plate and mobile to empty strings,
                    // so the next dispatch sends no truck.
                    creatOrderBean.setSenderCarId(0);
                    creatOrderBean.setSenderCarPlate("");
                    creatOrderBean.setSenderDriverId(0);
                    creatOrderBean.setSenderDriverMobile("");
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
     * 确认发货
     */
    private void modifyAndSend() {
        // Merges the edited material list, the car fields from creatOrderBean and the order id
        // into one request. Unedited rows are sent with whatever values they already had.
        creatOrderBean.setMaterielForm(materielList);
        Map<String, String> param = new HashMap<>();
        param.putAll(creatOrderBean.toMap());
        param.put("id", id + "");
        HttpUtil.getInstance().post(mContext, URL_M.modifyAndSend, param, true, new HttpUtil.NetResponseListener() {


            @Override
            public void onSuccess(String result) {
                BaseBean baseBean = GsonUtils.fromJson(result, BaseBean.class);
                if (baseBean.getCode() == 200) {
                    showToast("发货成功");
                    // The activity is removed before the refresh event is posted, so only other
                    // screens react to refreshSendList. A failed request does nothing visible.
                    removeActivity();
                    EventBus.getDefault().post(EventBusEnum.refreshSendList);//刷新待发货列表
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
     * 更新司机
     */
    private void upDataDrive() {
        // Calls the same endpoint as reCalAndGet but updates only tvCar. It does not touch
        // qrString, deliverSno, the material rows or materielList.
        Map<String, String> param = new HashMap<>();
        param.put("id", id + "");
        HttpUtil.getInstance().post(mContext, URL_M.reCalAndGet, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                statusView.showContent();
                BaseBean<SendDetailBean> bean = GsonUtils.fromJson(result, SendDetailBean.class);
                if (bean.getCode() == 200) {
                    // An empty plate shows "无"; otherwise the plate and the mobile are joined with
                    // "\b", as in setData.
                    if (isEmpty(bean.getData().getSenderCarPlate())) {
                        tvCar.setText("无");
                    } else {
                        tvCar.setText(bean.getData().getSenderCarPlate() + "\b" + bean.getData().getSenderDriverMobile());
                    }
                } else {
                    showToast(bean.getMessage());
                }

            }

            @Override
            public void onFailed(Throwable ex) {
                // Retrying from the offline view runs the full reCalAndGet, which rebuilds the
                // rows and drops unsent edits.
                statusView.showOffline(listener);
            }

            @Override
            public void onFinish() {

            }
        });

    }

}
