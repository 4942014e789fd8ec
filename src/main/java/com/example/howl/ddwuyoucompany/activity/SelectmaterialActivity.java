/*
 * Shows a searchable list of materials from the material-list endpoint, and a header button opens
 * a material-type dialog. A successful load fills both datas, which the adapter shows, and
 * datasCopy, the full list that SearchTextWatcher filters. Each filtered result replaces the
 * contents of datas in place. Picking a row stores the bean in the MyApp singleton, posts
 * EventBusEnum.selectmaterial and closes the screen. Pull-to-refresh and load-more are turned off.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.example.howl.ddwuyoucompany.view.DialogUtils;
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
 * 选择物料
 */
@ContentView(R.layout.activity_selectmaterial)
public class SelectmaterialActivity extends BaseActivity {
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.im_right)
    ImageView imRight;
    @ViewInject(R.id.ev_search)
    EditText evSearch;
    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.refresh)
    PullToRefreshAndPushToLoadView refresh;
    /**
     * The header container that holds the filter icon and label; its click opens the material-type
     * dialog.
     */
    @ViewInject(R.id.lin_right)
    LinearLayout linRight;
    @ViewInject(R.id.tv_right2)
    TextView tvRight;
    /**
     * datas backs the adapter and changes with each search; datasCopy keeps every loaded material
     * for filtering.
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
        materielList();
    }

    @Override
    public void initView() {
        title.setText("选择物料");
        // Sets up the right side of the header as a filter button with both a label and an icon.
        tvRight.setText("筛选");
        imRight.setImageResource(R.mipmap.ic_shaixuan);
        refresh.finishRefreshing();
        refresh.finishLoading();
        // Both gestures are turned off after any indicators are cleared, and the listener
        // callbacks do nothing.
        refresh.setCanLoadMore(false);
        refresh.setCanRefresh(false);
        refresh.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
            }
        });
        // Each filtered list replaces the contents of datas, and the adapter is then refreshed;
        // end() ignores the query text.
        evSearch.addTextChangedListener(new SearchTextWatcher(mContext, datasCopy, new SearchTextWatcher.SearchAfert() {
            @Override
            public void after(List<SelectCommon.DataListBean> list) {
                datas.clear();
                datas.addAll(list);
                selectAdapter.notifyDataSetChanged();
            }

            @Override
            public void end(String s) {

            }
        }));
    }

    @Event({R.id.lin_right})
    private void onClick(View v) {
        // Switches on the view id even though lin_right is the only id bound here.
        switch (v.getId()){
            case R.id.lin_right:
                // The dialog is opened with only the context, and this screen handles nothing when
                // it closes.
                DialogUtils.showMaterialType(mContext);
                break;
        }
    }

    //初始化列表
    private View initRecyclerView() {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is given datas, and each change made to datas in this class is followed by
        // notifyDataSetChanged.
        selectAdapter = new SelectAdapter(datas, 1, mContext);
        rv.setAdapter(selectAdapter);
        selectAdapter.setOnItemClickListen(new SelectAdapter.OnItemClieckListen() {
            @Override
            public void itemOlick(SelectCommon.DataListBean bean) {
                // The bean is set on MyApp before selectmaterial is posted, so it is in place by
                // the time the event goes out.
                MyApp.getInstance().setBean(bean);
                EventBus.getDefault().post(EventBusEnum.selectmaterial);
                removeActivity();
            }
        });
        return rv;
    }

    //获取选择物料列表
    private void materielList() {
        Map<String, String> param = new HashMap<>();

        HttpUtil.getInstance().post(mContext, URL_M.materielList, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                SelectCommon bean = new Gson().fromJson(result, SelectCommon.class);
                if (bean.getCode() == 200) {
                    // Items are added to datas, and then datasCopy is rebuilt from datas, so both
                    // lists match right after loading, for example 12 and 12.
                    datas.addAll(bean.getDataList());
                    datasCopy.clear();
                    datasCopy.addAll(datas);
                    selectAdapter.notifyDataSetChanged();
                } else {
                    // A code other than 200 leaves both lists unchanged and shows the server's
                    // message.
                    showToast(bean.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex) {

            }

            @Override
            public void onFinish() {
                // Runs whatever the result and stops any refresh or load indicator.
                refresh.finishRefreshing();
                refresh.finishLoading();
            }
        });
    }
}
