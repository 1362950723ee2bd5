// Stand-in for DragSortListView (com.mobeta.android.dslv, ProGuard-renamed): a ListView whose rows can be
// dragged to a new place. Long-press a row, drag it, and release: the drop listener gets m.a(from, to).
// An adapter that implements m becomes the drop listener when set; a(m) sets one explicitly.
package com.mobeta.android.dslv;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class DragSortListView extends ListView {

    private m dropListener;
    private final GestureDetector gestureDetector;
    private final Paint floatPaint = new Paint();

    private int dragFrom = INVALID_POSITION;
    private View dragRow;
    private Bitmap floatBitmap;
    private int floatTop;
    private int touchOffset;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        floatPaint.setAlpha(180);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                startDrag((int) e.getX(), (int) e.getY());
            }
        });
    }

    /** setDropListener(listener). */
    public void a(m listener) {
        dropListener = listener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof m) {
            dropListener = (m) adapter;
        }
    }

    private void startDrag(int x, int y) {
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return;
        }
        View row = getChildAt(position - getFirstVisiblePosition());
        if (row == null || row.getWidth() == 0 || row.getHeight() == 0) {
            return;
        }
        floatBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(floatBitmap));
        dragFrom = position;
        dragRow = row;
        touchOffset = y - row.getTop();
        floatTop = row.getTop();
        row.setVisibility(View.INVISIBLE);
        requestDisallowInterceptTouchEvent(true);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        return dragFrom != INVALID_POSITION || super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragFrom == INVALID_POSITION) {
            gestureDetector.onTouchEvent(ev);
            if (dragFrom == INVALID_POSITION) {
                return super.onTouchEvent(ev);
            }
        }
        switch (ev.getAction()) {
        case MotionEvent.ACTION_MOVE:
            // Moving only shifts the drawn copy of the row; unlike the library's DragSortListView,
            // this stub neither scrolls the list near its edges nor slides the other rows aside.
            floatTop = (int) ev.getY() - touchOffset;
            invalidate();
            break;
        case MotionEvent.ACTION_UP:
            drop((int) ev.getY());
            break;
        case MotionEvent.ACTION_CANCEL:
            drop(INVALID_POSITION);
            break;
        default:
            break;
        }
        return true;
    }

    private void drop(int y) {
        int from = dragFrom;
        int to = INVALID_POSITION;
        if (y != INVALID_POSITION) {
            to = pointToPosition(getWidth() / 2, Math.max(0, Math.min(y, getHeight() - 1)));
            if (to == INVALID_POSITION) {
                to = y < 0 ? getFirstVisiblePosition() : getLastVisiblePosition();
            }
        }
        dragRow.setVisibility(View.VISIBLE);
        dragRow = null;
        dragFrom = INVALID_POSITION;
        floatBitmap = null;
        invalidate();
        if (to != INVALID_POSITION && to != from && dropListener != null) {
            dropListener.a(from, to);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (floatBitmap != null) {
            canvas.drawBitmap(floatBitmap, 0, floatTop, floatPaint);
        }
    }
}
