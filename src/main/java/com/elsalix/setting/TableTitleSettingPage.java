/*
 * Column-title settings screen with one swipeable page per entry of the title_setting_category
 * array. onCreate builds one tab per category, setupPages inflates a drag-sort list for each, and
 * initLists fills two parallel lists per category (the full column order and the selected
 * columns). Those lists come from the AppConfig stores or from TradeConstants defaults, and are
 * bound to a TableTitleAdapter. onActionClick writes the lists back into the four stores, saves
 * them, shows a toast and finishes. setupPages must run before initLists, because initLists reads
 * listViews.
 */
package com.elsalix.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gz.dialog.MessageDialog;
import com.welmefen.AppConfig;
import com.mobeta.android.dslv.DragSortListView;
import com.melvirex.session.TradeConstants;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class TableTitleSettingPage extends Activity implements OnClickListener {
	/**
	 * One drag-sort list per category, at the same index as in categories; filled by setupPages
	 * and read by initLists.
	 */
	private DragSortListView[] listViews;

	/**
	 * The page the pager opens on, taken from the iType extra.
	 */
	private int currentPage = 0;
	int[] presets = null;
	LinearLayout tabLayout;
	ViewPager viewPager;
	LayoutInflater inflater;

	/**
	 * For each category, the full column order as a LinkedList of Byte, or null when no bytes were
	 * found; index i matches categories[i].
	 */
	List currentLists;
	/**
	 * For each category, the selected columns in the same form, paired by index with currentLists.
	 */
	List originalLists;

	View[] pageViews;
	String[] categories;
	MessageDialog dialog;

	private void setupPages() {
		// Both arrays are sized from categories, so categories must be loaded before this runs.
		pageViews = new View[categories.length];
		listViews = new DragSortListView[categories.length];
		for (int i = 0; i < categories.length; i++) {

			pageViews[i] = inflater.inflate(R.layout.title_setting_list, null);
			listViews[i] = (DragSortListView) pageViews[i].findViewById(R.id.drag_sort_list);
		}

		TableTitlePagerAdapter adapter = new TableTitlePagerAdapter(this);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new TableTitlePageChangeListener(this));
		viewPager.setCurrentItem(currentPage);
	}

	private void initLists() {
		if (currentLists == null) {
			currentLists = new ArrayList();
		}
		if (originalLists == null) {
			originalLists = new ArrayList();
		}

		for (int i = 0; i < categories.length; i++) {
			byte[] current = null;
			byte[] original = null;
			// Only indexes 0 to 3 have a store; any further category keeps both arrays null and
			// gets null list entries.
			switch (i) {
			case 0: {
				// A null full-order array in the store means nothing has been saved yet, so the
				// TradeConstants defaults supply both arrays.
				if (AppConfig.settings.taxisStore.allLoadBytes == null) {
					current = TradeConstants.getAltFullColumnMap();
					original = TradeConstants.getDealColumnMap();
				} else {
					current = AppConfig.settings.taxisStore.allLoadBytes;
					original = AppConfig.settings.taxisStore.focuBytes;
				}
				break;
			}
			case 1: {
				if (AppConfig.settings.futureTaxisStore.allLoad == null) {
					current = TradeConstants.getFullColumnMap();
					original = TradeConstants.getHoldColumnMap();
				} else {
					current = AppConfig.settings.futureTaxisStore.allLoad;
					original = AppConfig.settings.futureTaxisStore.focus;
				}
				break;
			}
			case 2: {
				if (AppConfig.settings.foreignTaxisStore.allLoad == null) {
					current = TradeConstants.getCompactColumnMap();
					original = TradeConstants.getQuoteColumnMap();
				} else {
					current = AppConfig.settings.foreignTaxisStore.allLoad;
					original = AppConfig.settings.foreignTaxisStore.focus;
				}
				break;
			}
			case 3: {
				if (AppConfig.settings.expTaxisStore.allLoad == null) {
					current = TradeConstants.getReportColumnMap();
					original = TradeConstants.getOrderColumnMap();
				} else {
					current = AppConfig.settings.expTaxisStore.allLoad;
					original = AppConfig.settings.expTaxisStore.focus;
				}
				break;
			}

			}
			LinkedList list1 = null;
			LinkedList list2 = null;
			// Bytes are boxed through Byte.valueOf, which returns one shared instance per byte
			// value; the == comparison in onActionClick depends on that.
			if (current != null) {
				list1 = new LinkedList();
				for (int j = 0; j < current.length; j++) {
					list1.add(Byte.valueOf(current[j]));
				}
				currentLists.add(list1);
			} else {
				currentLists.add(null);
			}
			if (original != null) {
				list2 = new LinkedList();
				for (int j = 0; j < original.length; j++) {
					list2.add(Byte.valueOf(original[j]));
				}
				originalLists.add(list2);
			} else {
				originalLists.add(null);
			}
			TableTitleAdapter adapter;
			if (listViews[i] != null) {
				// The adapter receives the same list objects that are held in currentLists and
				// originalLists, so any change made through it is what onActionClick later reads.
				adapter = new TableTitleAdapter(this, list1, list2);
				listViews[i].setAdapter(adapter);
			}
		}

	}

	/**
	 * Rebuilds two byte arrays per category. all copies the full list in order, and selected keeps
	 * the full-list entries that also appear in the selected list, in full-list order. For
	 * example, full [3,1,2] and selected [2,3] give all [3,1,2] and selected [3,2]. The == test
	 * matches equal values because every Byte came from Byte.valueOf's shared instances.
	 */
	static void onActionClick(TableTitleSettingPage page) {
		for (int i = 0; i < page.categories.length; i++) {
			LinkedList list1 = (LinkedList) page.currentLists.get(i);
			LinkedList list2 = (LinkedList) page.originalLists.get(i);
			int selectedCount = list2.size();
			int totalCount = list1.size();
			byte[] selected = new byte[selectedCount];
			byte[] all = new byte[totalCount];
			int index = 0;
			// collect the selected entries in the order of the full list
			for (int j = 0; j < totalCount; j++) {
				for (int k = 0; k < selectedCount; k++) {
					if (list1.get(j) == list2.get(k)) {
						selected[index] = (Byte) list1.get(j);
						index++;
					}
				}
				all[j] = (Byte) list1.get(j);
			}
			switch (i) {
			case 0:
				AppConfig.settings.taxisStore.allLoadBytes = all;
				AppConfig.settings.taxisStore.focuBytes = selected;
				AppConfig.settings.taxisStore.save();
				break;
			case 1:
				AppConfig.settings.futureTaxisStore.allLoad = all;
				AppConfig.settings.futureTaxisStore.focus = selected;
				AppConfig.settings.futureTaxisStore.save();
				break;
			case 2:
				AppConfig.settings.foreignTaxisStore.allLoad = all;
				AppConfig.settings.foreignTaxisStore.focus = selected;
				AppConfig.settings.foreignTaxisStore.save();
				break;
			case 3:
				AppConfig.settings.expTaxisStore.allLoad = all;
				AppConfig.settings.expTaxisStore.focus = selected;
				AppConfig.settings.expTaxisStore.save();
				break;
			default:
				break;
			}
		}
		Toast.makeText(page, page.getResources().getString(R.string.setting_successful), Toast.LENGTH_SHORT).show();
		page.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must be called before setContentView, or Android rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // remove window title
		setContentView(R.layout.table_title_setting);
		presets = TradeConstants.quoteTitles;
		inflater = LayoutInflater.from(this);

		tabLayout = (LinearLayout) findViewById(R.id.category_bar);
		viewPager = (ViewPager) findViewById(R.id.container_ViewPager);

		TextView mTitleTextView = (TextView) findViewById(R.id.title_view);
		mTitleTextView.setText(getResources().getString(R.string.pop_title_config));
		Button saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setBackgroundResource(R.drawable.queding);
		saveBtn.setOnClickListener(this);
		// Sizes are given in dp and converted to pixels for this screen's density; for example, 35
		// dp at density 2.0 becomes 70 px.
		saveBtn.getLayoutParams().width = dpToPx(TableTitleSettingPage.this, 35.0F);
		saveBtn.getLayoutParams().height = dpToPx(TableTitleSettingPage.this, 22.0F);
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) saveBtn.getLayoutParams();
		lp.setMargins(dpToPx(TableTitleSettingPage.this, 5.0F), 0, 0, 0);
		View exitBtn = findViewById(R.id.exit_btn);
		exitBtn.setOnClickListener(this);
		// Requires extras that hold iType. A value of 1 keeps page 1, 2 maps to page 0, and any
		// other value is used as the page index unchanged.
		currentPage = this.getIntent().getExtras().getInt("iType");
		if (currentPage == 1) {
			currentPage = 1;
		} else if (currentPage == 2) {
			currentPage = 0;
		}
		categories = getResources().getStringArray(R.array.title_setting_category);
		if (categories != null) {
			LinearLayout temp_Category;
			TextView tv;

			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			// Each tab takes a quarter of the screen width minus its 10 px of side margins; for
			// example, a 1080 px screen gives 260 px per tab, plus 5 px on each side.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(metric.widthPixels / 4 - 10, LayoutParams.MATCH_PARENT);
			params.setMargins(5, 0, 5, 0);
			for (int i = 0; i < categories.length; i++) {
				temp_Category = (LinearLayout) inflater.inflate(R.layout.category_layout, null);
				temp_Category.setGravity(Gravity.CENTER);
				temp_Category.setLayoutParams(params);
				this.tabLayout.addView(temp_Category);
				tv = (TextView) temp_Category.findViewById(R.id.category_text);
				tv.setText(categories[i]);
				if (i == 0) {
					tv.setTextColor(getResources().getColor(R.color.hq_text_blue));
					temp_Category.findViewById(R.id.height_light_bar).setVisibility(View.VISIBLE);
				}
				temp_Category.setOnClickListener(new TableTitleTabClickListener(this, temp_Category));
			}
		}
		setupPages();
		initLists();
	}

	private static int dpToPx(Context c, float dpInt) {
		float scale = c.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 5 dp at density
		// 1.5 gives 7.5 + 0.5, which is 8 rather than 7.
		return (int) (dpInt * scale + 0.5F);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.exit_btn:
			finish();
			break;
		case R.id.save_btn:
			// A new dialog is built on each save click; button 0 gets the action listener and
			// button 1 the dismiss listener.
			dialog = new MessageDialog(this);
			dialog.setTitleText(getString(R.string.dialog_tip));
			dialog.setContentText(getString(R.string.dialog_tip_save));
			dialog.setButtonListener(0, new TableTitleActionClickListener(this));
			dialog.setButtonListener(1, new TableTitleDismissClickListener(this));
			dialog.show();
			break;
		}

	}
}
