/*
 * Item click handler on the log file list that records the row's checked state in items and shows
 * that file's contents.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.AdapterView;
import com.quadavex.LogFiles;
import java.io.File;

final class LogFileClickListener implements AdapterView.OnItemClickListener {
	final CheckActivity activity;

	LogFileClickListener(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		activity.items.set(position, Boolean.valueOf(activity.secondListView.isItemChecked(position)));
		// The name at the same position in LogFiles.getCurrentFiles is resolved under the chosen
		// log directory held in activity.file.
		File logFile = new File(activity.file, (String) LogFiles.getCurrentFiles().get(position));
		activity.textView.setText(LogFiles.readFile(logFile));
	}
}
