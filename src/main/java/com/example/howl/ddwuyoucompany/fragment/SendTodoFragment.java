/*
 * Shows the list page of orders still to ship. It posts status "0" and a page index to sendList,
 * parses the answer as SendListBean and fills an OrderAdapter in SENDTODO mode. Pull to refresh
 * resets to page 1 and replaces the rows; push to load asks for the next page and appends it. The
 * index steps back when a page is past objectotalPage or the request fails. An empty first page or
 * a failed first load switches the StatefulLayout to a state with a retry button; the
 * refreshSendList event refreshes too.
 */
package com.example.howl.ddwuyoucompany.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.adapter.OrderAdapter;
import com.example.howl.ddwuyoucompany.base.BaseFragment;
import com.example.howl.ddwuyoucompany.bean.SendListBean;
import com.example.howl.ddwuyoucompany.config.Config;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.network.HttpUtil;
import com.example.howl.ddwuyoucompany.network.URL_M;
import com.example.howl.ddwuyoucompany.view.PullToRefreshAndPushToLoadView;
import com.google.gson.Gson;
import com.gturedi.views.CustomStateOptions;
import com.gturedi.views.StatefulLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Page 0 of SendActivity: the company's orders still to ship (sendList status "0"), in
 * SENDTODO mode, so a row opens UnfilledActivity.
 */
@ContentView(R.layout.fragment_order)
public class SendTodoFragment extends BaseFragment {

    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.refresh)
    PullToRefreshAndPushToLoadView refresh;
    @ViewInject(R.id.StatefulLayout)
    StatefulLayout statusView;

    private OrderAdapter orderAdapter;
    /**
     * Owned by this page and shared with orderAdapter, which shows whatever it holds; every change
     * here is followed by notifyDataSetChanged.
     */
    private List<SendListBean.DataListBean> datas = new ArrayList<>();
    /**
     * The 1-based index of the page last asked for. onRefresh sets it to 1, and onLoadMore raises
     * it before the request.
     */
    private int pageIndex = 1;
    private int objectotalPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // The adapter has to exist before the first request, because onSuccess notifies it.
        initRecyclerView();
        getOrderList();
    }

    @Override
    public void initView() {
        refresh.finishRefreshing();
        refresh.finishLoading();
        refresh.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                getOrderList();
            }

            @Override
            public void onLoadMore() {
                // Raised before the request so getOrderList sends the next page. onSuccess or
                // onFailed steps it back when no page is added.
                pageIndex++;
                getOrderList();
            }
        });
    }

    private View initRecyclerView() {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        orderAdapter = new OrderAdapter(datas, Config.SENDTODO, mContext);
        rv.setAdapter(orderAdapter);
        return rv;
    }

    private void getOrderList() {
        Map<String, String> param = new HashMap<>();
        // "0" = still to ship.
        param.put("status", "0");
        // The index is sent as text, so page 3 goes out as "3".
        param.put("pageIndex", pageIndex + "");
        HttpUtil.getInstance().post(mContext, URL_M.sendList, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // The content state is restored first, so a page that showed the offline or empty
                // state earlier comes back before the answer is handled.
                statusView.showContent();
                SendListBean sendListBean = new Gson().fromJson(result, SendListBean.class);
                if (sendListBean.getCode() == 200) {
                    objectotalPage = sendListBean.getObjectotalPage();
                    // Only an empty first page gets the empty state; an empty later page falls
                    // through to the checks below.
                    if (sendListBean.getDataList().size() == 0 && pageIndex == 1) {
                        statusView.showCustom(new CustomStateOptions().image(R.drawable.ic_no_list)
                                .message("您还没有相关的送货单，点击刷新")
                                .buttonClickListener(listener));
                    } else if (pageIndex == 1) {
                        // Page 1 replaces the old rows instead of adding to them, which is what
                        // makes a refresh show fresh data.
                        datas.clear();
                        datas.addAll(sendListBean.getDataList());
                        orderAdapter.notifyDataSetChanged();
                    } else if (objectotalPage >= pageIndex) {
                        datas.addAll(sendListBean.getDataList());
                        orderAdapter.notifyDataSetChanged();
                    } else {
                        pageIndex--;
                        showToast("没有更多数据了~~~");
                    }
                } else {
                    // A code other than 200 only shows the server's message and leaves the rows
                    // and pageIndex unchanged.
                    showToast(sendListBean.getMessage());
                }
            }

            @Override
            public void onFailed(Throwable ex) {
                // A failed later page steps the index back and shows a toast while keeping the
                // rows. A failed first page shows the offline state with the retry listener.
                if (pageIndex > 1) {
                    pageIndex--;
                    showToast("网络连接失败");
                } else statusView.showOffline(listener);
            }

            @Override
            public void onFinish() {
                // onFinish stops both pull indicators, whether the request succeeded or failed.
                refresh.finishRefreshing();
                refresh.finishLoading();
            }
        });
    }

    /**
     * Retry button of the empty and offline states; it goes through refresh.autoRefresh() rather
     * than calling getOrderList directly.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refresh.autoRefresh();
        }
    };

    /**
     * EventBus delivers this through the registration made in BaseFragment.onCreate, so any screen
     * can post refreshSendList to reload this list.
     */
    @Subscribe
    public void onEventMainThread(EventBusEnum eventBusEnum) {
        if (eventBusEnum == EventBusEnum.refreshSendList) refresh.autoRefresh();
    }
}
