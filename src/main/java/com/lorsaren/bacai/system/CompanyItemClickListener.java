/*
 * Item click handler that opens JQuoteSendMessage for the clicked company under request code 2.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class CompanyItemClickListener implements AdapterView.OnItemClickListener {
	final JQuoteRegeistCompany activity;

	CompanyItemClickListener(JQuoteRegeistCompany activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(activity, JQuoteSendMessage.class);
		// The position indexes CompanyInfos directly, so that list must follow the adapter's
		// order; the name is trimmed.
		intent.putExtra("name", activity.CompanyInfos.get(position).getCompanyName().trim());
		activity.startActivityForResult(intent, 2);
	}
}
