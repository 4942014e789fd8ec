/*
 * Shows a searchable list of the company's own trucks and returns either the truck the user taps
 * or a no-vehicle choice. After the request succeeds, the truck list fills both datas, which the
 * adapter shows, and datasCopy, the full list that SearchTextWatcher filters. Each filtered result
 * replaces the contents of datas. Picking a row stores the bean in MyApp and posts
 * EventBusEnum.selectCar. Tapping tv_no posts selectCarNo, which carries no bean. tv_no is shown
 * only while the search text is empty. Both paths close the screen after posting.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.Listener.SearchTextWatcher;
import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.adapter.SelectAdapter;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.bean.SelectCommon;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.view.PullToRefreshAndPushToLoadView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 选择运输车辆
 */
@ContentView(R.layout.activity_select_car)
public class SelectCarActivity extends BaseActivity {

    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.ev_search)
    EditText evSearch;
    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.refresh)
    PullToRefreshAndPushToLoadView refresh;
    /**
     * Lets the user choose no vehicle; its visibility follows the search text through end().
     */
    @ViewInject(R.id.tv_no)
    TextView tvNo;
    /**
     * datas is what the adapter displays; datasCopy keeps the full truck list that the search
     * filters.
     */
    private List<SelectCommon.DataListBean> datas = new ArrayList<>();
    private List<SelectCommon.DataListBean> datasCopy = new ArrayList<>();
    private SelectAdapter selectAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        initRecyclerView();
        ownTruck();
    }

    /**
     * Posts selectCarNo without touching MyApp's bean, then closes the screen.
     */
    @Event({R.id.tv_no})
    private void onClick(View v) {
        EventBus.getDefault().post(EventBusEnum.selectCarNo);
        removeActivity();
    }

    @Override
    public void initView() {
        title.setText("选择运输车辆");
        refresh.finishRefreshing();
        refresh.finishLoading();
        // Both gestures are off because the whole list arrives in one request, and the listener
        // callbacks are empty.
        refresh.setCanRefresh(false);
        refresh.setCanLoadMore(false);
        refresh.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });
        // This watcher gets an extra true argument that the merchant and material screens do not
        // pass, and it uses end() to toggle tvNo.
        evSearch.addTextChangedListener(new SearchTextWatcher(mContext, datasCopy,true,new SearchTextWatcher.SearchAfert() {
            @Override
            public void after(List<SelectCommon.DataListBean> list) {
                datas.clear();
                datas.addAll(list);
                selectAdapter.notifyDataSetChanged();
            }

            @Override
            public void end(String s) {
                // Uses the inherited isEmpty: tvNo is visible with an empty query and hidden as
                // soon as any text is entered.
                if(isEmpty(s)){
                    tvNo.setVisibility(View.VISIBLE);
                }else{
                    tvNo.setVisibility(View.GONE);
                }
            }
        }));
    }


    //初始化列表
    private View initRecyclerView() {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given datas, and each change made to datas in this class is followed by
        // notifyDataSetChanged.
        selectAdapter = new SelectAdapter(datas, 3,mContext);
        rv.setAdapter(selectAdapter);
        selectAdapter.setOnItemClickListen(new SelectAdapter.OnItemClieckListen() {
            @Override
            public void itemOlick(SelectCommon.DataListBean bean) {
                // Sets the bean before posting selectCar, so it is in place by the time the event
                // is sent.
                MyApp.getInstance().setBean(bean);
                EventBus.getDefault().post(EventBusEnum.selectCar);
                removeActivity();
            }
        });
        return rv;
    }

    //获取车辆列表
    private void ownTruck() {
        Map<String, String> param = new HashMap<>();

        HttpUtil.getInstance().post(mContext, URL_M.ownTruck, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                SelectCommon bean = new Gson().fromJson(result, SelectCommon.class);
                if (bean.getCode() == 200) {
                    // Items are added to datas, and then datasCopy is rebuilt from datas, so for
                    // example a reply of 8 trucks leaves 8 in each list.
                    datas.addAll(bean.getDataList());
                    datasCopy.clear();
                    datasCopy.addAll(datas);
                    selectAdapter.notifyDataSetChanged();
                } else {
                    // A code other than 200 adds nothing and shows the server's message.
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish() {
                // Runs after success or failure and stops any refresh or load indicator.
                refresh.finishRefreshing();
                refresh.finishLoading();
            }
        });
    }

}
