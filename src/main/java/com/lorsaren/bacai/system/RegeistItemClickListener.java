/*
 * Item click handler that opens JQuoteRegeistCompany under request code 5, passing the trimmed
 * place of the CompanyInfo at that position in the static entries list.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import com.welmefen.CompanyInfo;

final class RegeistItemClickListener implements AdapterView.OnItemClickListener {
	final JQuoteRegeist activity;

	RegeistItemClickListener(JQuoteRegeist activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, JQuoteRegeistCompany.class);
		intent.putExtra("place", ((CompanyInfo) JQuoteRegeist.entries.get(position)).getPlace().trim());
		activity.startActivityForResult(intent, 5);
	}
}
