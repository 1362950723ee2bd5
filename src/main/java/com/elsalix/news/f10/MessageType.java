/*
 * Kinds of page messages; each code becomes the what field of the Handler message that
 * MessageDispatcher sends.
 */
package com.elsalix.news.f10;

public enum MessageType {
	NEWS(1000), NOTICE(1001), ABNORMAL_CHANGE(1002),

	NONE(999);

	private int code = 1000;

	private MessageType(int value) {
		this.code = value;
	}

	public final int getCode() {
		return code;
	}

}
