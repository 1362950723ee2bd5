/*
 * Timer task that disconnects its ProxyConnection through onStopped once the scheduled delay
 * passes.
 */
package com.melvirex.session;

import java.util.TimerTask;

final class KeepAliveTask extends TimerTask {
	final ProxyConnection owner;

	KeepAliveTask(ProxyConnection paramProxyConnection) {
		this.owner = paramProxyConnection;
	}

	@Override
	public final void run() {
		this.owner.onStopped();
	}
}
