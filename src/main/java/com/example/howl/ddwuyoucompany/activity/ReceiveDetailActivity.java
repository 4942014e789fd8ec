/*
 * Loads one delivery note for the receiving side, shows it, and lets the user confirm receipt.
 * initData reads the note id and calls receiveDetail, which posts to the server. On success,
 * setData fills the header and builds the goods rows. The rows are read-only, or editable when the
 * note is already scanned or has no plate. Editable rows write each edit back into materielList by
 * row position, and the confirm press sends that list as JSON. Until rows become editable, the
 * button starts a QR scan instead; a good scan result, or a bindSuccess event, reloads the note.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.Listener.DealTextWatcher;
import com.example.howl.ddwuyoucompany.Listener.MyTextWatcher;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.bean.CreatOrderBean;
import com.example.howl.ddwuyoucompany.bean.MaterielFormBean;
import com.example.howl.ddwuyoucompany.bean.SendDetailBean;
import com.example.howl.ddwuyoucompany.config.Config;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.network.GsonUtils;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.utils.CommonUtil;
import com.example.howl.ddwuyoucompany.utils.PerMissUtil;
import com.example.howl.ddwuyoucompany.zxing.activity.CaptureActivity;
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
 * xUtils inflates this layout from the ContentView annotation and fills every ViewInject field, so
 * the fields are usable from initView and initData on.
 */
