/*
 * Lists the pushed messages for the logged-in account in a paged RecyclerView. Pull-down sets
 * pageIndex to 1 and pull-up increments it, and both then call queryPushedMessage. That method
 * posts the account and page, and on reply edits datas, the list handed to MessageAdapter, in
 * place, or rolls pageIndex back. statusView switches between the content, empty and offline
 * views.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.adapter.MessageAdapter;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.bean.MessageBean;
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

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_message)
public class MessageActivity extends BaseActivity {

    @ViewInject(R.id.rv)
    RecyclerView rv;
    @ViewInject(R.id.refresh)
    PullToRefreshAndPushToLoadView refresh;//刷新控件
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.StatefulLayout)
    StatefulLayout statusView;

    /**
     * Page 1 means the next successful result replaces the list. Higher pages append to it while
     * within objectotalPage.
     */
    private int pageIndex = 1;//页码
    private List<MessageBean.DataListBean> datas = new ArrayList<>();
    private MessageAdapter messageAdapte;
    /**
     * Given to the offline view as its retry action.
     */
    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            refresh.autoRefresh();
        }
    };

    @Override
    public void initData() {
        // Runs before the first query because onSuccess calls notifyDataSetChanged on
        // messageAdapte, which must already exist.
        initRecyclerView();

        queryPushedMessage();
    }

    @Override
    public void initView() {
        title.setText("消息");
        //下拉刷新控件初始化
        refresh.finishRefreshing();
        refresh.finishLoading();
        refresh.setOnRefreshAndLoadMoreListener(new PullToRefreshAndPushToLoadView.PullToRefreshAndPushToLoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                queryPushedMessage();
            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request; onFailed, or onSuccess past the
                // last page, lowers it again so the next pull-up asks for the same page.
                pageIndex++;
                queryPushedMessage();

            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化列表控件
     *
     * @return
     */
    private View initRecyclerView() {
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter is built with datas, and later replies edit that list and then notify the
        // adapter rather than creating a new one.
        messageAdapte = new MessageAdapter(datas, mContext);
        rv.setAdapter(messageAdapte);
        return rv;
    }

    /**
     * 获取消息列表
     */
    private void queryPushedMessage() {
        Map<String, String> param = new HashMap<>();
        // Sends the account under the key "mobile".
        param.put("mobile", MyApp.getInstance().getUserBean().getActiveUser().getAccount());
        param.put("pageIndex", pageIndex + "");
        HttpUtil.getInstance().post(mContext, URL_M.queryPushedMessage, param, true, new HttpUtil.NetResponseListener() {

            @Override
            public void onFinish() {
                // Ends both the refresh and the load-more indicator whatever started the request.
                refresh.finishLoading();
                refresh.finishRefreshing();
            }

            @Override
            public void onFailed(Throwable ex) {
                // A failed load-more steps back to the last page shown and keeps the list.
                // Otherwise the offline state shows; tapping it calls refresh.autoRefresh()
                // through listener.
                if (pageIndex > 1) {
                    pageIndex--;
                    showToast("网络连接失败");
                } else statusView.showOffline(listener);
            }

            @Override
            public void onSuccess(String result) {
                // Runs before the code check, so a previous offline or empty view is replaced even
                // when the server returns an error code.
                statusView.showContent();
                MessageBean bean = new Gson().fromJson(result, MessageBean.class);
                if (bean.getCode() == 200) {
                    // An empty first page skips the clear, so items already in datas stay in
                    // memory while the empty state is shown; an empty later page only says there
                    // is no more.
                    if (bean.getDataList().size() == 0 && pageIndex == 1)
                        statusView.showCustom(new CustomStateOptions().image(R.drawable.ic_no_list).message("暂无新消息通知"));
                    else {
                        // 刷新时替换旧数据; later pages append only within objectotalPage
                        if (pageIndex == 1) datas.clear();
                        // Example: objectotalPage 3 with pageIndex 3 appends page 3. A further
                        // pull-up asks for page 4, which fails 3 >= 4, so pageIndex goes back to 3
                        // and the no-more toast shows.
                        if (pageIndex == 1 || bean.getObjectotalPage() >= pageIndex) {
                            datas.addAll(bean.getDataList());
                            messageAdapte.notifyDataSetChanged();
                        } else {
                            pageIndex--;
                            showToast("没有更多数据了~~~");
                        }
                    }
                } else {
                    // On a non-200 code the server's message is shown and datas is left as it was.
                    showToast(bean.getMessage());
                }

            }
        });
    }
}
