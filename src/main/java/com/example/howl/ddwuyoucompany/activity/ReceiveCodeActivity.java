/*
 * Shows a pickup QR code for a delivery order and offers a fallback that binds the order to a
 * driver instead. initData reads two intent extras, and initView renders qrString into the image
 * view, so it relies on initData having set that field first. Tapping the fallback text opens a
 * bind dialog whose truck plate and phone number are posted with deliverSno. Backing out, or a
 * bind that returns code 200, closes the screen and posts the udDataDriver event.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.base.BaseBean;
import com.example.howl.ddwuyoucompany.callback.BindCallBack;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.view.DialogUtils;
import com.example.howl.ddwuyoucompany.zxing.encoding.EncodingHandler;
import com.google.gson.Gson;
import com.google.zxing.WriterException;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_receive_code)
public class ReceiveCodeActivity extends BaseActivity {

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.im_code)
    ImageView imCode;
    @ViewInject(R.id.tv_cannot)
    TextView tvCannot;
    /**
     * Text encoded into the QR image; getStringExtra leaves it null when the intent lacks the
     * "qrString" extra.
     */
    private String qrString;
    /**
     * Order number sent as orderSno when binding; it is null if the extra is absent.
     */
    private String deliverSno;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        qrString = getIntent().getStringExtra("qrString");
        deliverSno = getIntent().getStringExtra("deliverSno");

    }

    @Override
    public void initView() {
        title.setText("提货码");
        try {
            // If encoding throws WriterException, the trace is printed and the image view is left
            // without a bitmap.
            Bitmap bitmap = EncodingHandler.createQRCode(qrString, 300);
            imCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Event({R.id.lin_back, R.id.tv_cannot})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.lin_back:
                removeActivity();
                // The back button and a successful bind below post this refresh event.
                EventBus.getDefault().post(EventBusEnum.udDataDriver);
                break;
            case R.id.tv_cannot:
                // The dialog hands back the entered truck plate and driver phone, which go
                // straight to the bind request.
                DialogUtils.showBindDialog(mContext, new BindCallBack() {
                    @Override
                    public void ok(String num, String pho) {
                        orderBelongDriver(num, pho);
                    }
                });
                break;
        }
    }

    private void orderBelongDriver(String num, String pho) {
        Map<String, String> params = new HashMap<>();
        params.put("orderSno", deliverSno);
        params.put("truckPlate", num);
        params.put("driverTel", pho);
        HttpUtil.getInstance().post(mContext, URL_M.orderBelongDriver, params, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String json) {
                BaseBean bean = new Gson().fromJson(json, BaseBean.class);
                // Only code 200 closes the screen; any other code keeps it open and shows the
                // server's message as a toast.
                if (bean.getCode() == 200) {
                    removeActivity();
                    EventBus.getDefault().post(EventBusEnum.udDataDriver);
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
}
