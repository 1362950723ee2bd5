/*
 * Hosts the stock warning screen: a two-tab category bar over a ViewPager whose pages are the
 * decor views of two StockWarningListPage activities. Both are started through the local activity
 * manager, one for current warnings (warn_type 1, tag WarnNow) and one for history (warn_type 2,
 * tag WarnHistory). currentPage holds the tag of the shown page, and pageActivities maps each tag
 * to its activity. The page change listener updates currentPage, and the back key and onResume act
 * on the activity stored under it. categoryTitles, pageViews, pager and categoryBar must be set
 * before the two helpers run, since both loop over or use them.
 */
package com.elsalix.messagecenter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsalix.view.GZGroupPage;
import com.lorsaren.xhdz.R;

import java.util.HashMap;
import java.util.Map;

public class StockWarningPage extends GZGroupPage {
	View[] pageViews;
	WarningPagerAdapter pagerAdapter;
	
	public Map pageActivities;
	public String currentPage = "";
	public ViewPager pager;
	
	LinearLayout categoryBar;
	private String[] categoryTitles;
	
	/**
	 * Inflates one tab per title with 30 px side margins, highlights the first tab, and gives each
	 * tab a WarningTabClickListener.
	 */
	private void addCategoryTabs()
	{
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(30, 0, 30, 0);
		for(int i = 0; i < categoryTitles.length; i++)
		{
			LinearLayout view = (LinearLayout) inflater.inflate(R.layout.info_category_layout, null);
			view.setLayoutParams(params);
			categoryBar.addView(view);
			TextView cate = (TextView) view.findViewById(R.id.category_text);
			cate.setText(categoryTitles[i]);
			if(i==0)
			{
				cate.setTextColor(getResources().getColor(R.color.hq_text_blue));
				view.findViewById(R.id.height_light_bar).setVisibility(View.VISIBLE);
			}
			view.setOnClickListener(new WarningTabClickListener(this, view));
		}
	}
	
	/**
	 * Starts one list activity per pager slot and keeps its decor view as the page.
	 * getCurrentActivity right after startActivity returns the activity just started, which is
	 * stored under its tag in pageActivities.
	 */
	private void initPages()
	{
		for(int i = 0; i < pageViews.length; i++)
		{
			Intent intent = new Intent();
			switch (i) {
			case 0:
				currentPage = "WarnNow";
				intent.setClass(this, StockWarningListPage.class);
				intent.putExtra("warn_type", 1);
				break;
			case 1:
				currentPage = "WarnHistory";
				intent.setClass(this, StockWarningListPage.class);
				intent.putExtra("warn_type", 2);
				break;
			default:
				break;
			}
			View pageView = getLocalActivityManager().startActivity(currentPage, intent).getDecorView();
			pageViews[i] = pageView;
			Activity activity = getCurrentActivity();
			if(activity instanceof StockWarningListPage)
				pageActivities.put(currentPage, activity);
		}
		
		pagerAdapter = new WarningPagerAdapter(this);
		pager.setAdapter(pagerAdapter);
		pager.setOnPageChangeListener(new StockWarningPageChangeListener(this));
		pager.setCurrentItem(0);
		// The loop leaves currentPage at the last started tag, so it is reset to match page 0,
		// which is shown first.
		currentPage = "WarnNow";
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_stock_warning);
        
        pageActivities = new HashMap();
        
        categoryTitles = new String[] {getString(R.string.warn_yjz),getString(R.string.warn_lsyj)};
        pageViews = new View[categoryTitles.length];
        pager = (ViewPager) findViewById(R.id.container_ViewPager);
		categoryBar = (LinearLayout) findViewById(R.id.info_category_bar);
		addCategoryTabs();
		initPages();
		// An optional gotoPage extra picks the starting page. A value other than WarnNow or
		// WarnHistory still becomes currentPage but does not move the pager.
		String gotoPage = getIntent().getStringExtra("gotoPage");
		if(gotoPage != null && !gotoPage.equals(""))
		{
			currentPage = gotoPage;
			if(gotoPage.equals("WarnNow"))
				pager.setCurrentItem(0);
			else if(gotoPage.equals("WarnHistory"))
				pager.setCurrentItem(1);
		}
    }
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean processed = false;
	    // Back is always consumed. The shown list page's wakeScreen result decides whether its
	    // adapter is cleared or this page finishes. If no list page is stored under currentPage,
	    // nothing else happens.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	Activity activity = (Activity) pageActivities.get(currentPage);
	    	if(activity != null && activity instanceof StockWarningListPage)
	    	{
	    		boolean clear = ((StockWarningListPage) activity).wakeScreen();
	    		if(clear)
	    			((StockWarningListPage)activity).clearAdapter();
	    		else
	    			finish();
	    	}
	        processed = true;
	    }
	    else
	    	processed = super.onKeyDown(keyCode, event);
	    
	    return processed;
	}
	
	@Override
	protected void onResume()
	{
		// Each time this page resumes, it also calls onResume directly on the list page stored
		// under currentPage.
		super.onResume();
		Activity activity = (Activity) pageActivities.get(currentPage);
		if(activity != null && activity instanceof StockWarningListPage)
		{
			((StockWarningListPage) activity).onResume();
		}
	}
}
