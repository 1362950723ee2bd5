/*
 * Opens the phone dialer with the service number from the string resources already filled in. The
 * dial action lets the user confirm the call instead of placing it directly.
 */
package com.elsalix.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lorsaren.xhdz.R;

/**
 * 拨打客服电话事件监听器
 */
final class DialServiceClickListener implements View.OnClickListener {

	final   StockDetailPage page;
	DialServiceClickListener(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	public final void onClick(View view) {
		// Any failure is swallowed, such as no app handling the dial action, and the click then
		// has no effect.
		try {
			Uri phoneUri = Uri.parse("tel:"
					+ page.getResources().getString(R.string.service_number));
			Intent intent = new Intent("android.intent.action.DIAL", phoneUri);
			page.startActivity(intent);
		} catch (Exception ex) {
		}
	}

}
