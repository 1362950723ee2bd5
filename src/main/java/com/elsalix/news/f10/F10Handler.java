/*
 * Handler that forwards every message it receives to the owning F10's onMessage, on the thread
 * whose looper it was created on.
 */
package com.elsalix.news.f10;

import android.os.Handler;
import android.os.Message;

final class F10Handler extends Handler {
	private F10 activity = null;

	public F10Handler(F10 ac) {
		this.activity = ac;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		this.activity.onMessage(msg);
	}

}
