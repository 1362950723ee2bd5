/*
 * When run, calls updateTabAvailability on the home framework.
 */
package com.elsalix.framework;

final class HomeUpdateRunnable implements Runnable {
	final HomeFramework framework;

	HomeUpdateRunnable(HomeFramework homeframework) {
		framework = homeframework;
	}

	public final void run() {
		framework.updateTabAvailability();
	}
}
