/*
 * Holds a TradeSession's state: a connection flag, a refresh value starting at 1440, and the last
 * status and error codes, all public and mutable.
 */
package com.melvirex.session;

import com.stock.protocol.ShortInfo;
import com.stock.protocol.TimeRange;

public final class SessionState {
	public TradeSession owner;

	private ShortInfo trader = null;
	private TimeRange account = null;

	public boolean connected = false;
	public int refreshMinutes = 1440;
	private int retryCount = 0;

	public int lastStatus = 0;
	public int lastError = 0;

	public SessionState(final TradeSession session) {
		owner = session;

	}

}
