/*
 * Dismisses the home framework's exit dialog when the view it is attached to is clicked.
 */
package com.elsalix.framework;

import android.view.View;

final class HomeDialogDismissListener implements View.OnClickListener {
	final HomeFramework framework;

	HomeDialogDismissListener(HomeFramework homeframework) {
		framework = homeframework;
	}

	public final void onClick(View view) {
		framework.exitDialog.dismiss();
	}
}
