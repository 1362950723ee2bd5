/*
 * Activity hosted inside a HomeFramework parent that shows a JavaScript-enabled WebView on a fixed
 * start page, sends page navigation to a BaiBaoXiangWebViewClient, turns the Back key into the
 * parent's exit dialog and hides the parent's subtitle bar on every resume.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

public class BaiBaoXiangPage extends ActivityInterface{
	
	private HomeFramework homeFramework;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baibaoxiang);
		WebView webView = (WebView) findViewById(R.id.webview);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		String url = "http://www.baidu.com";
		webView.loadUrl(url);
		webView.setWebViewClient(new BaiBaoXiangWebViewClient(this, (byte) 0));
		// The cast needs a HomeFramework host; onKeyDown and onResume both dereference this field.
		homeFramework = (HomeFramework) getParent();
	}

	@Override
	public final void handleCode(int jCode) {
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			getString(R.string.dialog_title_tip);
			getString(R.string.dialog_confirm_exist);
			homeFramework.showExitDialog(
					false);
		}
		// Returning true consumes every key, not only Back, so no key reaches the default Activity
		// handling.
		return true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		homeFramework.subTitleView.setVisibility(View.GONE);
	}

	


}
