/*
 * A vertical wheel picker that draws adapter items around a centred selection and changes the
 * selection by dragging or flinging. Touches go to a GestureDetector with a WheelGestureListener;
 * an ACTION_UP the detector does not consume calls justify, which starts a Scroller run and posts
 * MESSAGE_JUSTIFY to animationHandler. currentItem and scrollingOffset are the shared state: the
 * offset is the pixel drift of the drawn rows from their slots, and doScroll folds whole row
 * heights of it into currentItem.
 */
package com.elsalix.widget.time;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

/**
 * 滑轮选择控件: 上下拖动或甩动选择一项, 松手后对齐到最近的一项.
 */
public class WheelView extends View {

	/** 滑轮的数据. */
	public interface WheelAdapter {
		int getItemsCount();

		String getItem(int index);
	}

	/**
	 * Message codes posted to animationHandler; clearMessages removes both, so setNextMessage
	 * leaves only one pending.
	 */
	private static final int MESSAGE_SCROLL = 0;
	private static final int MESSAGE_JUSTIFY = 1;
	/**
	 * Offsets of at most this many pixels count as settled in justify, and justify moves one extra
	 * pixel when it jumps a row.
	 */
	private static final int MIN_DELTA_FOR_SCROLLING = 1;
	/**
	 * Duration in milliseconds of the Scroller run that justify starts.
	 */
	private static final int SCROLLING_DURATION = 400;
	/**
	 * Rows of height requested in onMeasure; onDraw draws one more beyond each edge.
	 */
	private static final int VISIBLE_ITEMS = 5;

	WheelAdapter adapter;
	int currentItem = 0;
	boolean isCyclic = false;
	boolean isScrollingPerformed;
	/**
	 * Positive values move the drawn rows down, which doScroll turns into a lower currentItem.
	 */
	int scrollingOffset;
	Scroller scroller;
	/**
	 * Reset to zero by justify, matching the Scroller run that starts from y 0.
	 */
	int lastScrollY;
	final WheelHandler animationHandler = new WheelHandler(this);

	private GestureDetector gestureDetector;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Zero means not yet computed; getItemHeight fills it on first use.
	 */
	private int itemHeight = 0;

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new WheelGestureListener(this));
		gestureDetector.setIsLongpressEnabled(false);
		scroller = new Scroller(context, new DecelerateInterpolator());
		paint.setTextAlign(Paint.Align.CENTER);
		// 18 scaled pixels, so the text follows the user's font-size setting.
		paint.setTextSize(18 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * currentItem is kept as is; the next doScroll clamps it against the new count.
	 */
	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	int getItemHeight() {
		if (itemHeight == 0) {
			// Twice the text size: 18sp at a scaled density of 2.0 gives 36px text and 72px rows.
			itemHeight = (int) (paint.getTextSize() * 2);
		}
		return itemHeight;
	}

	void clearMessages() {
		animationHandler.removeMessages(MESSAGE_SCROLL);
		animationHandler.removeMessages(MESSAGE_JUSTIFY);
	}

	void setNextMessage(int message) {
		clearMessages();
		animationHandler.sendEmptyMessage(message);
	}

	void startScrolling() {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
		}
	}

	void doScroll(int delta) {
		// Example with 72px rows: currentItem 5 and an offset reaching 150 give count 2, so the
		// item becomes 3 and 150 - 2 * 72 = 6 px remain; -100 gives count -1 because integer
		// division truncates toward zero.
		scrollingOffset += delta;
		int count = scrollingOffset / getItemHeight();
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		// A cyclic wheel wraps pos into 0 to itemsCount - 1; pos -2 with 10 items becomes 8.
		if (isCyclic && itemsCount > 0) {
			while (pos < 0) {
				pos += itemsCount;
			}
			pos %= itemsCount;
		} else if (isScrollingPerformed) {
			// During a drag the ends clamp pos and recompute count so the offset keeps the pixels
			// not consumed: at item 1 with count 3, count becomes 1 and two rows of offset remain.
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= itemsCount) {
				count = currentItem - itemsCount + 1;
				pos = itemsCount - 1;
			}
		} else {
			// Outside a drag pos is clamped but count is not, so the whole count of rows leaves
			// the offset; an empty adapter makes pos -1.
			pos = Math.min(Math.max(pos, 0), itemsCount - 1);
		}
		int offset = scrollingOffset;
		currentItem = pos;
		scrollingOffset = offset - count * getItemHeight();
		// Keeps the leftover offset within about two view heights: height 360 and offset 800
		// becomes 800 % 360 + 360 = 440.
		if (getHeight() > 0 && scrollingOffset > getHeight()) {
			scrollingOffset = scrollingOffset % getHeight() + getHeight();
		}
		invalidate();
	}

	/**
	 * Does nothing without an adapter, otherwise snaps the wheel to a slot from the current
	 * offset.
	 */
	void justify() {
		if (adapter == null) {
			return;
		}
		lastScrollY = 0;
		int offset = scrollingOffset;
		int height = getItemHeight();
		boolean needToIncrease = offset > 0 ? currentItem < adapter.getItemsCount() : currentItem > 0;
		// A cyclic wheel may always jump to the next row, a bounded one only when needToIncrease
		// holds; with 72px rows an offset of 50 exceeds 36 and becomes 50 - 73 = -23.
		if ((isCyclic || needToIncrease) && Math.abs((float) offset) > (float) height / 2) {
			if (offset < 0) {
				offset += height + MIN_DELTA_FOR_SCROLLING;
			} else {
				offset -= height + MIN_DELTA_FOR_SCROLLING;
			}
		}
		// An offset of 0 or one pixel ends scrolling at once without an animation.
		if (Math.abs(offset) > MIN_DELTA_FOR_SCROLLING) {
			scroller.startScroll(0, 0, 0, offset, SCROLLING_DURATION);
			setNextMessage(MESSAGE_JUSTIFY);
		} else {
			finishScrolling();
		}
	}

	void finishScrolling() {
		if (isScrollingPerformed) {
			isScrollingPerformed = false;
		}
		invalidate();
	}

	/**
	 * Requests five rows of height, resolved against the parent's constraint, and takes the width
	 * from the spec.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn, not even the selection lines, without items.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int height = getItemHeight();
		int centerY = getHeight() / 2;
		int count = adapter.getItemsCount();
		// Draws seven rows, i from -3 to 3, so rows partly entering at the top and bottom edges
		// appear while the wheel moves.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				// The double modulo keeps negative indexes in range: -1 with 10 items gives (-1 %
				// 10 + 10) % 10 = 9.
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
			// Subtracting half of ascent plus descent centres the glyphs vertically on the row's
			// middle.
			float y = centerY + i * height + scrollingOffset - (paint.ascent() + paint.descent()) / 2;
			canvas.drawText(adapter.getItem(index), getWidth() / 2, y, paint);
		}
		paint.setColor(Color.GRAY);
		// Two lines one row apart mark the selection band around the centre row.
		canvas.drawLine(0, centerY - height / 2, getWidth(), centerY - height / 2, paint);
		canvas.drawLine(0, centerY + height / 2, getWidth(), centerY + height / 2, paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Without an adapter touches are still consumed but ignored.
		if (adapter == null) {
			return true;
		}
		// Returning true claims the whole gesture so later MOVE and UP events keep arriving here.
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}
}
