/*
 * Shows in-progress receive orders as a paged list. initData builds the RecyclerView on the datas
 * list and fetches page 1. The pull view's refresh resets pageIndex to 1, and load-more raises it
 * before calling getOrderList. getOrderList posts status "1" and pageIndex to URL_M.receiveList.
 * It replaces datas on page 1, appends on later pages, and rolls pageIndex back when a page lies
 * past objectotalPage or the request fails. The StatefulLayout switches between list, empty and
 * offline views, and their retry buttons and the refreshSendList event all reload through
 * refresh.autoRefresh().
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
 * 收货单进行中
 */
@ContentView(R.layout.fragment_order)
public class ReceiveDoingFragment extends BaseFragment {
    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.refresh)
    PullToRefreshAndPushToLoadView refresh;
    @ViewInject(R.id.StatefulLayout)
    StatefulLayout statusView;

    private OrderAdapter orderAdapter;
    /**
     * The same list object handed to OrderAdapter; it is changed in place and each change is
     * followed by notifyDataSetChanged.
     */
    private List<SendListBean.DataListBean> datas = new ArrayList<>();
    /**
     * 1-based page of the latest request; it is raised before a load-more and lowered again if
     * that page is refused or fails.
     */
    private int pageIndex = 1;
    private int objectotalPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }


    @Override
    public void initData() {
        // Comes first so orderAdapter exists before any response calls notifyDataSetChanged on it.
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
                pageIndex++;
                getOrderList();
            }
        });
    }


    private View initRecyclerView() {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Config.RECEIVEDOING (4) is what the adapter receives; it is a different numbering from
        // the status "1" sent to the server.
        orderAdapter = new OrderAdapter(datas, Config.RECEIVEDOING, mContext);
        rv.setAdapter(orderAdapter);
        return rv;
    }


    private void getOrderList() {
        Map<String, String> param = new HashMap<>();
        param.put("status", "1");
        param.put("pageIndex", pageIndex + "");
        HttpUtil.getInstance().post(mContext, URL_M.receiveList, param, true, new HttpUtil.NetResponseListener() {
            @Override
            public void onSuccess(String result) {
                // Restores the list view first so a success after the empty or offline state shows
                // content again; the empty case below replaces it.
                statusView.showContent();
                SendListBean sendListBean = new Gson().fromJson(result, SendListBean.class);
                if (sendListBean.getCode() == 200) {
                    objectotalPage = sendListBean.getObjectotalPage();
                    //list is empty
                    if (sendListBean.getDataList().size() == 0 && pageIndex == 1) {
                        // An empty first page swaps the list for the empty state; an empty later
                        // page only says there is no more.
                        statusView.showCustom(new CustomStateOptions()
                                .image(R.drawable.ic_no_list)
                                .message("您还没有相关的送货单，点击刷新")
                                .buttonClickListener(listener));
                    } else {
                        if (pageIndex == 1) {
                            datas.clear();
                            datas.addAll(sendListBean.getDataList());
                            orderAdapter.notifyDataSetChanged();
                        } else {
                            // Example: objectotalPage is 3 and load-more raised pageIndex to 4, so
                            // 3 >= 4 fails. Nothing is appended, pageIndex goes back to 3 and the
                            // no-more toast shows. At pageIndex 3 the page is appended.
                            if (objectotalPage >= pageIndex) {
                                datas.addAll(sendListBean.getDataList());
                                orderAdapter.notifyDataSetChanged();
                            } else {
                                pageIndex--;
                                showToast("没有更多数据了~~~");
                            }
                        }
                    }
                } else {
                    showToast(sendListBean.getMessage());
                }
            }

            // On page 1 there is no earlier page to fall back to, so the offline view takes the
            // list's place and its button retries.
            @Override
            public void onFailed(Throwable ex) {
                // A failed load-more steps back to the last page shown and keeps the list.
                if (pageIndex > 1) {
                    pageIndex--;
                    showToast("网络连接失败");
                } else statusView.showOffline(listener);
            }

            @Override
            public void onFinish() {
                // Both indicators stop because either gesture may have started this request.
                refresh.finishRefreshing();
                refresh.finishLoading();
            }
        });
    }


    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refresh.autoRefresh();
        }
    };

    @Subscribe
    public void onEventMainThread(EventBusEnum eventBusEnum) {
        // All four order fragments here answer refreshSendList, so one posted value reloads every
        // one of them that is subscribed.
        if (eventBusEnum == EventBusEnum.refreshSendList)
            refresh.autoRefresh();
    }
}
