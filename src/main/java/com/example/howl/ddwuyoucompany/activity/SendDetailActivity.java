/*
 * Shows the detail of one delivery order, which depends on the "tag" and "id" intent extras.
 * reCalAndGet posts the request. On code 200 it stores the bean, fills the header through setData
 * and appends one inflated row per material through addMaterial. On a network failure it shows an
 * offline view whose retry listener runs the same request again. The tag chooses the endpoint,
 * whether the receiver or the sender fills the header, the status images, which weight rows are
 * shown, and which side shows the "modified weight" icons. Phone fields dial through a CALL_PHONE
 * permission check, and the header button and location row open the tracking and location screens
 * once data is loaded. tv_sign posts a re-sign request.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.bean.MaterielFormBean;
import com.example.howl.ddwuyoucompany.bean.SendDetailBean;
import com.example.howl.ddwuyoucompany.config.Config;
import com.example.howl.ddwuyoucompany.network.GsonUtils;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.utils.StringUtils;
import com.example.howl.ddwuyoucompany.view.DialogUtils;
import com.google.gson.Gson;
import com.gturedi.views.StatefulLayout;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_send_detail)
public class SendDetailActivity extends BaseActivity {
    @ViewInject(R.id.tv_car_num)
    TextView tvCarNum;
    @ViewInject(R.id.tv_order_phone)
    TextView tvOrderPhone;
    @ViewInject(R.id.tv_title_num)
    TextView tvTitleNum;
    @ViewInject(R.id.tv_titie_name)
    TextView tvTitieName;
    @ViewInject(R.id.tv_titie_buness)
    TextView tvTitieBuness;
    @ViewInject(R.id.tv_titie_position)
    TextView tvTitiePosition;
    @ViewInject(R.id.tv_car_chepai)
    TextView tvCarChepai;
    @ViewInject(R.id.order_num)
    TextView orderNum;
    @ViewInject(R.id.order_danwei)
    TextView orderDanwei;
    @ViewInject(R.id.order_person)
    TextView orderPerson;
    @ViewInject(R.id.order_time)
    TextView orderTime;
    @ViewInject(R.id.order_position)
    TextView orderPosition;
    @ViewInject(R.id.StatefulLayout)
    StatefulLayout statusView;
    @ViewInject(R.id.tv_right)
    TextView tvRight;
    @ViewInject(R.id.lin_positoin)
    LinearLayout linPositoin;
    @ViewInject(R.id.lin_materal)
    LinearLayout linMateral;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tv_sign)
    TextView tvSign;
    @ViewInject(R.id.tv_status)
    TextView tvStatus;
    @ViewInject(R.id.im_status)
    ImageView imStatus;
    @ViewInject(R.id.im_title)
    ImageView imTitle;

    /**
     * Compared against Config.SENDDOING, SENDDONE and RECEIVEDONE; if the extra is missing it
     * stays 0.
     */
    private int tag = 0;//页面类型：2待收货，3、5已完成

    /**
     * Sent as the "id" parameter by both reCalAndGet and reSignIn.
     */
    private int id;

    /**
     * Stays null until a load returns code 200; the tracking and location clicks check it before
     * use.
     */
    private SendDetailBean sendDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Both extras default to 0. tag must be read here before changeView, reCalAndGet or
        // addMaterial branch on it.
        tag = getIntent().getIntExtra("tag", 0);
        id = getIntent().getIntExtra("id", 0);
        reCalAndGet();
    }

    @Override
    public void initView() {
        title.setText("送货单详情");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("跟踪记录");
        // The status images and text depend only on tag, so they can be set before the detail
        // arrives.
        changeView();
    }

    /**
     * One handler serves all six clickable views and dispatches on the view id.
     */
    @Event(value = {R.id.lin_right, R.id.lin_positoin, R.id.tv_car_num, R.id.tv_order_phone, R.id.tv_title_num, R.id.tv_sign}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_right:
                if (sendDetailBean != null)
                    startActivity(new Intent(mContext, TrackingActivity.class).putExtra("deliverSno", sendDetailBean.getDeliverSno()));
                break;
            case R.id.lin_positoin:
                if (sendDetailBean != null)
                    startActivity(new Intent(mContext, LocationActivity.class).putExtra("senderDriverMobile", sendDetailBean.getSenderDriverMobile()));
                break;
            case R.id.tv_car_num:
                // Each phone field dials whatever text it currently shows, which setData fills
                // from the loaded bean.
                callPhone(tvCarNum.getText().toString());
                break;
            case R.id.tv_order_phone:
                callPhone(tvOrderPhone.getText().toString());
                break;
            case R.id.tv_title_num:
                callPhone(tvTitleNum.getText().toString());
                break;
            case R.id.tv_sign:
                // setData shows tv_sign only when showSign returns true, so this is reachable only
                // after a load.
                reSignIn();
                break;
        }
    }

    /**
     * Rows are appended to linMateral in list order without clearing it first. Each row uses one
     * of two layouts, chosen by isNeedWeight.
     */
    private void addMaterial(List<MaterielFormBean> list) {
        for (int i = 0; i < list.size(); i++) {
            MaterielFormBean bean = list.get(i);

            View view;
            // Goods that are not weighed use item_good, which has one sent value and one actual
            // value. Weighed goods use item_good_bang, which has gross/tare/net for both sent and
            // received, plus the actual value.
            if (!bean.isNeedWeight()) {
                view = LayoutInflater.from(this).inflate(R.layout.item_good, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvFh = (TextView) view.findViewById(R.id.tv_fh);
                ImageView imFh = (ImageView) view.findViewById(R.id.im_fh);
                TextView tvSj = (TextView) view.findViewById(R.id.tv_sj);
                ImageView imSj = (ImageView) view.findViewById(R.id.im_sj);
                TextView tvMark = (TextView) view.findViewById(R.id.tv_mark);
                RelativeLayout rvSj = (RelativeLayout) view.findViewById(R.id.rv_sj);
                imFh.setOnClickListener(new imageListener());
                imSj.setOnClickListener(new imageListener());
                tvMark.setText(bean.getContent());
                tvName.setText(bean.getName() + "(" + bean.getModel() + ")");
                tvPrice.setText("*元");
                String fh = "" + bean.getSendNetWeight();
                // When a modified value exists, it replaces the original and reveals the marker
                // icon. Here any non-null modified value counts, even zero, unlike the weighed
                // branch below, which also requires it to be non-zero.
                if (bean.getSendNetModyWeight() != null) {
                    fh = bean.getSendNetModyWeight().toString();
                    imFh.setVisibility(View.VISIBLE);
                }
                String sj = "" + bean.getReceRealWeight();
                if (bean.getReceRealModyWeight() != null) {
                    sj = "" + bean.getReceRealModyWeight();
                    imSj.setVisibility(View.VISIBLE);
                }
                // Values that isNullString rejects are shown as "空" instead.
                if (isNullString(fh)) {
                    fh = "空";
                }
                if (isNullString(sj)) {
                    sj = "空";
                }
                tvFh.setText(fh + bean.getUnitName());
                tvSj.setText(sj + bean.getUnitName());

                // For orders still awaiting receipt, the actual-received row is hidden.
                if (Config.SENDDOING == tag) {
                    rvSj.setVisibility(View.GONE);
                }
                // A done-receiving view keeps only the received-side icons, and every other tag
                // keeps only the sent-side icon. An icon therefore appears only when its value was
                // modified and its side matches the tag.
                if (Config.RECEIVEDONE == tag) {
                    imFh.setVisibility(View.GONE);
                } else {
                    imSj.setVisibility(View.GONE);
                }
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.item_good_bang, null);
                TextView tvName = (TextView) view.findViewById(R.id.tv_name);
                TextView tvPrice = (TextView) view.findViewById(R.id.tv_price);
                TextView tvFh = (TextView) view.findViewById(R.id.tv_fh);
                ImageView imFh = (ImageView) view.findViewById(R.id.im_fh);
                TextView tvSh = (TextView) view.findViewById(R.id.tv_sh);
                ImageView imSh = (ImageView) view.findViewById(R.id.im_sh);
                TextView tvSj = (TextView) view.findViewById(R.id.tv_sj);
                ImageView imSj = (ImageView) view.findViewById(R.id.im_sj);
                TextView tvMark = (TextView) view.findViewById(R.id.tv_mark);
                LinearLayout linSh = (LinearLayout) view.findViewById(R.id.lin_sh);
                LinearLayout linSj = (LinearLayout) view.findViewById(R.id.lin_sj);
                imFh.setOnClickListener(new imageListener());
                imSh.setOnClickListener(new imageListener());
                imFh.setOnClickListener(new imageListener());
                imSj.setOnClickListener(new imageListener());
                tvMark.setText(bean.getContent());
                tvName.setText(bean.getName() + "(" + bean.getModel() + ")");
                tvPrice.setText("*元");
                String mao = "" + bean.getSendGrossWeight();
                String pi = "" + bean.getSendTareWeight();
                String jing = "" + bean.getSendNetWeight();
                // Gross, tare and net are each replaced only by a non-null, non-zero modified
                // value, and any one of them reveals the single sent-side icon.
                if (bean.getSendGrossModyWeight() != null && bean.getSendGrossModyWeight() != 0) {
                    mao = "" + bean.getSendGrossModyWeight();
                    imFh.setVisibility(View.VISIBLE);
                }
                if (bean.getSendTareModyWeight() != null && bean.getSendTareModyWeight() != 0) {
                    pi = "" + bean.getSendTareModyWeight();
                    imFh.setVisibility(View.VISIBLE);
                }
                if (bean.getSendNetModyWeight() != null && bean.getSendNetModyWeight() != 0) {
                    jing = "" + bean.getSendNetModyWeight();
                    imFh.setVisibility(View.VISIBLE);
                }
                if (isNullString(mao)) {
                    mao = "空";
                }
                if (isNullString(pi)) {
                    pi = "空";
                }
                // Only the sent net weight treats "0.0" as empty; for example, sendNetWeight 0.0
                // becomes "0.0" and is shown as "空".
                if (isNullString(jing) || "0.0".equals(jing)) {
                    jing = "空";
                }
                // The result reads gross/tare/net with the unit after each value; for example,
                // 30.5, 10.5 and 20.0 with unit t give "30.5t/10.5t/20.0t".
                tvFh.setText(mao + bean.getUnitName() + "/" + pi + bean.getUnitName() + "/" + jing + bean.getUnitName());
                // The same three variables are reused for the received side, while sj holds the
                // actual received weight, which has its own icon.
                mao = "" + bean.getReceGrossWeight();
                pi = "" + bean.getReceTareWeight();
                jing = "" + bean.getReceNetWeight();
                String sj = "" + bean.getReceRealWeight();
                if (bean.getReceGrossModyWeight() != null && bean.getReceGrossModyWeight() != 0) {
                    mao = "" + bean.getReceGrossModyWeight();
                    imSh.setVisibility(View.VISIBLE);
                }
                if (bean.getReceTareModyWeight() != null && bean.getReceTareModyWeight() != 0) {
                    pi = "" + bean.getReceTareModyWeight();
                    imSh.setVisibility(View.VISIBLE);
                }
                if (bean.getReceNetModyWeight() != null && bean.getReceNetModyWeight() != 0) {
                    jing = "" + bean.getReceNetModyWeight();
                    imSh.setVisibility(View.VISIBLE);
                }
                if (bean.getReceRealModyWeight() != null && bean.getReceRealModyWeight() != 0) {
                    sj = "" + bean.getReceRealModyWeight();
                    imSj.setVisibility(View.VISIBLE);
                }
                if (isNullString(mao)) {
                    mao = "空";
                }
                if (isNullString(pi)) {
                    pi = "空";
                }
                if (isNullString(jing)) {
                    jing = "空";
                }
                if (isNullString(sj)) {
                    sj = "空";
                }
                tvSh.setText(mao + bean.getUnitName() + "/" + pi + bean.getUnitName() + "/" + jing + bean.getUnitName());
                tvSj.setText(sj + bean.getUnitName());

                // While awaiting receipt, both the received and the actual rows are hidden,
                // leaving only the sent weights.
                if (Config.SENDDOING == tag) {
                    linSh.setVisibility(View.GONE);
                    linSj.setVisibility(View.GONE);
                }
                if (Config.RECEIVEDONE == tag){
                    imFh.setVisibility(View.GONE);
                }else {
                    imSh.setVisibility(View.GONE);
                    imSj.setVisibility(View.GONE);
                }
            }

            linMateral.addView(view);

        }
    }

    /**
     * The call starts only if perssionCheckAndDo invokes callback; if the permission is declined,
     * cancel does nothing.
     */
    private void callPhone(final String s) {
        perssionCheckAndDo(new MyCallBack() {
            @Override
            public void callback() {
                // ACTION_CALL dials straight away instead of opening the dialer; the field text
                // goes into the tel: URI unchanged.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + s));
                startActivity(intent);
            }

            @Override
            public void cancel() {

            }
        }, Manifest.permission.CALL_PHONE);

    }

    private void changeView() {
        // These are separate ifs, so a tag that matches none of them leaves the layout's defaults.
        // Both done states also hide the position row.
        if (Config.SENDDOING == tag) {
            imTitle.setImageResource(R.mipmap.ic_detail_title1);
            imStatus.setImageResource(R.mipmap.ic_status_ing);
            tvStatus.setText("待收货");
        }
        if (Config.SENDDONE == tag) {
            imTitle.setImageResource(R.mipmap.ic_detail_title1);
            imStatus.setImageResource(R.mipmap.ic_status_done);
            tvStatus.setText("已完成");
            linPositoin.setVisibility(View.GONE);
        }
        if (Config.RECEIVEDONE == tag) {
            imTitle.setImageResource(R.mipmap.ic_detail_send);
            imStatus.setImageResource(R.mipmap.ic_status_done);
            tvStatus.setText("已完成");
            linPositoin.setVisibility(View.GONE);
        }
    }

    private void reCalAndGet() {
        // The default endpoint is reCalAndGet. A done-receiving view switches to receiveDetail and
        // adds deliverSno, plus senderCarPlate when that extra is non-empty.
        String url = URL_M.reCalAndGet;
        Map<String, String> param = new HashMap<>();
        param.put("id", "" + id);
        if (tag == Config.RECEIVEDONE) {
            url = URL_M.receiveDetail;
            if (!isEmpty(getIntent().getStringExtra("senderCarPlate"))){
                param.put("senderCarPlate", getIntent().getStringExtra("senderCarPlate"));
            }
            param.put("deliverSno", getIntent().getStringExtra("deliverSno"));
        }
        HttpUtil.getInstance().post(mContext, url, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Content is shown before the code is checked, so a non-200 reply leaves the
                // content view visible alongside the toast.
                statusView.showContent();
                BaseBean<SendDetailBean> bean = GsonUtils.fromJson(result, SendDetailBean.class);
                if (bean.getCode() == 200) {
                    // The bean is stored before the views are filled, so the click handlers can
                    // use it as soon as the data appears.
                    sendDetailBean = bean.getData();
                    setData(bean.getData());
                    addMaterial(bean.getData().getMaterielList());
                } else {
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                // The offline view carries the retry listener, which repeats the request with the
                // same id and tag.
                statusView.showOffline(listener);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Retrying rebuilds the whole request from the current tag, id and intent extras.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            reCalAndGet();
        }
    };

    private void setData(SendDetailBean bean) {
        tvCarChepai.setText(bean.getSenderCarPlate());
        tvCarNum.setText(bean.getSenderDriverMobile());
        orderNum.setText("送货单号：" + bean.getDeliverSno());
        // For the two sending tags, the header shows the receiver and the order section shows the
        // sender and the send date. Otherwise the roles swap, the header address is hidden, and
        // the section shows the completion time and the receiver's address.
        if (Config.SENDDOING == tag || Config.SENDDONE == tag) {
            tvTitieBuness.setText(bean.getReceiverCompany());
            tvTitieName.setText(bean.getReceiverContact());
            tvTitleNum.setText(bean.getReceiverMobile());
            tvTitiePosition.setText(bean.getReceiverAddr());
            orderDanwei.setText("发货单位：" + bean.getSenderCompany());
            orderPerson.setText("发货人：" + bean.getSenderContact());
            tvOrderPhone.setText(bean.getSenderMobile());
            orderTime.setText("发货时间：" + bean.getSenderDate());
        } else {
            tvTitieBuness.setText(bean.getSenderCompany());
            tvTitieName.setText(bean.getSenderContact());
            tvTitleNum.setText(bean.getSenderMobile());
            tvTitiePosition.setVisibility(View.GONE);
            orderDanwei.setText("收货单位：" + bean.getReceiverCompany());
            orderPerson.setText("收货人：" + bean.getReceiverContact());
            tvOrderPhone.setText(bean.getReceiverMobile());
            orderTime.setText(bean.getReceiverCompleteTime());
            orderPosition.setText(bean.getReceiverAddr());
            // The re-sign button appears only in the receiving layout, and only inside the time
            // window that showSign checks.
            if (showSign(bean)){
                tvSign.setVisibility(View.VISIBLE);
            }
        }
        // With no driver mobile, the location screen has no key to open with, so its row is hidden
        // whatever the tag.
        if (isEmpty(bean.getSenderDriverMobile())){
            linPositoin.setVisibility(View.GONE);
        }
    }

    /**
     * Formats the current time, converts it and the completion time through StringUtils.getTime,
     * and returns true while their difference is at most 24*60*60 = 86400 in those units. For
     * example, a difference of 3600 leaves 82800, which gives true, and a difference of 90000
     * leaves -3600, which gives false.
     */
    private boolean showSign(SendDetailBean bean){
        Date date=new Date();
        DateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time=format.format(date);
        // Long.parseLong throws NumberFormatException if getTime returns a non-numeric string.
        Long nowTime=Long.parseLong(StringUtils.getTime(time));
        Long comlieteTime  = Long.parseLong(StringUtils.getTime(bean.getReceiverCompleteTime()));

        Long cha = 24*60*60L -  (nowTime-comlieteTime) ;
        if(cha>=0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Success, refusal and network failure each show a toast.
     */
    private void reSignIn(){
        // The request sends the order's id together with the loaded delivery number, so
        // sendDetailBean must already be set.
        Map<String, String> param = new HashMap<>();
        param.put("id", "" + id);
        param.put("deliverSno", sendDetailBean.getDeliverSno());
        HttpUtil.getInstance().post(mContext, URL_M.reSignIn, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Plain Gson parses into a raw BaseBean because only the code and the message are
                // read.
                BaseBean bean = new Gson().fromJson(result, BaseBean.class);
                if (bean.getCode() == 200) {
                    showToast("补签成功！");
                } else {
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                showToast("补签失败，请重试！");
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Every modification icon opens the same dialog, which points the user to the tracking
     * records.
     */
    private class imageListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            DialogUtils.showMessageDialog(mContext, "过磅数据已被人为修改，\n点击跟踪记录可查看详情", "我知道了");
        }
    }
}
