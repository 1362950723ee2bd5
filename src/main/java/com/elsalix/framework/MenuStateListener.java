/*
 * Hides the soft keyboard for the home framework when the menu drawer calls a with i as 0 and j as
 * 4 or 2.
 */
package com.elsalix.framework;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tool.menudrawer.k;

final class MenuStateListener implements k {
	final HomeFramework framework;

	MenuStateListener(HomeFramework homeframework) {
		framework = homeframework;
	}

	@Override
	public final void a(int i, int j) {
		// hide the soft keyboard when the drawer leaves its closed state
		if (i == 0)
			if (j == 4 || j == 2) {
				InputMethodManager inputmethodmanager = (InputMethodManager) framework
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// A focused view is required because hideSoftInputFromWindow needs its window
				// token. HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED.
				if (inputmethodmanager.isActive()
						&& framework.getCurrentFocus() != null)
					inputmethodmanager.hideSoftInputFromWindow(
							framework.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
	}
}
