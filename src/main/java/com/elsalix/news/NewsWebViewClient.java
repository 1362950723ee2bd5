/*
 * Keeps every link inside the fragment's WebView and switches automatic image loading on once a
 * page finishes, if it was off.
 */
package com.elsalix.news;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public final class NewsWebViewClient extends WebViewClient{

	final NewsWebViewFragment fragment;
	boolean firstLoad=true;
	
	public NewsWebViewClient(NewsWebViewFragment fragment){
		this.fragment=fragment;
	}
	public void onPageFinished(WebView view, String url) {
			if(!fragment.webView.getSettings().getLoadsImagesAutomatically()){
				fragment.webView.getSettings().setLoadsImagesAutomatically(true);
			}
	
	}
	
	@Override
	
	public boolean shouldOverrideUrlLoading(WebView webView, String url) {
	
	// Returning true after loading here stops the WebView from handing the URL elsewhere.
	webView.loadUrl(url);
	return true;
	
	}

}
