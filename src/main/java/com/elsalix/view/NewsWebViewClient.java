/*
 * Keeps link navigation inside the page's WebView. It also switches automatic image loading on
 * once a page has finished.
 */
package com.elsalix.view;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NewsWebViewClient extends WebViewClient {
	final StockDetailPage page;

	public NewsWebViewClient(StockDetailPage stockDetailPage) {
		this.page = stockDetailPage;
	}

	boolean loadImages = true;

	public final void onPageFinished(WebView paramWebView, String paramString) {
		// The setting is only changed when it is off, so in every other case a finished page
		// leaves it untouched.
		if (!this.page.webView.getSettings().getLoadsImagesAutomatically()) {
			this.page.webView.getSettings().setLoadsImagesAutomatically(
					true);
		}
	}

	public final boolean shouldOverrideUrlLoading(
			WebView paramWebView, String paramString) {
		// The URL is loaded here, and returning true stops the WebView from handing the link to
		// another app.
		paramWebView.loadUrl(paramString);
		return true;
	}
}
