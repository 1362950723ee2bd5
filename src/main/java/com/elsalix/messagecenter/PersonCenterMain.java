package com.elsalix.messagecenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.elsalix.view.GZGroupPage;
import com.lorsaren.xhdz.R;

import java.util.HashMap;
import java.util.Map;

public class PersonCenterMain extends GZGroupPage {

	public Map pageMap;

	private Button backButton;

	private TextView titleView;

	private Button searchButton;

	private Button leftButton;

	public RadioGroup tabGroup;

	RadioButton rzrqTab;

	RadioButton ptTab;

	FrameLayout container;

	private PushMessageReceiver pushReceiver;

	int msgPushNum;

	private int warnPushNum;

	LinearLayout categoryBar;
	LinearLayout categoryOutside;
	public ViewPager pager;
	private PersonCenterPagerAdapter pagerAdapter;
	private String[] categoryNames;
	View[] pageViews;
	public static PersonCenterMain instance;
	public String savedTagA = "";

	public String savedTagB = "";
	View placeholderViewA;
	View placeholderViewB;
	public String currentTag = "";

	private int selectedTab = -1;

	@Override
	public final void handleCommand(int code) {
		switch (code) {
		
		case 870:
			ptTab.postDelayed(new PersonCenterRefreshTask(this), 1000L);
			break;
		}
	}

	final void loadPushCounts() {
		SharedPreferences prefs = getSharedPreferences("sharepreference",
				Context.MODE_PRIVATE);
		warnPushNum = prefs.getInt("warnPushNum", 0);
		msgPushNum = prefs.getInt("msgPushNum", 0);
	}
	
	private void initCategoryTabs() {
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		for (int i = 0; i < categoryNames.length; i++) {
			LinearLayout tab = (LinearLayout) inflater.inflate(
					R.layout.info_category_layout, null);
			tab.setLayoutParams(tabParams);
			categoryBar.addView(tab);
			TextView tv = (TextView) tab.findViewById(R.id.category_text);
			tv.setText(categoryNames[i]);
			if (i == 0) {
				tv.setTextColor(getResources().getColor(R.color.hq_text_blue));
				tab.findViewById(R.id.height_light_bar).setVisibility(View.VISIBLE);
			}
			tab.setOnClickListener(new PersonCenterCategoryListener(this, tab));
		}
	}
	
	private void initWarnPages() {
		Intent intent;
		for (int i = 0; i < pageViews.length; i++) {
			intent = new Intent();
			switch (i) {
			case 0:
				currentTag = "WarnNow";
				intent.setClass(this, StockWarningListPage.class);
				intent.putExtra("warn_type", 1);
				break;
			case 1:
				currentTag = "WarnHistory";
				intent.setClass(this, StockWarningListPage.class);
				intent.putExtra("warn_type", 2);
				break;
			}
			Window w = getLocalActivityManager().startActivity(currentTag,intent);
			pageViews[i] = w.getDecorView();
			Activity a = this.getCurrentActivity();
			if (a instanceof StockWarningListPage) {
				pageMap.put(currentTag, a);
			}
		}
		this.pagerAdapter = new PersonCenterPagerAdapter(this);
		pager.setAdapter(this.pagerAdapter);
		pager.setOnPageChangeListener(new PersonCenterPageChangeListener(this));
		pager.setCurrentItem(1);
		currentTag = "WarnNow";
	}

	public final void switchTab(int index) {
		Intent intent = new Intent();
		switch (index) {
		case 0:
			currentTag = "WarnNow";
			intent.setClass(this, StockWarningListPage.class);
			intent.putExtra("warn_type", 1);
			break;
		case 1:
			currentTag = "WarnHistory";
			intent.setClass(this, StockWarningListPage.class);
			intent.putExtra("warn_type", 2);
			break;
		}
		try {
			// FLAG_ACTIVITY_CLEAR_TOP
			intent.setFlags(67108864);
			if (pageViews[index] == null) {
				Window w = getLocalActivityManager().startActivity(currentTag,
						intent);
				View window = w.getDecorView();
				pageViews[index] = window;
				this.pagerAdapter = new PersonCenterPagerAdapter(this);
				pager.setAdapter(this.pagerAdapter);
				pager.setCurrentItem(index);
				Activity ac = this.getCurrentActivity();
				if (ac instanceof StockWarningListPage)
					pageMap.put(currentTag,
							ac);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		pager.setCurrentItem(index);
	}
	
	private Handler handler = new PersonCenterHandler(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.person_center_main2);
		instance = this;

		pageMap = new HashMap();
		categoryNames = new String[] { this.getString(R.string.warn_yjz),
				this.getString(R.string.warn_lsyj) };

		pageViews = new View[categoryNames.length];

		pager = (ViewPager) findViewById(R.id.container_ViewPager);

		categoryBar = (LinearLayout) findViewById(R.id.info_category_bar);
		categoryOutside = ((LinearLayout) findViewById(R.id.category_outside_layout));
		initCategoryTabs();
		initWarnPages();
		backButton = (Button) findViewById(R.id.back_btn);
		searchButton= (Button) findViewById(R.id.search_btn);
		leftButton = (Button) findViewById(R.id.left_btn);
		titleView = (TextView) findViewById(R.id.title_view);
		container = (FrameLayout) findViewById(R.id.container);
		searchButton.setVisibility(View.GONE);
		leftButton.setVisibility(View.GONE);
		backButton.setOnClickListener(new PersonCenterCloseListener(this));
		titleView.setText("消息預警中心");

		tabGroup = (RadioGroup) findViewById(R.id.jy_rg);
		ptTab = (RadioButton) findViewById(R.id.ptjy_btn);
		rzrqTab = (RadioButton) findViewById(R.id.rzrqjy_btn);
		tabGroup.setOnCheckedChangeListener(new PersonCenterTabListener(this));
		tabGroup.check(R.id.ptjy_btn);
		pushReceiver = new PushMessageReceiver(this);
		IntentFilter intentFilter = new IntentFilter(getPackageName()
				+ ".action.PUSHMESSAGE.SHOW");
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(pushReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(pushReceiver, intentFilter);
		}
		
		tabGroup.check(R.id.ptjy_btn);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(pushReceiver);
		instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		loadPushCounts();
		switch (tabGroup.getCheckedRadioButtonId()) {
		case R.id.ptjy_btn:
			PushMsgPage push = (PushMsgPage) getLocalActivityManager()
					.getActivity("warnMessage");
			if (push.visible) {
				push.onResume();
			}
			break;
		case R.id.rzrqjy_btn: {
			Activity a = (Activity) pageMap.get(currentTag);
			if ((a != null) && ((a instanceof StockWarningListPage))) {
				((StockWarningListPage) a).onResume();
			}
			break;
		}
		}
	}

}
