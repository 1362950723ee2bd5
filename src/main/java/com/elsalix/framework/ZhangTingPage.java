/*
 * Child activity that fills its layout with a WebView and opens a fixed broker web page in it.
 * JavaScript, DOM storage, app cache, file access and zoom with built-in controls are all enabled,
 * and the cache mode is the default. Navigation handling is then handed to a
 * ZhangTingWebViewClient created with this activity.
 */
package com.elsalix.framework;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

public class ZhangTingPage extends ActivityInterface {

    private HomeFramework homeFrame;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.activity_baibaoxiang);

        WebView webView = (WebView) findViewById(R.id.webview);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.loadUrl("https://opaccount.broker.example:16999/AddFirm/weixin.jsp");
        webView.setWebViewClient(new ZhangTingWebViewClient(this, (byte) 0));
        // getParent is cast to HomeFramework, so this activity must run as a child of that
        // activity group.
        homeFrame = (HomeFramework) getParent();
        String title = this.getResources().getString(R.string.app_name);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Overrides the base class's handleCode with an empty body, so this page takes no action for
     * any code.
     */
    @Override
    public final void handleCode(int i) {
    }

}
