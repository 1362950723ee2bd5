/*
 * Activity that shows either a news list or a single article for one channel, chosen by the
 * f10_news_type extra. A value of -1 loads the list through loadPage; any other value shows the
 * title, time and body passed in the intent. onCreate reads the request fields from the intent,
 * adds a channel to the pool and hosts a NewsItemView in the container, which NewsPageCallback
 * redraws as the pool reports results. PageMessages reach onMessage, which hands the payload text
 * to the pool. Back key, back button and back area all close an open detail first on a list page,
 * and otherwise finish the activity.
 */
package com.elsalix.news.f10;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elsalix.news.NewsCategory;
import com.elsalix.news.NewsDataListener;
import com.elsalix.news.NewsItem;
import com.elsalix.news.NewsItemView;
import com.welmefen.log.Logger;
import com.lorsaren.xhdz.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 资讯公告页。
 * 
 * 页面包含标题，类型，及资讯内容。
 * 
 */
public class NewsPage extends F10 {
	protected ViewGroup container = null;
	protected LayoutInflater inflater = null;

	/**
	 * -1 means list mode; other values are the row index the page was opened for.
	 */
	protected int newsType = 0;
	protected String title = "";
	protected String name = "";
	protected String code = "";
	/**
	 * ti and typeid are the request type fields forwarded from the launching page and used when
	 * adding the channel.
	 */
	protected String ti = "";
	protected String typeid = "";
	protected View header = null;
	protected NewsItemView newsView = null;

	/**
	 * 对字符串进行屏蔽处理。
	 * @param sRegex 匹配要屏蔽内容的正则表达式。
	 * @param content 要处理的内容。
	 * @return 返回处理后的数据。
	 */
	private static String maskContent(String sRegex, String content) {
		// Each match is replaced by group 1 followed by a fixed quoted text, so "content": "abc"
		// becomes "content": and that text; the result is logged and returned, and a pattern error
		// returns content unchanged.
		try {
			Pattern p = Pattern.compile(sRegex);
			Matcher m = p.matcher(content);
			StringBuffer sb = new StringBuffer();
			while (m.find()) {
				m.appendReplacement(sb, "$1\"这是内容，但不显示。\"");
			}
			m.appendTail(sb);
			Logger.debug(sb.toString());
			content = sb.toString();
		} catch (Exception ex) {
		}
		return content;
	}

	@Override
	protected void onMessage(Message msg) {
		MessageType type = MessageType.NEWS;
		PageMessage message = (PageMessage) msg.obj;
		type = message.type;
		switch (type) {
		case NEWS:
		case NOTICE:
		case ABNORMAL_CHANGE:
			// The payload is logged with the value of the first key found among content, body,
			// chi_news and chn_news replaced, or logged as is when none is present.
			if (message.payload != null) {
				String msgText = message.payload.toString();
				String tmpStr = "";
				if(msgText.contains("\"content\"")){
					tmpStr = "(\"content\"\\:)\\s*\"(.+?)\"";
					maskContent(tmpStr, msgText);
				}else if(msgText.contains("\"body\"")){
					tmpStr = "(\"body\"\\:)\\s*\"(.+?)\"";
					maskContent(tmpStr, msgText);
				}else if(msgText.contains("\"chi_news\"")){
					tmpStr = "(\"chi_news\"\\:)\\s*\"(.+?)\"";
					maskContent(tmpStr, msgText);
				}else if(msgText.contains("\"chn_news\"")){
					tmpStr = "(\"chn_news\"\\:)\\s*\"(.+?)\"";
					maskContent(tmpStr, msgText);
				}else{
					Logger.debug(message.payload.toString());
				}
				
				// The pool parses the payload text itself, as received.
				this.getDataManager().load(message.payload.toString());
			}
			Logger.debug("更新新闻公告内容。");
			break;
		case NONE:
		default:
			break;
		}
	}

	@Override
	protected void onDataChanged(NewsCategory category, String newCode) {
		// The new code is kept so that later refreshes and pages launched from here use it.
		if (!code.equals(newCode)) {
			code = newCode;
		}

		// The request goes out for the category's own type with the current code, and results come
		// back through the listener set in F10.onCreate.
		dataPool.sendNews(category.getType(), code, category);
	}

	/**
	 * Show a message on the container.
	 * @param msg Message to show.
	 */
	protected final void showMessage(String msg) {
		// Clears the container so that the message fills it; NewsPageCallback.onChannelUpdated
		// puts the news view back later.
		TextView tvMessage = new TextView(this);
		tvMessage.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		tvMessage.setPadding(15, 20, 15, 20);
		tvMessage.setText(msg);
		tvMessage.setTextSize(20.0f);
		tvMessage.setTextColor(Color.WHITE);
		tvMessage.setGravity(Gravity.CENTER);
		container.removeAllViews();
		container.addView(tvMessage);
	}

	@Override
	protected NewsDataListener createCallback() {
		return new NewsPageCallback(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android rejects the request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.layout_f10_news);
		container = (ViewGroup) this.findViewById(R.id.f10_news);
		this.header = this.findViewById(R.id.head_layout);
		inflater = LayoutInflater.from(this);

		Intent intent = getIntent();
		// A missing extra gives -1, so a page started without it opens in list mode.
		newsType = intent.getIntExtra("f10_news_type", -1);
		title = intent.getStringExtra("f10_news_title");
		name = intent.getStringExtra("f10_news_name");
		code = intent.getStringExtra("f10_news_code");
		ti = intent.getStringExtra("f10_news_req_type");
		typeid = intent.getStringExtra("f10_news_req_typeid");

		Button backButton = (Button) this.findViewById(R.id.back_btn);
		FrameLayout backLayout = (FrameLayout) this
				.findViewById(R.id.back_btn_layout);
		// Refresh button
		Button refreshButton = (Button) this.findViewById(R.id.left_btn);
		TextView t_view = (TextView) this.findViewById(R.id.title_view);
		t_view.setText(title);
		backButton.setOnClickListener(new BackButtonListener(this));

		// 点击“返回”区域按钮即可返回。
		backLayout.setOnClickListener(new BackLayoutListener(this));

		// Set the listener for refresh button.
		refreshButton.setOnClickListener(new RefreshClickListener(this));

		// loadPage, the callbacks and the click listeners all read channel 0 of this pool.
		dataPool.setSource(name);
		dataPool.addChannel(name, ti, typeid);

		// Reloads and article requests from the view are reported through ReloadListener.
		newsView = new NewsItemView(this, dataPool, 0);
		ReloadListener reload = new ReloadListener(this);
		newsView.setListener(reload);
		container.addView(newsView.getItemView());

		// If loading news content, there's no need to load news list.
		if (newsType != -1) {
			newsView.showDetailText(intent.getStringExtra("title"),
					intent.getStringExtra("time"),
					intent.getStringExtra("content"));
			// 无内容的资讯：按其id装载正文
			if ("".equals(intent.getStringExtra("content"))) {
				NewsItem news = new NewsItem(intent.getStringExtra("title"));
				news.setTime(intent.getStringExtra("time"));
				news.setNewsId(intent.getStringExtra("id"));
				dataPool.getChannel(0).insertItem(news);
				reload.submitArticle(news);
			}
		} else {
			loadPage(code);
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys other than back get the default handling, and back is always reported as handled.
		boolean handled = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// If news content is shown, close it.
			if (newsType != -1) {
				this.finish();
			} else {
				if (!this.newsView.closeDetail()) {
					this.finish();
				}
			}
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

}
