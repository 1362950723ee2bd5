/*
 * Turns an integer event id into decimal text and passes it to h.a, along with
 * StatusNotifier.activity and an empty string; the private constructor means the class is never
 * instantiated.
 */
package com.lorsaren.trade;

import com.lorsaren.bacai.StatusNotifier;
import com.tencent.stat.h;

/**
 * 用户操作记录: 交给腾讯MTA统计
 */
final class MTAStat {
	private MTAStat() {
	}

	static void addEvent(int eventId) {
		h.a(StatusNotifier.activity, String.valueOf(eventId), "");
	}
}
