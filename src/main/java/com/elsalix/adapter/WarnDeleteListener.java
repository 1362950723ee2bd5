/*
 * Handles a warning row's delete button: on click it passes the row map's warn_id value to
 * StatusNotifier.sendTextWithType with type code 887.
 */
package com.elsalix.adapter;

import android.view.View;

import com.lorsaren.bacai.StatusNotifier;

import java.util.HashMap;

final class WarnDeleteListener implements View.OnClickListener {

	final WarnAdapter adapter;
	private final HashMap warnInfo;

	WarnDeleteListener(WarnAdapter warnAdapter2, HashMap warnInfo) {
		this.adapter = warnAdapter2;
		this.warnInfo = warnInfo;
	}

	@Override
	public final void onClick(View v) {
		StatusNotifier.sendTextWithType((String) warnInfo.get("warn_id"), 887);
	}
}
