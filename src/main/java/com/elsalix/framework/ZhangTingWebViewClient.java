/*
 * Keeps every link followed inside the page's WebView in that same WebView by loading the URL
 * there and reporting it as handled.
 */
package com.elsalix.framework;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ZhangTingWebViewClient extends WebViewClient {

	private ZhangTingWebViewClient(ZhangTingPage zhangtingpage) {
		initialized = true;
		page = zhangtingpage;
	}

	ZhangTingWebViewClient(ZhangTingPage zhangtingpage, byte byte0) {
		this(zhangtingpage);
	}

	boolean initialized = true;
	final ZhangTingPage page;

	public final boolean shouldOverrideUrlLoading(WebView webview, String s) {
		webview.loadUrl(s);
		// Returning true stops WebView's own handling, so the loadUrl call above performs the
		// navigation.
		return true;
	}
}
