/*
 * WebViewClient that keeps every link inside the same WebView: it loads the URL itself and returns
 * true, so the system does not hand the URL elsewhere.
 */
package com.lorsaren.trade;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class TabWebViewClient extends WebViewClient {
	
	final JTradeActivityGroup group;

	
	private TabWebViewClient(JTradeActivityGroup jTradeActivityGroup) {
		this.group = jTradeActivityGroup;
	}

	TabWebViewClient(JTradeActivityGroup jTradeActivityGroup, byte b) {
		this(jTradeActivityGroup);
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
