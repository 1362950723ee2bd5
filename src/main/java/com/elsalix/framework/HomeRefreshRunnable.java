/*
 * When run, calls f() on the home framework's menu drawer.
 */
package com.elsalix.framework;

final class HomeRefreshRunnable implements Runnable {
	final HomeFramework framework;

	HomeRefreshRunnable(HomeFramework homeframework) {
		framework = homeframework;
	}

	public final void run() {
		framework.menuDrawer.f();
	}
}
