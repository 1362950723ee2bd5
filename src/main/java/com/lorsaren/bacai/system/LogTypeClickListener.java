/*
 * Item click handler that chooses the log set: position 0 selects the error directory and error
 * files, any other position the trade ones, then showFiles rebuilds the list.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;
import com.quadavex.LogFiles;
import java.io.File;

final class LogTypeClickListener implements AdapterView.OnItemClickListener {
	final CheckActivity activity;

	LogTypeClickListener(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.file = new File(position == 0 ? "/sdcard/gzgj/error" : "/sdcard/gzgj/trade");
		LogFiles.setCurrentFiles(position == 0 ? LogFiles.getErrorFiles() : LogFiles.getTradeFiles());
		LogDeleteClickListener.showFiles(activity);
	}
}
