package com.example.howl.ddwuyoucompany.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.howl.ddwuyoucompany.R;

/**
 * Wraps one scrolling child given in XML (the list). Pulling down while the child is at its top
 * refreshes, pushing up while it is at its end loads more; a header and a footer line show while
 * that runs, until the caller finishes it.
 */
public class PullToRefreshAndPushToLoadView extends LinearLayout {

    /**
     * What the gestures (and autoRefresh) ask for.
     */
    public interface PullToRefreshAndPushToLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private static final int DRAG_NONE = 0;
    private static final int DRAG_PULL = 1;
    private static final int DRAG_PUSH = 2;

    private TextView header;
    private TextView footer;
    private View content;
    private PullToRefreshAndPushToLoadMoreListener listener;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private final int touchSlop;
    /**
     * How far a pull or push must go before letting go starts it.
     */
    private final int threshold;
    private float downY;
    private int drag = DRAG_NONE;

    public PullToRefreshAndPushToLoadView(Context context) {
        this(context, null);
    }

    public PullToRefreshAndPushToLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (48 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        if (content != null) {
            // The list takes the room the header and footer leave.
            content.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
        header = makeLine("下拉刷新");
        footer = makeLine("正在加载…");
        addView(header, 0);
        addView(footer);
    }

    private TextView makeLine(String text) {
        TextView line = new TextView(getContext());
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        line.setPadding(0, pad, 0, pad);
        line.setGravity(Gravity.CENTER);
        line.setTextColor(getResources().getColor(R.color.text_gray));
        line.setText(text);
        line.setVisibility(GONE);
        line.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return line;
    }

    public void setOnRefreshAndLoadMoreListener(PullToRefreshAndPushToLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Shows the refreshing line and asks the listener to refresh, as a pull would.
     */
    public void autoRefresh() {
        startRefreshing();
    }

    public void finishRefreshing() {
        refreshing = false;
        header.setVisibility(GONE);
        header.setText("下拉刷新");
    }

    public void finishLoading() {
        loading = false;
        footer.setVisibility(GONE);
    }

    private void startRefreshing() {
        refreshing = true;
        header.setText("正在刷新…");
        header.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    private void startLoading() {
        loading = true;
        footer.setVisibility(VISIBLE);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    /**
     * Which gesture a vertical move of dy (positive = down) would start here, if any.
     */
    private int gestureFor(float dy) {
        if (refreshing || loading || content == null || Math.abs(dy) <= touchSlop) {
            return DRAG_NONE;
        }
        if (dy > 0 && canRefresh && !content.canScrollVertically(-1)) {
            return DRAG_PULL;
        }
        if (dy < 0 && canLoadMore && !content.canScrollVertically(1)) {
            return DRAG_PUSH;
        }
        return DRAG_NONE;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                drag = DRAG_NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                drag = gestureFor(ev.getY() - downY);
                break;
            default:
                break;
        }
        return drag != DRAG_NONE;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touched outside the list (or on an empty one): keep the gesture here.
                downY = ev.getY();
                drag = DRAG_NONE;
                return canRefresh || canLoadMore;
            case MotionEvent.ACTION_MOVE:
                if (drag == DRAG_NONE) {
                    drag = gestureFor(dy);
                }
                if (drag == DRAG_PULL) {
                    header.setVisibility(dy > 0 ? VISIBLE : GONE);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (drag == DRAG_PULL && dy >= threshold) {
                    startRefreshing();
                } else if (drag == DRAG_PUSH && -dy >= threshold) {
                    startLoading();
                } else if (!refreshing) {
                    header.setVisibility(GONE);
                }
                drag = DRAG_NONE;
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (!refreshing) {
                    header.setVisibility(GONE);
                }
                drag = DRAG_NONE;
                return true;
            default:
                return true;
        }
    }
}
