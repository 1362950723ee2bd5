/*
 * Routes messages by their arg1 code to the activity that owns the handler. A few codes drive a
 * toast or the loading indicator, some are passed on as events with the message object, and all
 * remaining codes go to the activity's code handler.
 */
package com.lorsaren.bacai;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.welmefen.DialogHelper;
import com.welmefen.LoadingIndicator;

final class MessageHandler extends Handler {
	final ActivityInterface activity;

	MessageHandler(ActivityInterface activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		int code = message.arg1;
		if (code == 0) {
			DialogHelper.showToast(activity, activity.message);
		} else if (code == 86) {
			LoadingIndicator.setContext(activity);
		} else if (code == 87) {
			LoadingIndicator.hideLoading();
		} else if (code == 34841
				|| code == 34881
				|| code == 34896) {
			// These three codes close the loading indicator before the event is delivered.
			LoadingIndicator.hideLoading();
			activity.onEvent(code, message.obj);
			Log.e("JMessageControl.MESSAGE_TRADE_CONFRIM", "JMessageControl.MESSAGE_TRADE_CONFRIM");
		} else if (code == 14201
				|| code == 34854
				|| code == 34855
				|| code == 34873
				|| code == 34840
				|| code == 34882) {
			activity.onEvent(code, message.obj);
		} else {
			// Codes in this list are also passed whole to handleMessage first; every code that
			// reaches this branch, listed or not, then goes to handleCode.
			if (code == 204
					|| code == 34823
					|| code == 34817
					|| code == 507
					|| code == 508
					|| code == 301
					|| code == 302
					|| code == 501
					|| code == 502
					|| code == 503
					|| code == 504
					|| code == 505
					|| code == 506
					|| code == 601
					|| code == 602
					|| code == 203) {
				activity.handleMessage(message);
			}
			activity.handleCode(message.arg1);
		}
	}
}
