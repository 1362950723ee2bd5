package com.elsalix.net;

import java.util.TimerTask;

/**
 * TimerTask whose run does nothing; WebServiceRequest holds one in its task field.
 */
final class MyStockReloadRunnable extends TimerTask {

	@Override
	public final void run() {
	}

}
