package com.elsalix.setting;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Views of one title setting row, tied to its page.
 */
final class TitleItemHolder {

	CheckBox checkBox;
	TextView titleText;
	final TableTitleSettingPage page;

	TitleItemHolder(TableTitleSettingPage page) {
		this.page = page;
	}

}