@ContentView(R.layout.activity_receive_detail)
public class ReceiveDetailActivity extends BaseActivity {

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tv_titie_buness)
    TextView tvTitieBuness;
    @ViewInject(R.id.tv_titie_name)
    TextView tvTitieName;
    @ViewInject(R.id.tv_title_num)
    TextView tvTitleNum;
    @ViewInject(R.id.im_title)
    ImageView imTitle;
    @ViewInject(R.id.tv_titie_position)
    TextView tvTitiePosition;
    @ViewInject(R.id.lin_positoin)
    LinearLayout linPositoin;
    @ViewInject(R.id.tv_car_chepai)
    TextView tvCarChepai;
    @ViewInject(R.id.tv_car_num)
    TextView tvCarNum;
    @ViewInject(R.id.order_num)
    TextView orderNum;
    @ViewInject(R.id.order_danwei)
    TextView orderDanwei;
    @ViewInject(R.id.order_person)
    TextView orderPerson;
    @ViewInject(R.id.tv_order_phone)
    TextView tvOrderPhone;
    @ViewInject(R.id.lin_materal)
    LinearLayout linMateral;
    @ViewInject(R.id.im_status)
    ImageView imStatus;
    @ViewInject(R.id.tv_status)
    TextView tvStatus;
    @ViewInject(R.id.StatefulLayout)
    StatefulLayout statusView;
    @ViewInject(R.id.bt_Ok)
    Button btOk;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    @ViewInject(R.id.lin_message)
    LinearLayout linmessage;
    /**
     * Passed to startActivityForResult for the scanner, but onActivityResult only tests the result
     * code, not this request code.
     */
    private int REQUEST_CODE = 1;
    @ViewInject(R.id.rl_refresh)
    LinearLayout rl_refresh;
    /**
     * Note id from the launching Intent, 0 when absent; sent with both the detail request and the
     * confirmation.
     */
    private int id;
    /**
     * Filled from the server reply in setData, not from the Intent, so it is null until the first
     * successful load; the scan and confirm requests use it.
     */
    private String deliverSno;
    /**
     * Null until a load returns code 200; the tracking and location clicks check for null before
     * using it.
     */
    private SendDetailBean sendDetailBean;
    @ViewInject(R.id.tv_sign)
    TextView tvSign;

    /**
     * Working copy of the goods sent in the confirmation; text watchers on editable rows change
     * its entries in place by index.
     */
    List<MaterielFormBean> materielList = new ArrayList<>();
    private CreatOrderBean creatOrderBean;
    /**
     * Retry handler handed to the offline view, so tapping retry repeats the detail request.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            receiveDetail();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Runs the first load at once; views were already injected, so setData can write into
        // them.
        creatOrderBean = new CreatOrderBean();
        // The default of 0 is sent as "0" if the launcher gave no id.
        id = getIntent().getIntExtra("id", 0);
        receiveDetail();
    }

    @Override
    public void initView() {
        // Fixed page title and a right-hand link that opens the tracking history.
        title.setText("送货单详情");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("跟踪记录");
    }

    /**
     * One xUtils click handler for all listed views, dispatched by view id.
     */
    @Event({R.id.bt_Ok, R.id.lin_right, R.id.lin_positoin, R.id.tv_car_num, R.id.tv_title_num, R.id.tv_order_phone, R.id.rl_refresh})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_right:
                // Ignored until details have loaded, since the tracking page needs the delivery
                // number.
                if (sendDetailBean != null)
                    startActivity(new Intent(mContext, TrackingActivity.class).putExtra("deliverSno", sendDetailBean.getDeliverSno()));
                break;
            case R.id.bt_Ok:
                // Permission is checked before either action, so a user without the receive right
                // can neither scan nor confirm.
                if (!PerMissUtil.deliverStatus()) {
                    showToast("您没有收货权限！");
                    return;
                }
                // Only changeView changes this label, to 确认收货. While it still reads the scan
                // prompt, a press starts scanning; once the rows are editable, a press sends the
                // confirmation.
                if (btOk.getText().toString().equals("扫描司机交货码")) {
                    scanQr();
                    return;
                }
                //确认修改跟收货
                receivemModifyAndSend();
                break;
            case R.id.lin_positoin:
                if (sendDetailBean != null)
                    startActivity(new Intent(mContext, LocationActivity.class).putExtra("senderDriverMobile", sendDetailBean.getSenderDriverMobile()));
                break;
            case R.id.tv_car_num:
                // Calls the number currently shown in the view, so it works only after setData has
                // filled it.
                callPhone(tvCarNum.getText().toString());
                break;
            case R.id.tv_title_num:
                callPhone(tvTitleNum.getText().toString());
                break;
            case R.id.tv_order_phone:
                callPhone(tvOrderPhone.getText().toString());
                break;
            case R.id.rl_refresh:
                // Reloads the whole note; weighed rows also show this control, made visible in
                // addComplexMaterial.
                receiveDetail();
                break;
        }

    }

    private void receiveDetail() {
        // Builds the request from the Intent each time, so a reload always asks for the same note.
        Map<String, String> param = new HashMap<>();
        param.put("id", id + "");
        // The plate is sent only when the launcher supplied a non-empty one.
        if (!isEmpty(getIntent().getStringExtra("senderCarPlate"))) {
            param.put("senderCarPlate", getIntent().getStringExtra("senderCarPlate"));
        }
        // Sent even if the Intent has no deliverSno, in which case the map holds null.
        param.put("deliverSno", getIntent().getStringExtra("deliverSno"));
        HttpUtil.getInstance().post(mContext, URL_M.receiveDetail, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Content is shown for any reply that arrives, even one with an error code, which
                // then only shows a toast.
                statusView.showContent();
                BaseBean<SendDetailBean> bean = GsonUtils.fromJson(result, SendDetailBean.class);
                if (bean.getCode() == 200) {
                    // Kept for the tracking, location and scan-confirmation requests.
                    sendDetailBean = bean.getData();
                    setData(bean.getData());
                    // Clear then refill, so each reload replaces the list instead of appending.
                    // The rows built in setData come from the same server list, so row index i and
                    // materielList index i match.
                    materielList.clear();
                    materielList.addAll(bean.getData().getMaterielList());
                } else {
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                // Network failure swaps the page for the offline state, with the reload listener
                // as retry.
                statusView.showOffline(listener);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void setData(SendDetailBean bean) {
        //判断是否复合化
        if (bean.isReceiveIsScan() || isEmpty(bean.getSenderCarPlate())) {
            addComplexMaterial(bean.getMaterielList());
            changeView();
        } else {
            addSimpMaterial(bean.getMaterielList());
        }
        // Later requests take the delivery number from this reply.
        deliverSno = bean.getDeliverSno();
        tvCarChepai.setText(bean.getSenderCarPlate());
        tvCarNum.setText(bean.getSenderDriverMobile());
        orderNum.setText("送货单号：" + bean.getDeliverSno());

        tvTitieBuness.setText(bean.getSenderCompany());
        tvTitieName.setText(bean.getSenderContact());
        tvTitleNum.setText(bean.getSenderMobile());
        // The position text is always hidden; only the location row itself may stay.
        tvTitiePosition.setVisibility(View.GONE);
        orderDanwei.setText("收货单位：" + bean.getReceiverCompany());
        orderPerson.setText("收货人：" + bean.getReceiverContact());
        tvOrderPhone.setText(bean.getReceiverMobile());
        // Without a driver phone the location entry is hidden, because LocationActivity is opened
        // with that number.
        if (isEmpty(bean.getSenderDriverMobile())) {
            linPositoin.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The scanner's result code alone selects this path, and data is expected to carry the
        // extras.
        if (resultCode == Config.RESULT_CODE_QR_SCAN) {
            Bundle bundle = data.getExtras();
            String scanResult = bundle.getString("qr_scan_result");
            // The raw scanned text is passed on unchanged for the server to check against this
            // note.
            orderBelongDriver(scanResult);

        }
    }

    /**
     * 需要判断权限
     *
     * @param s
     */
    private void callPhone(final String s) {
        // Runs the call only after CALL_PHONE is granted; ACTION_CALL dials straight away instead
        // of opening the dialer.
        perssionCheckAndDo(new MyCallBack() {
            @Override
            public void callback() {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        }, android.Manifest.permission.CALL_PHONE);


    }

    /**
     * 添加原始物品
     *
     * @param list
     */
    private void addSimpMaterial(List<MaterielFormBean> list) {
        // Old rows are removed first, so a reload that lands here does not stack duplicates.
        linMateral.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final MaterielFormBean materielFormBean = list.get(i);
            // Inflated with no parent; the row is attached by addView just after.
            View inflate = LayoutInflater.from(this).inflate(R.layout.item_simp_good, null);
            TextView tvInfo = (TextView) inflate.findViewById(R.id.tv_info);
            // Shows name plus model, for example "Steel(A1)"; these rows have no inputs, so
            // materielList is not changed here.
            tvInfo.setText(materielFormBean.getName() + "(" + materielFormBean.getModel() + ")");
            linMateral.addView(inflate);
        }
    }

    /**
     * 添加复合物品，可改
     */
    private void addComplexMaterial(List<MaterielFormBean> list) {
        // Old rows are cleared first for the same reason as the read-only list.
        linMateral.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            final MaterielFormBean materielFormBean = list.get(i);
            View view = null;
            // needWeight picks the layout: a single received-quantity field, or gross, tare, net
            // and real weight fields.
            if (!materielFormBean.isNeedWeight()) {
                view = LayoutInflater.from(this).inflate(R.layout.item_complex, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvFh = (TextView) view.findViewById(R.id.tv_fh);
                final EditText evSh = (EditText) view.findViewById(R.id.ev_sh);
                TextView tvDanwi = (TextView) view.findViewById(R.id.tv_danwi);
                final EditText evMark = (EditText) view.findViewById(R.id.ev_mark);

                tvName.setText(materielFormBean.getName() + "(" + materielFormBean.getModel() + ")");
                evMark.setText(materielFormBean.getContent());
                tvPrice.setText("*元");
                tvDanwi.setText(materielFormBean.getUnitName());
                // The shipped net amount prefers the modified value when it is non-null and
                // non-zero. For example, sent 10.0 and modified 12.5 shows "12.5"; modified 0
                // shows "10.0"; text that isNullString matches becomes 空.
                String temp = materielFormBean.getSendNetWeight() + "";
                try {
                    if (materielFormBean.getSendNetModyWeight() != null && materielFormBean.getSendNetModyWeight() != 0)
                        temp = materielFormBean.getSendNetModyWeight() + "";
                } catch (Exception e) {
                    temp = materielFormBean.getSendNetWeight() + "";
                }
                if (isNullString(temp))
                    temp = "空";

                tvFh.setText(temp + materielFormBean.getUnitName());

                // The received field starts empty, with 空 as its hint.
                evSh.setHint("空");

                // The row position is captured so the watcher updates the matching entry in
                // materielList.
                final int finalI = i;
                // A typed quantity is saved as receRealModyWeight; clearing the field leaves the
                // last stored value as it was.
                evSh.addTextChangedListener(new MyTextWatcher(mContext, evSh, evSh.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String s) {
                        if (!isEmpty(s)) {
                            materielList.get(finalI).setReceRealModyWeight(toDouble(s));

                        }
                    }


                }));
                // A remark is stored as typed, and clearing the field stores an empty string
                // rather than leaving the old text.
                evMark.addTextChangedListener(new MyTextWatcher(mContext, evMark, evMark.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String s) {
                        if (!isEmpty(s))
                            materielList.get(finalI).setContent(s);
                        else materielList.get(finalI).setContent("");
                    }
                }));


            } else {
                view = LayoutInflater.from(this).inflate(R.layout.item_complex_bang, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                LinearLayout rlRefresh = (LinearLayout) view.findViewById(R.id.rl_refresh);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvFh = (TextView) view.findViewById(R.id.tv_fh);
                final EditText evMao = (EditText) view.findViewById(R.id.ev_mao);
                final EditText evPi = (EditText) view.findViewById(R.id.ev_pi);
                final EditText evJing = (EditText) view.findViewById(R.id.ev_jing);
                final EditText evSj = (EditText) view.findViewById(R.id.ev_sj);
                final EditText evMark = (EditText) view.findViewById(R.id.ev_mark);
                TextView tvDanwi1 = (TextView) view.findViewById(R.id.tv_danwi1);
                TextView tvDanwi2 = (TextView) view.findViewById(R.id.tv_danwi2);
                TextView tvDanwi3 = (TextView) view.findViewById(R.id.tv_danwi3);
                TextView tvDanwi4 = (TextView) view.findViewById(R.id.tv_danwi4);
                // The page-level refresh control becomes visible as soon as any weighed row is
                // built.
                rl_refresh.setVisibility(View.VISIBLE);

                // Both fields share one DealTextWatcher pairing, added before the initial texts
                // below, so it also sees those values being set.
                evMao.addTextChangedListener(new DealTextWatcher(mContext, evPi, evMao));
                evPi.addTextChangedListener(new DealTextWatcher(mContext, evPi, evMao));

                evMark.setText(materielFormBean.getContent());
                String danwi = materielFormBean.getUnitName();
                tvDanwi1.setText(danwi);
                tvDanwi2.setText(danwi);
                tvDanwi3.setText(danwi);
                tvDanwi4.setText(danwi);
                // This row's refresh reloads the whole note, rebuilding every row.
                rlRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        receiveDetail();
                    }
                });
                tvName.setText(materielFormBean.getName() + "(" + materielFormBean.getModel() + ")");
                tvPrice.setText("*元");
                // Each shipped figure prefers its modified value when that is non-null and
                // non-zero, as in the single-field row.
                String temp1 = materielFormBean.getSendGrossWeight() + "";
                String temp2 = materielFormBean.getSendTareWeight() + "";
                String temp3 = materielFormBean.getSendNetWeight() + "";
                if (materielFormBean.getSendGrossModyWeight() != null && materielFormBean.getSendGrossModyWeight() != 0)
                    temp1 = materielFormBean.getSendGrossModyWeight() + "";
                if (materielFormBean.getSendTareModyWeight() != null && materielFormBean.getSendTareModyWeight() != 0)
                    temp2 = materielFormBean.getSendTareModyWeight() + "";
                if (materielFormBean.getSendNetModyWeight() != null && materielFormBean.getSendNetModyWeight() != 0)
                    temp3 = materielFormBean.getSendNetModyWeight() + "";

                if (isNullString(temp1))
                    temp1 = "空";
                if (isNullString(temp2))
                    temp2 = "空";
                if (isNullString(temp3))
                    temp3 = "空";
                // Shown as gross/tare/net. For example, with unit kg and no changes, 20.0/5.0/15.0
                // reads "20.0kg/5.0kg/15.0kg".
                tvFh.setText(temp1 + materielFormBean.getUnitName() + "/"
                        + temp2 + materielFormBean.getUnitName() + "/"
                        + temp3 + materielFormBean.getUnitName()
                );


                // Received figures already on the server are put into the fields as text; missing
                // ones leave the field empty with hint 空.
                String reveTemp1 = materielFormBean.getReceGrossWeight() + "";
                String reveTemp2 = materielFormBean.getReceTareWeight() + "";
                String reveTemp3 = materielFormBean.getReceNetWeight() + "";
                String reveTemp4 = materielFormBean.getReceRealWeight() + "";
                if (isNullString(reveTemp1))
                    reveTemp1 = "空";
                if (isNullString(reveTemp2))
                    reveTemp2 = "空";
                if (isNullString(reveTemp3))
                    reveTemp3 = "空";
                if (isNullString(reveTemp4))
                    reveTemp4 = "空";
                if (reveTemp1.equals("空")) {
                    evMao.setHint("空");
                } else {
                    evMao.setText(reveTemp1);
                }
                if (reveTemp2.equals("空")) {
                    evPi.setHint(reveTemp2);
                } else {
                    evPi.setText(reveTemp2);
                }
                if (reveTemp3.equals("空")) {
                    evJing.setHint(reveTemp3);
                } else {
                    evJing.setText(reveTemp3);
                }
                if (reveTemp4.equals("空")) {
                    evSj.setHint(reveTemp4);
                } else {
                    evSj.setText(reveTemp4);
                }
                // The row position is captured for the weight watchers below.
                final int finalI1 = i;
                // These watchers are added after the initial texts are set, so only later typing
                // writes into materielList. Each field maps to its own modified-weight setter, and
                // clearing a field leaves the stored value unchanged.
                evMao.addTextChangedListener(new MyTextWatcher(mContext, evMao, evMao.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String s) {
                        if (!isEmpty(s)) {
                            materielList.get(finalI1).setReceGrossModyWeight(toDouble(s));

                        }
                    }
                }));
                evPi.addTextChangedListener(new MyTextWatcher(mContext, evPi, evPi.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String s) {
                        if (!isEmpty(s)) {
                            materielList.get(finalI1).setReceTareModyWeight(toDouble(s));

                        }
                    }
                }));
                evJing.addTextChangedListener(new MyTextWatcher(mContext, evJing, evJing.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String s) {
                        if (!isEmpty(s)) {
                            materielList.get(finalI1).setReceNetModyWeight(toDouble(s));
                        }
                    }
                }));

                // The real received weight goes to receRealModyWeight, the same setter the
                // single-field row uses.
                evSj.addTextChangedListener(new MyTextWatcher(mContext, evSj, evSj.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String s) {
                        if (!isEmpty(s))
                            materielList.get(finalI1).setReceRealModyWeight(toDouble(s));
                    }
                }));

                // Same remark handling as the single-field row: empty text stores "".
                evMark.addTextChangedListener(new MyTextWatcher(mContext, evMark, evMark.getText().toString().trim(), new MyTextWatcher.ChangeAfert() {
                    @Override
                    public void after(String s) {
                        if (!isEmpty(s))
                            materielList.get(finalI1).setContent(s);
                        else materielList.get(finalI1).setContent("");
                    }
                }));


            }
            // Both branches set view, so every material gets exactly one row.
            linMateral.addView(view);
        }
    }

    /**
     * 扫描二维码
     */
    private void scanQr() {

        // Asks for camera permission first, then also needs isCameraCanUse. If the camera cannot
        // be used, the press does nothing visible.
        perssionCheckAndDo(new MyCallBack() {
            @Override
            public void callback() {
                if (CommonUtil.isCameraCanUse()) {
                    // The delivery number from the last load goes to the scanner page.
                    Intent intent = new Intent(mContext, CaptureActivity.class).putExtra("deliverSno", deliverSno);
                    startActivityForResult(intent, REQUEST_CODE);
                }

            }

            @Override
            public void cancel() {

            }
        }, android.Manifest.permission.CAMERA);


    }

    /**
     * 收货司机扫码
     *
     * @param qrString
     */
    private void orderBelongDriver(final String qrString) {
        // Binds the scanned code to this order, with the truck plate and driver phone from the
        // loaded note.
        Map<String, String> param = new HashMap<>();
        param.put("orderSno", deliverSno);
        param.put("qrString", qrString);
        param.put("truckPlate", sendDetailBean.getSenderCarPlate());
        param.put("driverTel", sendDetailBean.getSenderDriverMobile());
        HttpUtil.getInstance().post(mContext, URL_M.getQrBeforeReceived, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                // On success the note is reloaded, so setData can switch the rows to editable and
                // relabel the button.
                if (bean.getCode() == 200) {
                    receiveDetail();
                } else showToast(bean.getMessage());

            }

            // A failed request shows nothing, and the button keeps its scan prompt.
            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Subscribe
    public void onEventMainThread(EventBusEnum eventBusEnum) {
        // A bindSuccess event posted elsewhere reloads the note, the same as a successful scan
        // here.
        if (eventBusEnum == EventBusEnum.bindSuccess) {
            receiveDetail();
        }
    }

    /**
     * 若已配对就不需要扫描
     */
    private void changeView() {
        // Once scanning is no longer needed, the message panel is hidden and the button
        // relabelled, which also changes how bt_Ok behaves.
        linmessage.setVisibility(View.GONE);
        btOk.setText("确认收货");
    }


    /**
     * 确认收货
     */
    private void receivemModifyAndSend() {
        Map<String, String> param = new HashMap<>();
        // The whole list is sent, with every modified weight and remark the user entered, as one
        // JSON string.
        param.put("materielListStr", new Gson().toJson(materielList));
        param.put("id", id + "");
        param.put("deliverSno", deliverSno);
        HttpUtil.getInstance().post(mContext, URL_M.receivemModifyAndSend, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                if (bean.getCode() == 200) {
                    showToast("收货成功！");
                    // The page closes before refreshSendList is posted, so the list screen reloads
                    // to show the received note.
                    removeActivity();
                    EventBus.getDefault().post(EventBusEnum.refreshSendList);
                } else showToast(bean.getMessage());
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
