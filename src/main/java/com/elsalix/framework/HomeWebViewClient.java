/*
 * A WebViewClient that holds the home framework but overrides nothing, so default WebView handling
 * applies.
 */
package com.elsalix.framework;

import android.webkit.WebViewClient;

final class HomeWebViewClient extends WebViewClient {
	final HomeFramework framework;

	HomeWebViewClient(HomeFramework homeframework) {
		framework = homeframework;
	}
}
