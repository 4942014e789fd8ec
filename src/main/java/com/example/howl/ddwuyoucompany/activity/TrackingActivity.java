/*
 * Shows delivery tracking records for the shipment number passed in the "deliverSno" intent extra.
 * initData reads the extra, binds the adapter to the datas list and turns off pull-to-refresh and
 * load-more. initView then calls deliverTrail once, and that call needs both deliverSno and
 * trackingAdapter to be set already. A 200 response replaces the list contents in place. onFinish
 * always stops the refresh indicators.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.adapter.TrackingAdapter;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.bean.TrackBean;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.view.PullToRefreshAndPushToLoadView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tracking)
public class TrackingActivity extends BaseActivity {
    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.refresh)
    PullToRefreshAndPushToLoadView refresh;
    private TrackingAdapter trackingAdapter;
    /**
     * The adapter keeps this same instance, so the list is only ever cleared and refilled, never
     * reassigned.
     */
    private List<TrackBean.DataListBean> datas = new ArrayList<>();
    private String deliverSno;//物流单号
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        deliverSno = getIntent().getStringExtra("deliverSno");
        initRecyclerView();
        // With both gestures disabled, the list loads once when initView calls deliverTrail.
        refresh.setCanLoadMore(false);
        refresh.setCanRefresh(false);

    }

    @Override
    public void initView() {
        title.setText("跟踪记录");
        refresh.finishRefreshing();
        refresh.finishLoading();
        refresh.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
                deliverTrail();
            }

            @Override
            public void onLoadMore() {

            }
        });
        deliverTrail();
    }


    private View initRecyclerView() {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        trackingAdapter = new TrackingAdapter(datas, mContext);
        rv.setAdapter(trackingAdapter);
        return rv;
    }

    /**
     * 快递轨迹
     */
    private void deliverTrail() {
        Map<String, String> param = new HashMap<>();
        // String concatenation turns a missing extra (null) into the text "null".
        param.put("deliverSno", deliverSno + "");
        HttpUtil.getInstance().post(mContext, URL_M.deliverTrail, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                TrackBean bean = new Gson().fromJson(result, TrackBean.class);
                if (bean.getCode() == 200) {
                    // Clearing before addAll leaves only the latest response on screen; an empty
                    // dataList empties the list.
                    datas.clear();
                    datas.addAll(bean.getDataList());
                    trackingAdapter.notifyDataSetChanged();
                } else {
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish() {
                // Runs whatever the result, so the indicators stop even after a failed request.
                refresh.finishRefreshing();
                refresh.finishLoading();
            }
        });
    }
}
