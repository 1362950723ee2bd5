/*
 * Hosts the news screen: a bar of category tabs over a ViewPager holding two news list fragments
 * and a web calendar fragment. onCreate requests the category list. NewsPagerHandler receives the
 * replies, builds the tabs and requests the first page, then creates the fragments through
 * initFragments on the next reply. Progress lives in static fields the handler reads and writes,
 * chiefly loadState, pageOffset and categoryIds. In loadState, 0 means waiting for categories and
 * 1 means loading news; any other value makes the handler open an article.
 */
package com.elsalix.news;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmefen.ChartColors;
import com.welmefen.TextUtils2;
import com.melvirex.session.TradeSession;
import com.stock.protocol.BarGroup;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

public class NewsPagerActivity extends FragmentActivity
{
	List fragments;
	/**
	 * Static and shared with NewsPagerHandler, which narrows it to the chosen categories when the
	 * category list arrives.
	 */
	public static BarGroup currentData = null;
	/**
	 * Article body text that the handler passes to NewsContentPagerActivity when it opens an
	 * article.
	 */
	public static String content = "";
	public static int startIndex = 0;
	public static int pageOffset = 0;
	public static boolean reloadPending = false;
	/**
	 * Starts at -1 until onCreate sets 0; requestData and the handler's 352 case set it to 1.
	 */
	public static int loadState = -1;
	FrameLayout backButtonLayout;
	String tabTitles[];
	public String categoryNames[];
	LinearLayout categoryBar;
	HorizontalScrollView categoryScroll;
	ViewPager viewPager;
	LinkedList pageList;
	NewsDataPool dataManager;
	private TextView titleView;
	private Button backButton;

	/**
	 * Set to true by the handler after it processes a news or reload reply; onResume then skips
	 * re-requesting categories.
	 */
	public boolean needRefresh;
	/**
	 * Lets the first onResume skip the category request, since onCreate has already sent one.
	 */
	public boolean firstResume;	
	public static int categoryIds[];
	public static HashSet loadedIds;
	private Button leftButton;
	private RelativeLayout subTitleLayout;
	public boolean webMode;
	NewsFragment newsFragment;
	NewsWebViewFragment webFragment;
	public ProgressBar progressBar;
	private Handler handler = new NewsPagerHandler(this);

	/**
	 * Stays false until initFragments runs; the handler uses it to choose between creating the
	 * fragments and updating the current one.
	 */
	boolean pagerReady;
	
	public NewsPagerActivity()
	{
		categoryScroll = null;
		categoryBar = null;
		viewPager = null;
		pageList = new LinkedList();
		dataManager = null;
		webMode = false;
		pagerReady = false;
		fragments = new ArrayList();
		needRefresh = false;
		firstResume = true;
	}

	// Highlights the tapped tab and returns its index, or -1 if it is not in the bar.
	static int selectCategoryTab(NewsPagerActivity activity, LinearLayout layout)
	{
		int index = -1;
		int childCount = activity.categoryBar.getChildCount();
		for (int k = 0; k < childCount; k++)
		{
			LinearLayout child = (LinearLayout) activity.categoryBar.getChildAt(k);
			TextView textview = (TextView) child.findViewById(R.id.category_text);
			TextView highlightBar = (TextView) child.findViewById(R.id.height_light_bar);
			if (child == layout)
			{
				textview.setTextColor(activity.getResources().getColor(R.color.hq_text_blue));
				highlightBar.setVisibility(View.VISIBLE);
				index = k;
			} else
			{
				// Unselected tabs return to ChartColors.defaultTextColor and hide their highlight
				// bar, so only the tapped tab shows as selected.
				textview.setTextColor(ChartColors.defaultTextColor);
				highlightBar.setVisibility(View.INVISIBLE);
			}
		}
		return index;
	}

	final int findCategoryIndex(String keyStr)
	{
		int i;
		try
		{
			// Walks the channels in dataManager, up to the number of pages built, and returns the
			// first whose key equals keyStr.
			i = pageList.size();
			for (int j = 0; j < i; j++)
			{
				String s = dataManager.getChannel(j).getKey();
				if (s.compareTo(keyStr) == 0)
				{
					return j;
				}
			}
		} catch (Exception exception)
		{
		}
		// When no key matches, or any lookup throws (the exception is swallowed), the page
		// currently showing is returned instead.
		i = viewPager.getCurrentItem();
		return i;
	}

	static NewsItemView getPageView(NewsPagerActivity activity, int i)
	{
		return (NewsItemView) activity.pageList.get(i);
	}

	static NewsCategory getChannel(NewsPagerActivity activity, int i)
	{
		return activity.dataManager.getChannel(i);
	}

	// Creates two news list pages and the calendar web page, then attaches them to the pager.
	static void initFragments(NewsPagerActivity activity)
	{
		for (int i = 0; i < 3; i++)
		{
			// Index 2 is the web fragment, so positions 0 and 1 line up with the first two tabs;
			// both of those start from the same currentData.
			if (i == 2)
			{
				activity.webFragment = new NewsWebViewFragment(activity);
				activity.fragments.add(activity.webFragment);
			} else
			{
				activity.newsFragment = new NewsFragment(activity, currentData);
				activity.fragments.add(activity.newsFragment);
			}
		}
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		activity.viewPager.setAdapter(new NewsPagerAdapter(activity, fragmentManager, activity.viewPager));
		activity.viewPager.setOnPageChangeListener(new NewsPageChangeListener(activity));
		activity.viewPager.setCurrentItem(startIndex);
		// From here on, news replies update the current fragment instead of building new ones.
		activity.pagerReady = true;
	}

