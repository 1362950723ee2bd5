package com.elsalix.messagecenter;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvirex.session.TradeSession;
import com.elsalix.widget.SyncHorizontalScrollView;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 推送消息
 */
public class PushMsgPage extends MsgFragmentActivity {

	private LinearLayout categoryOutside;
	private LinearLayout categoryBar;
	private LinearLayout navBar;
	private RelativeLayout tabBar;
	LinearLayout categoryLayout;
	SyncHorizontalScrollView scrollView;
	ViewPager viewPager;
	private ImageView navLeft;
	private ImageView navRight;

	private ArrayList fragments;

	private TradeSession session;
	
	public boolean visible = false ;

	private FragmentViewPagerAdapter fragmentAdapter;

	private static ArrayList infos;
	public static PushMsgPage instance;
	public static String[] categoryNames = new String[0];

	private void initNavigation() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (categoryNames.length < 5) {
			tabBar.setVisibility(View.GONE);
			categoryOutside.setVisibility(View.VISIBLE);
			categoryLayout = categoryBar;
		} else {
			tabBar.setVisibility(View.VISIBLE);
			categoryOutside.setVisibility(View.GONE);
			categoryLayout = navBar;
		}
		scrollView.initScroll(categoryLayout, navLeft, navRight, this);
		buildCategoryTabs();
		int size = infos.size();
		fragments = new ArrayList();
		for (int position = 0; position < size; ++position) {
			MsgFragment frag = MsgFragment
					.newInstance(((PushMsgEntry) infos
							.get(position)).title);
			fragments.add(frag);
			
		}
		fragmentAdapter = new FragmentViewPagerAdapter(
				getSupportFragmentManager(), viewPager, fragments);
		viewPager.setAdapter(fragmentAdapter);
		fragmentAdapter.setUpdater(new PushMsgCategoryUpdater(this));
	}

	private void buildCategoryTabs() {
		int count = categoryNames.length;
		if (count == 0) {
			return;
		}
		LayoutInflater inflater = LayoutInflater.from(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int itemWidth = dm.widthPixels / count - 20;
		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
		tabParams.setMargins(10, 0, 10, 0);
		for (int i = 0; i < count; i++) {
			LinearLayout tab = (LinearLayout) inflater.inflate(
					R.layout.info_category_layout, null);
			tab.setLayoutParams(tabParams);
			tab.setGravity(Gravity.CENTER);
			TextView tv = (TextView) tab.findViewById(R.id.category_text);
			tv.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
			tv.setGravity(Gravity.CENTER);
			tv.setText(categoryNames[i]);
			if (i == 0) {
				tv.setTextColor(getResources().getColor(R.color.hq_text_blue));
				tab.findViewById(R.id.height_light_bar).setVisibility(View.VISIBLE);
			}
			tab.setId(i);
			tab.setOnClickListener(new PushMsgCategoryListener(this, tab));
			categoryLayout.addView(tab);
		}
	}

	public final String currentTitle() {
		return ((PushMsgEntry) infos.get(viewPager
				.getCurrentItem())).value;
	}

	@Override
	public final void onMessage(int code) {
		switch (code) {
		case 872:
			if ((viewPager == null) || (fragments == null) || fragments.isEmpty()) {
				return;
			}

			MsgFragment frag = (MsgFragment) fragments.get(viewPager
					.getCurrentItem());
			frag.onMessageEvent(code);
			break;
		case 1157:
			HashMap rows = new HashMap();
			rows.putAll(session.categoryMap);
			Iterator i = rows.keySet().iterator();
			infos = new ArrayList();
			while (i.hasNext()) {
				String key = (String) i.next();
				String value = (String) rows.get(key);
				PushMsgEntry item = new PushMsgEntry(this);
				item.title = key;
				item.value = value;
				infos.add(item);
			}
			int size = infos.size();
			categoryNames = new String[size];
			for (int index = 0; index < size; ++index) {
				categoryNames[index] = ((PushMsgEntry) infos
						.get(index)).value;
			}
			initNavigation();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PushMsgPage.instance = this;
		setContentView(R.layout.layout_message_center_page);
		session = TradeSession.getInstance();
		session.loadCategories();
		categoryOutside = (LinearLayout) findViewById(R.id.category_outside_layout);
		categoryBar = ((LinearLayout) findViewById(R.id.info_category_bar));
		navBar = (LinearLayout) findViewById(R.id.rl_nav);
		tabBar = (RelativeLayout) findViewById(R.id.rl_tab);
		scrollView = ((SyncHorizontalScrollView) findViewById(R.id.mHsv));
		navLeft = ((ImageView) findViewById(R.id.iv_nav_left));
		navRight = ((ImageView) findViewById(R.id.iv_nav_right));
		viewPager = ((ViewPager) findViewById(R.id.mViewPager));
		viewPager.setOnPageChangeListener(new PushMsgPageChangeListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		PushMsgPage.instance = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return getParent().onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		if ((viewPager != null) && (fragments != null) && !fragments.isEmpty()) {
			MsgFragment frag = (MsgFragment) fragments.get(viewPager
					.getCurrentItem());
			frag.onMessageEvent(1159);
		}
	
	}
	

	@Override
	protected void onStop() {
		super.onStop();
		visible = true;
	}
}
