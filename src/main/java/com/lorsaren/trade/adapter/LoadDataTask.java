/*
 * Fills the adapter's three parallel lists (display names, sort keys, initials) from its visible
 * items on a background thread, then marks the adapter as loaded. Index i in each list describes
 * the same item, and SearchFilter relies on this when it reads the lists by a single index.
 */
package com.lorsaren.trade.adapter;

import android.os.AsyncTask;

import com.lorsaren.bacai.StatusNotifier;

import java.util.ArrayList;
import java.util.Iterator;

final class LoadDataTask extends AsyncTask {
	final SearchListAdapter adapter;

	private LoadDataTask(SearchListAdapter searchListAdapter) {
		adapter = searchListAdapter;
	}

	LoadDataTask(SearchListAdapter searchListAdapter, byte par2) {
		this(searchListAdapter);
	}

	protected final Object doInBackground(Object... arg0) {

		adapter.displayNames = new ArrayList();
		adapter.sortKeys = new ArrayList();
		adapter.extras = new ArrayList();

		// Mode 0 treats every item as a GroupedItem and takes its display name, and mode 1 takes
		// the plain name. Any other mode leaves all three lists empty.
		if (adapter.mode == 0) {
			Iterator iterator = adapter.visibleItems.iterator();
			String displayName;
			BaseItem base;

			while (iterator.hasNext()) {
				base = (BaseItem) iterator.next();
				displayName = ((GroupedItem) base).getDisplayName();
				adapter.displayNames.add(displayName);
				adapter.sortKeys.add(base.sortKey);
				adapter.extras.add(base.initials);
			}

			return null;
		}
		if (adapter.mode == 1) {
			Iterator iterator_1 = adapter.visibleItems.iterator();
			String displayName;
			BaseItem base;
			while (iterator_1.hasNext()) {
				base = (BaseItem) iterator_1.next();
				displayName = base.name;
				adapter.displayNames.add(displayName);
				adapter.sortKeys.add(base.sortKey);
				adapter.extras.add(base.initials);
			}
		}
		return null;
	}

	protected final void onPostExecute(Object param) {
		// Runs on the UI thread after doInBackground, so getDataLoaded returns false until this
		// point.
		adapter.dataLoaded = true;
		StatusNotifier.sendMessage(38);
	}
}
