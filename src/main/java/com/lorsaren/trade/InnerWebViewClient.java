/*
 * WebViewClient that loads each requested URL in the same WebView and returns true, so the
 * navigation is handled in place rather than passed to the system.
 */
package com.lorsaren.trade;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class InnerWebViewClient extends WebViewClient {
	final JTradeActivity activity;

	public InnerWebViewClient(JTradeActivity jTradeActivity) {
		activity = jTradeActivity;
	}

	boolean firstPageLoaded = true;

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
