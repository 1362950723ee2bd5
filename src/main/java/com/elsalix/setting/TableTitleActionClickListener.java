/*
 * Forwards every click to the static TableTitleSettingPage.onActionClick with the stored page,
 * ignoring which view was clicked.
 */
package com.elsalix.setting;

import android.view.View;

final class TableTitleActionClickListener implements View.OnClickListener{
	final TableTitleSettingPage page;

	TableTitleActionClickListener(TableTitleSettingPage page){
		super();
		this.page = page;
	}

	public final void onClick(View v) {
			TableTitleSettingPage.onActionClick(this.page);
	}
}
