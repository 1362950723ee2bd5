/*
 * Base activity for the news pages that holds the shared plumbing. onCreate builds an F10Handler,
 * then a NewsDataPool bound to it, then the subclass's data listener. It then points
 * MessageDispatcher at the handler, so dispatched PageMessages reach the subclass's onMessage on
 * the thread that ran onCreate. The static current field tracks the page most recently created or
 * resumed, and the static loading indicator is attached to that page's window. Subclasses supply
 * onMessage and createCallback and usually override onDataChanged, which loadPage feeds with
 * channel 0 of the pool.
 */
package com.elsalix.news.f10;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.elsalix.news.NewsCategory;
import com.elsalix.news.NewsDataListener;
import com.elsalix.news.NewsDataPool;
import com.lorsaren.xhdz.R;

public abstract class F10 extends Activity {
	/**
	 * Set in onCreate and onResume, and cleared in onDestroy only while it still points at the
	 * destroyed page, so the static loading helpers act on the latest page.
	 */
	public static F10 current;
	/**
	 * At most one indicator is held at a time; null means none is attached.
	 */
	private static ProgressBar progressBar = null;
	protected F10Handler handler = null;
	protected NewsDataPool dataPool = null;

	/**
	 * 展示进度条。
	 */
	public final static synchronized void showLoading() {
		try{
			if(progressBar==null){
				// Built lazily at 60 by 60, centered, and added at index 0 of the decor
				// FrameLayout; any exception, such as current being null, is only logged.
				progressBar = (ProgressBar) LayoutInflater.from(current).inflate(R.layout.loadding_progressbar, null);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(60, 60);
				params.gravity = Gravity.CENTER;
				progressBar.setLayoutParams(params);
				FrameLayout rootLayout = (FrameLayout) current.getWindow().getDecorView();
				rootLayout.addView(progressBar, 0);
				progressBar.setVisibility(View.VISIBLE);
			}else{
				if(progressBar.getVisibility()==View.GONE){
					progressBar.setVisibility(View.VISIBLE);
				}
			}
		}catch(Exception e){
			Log.d("F10-Activity", "在非F10 Activity生命周期内调用show()方法。");
		}
	}

	/**
	 * 隐藏进度条。
	 */
	public final static synchronized void hideLoading() {
		try {
			if(progressBar!=null){
				// Remove the progress bar from rootLayout
				FrameLayout rootLayout = (FrameLayout) current.getWindow().getDecorView();
				rootLayout.removeView(progressBar);
				// Dropping the reference makes the next showLoading inflate and attach a new
				// indicator.
				progressBar = null;
			}

		} catch (Exception e) {
			Log.d("F10-Activity", "在非F10 Activity生命周期内调用hide()方法。");
		}
	}

	public final Handler getHandler() {
		return handler;
	}

	protected abstract void onMessage(Message msg);

	/**
	 * 通知子类按指定代码加载数据。
	 * @param category 要加载的栏目。
	 * @param code 要加载的代码。
	 */
	protected void onDataChanged(NewsCategory category, String code) {
	}

	/**
	 * 重新加载数据。
	 * @param code 要加载的代码。
	 */
	public final void loadPage(String code) {
		// Always passes channel 0 of the pool along with the requested code.
		NewsCategory nc = dataPool.getChannel(0);
		this.onDataChanged(nc, code);
	}

	public final NewsDataPool getDataManager() {
		return dataPool;
	}

	protected abstract NewsDataListener createCallback();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		current = this;
		// The handler must exist before the pool is built with it, and MessageDispatcher is
		// pointed at it last so messages go to the newest page.
		handler = new F10Handler(this);
		dataPool = new NewsDataPool(this, handler);
		dataPool.setListener(this.createCallback());
		// 给消息分发器设置处理器
		MessageDispatcher.INSTANCE.setHandler(this.handler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		current = this;
	}

	@Override
	protected void onDestroy() {
		synchronized (F10.class) {
			// The indicator and current are forgotten only if they belong to this activity, so
			// destroying an older page leaves a newer page's state alone.
			if (progressBar != null && progressBar.getContext() == this) {
				progressBar = null;
			}
			if (current == this) {
				current = null;
			}
		}
		super.onDestroy();
	}
}
