/*
 * Runs wheel animation one step per message. It advances the scroller, applies the change to the
 * wheel, and reposts the same message until the scroller finishes. It then calls justify for
 * message 0, or finishScrolling for any other.
 */
package com.elsalix.widget.time;

import android.os.Handler;
import android.os.Message;

final class WheelHandler extends Handler {

	WheelHandler(WheelView view) {
		wheelView = view;
	}

	@Override
	public final void handleMessage(Message message) {
		wheelView.scroller.computeScrollOffset();
		int i = wheelView.scroller.getCurrY();
		// Only the change since the previous step is applied, so lastScrollY must be updated on
		// each step.
		int j = wheelView.lastScrollY - i;
		wheelView.lastScrollY = i;
		if (j != 0) {
			wheelView.doScroll(j);
		}
		if (Math.abs(i - wheelView.scroller.getFinalY()) <= 0) {
			i = wheelView.scroller.getFinalY();
			wheelView.scroller.forceFinished(true);
		}
		if (!wheelView.scroller.isFinished()) {
			wheelView.animationHandler.sendEmptyMessage(message.what);
			return;
		}
		if (message.what == 0) {
			wheelView.justify();
			return;
		} else {
			wheelView.finishScrolling();
			return;
		}
	}

	final WheelView wheelView;
}
