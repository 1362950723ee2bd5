/*
 * On click, calls exitApp on the home framework with the flag fixed when this listener was built.
 */
package com.elsalix.framework;

import android.view.View;

final class HomeToggleClickListener implements View.OnClickListener {
	final HomeFramework framework;
	private final boolean flag;

	HomeToggleClickListener(HomeFramework homeframework, boolean flag1) {
		framework = homeframework;
		flag = flag1;
	}

	public final void onClick(View view) {
		framework.exitApp(flag);
	}
}
