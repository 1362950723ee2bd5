/*
 * Routes every link navigation back into the same WebView by calling loadUrl on the requested
 * address and returning true; the page reference is held but not read here.
 */
package com.elsalix.framework;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class BaiBaoXiangWebViewClient extends WebViewClient {
    final BaiBaoXiangPage page;

    boolean redirectInApp = true;

    private BaiBaoXiangWebViewClient(BaiBaoXiangPage page) {
        super();
        this.page = page;
    }

    BaiBaoXiangWebViewClient(BaiBaoXiangPage page, byte unused) {
        this(page);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returning true after loading tells the WebView the host has handled the navigation, so
        // the default handling does not run.
        view.loadUrl(url);
        return true;
    }
}
