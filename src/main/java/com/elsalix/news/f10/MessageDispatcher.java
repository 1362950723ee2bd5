package com.elsalix.news.f10;

import android.os.Handler;

public final class MessageDispatcher {

	public final static MessageDispatcher INSTANCE = new MessageDispatcher();
	private Handler handler = null;

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

}
