/*
 * Click handler that deletes the checked log files, then rebuilds the list; showFiles is shared
 * with LogTypeClickListener.
 */
package com.lorsaren.bacai.system;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import com.quadavex.LogFiles;

final class LogDeleteClickListener implements View.OnClickListener {
	final CheckActivity activity;

	LogDeleteClickListener(CheckActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// With no log type chosen yet, file is null and nothing is deleted.
		if (activity.file != null) {
			LogFiles.deleteSelectedFiles(activity.items, activity.file.getPath());
			showFiles(activity);
		}
	}

	static void showFiles(CheckActivity activity) {
		// items gets one false flag per current file, so flags and list rows keep the same length
		// and index.
		activity.items.clear();
		for (int i = 0; i < LogFiles.getCurrentFiles().size(); i++) {
			activity.items.add(Boolean.FALSE);
		}
		activity.secondListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		activity.secondListView.setAdapter(new ArrayAdapter(activity,
				android.R.layout.simple_list_item_multiple_choice, LogFiles.getCurrentFiles()));
	}
}