	static int getCurrentPage(NewsPagerActivity activity)
	{
		return activity.viewPager.getCurrentItem();
	}

	public final void hideLoading()
	{
		progressBar.setVisibility(View.GONE);
	}

	public final void showLoading()
	{
		progressBar.setVisibility(View.VISIBLE);
	}

	/**
	 * Starts a fresh load of the first 20 items of the startIndex category from offset 0. In web
	 * mode only the state is reset and nothing is requested.
	 */
	public final void requestData()
	{
		loadState = 1;
		reloadPending = false;
		pageOffset = 0;
		if (!webMode)
		{
			showLoading();
			TradeSession session = TradeSession.getInstance();
			session.requestNews(false, categoryIds[startIndex], pageOffset, 20);
		}
	}

	protected final void buildCategoryTabs()
	{
		if (tabTitles == null)
		{
			return;
		}
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Each tab takes a third of the screen width, and its highlight bar is 80 px narrower and
		// 1 dp high. On a 1080 px wide screen that gives 360 px tabs and 280 px bars.
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(displaymetrics.widthPixels / 3, android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		for (int n = 0, m = tabTitles.length; n < m; n++)
		{
			String s = tabTitles[n];
			LinearLayout linearlayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.category_layout, null);
			linearlayout.setGravity(Gravity.CENTER);
			linearlayout.setLayoutParams(layoutparams);
			DisplayMetrics displaymetrics1 = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics1);
			

			linearlayout.findViewById(R.id.height_light_bar).setLayoutParams(new LinearLayout.LayoutParams(displaymetrics1.widthPixels / 3 - 80, TextUtils2.dpToPx(this, 1)));
			TextView textview = (TextView) linearlayout.findViewById(R.id.category_text);
			textview.setText(s);
			textview.setTextColor(ChartColors.defaultTextColor);
			if (n == startIndex)
			{
				textview.setTextColor(getResources().getColor(R.color.hq_text_blue));
				linearlayout.findViewById(R.id.height_light_bar).setVisibility(View.VISIBLE);
			}
			linearlayout.setOnClickListener(new CategoryClickListener(this, linearlayout));
			categoryBar.addView(linearlayout);
			// Each tab also gets a NewsItemView whose view is added straight to the pager; it
			// joins pageList only if an equal one is not already there.
			Object obj = new NewsItemView(this, dataManager, n);
			if (!pageList.contains(obj))
			{
				pageList.add(obj);
			}
			viewPager.addView(((NewsItemView) (obj)).getItemView());


		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		requestWindowFeature(1);
		super.onCreate(bundle);
		setContentView(R.layout.new_news_layout);
		dataManager = new NewsDataPool(this, handler);
		dataManager.setSource("INFO");
		dataManager.initChannels();
		// Marks the next news reply as the category list, which NewsPagerHandler turns into tabs.
		loadState = 0;
		Intent intent = getIntent();
		boolean tmp = intent.getBooleanExtra("needTitle", false);
		// startIndex is static, and it picks both the highlighted tab and the category of the
		// first news request.
		startIndex = intent.getIntExtra("index", 0);
		subTitleLayout = (RelativeLayout) findViewById(R.id.new_sub_title);
		if(tmp)
		{
			subTitleLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			subTitleLayout.setVisibility(View.GONE);
		}
		this.progressBar = (ProgressBar) this.findViewById(R.id.loadding_progressBar);
		categoryScroll = (HorizontalScrollView) findViewById(R.id.stock_category_sv);
		categoryBar = (LinearLayout) findViewById(R.id.category_bar);
		viewPager = (ViewPager) findViewById(R.id.container_ViewPager);
		titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText("资讯");
		backButton = (Button) findViewById(R.id.back_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		backButton.setOnClickListener(new ProxyClickListener(this));
		backButtonLayout.setOnClickListener(new BackClickListener(this));
		this.leftButton = (Button)findViewById(R.id.left_btn);
		this.leftButton.setOnClickListener(new ReloadClickListener(this));
		if (Build.VERSION.SDK_INT >= 9)
		{
			// 2 is View.OVER_SCROLL_NEVER, available from API 9.
			categoryScroll.setOverScrollMode(2);
		}
		dataManager.setListener(new NewsLoadCallbackImpl(this));
		StatusNotifier.setHandler(handler); // before the request: its reply may come before onResume
		TradeSession.getInstance().requestNewsCategories();
		showLoading();
		loadedIds = new HashSet();
	}

	@Override
	protected void onDestroy()
	{
		pageList.clear();
		dataManager.clearChannels();
		viewPager.removeAllViews();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent)
	{
		// Back first steps back through the web page history while the calendar is showing.
		// Otherwise the key goes to an embedding parent activity, if there is one.
		if (i == KeyEvent.KEYCODE_BACK && webMode && webFragment.getWebView().canGoBack())
		{
			webFragment.getWebView().goBack();
			return true;
		}
		if (getParent() != null)
		{
			return getParent().onKeyDown(i, keyevent);
		}
		return super.onKeyDown(i, keyevent);
	}


	@Override
	public void onResume()
	{
		super.onResume();
		// Registered again on every resume, so status messages are routed to this activity's
		// handler.
		StatusNotifier.setHandler(handler);
		// Later resumes request the categories again only while no reply has set needRefresh.
		if(!firstResume)
		{
			if(!needRefresh)
			{
				TradeSession.getInstance().requestNewsCategories();
			} 
		}
		if(firstResume)
			firstResume = false;
	}
}
