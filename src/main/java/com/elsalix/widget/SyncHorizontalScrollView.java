/*
 * A horizontal scroller that shows or hides left and right arrow views as its scroll position or
 * layout changes. initScroll must supply the content, both arrows and the activity first; until
 * then every update returns early. onScrollChanged and onLayout both pass the current x offset to
 * showArrows, which compares the content width with this view's width.
 */
package com.elsalix.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

/** 横向滚动条, 内容超出时按滚动位置显示左右箭头. */
public class SyncHorizontalScrollView extends HorizontalScrollView {

    private View content;
    private View leftArrow;
    private View rightArrow;
    private Activity activity;

    public SyncHorizontalScrollView(Context context) {
        super(context);
    }

    public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must run before any arrow appears; once the views are set, activity must be non-null because
     * showArrows calls isFinishing on it.
     */
    public void initScroll(View content, View leftArrow, View rightArrow, Activity activity) {
        this.content = content;
        this.leftArrow = leftArrow;
        this.rightArrow = rightArrow;
        this.activity = activity;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        showArrows(l);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Widths may change with layout, so the arrows are recomputed at the current scroll
        // offset.
        showArrows(getScrollX());
    }

    private void showArrows(int scrollX) {
        // Before initScroll, or while the activity is finishing, the arrows keep their current
        // visibility.
        if (content == null || leftArrow == null || rightArrow == null || activity.isFinishing()) {
            return;
        }
        int width = getWidth();
        // Content that fits the view needs no scrolling, so both arrows hide.
        if (content.getWidth() <= width) {
            leftArrow.setVisibility(View.INVISIBLE);
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(scrollX > 0 ? View.VISIBLE : View.INVISIBLE);
            // Example: view 300 wide, content 500; at scrollX 200, 200 + 300 is not below 500, so
            // the right arrow hides at the end.
            rightArrow.setVisibility(scrollX + width < content.getWidth() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
