/*
 * Receiving-management screen that holds two fragments, ReceiveDoingFragment and
 * ReceiveDoneFragment, in a ViewPager. Tapping a tab label or its view calls txListener, which
 * switches the page. MyOnPageChangeListener slides barText, an indicator half the screen wide, by
 * changing its leftMargin while pages scroll, measured from currIndex, the last selected page.
 * bt_creat opens CreatOrderActivity.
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

import com.example.howl.ddwuyoucompany.R;
import com.example.howl.ddwuyoucompany.adapter.MyFragmentPagerAdapter;
import com.example.howl.ddwuyoucompany.base.BaseActivity;
import com.example.howl.ddwuyoucompany.fragment.ReceiveDoingFragment;
import com.example.howl.ddwuyoucompany.fragment.ReceiveDoneFragment;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_receive)
public class ReceiveActivity extends BaseActivity {

    @ViewInject(R.id.lin_cursor)
    LinearLayout barText;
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
    @ViewInject(R.id.viewpager)
    ViewPager mPager;
    @ViewInject(R.id.title)
    TextView title;
    private ArrayList<Fragment> fragmentList;
    /**
     * Index of the last selected page; it starts at 0, matching setCurrentItem(0), and is read by
     * onPageScrolled to decide which way the indicator moves.
     */
    private int currIndex;

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        title.setText("收货管理");
        InitTextView();
        InitTextBar();
        InitViewPager();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Event(R.id.bt_creat)
    private void onClick(View v) {
        startActivity(CreatOrderActivity.class);
    }

    public void InitTextView() {
        // Indexes 0 and 1 match the order of fragmentList, so view1 and ve1 show the in-progress
        // page and view2 and ve2 the done page.
        view1.setOnClickListener(new txListener(0));

        view2.setOnClickListener(new txListener(1));
        ve1.setOnClickListener(new txListener(0));
        ve2.setOnClickListener(new txListener(1));
    }

    //设置菜单下标
    public void InitTextBar() {
        Display display = getWindow().getWindowManager().getDefaultDisplay();
        DisplayMetrics dpMetrics = new DisplayMetrics();
        display.getMetrics(dpMetrics);
        // 获得控件长度
        int tabLineLength = dpMetrics.widthPixels / 2;

        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) barText.getLayoutParams();
        lp.width = tabLineLength;
        barText.setLayoutParams(lp);
    }

    public void InitViewPager() {
        fragmentList = new ArrayList<>();
        Fragment pressing = new ReceiveDoingFragment();
        Fragment done = new ReceiveDoneFragment();
        fragmentList.add(pressing);
        fragmentList.add(done);
        // 给ViewPager设置适配器
        mPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));
        mPager.setCurrentItem(0);// 设置当前显示标签页为第一页
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());// 页面变化时的监听器
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) barText.getLayoutParams();
            // When dragging forward, arg0 equals currIndex. With a 540-pixel indicator on page 0
            // and arg1 0.5, the margin is 0 + 540 * 0.5 = 270. When dragging back from page 1,
            // arg0 is 0: with arg1 0.75 the margin is 540 - 0.25 * 540 = 405. When currIndex is
            // below arg0, the margin is left unchanged.
            if (currIndex == arg0) {
                ll.leftMargin = (int) (currIndex * barText.getWidth() + barText
                        .getWidth() * arg1);
            } else if (currIndex > arg0) {
                ll.leftMargin = (int) (currIndex * barText.getWidth() - (1 - arg1)
                        * barText.getWidth());
            }
            barText.setLayoutParams(ll);

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Updated only once a page is selected, so during a drag the indicator is measured
            // from the page the drag started on.
            currIndex = arg0;
        }
    }

    public class txListener implements View.OnClickListener {
        /**
         * Fixed at construction; each tab view gets its own listener holding its page index.
         */
        private int index = 0;

        public txListener(int tabIndex) {
            index = tabIndex;
        }

        @Override
        public void onClick(View v) {

            mPager.setCurrentItem(index);

        }
    }
}
