/*
 * Draws 27 labels ("#" then A to Z) stacked evenly down the view and reports which label a touch
 * is over. Call init before the first draw so the paint gets its colour, centring and scaled text
 * size. Presses and drags both report, so dragging down the bar fires once per move event.
 */
package com.lorsaren.trade.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表右侧的A～Z索引条, 触摸字母时通知选中的字母
 */
public final class MySideBar extends View {

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnItemSelectedListener listener = null;
	private final Paint paint = new Paint();

	public MySideBar(Context context) {
		super(context);
	}

	public MySideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MySideBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public final void init() {
		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each label gets an equal slot. For a view 540 pixels high, each slot is 20 pixels and
		// label i has its baseline at 20*(i+1)-5, a quarter-slot above the slot's bottom.
		float itemHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * (i + 1) - itemHeight / 4f, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Maps the touch height to a slot in the same way, then clamps it. A touch above the view
		// gives slot 0, and one below it gives slot 26.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index < 0)
			index = 0;
		if (index >= LETTERS.length)
			index = LETTERS.length - 1;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (listener != null)
				listener.onItemSelected(LETTERS[index]);
			// Consuming the press keeps the move events coming. Any other action is passed to
			// View's handling.
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
