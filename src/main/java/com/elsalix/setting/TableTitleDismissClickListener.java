/*
 * Closes the page's dialog whenever the view this listener is attached to is clicked.
 */
package com.elsalix.setting;

import android.view.View;

final class TableTitleDismissClickListener implements View.OnClickListener{
	final TableTitleSettingPage page;

	TableTitleDismissClickListener(TableTitleSettingPage page){
		super();
		this.page = page;
	}

	public final void onClick(View v){
			this.page.dialog.dismiss();
	}
}
