/*
 * Shows delivery orders on three swipeable pages: to-do, in progress and done, in that order. Each
 * of the three tab labels, and each label's matching view, jumps the pager to its page index. A
 * cursor bar one third of the screen wide slides under the tabs as the pager scrolls, using the
 * currIndex field that onPageSelected keeps up to date. The right header button opens order
 * creation only when the user has the permission and a stored signature path. A finishCreat event
 * on the event bus sends the pager back to the first page.
 */
package com.example.howl.ddwuyoucompany.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.MyApp;
import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.adapter.MyFragmentPagerAdapter;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.config.EventBusEnum;
import com.example.howl.ddwuyoucompany.fragment.SendDoingFragment;
import com.example.howl.ddwuyoucompany.fragment.SendDoneFragment;
import com.example.howl.ddwuyoucompany.fragment.SendTodoFragment;
import com.example.howl.ddwuyoucompany.utils.PerMissUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_send)
public class SendActivity extends BaseActivity {

    @ViewInject(R.id.tv_guid1)
    TextView view1;
    @ViewInject(R.id.tv_guid2)
    TextView view2;
    @ViewInject(R.id.ve1)
    View ve1;
    @ViewInject(R.id.ve2)
    View ve2;
    @ViewInject(R.id.ve3)
    View v3;
    @ViewInject(R.id.tv_guid3)
    TextView view3;
    @ViewInject(R.id.lin_cursor)
    LinearLayout barText;
    @ViewInject(R.id.viewpager)
    ViewPager mPager;
    @ViewInject(R.id.title)
    TextView title;
    @ViewInject(R.id.tv_right)
    TextView tvRight;

    /**
     * The order of this list sets the page indices: 0 is to-do, 1 is in progress and 2 is done.
     * The txListener indices and the cursor arithmetic both depend on this order.
     */
    private ArrayList<Fragment> fragmentList;
    /**
     * Only onPageSelected writes this value, and onPageScrolled reads it to place the cursor; it
     * starts at 0, matching the first page shown.
     */
    private int currIndex;//当前页卡编号

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        title.setText("发货管理");
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("发货制单");
        InitTextView();
        InitTextBar();
        InitViewPager();
    }

    @Event(value = {R.id.lin_right}, type = View.OnClickListener.class)
    private void onClick(View view) {
        // The permission check comes before the signature check, so a user without permission
        // never sees the signature prompt; either failure shows a toast and does not navigate.
        if (!PerMissUtil.deliverAdd()){
            showToast("您没有制单权限");
            return ;
        }
        // Creating an order also needs a non-empty signature path on the active user; otherwise
        // the user is asked to set a signature first.
        if (!isEmpty(MyApp.getInstance().getUserBean().getActiveUser().getSignPath())){
            startActivity(CreatOrderActivity.class);
        }else {
            showToast("请先设置签名！");
        }

    }

    /**
     * Each label and its view share one index, so tapping either the text or the view below it
     * selects the same page.
     */
    public void InitTextView() {
        view1.setOnClickListener(new txListener(0));
        view2.setOnClickListener(new txListener(1));
        view3.setOnClickListener(new txListener(2));
        ve1.setOnClickListener(new txListener(0));
        ve2.setOnClickListener(new txListener(1));
        v3.setOnClickListener(new txListener(2));
    }

    //滑动条宽度
    public void InitTextBar() {
        Display defaultDisplay = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        defaultDisplay.getMetrics(displayMetrics);
        // The cursor spans one of the three tabs, for example 1080 px / 3 = 360 px.
        int barLineLength = displayMetrics.widthPixels / 3;

        // The cast needs the cursor's parent to be a LinearLayout; any other parent would make it
        // throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barText.getLayoutParams();
        layoutParams.width = barLineLength;
        barText.setLayoutParams(layoutParams);
    }

    public void InitViewPager() {
        fragmentList = new ArrayList<Fragment>();

        Fragment sendTodoFragment = new SendTodoFragment();
        Fragment sendDoingFragment = new SendDoingFragment();
        Fragment sendDoneFragment = new SendDoneFragment();

        fragmentList.add(sendTodoFragment);
        fragmentList.add(sendDoingFragment);
        fragmentList.add(sendDoneFragment);
        //给viewpager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        //设置viewpager当前页
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    @Subscribe
    public void onEventMainThread(EventBusEnum eventBusEnum){
        if (eventBusEnum == EventBusEnum.finishCreat){
            // A finished order creation returns to the to-do list, page 0.
            mPager.setCurrentItem(0);
        }
    }

    //点击栏目
    public class txListener implements View.OnClickListener {
        /**
         * The page index this listener selects, fixed when the listener is constructed.
         */
        private int index = 0;

        public txListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();

            // When swiping forward from the current page, arg0 equals currIndex and arg1 is the
            // fraction scrolled, so the margin grows from that page's slot. Width 360, currIndex
            // 0, arg1 0.5 gives 180. When swiping back, arg0 is below currIndex, so the margin
            // shrinks from the current slot. currIndex 1, arg0 0, arg1 0.25 gives 360 - 0.75 * 360
            // = 90.
            if (currIndex == arg0) {
                ll.leftMargin = (int) (currIndex * barText.getWidth() + barText.getWidth() * arg1);
            } else if (currIndex > arg0) {
                ll.leftMargin = (int) (currIndex * barText.getWidth() - (1 - arg1) * barText.getWidth());
            }
            barText.setLayoutParams(ll);
        }

        @Override
        public void onPageSelected(int arg0) {

            // This records the settled page so that later scroll callbacks measure from it.
            currIndex = arg0;
        }
    }
}
