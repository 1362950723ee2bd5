/*
 * Horizontal scroll view that scrolls its first child by hand and adds an elastic edge. When a
 * drag reaches either scroll limit, the child is laid out shifted along with the finger; on
 * release it is put back at its saved bounds with a short TranslateAnimation. onFinishInflate must
 * run before any move, because the move code reads content.
 */
package com.gz.scrollview;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class MYHorizontalScrollView extends HorizontalScrollView {
    private float lastX;
    /**
     * Layout of content before any edge shift. Empty means no shift is pending, so it is filled
     * once per edge drag.
     */
    private android.graphics.Rect originalBounds = new Rect();
    private View content;

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            content = getChildAt(0);
        }

        super.onFinishInflate();
    }

    protected MYHorizontalScrollView() {
        super(null);
    }

    public MYHorizontalScrollView(Context context) {
        super(context);
    }

    public MYHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float x = ev.getX();

                // Example: lastX 300 and x 280 give deltaX 20, which scrolls 20 pixels right; the
                // int cast drops any fraction.
                float deltaX = lastX - x;
                int delX = (int) deltaX;
                scrollBy(delX, 0);
                lastX = x;

                // Largest scrollX the child allows. At 0 or at this value the move also shifts the
                // child by -delX, so the child follows the finger past the edge.
                int limitRight = content.getMeasuredWidth() - getWidth();
                int sx = getScrollX();
                if (sx == 0 || limitRight == sx) {
                    if (originalBounds.isEmpty()) {
                        originalBounds.set(content.getLeft(), content.getTop(), content.getRight(), content.getBottom());
                    }
                    content.layout(content.getLeft() - delX, content.getTop(), content.getRight() - delX, content.getBottom());
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!originalBounds.isEmpty()) {
                    TranslateAnimation mTa = new TranslateAnimation(content.getLeft(), 0, originalBounds.left, 0);//从当前位置移动到指定view的位置上
                    mTa.setDuration(50);
                    content.setAnimation(mTa);
                    content.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
                    // Clearing the bounds lets the next edge drag save fresh ones.
                    originalBounds.setEmpty();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
