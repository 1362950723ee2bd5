/*
 * Horizontal scroll container that consumes every touch and hands it to a TableGestureListener
 * bound to a TableActivity. It also offers a stepped scroll for another HorizontalScrollView,
 * posted on its own handler. initListeners must run before touches have any effect, because
 * onTouchEvent skips a null detector.
 */
package com.gz.scrollview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.elsalix.framework.TableActivity;
import com.elsalix.framework.TableGestureListener;

import java.util.Objects;

/**
 * 
* 类说明 
* 水平滚动
 */
public class CustomHorizontalScrollView extends android.widget.HorizontalScrollView {

	public CustomHorizontalScrollView(Context context) {
		super(context);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    public GestureDetector gestureDetector;
    public TableGestureListener touchListener;
    public TableActivity activity;
	/**
	 * Distances over 5 px are split into steps posted 20 ms apart. For 23: i = 4, so four
	 * HorizontalAutoScrollRunnable posts at 0, 20, 40 and 60 ms, each given the full distance.
	 * Then the remainder 3 follows at 80 ms. The remainder keeps its sign, so -23 ends with -3.
	 * Distances of 5 or less scroll at once.
	 */
	public final void scrollHorizontally(HorizontalScrollView scrollView, int distance) {
		if (Math.abs(distance) > 5) {
			int i = Math.abs(distance) / 5;
			int j = distance % 5;
			for (int k = 0; true; k++) {
				if (k >= i) {
					if (j != 0) {
						this.scrollHandler.postDelayed(new HorizontalScrollByRunnable(this, scrollView, j),
								i * 20);
					}
					return;
				}
				this.scrollHandler.postDelayed(
						new HorizontalAutoScrollRunnable(this, distance, scrollView), k * 20);
			}
		}
		scrollView.scrollBy(distance, 0);
	}
	public Handler scrollHandler=new HorizontalSnapHandler(this);

	/**
	 * 初始化长按事件
	 * 
	 * @param tableActivity    
	 */
    public final void initListeners(TableActivity tableActivity) {
        // Throws when the activity is null, before any field is set.
        this.touchListener = new TableGestureListener(Objects.requireNonNull(tableActivity));
        this.gestureDetector = new GestureDetector(tableActivity, this.touchListener);
        this.activity = tableActivity; 
    }
    /**
     * 按下事件
     */
	@Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((gestureDetector != null) && (event != null)) {
		    this.gestureDetector.onTouchEvent(event);
        }
		// Returning true keeps the whole gesture in this view, even when no detector is set.
		return true;
    }
}
