// Stand-in for the PullToRefreshView library (a vertical LinearLayout around a ListView, used in XML):
// pulling down at the top of the list shows a header and, released far enough, fires onHeaderRefresh();
// pulling up at its end shows a footer and fires onFooterRefresh(). startRefresh() shows the header as
// refreshing and fires onHeaderRefresh(); finishRefresh() hides header and footer again.
package com.tool.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PullToRefreshView extends LinearLayout {

    private static final int IDLE = 0;
    private static final int PULLING_HEADER = 1;
    private static final int PULLING_FOOTER = 2;
    private static final int REFRESHING = 3;

    private final TextView header;
    private final TextView footer;
    private final int barHeight;
    private final int touchSlop;
    private int mode = IDLE;
    private float lastY;
    private float downY;
    private OnHeaderRefreshListener headerListener;
    private OnFooterRefreshListener footerListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        barHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = newBar(context, "下拉刷新");
        footer = newBar(context, "上拉加载更多");
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
        params.topMargin = -barHeight;
        addView(header, 0, params);
    }

    private static TextView newBar(Context context, String text) {
        TextView bar = new TextView(context);
        bar.setGravity(Gravity.CENTER);
        bar.setText(text);
        return bar;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // the list keeps the whole height; the footer sits below it until pulled up
        View list = getList();
        if (list != null) {
            list.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
        }
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        headerListener = listener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
        footerListener = listener;
    }

    public void startRefresh() {
        mode = REFRESHING;
        header.setText("正在刷新...");
        setTopMargin(0);
        if (headerListener != null) {
            headerListener.onHeaderRefresh();
        }
    }

    public void finishRefresh() {
        mode = IDLE;
        header.setText("下拉刷新");
        footer.setText("上拉加载更多");
        setTopMargin(-barHeight);
    }

    private View getList() {
        return getChildCount() > 2 ? getChildAt(1) : null;
    }

    private boolean atTop() {
        View list = getList();
        if (list instanceof AdapterView) {
            AdapterView adapterView = (AdapterView) list;
            View first = adapterView.getChildAt(0);
            return first == null || (adapterView.getFirstVisiblePosition() == 0 && first.getTop() >= adapterView.getPaddingTop());
        }
        return list != null && list.getScrollY() == 0;
    }

    private boolean atBottom() {
        View list = getList();
        if (list instanceof AdapterView) {
            AdapterView adapterView = (AdapterView) list;
            int count = adapterView.getChildCount();
            View last = adapterView.getChildAt(count - 1);
            return last != null && adapterView.getLastVisiblePosition() == adapterView.getCount() - 1
                    && last.getBottom() <= adapterView.getHeight() - adapterView.getPaddingBottom();
        }
        return false;
    }

    private int getTopMargin() {
        return ((LayoutParams) header.getLayoutParams()).topMargin;
    }

    private void setTopMargin(int margin) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.topMargin = margin;
        header.setLayoutParams(params);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downY = lastY = ev.getY();
            return false;
        case MotionEvent.ACTION_MOVE:
            if (mode != IDLE) {
                return false;
            }
            float dy = ev.getY() - downY;
            if (dy > touchSlop && headerListener != null && atTop()) {
                mode = PULLING_HEADER;
            } else if (dy < -touchSlop && footerListener != null && atBottom()) {
                mode = PULLING_FOOTER;
            } else {
                return false;
            }
            lastY = ev.getY();
            return true;
        default:
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mode != PULLING_HEADER && mode != PULLING_FOOTER) {
            return mode == REFRESHING;
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            int margin = getTopMargin() + (int) ((ev.getY() - lastY) / 2);
            lastY = ev.getY();
            if (mode == PULLING_HEADER) {
                margin = Math.max(-barHeight, margin);
                header.setText(margin >= 0 ? "松开刷新" : "下拉刷新");
            } else {
                margin = Math.min(-barHeight, margin);
                footer.setText(margin <= -2 * barHeight ? "松开加载" : "上拉加载更多");
            }
            setTopMargin(margin);
            return true;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mode == PULLING_HEADER && getTopMargin() >= 0) {
                mode = REFRESHING;
                header.setText("正在刷新...");
                setTopMargin(0);
                headerListener.onHeaderRefresh();
            } else if (mode == PULLING_FOOTER && getTopMargin() <= -2 * barHeight) {
                mode = REFRESHING;
                footer.setText("正在加载...");
                setTopMargin(-2 * barHeight);
                footerListener.onFooterRefresh();
            } else {
                finishRefresh();
            }
            return true;
        default:
            return true;
        }
    }
}
