/*
 * Shows the financial calendar web page inside the news pager, with zoom, JavaScript, DOM storage
 * and the app cache turned on. NewsPagerActivity uses getWebView to step back through the page's
 * history.
 */
package com.elsalix.news;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.lorsaren.xhdz.R;

public class NewsWebViewFragment extends Fragment
{
	public View rootView;
	MyWebView webView;
	private Context context;

	/**
	 * The framework needs a public no-argument constructor to re-create a fragment; in that case
	 * context stays null until onCreateView.
	 */
	public NewsWebViewFragment()
	{
	}

	public NewsWebViewFragment(Context context)
	{
		this.context = context;
	}

	public final WebView getWebView()
	{
		return webView;
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup,
			Bundle bundle)
	{
		if (context == null)
		{
			// Falls back to the hosting activity when the fragment was built without a context.
			context = getActivity();
		}
		rootView = LayoutInflater.from(context).inflate(R.layout.activity_baibaoxiang, null);
		webView = (MyWebView) rootView.findViewById(R.id.webview);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setUseWideViewPort(true);
		webView.setVerticalScrollBarEnabled(false);
		webView.getSettings().setAppCacheEnabled(true);
		// Images load automatically only from API 19 up.
		if (Build.VERSION.SDK_INT >= 19)
		{
			webView.getSettings().setLoadsImagesAutomatically(true);
		} else
		{
			webView.getSettings().setLoadsImagesAutomatically(false);
		}
		webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		webView.loadUrl("http://news.finance.example/cjrl2/cjrlios.html");
		webView.setWebViewClient(new NewsWebViewClient(this));
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// webView is set in onCreateView, which runs before this, and the calendar is fetched
		// again on every resume.
		webView.reload();
	}
}
