/*
 * A WebView whose constructors only pass through to WebView and which keeps a NewsMarker set
 * through setScrollListener.
 */
package com.elsalix.news;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** 资讯页的 WebView, 带滚动监听. */
public class MyWebView extends WebView {

    private NewsMarker scrollListener;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; passing null clears it.
     */
    public void setScrollListener(NewsMarker listener) {
        this.scrollListener = listener;
    }
}
