/*
 * Checked-change listener tied to a SettingActivity. Its callback is empty, so toggling a button
 * it is attached to does nothing here.
 */
package com.elsalix.setting;

import android.widget.CompoundButton;

final class SettingCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;

	SettingCheckedChangeListener(SettingActivity activity) {
		super();
		this.activity = activity;
	}

	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	}
}
