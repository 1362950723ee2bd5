/*
 * Process-wide singleton that turns PageMessages into Handler messages for the handler most
 * recently registered by F10.onCreate.
 */
package com.elsalix.news.f10;

import android.os.Handler;

public final class MessageDispatcher {

	public final static MessageDispatcher INSTANCE = new MessageDispatcher();
	private Handler handler = null;

	public final void setHandler(Handler handler) {
		this.handler = handler;
	}

	public final void send(PageMessage message) {
		// Messages sent before any handler is registered are dropped silently.
		if (handler != null) {
			handler.sendMessage(handler.obtainMessage(message.type.getCode(), message));
		}
	}

}
