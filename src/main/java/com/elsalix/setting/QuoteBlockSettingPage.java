/*
 * Edits which trading markets appear as blocks and in what order. onCreate builds the full list
 * from TradeSession markets, with the first three as the default selection. A stored allLoad/focus
 * pair in blockListStore replaces both. The two LinkedLists feed a single drag-sort list inside a
 * one-page ViewPager. The save button requires 2 to 12 selected markets and a confirmation dialog.
 * saveMarkets then writes both lists back, shows a toast and posts an empty message to the
 * handler.
 */
package com.elsalix.setting;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.gz.dialog.MessageDialog;
import com.welmefen.AppConfig;
import com.mobeta.android.dslv.DragSortListView;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.stock.protocol.NameEntry;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 板块设置页面
 */
public class QuoteBlockSettingPage extends Activity implements View.OnClickListener {

	private HorizontalScrollView categoryScrollView;
	/**
	 * Page index passed to setCurrentItem; with a single page it stays 0.
	 */
	private int currentPage = 0;

	MessageDialog saveDialog; // 信息确认提示对话框

	private ViewPager pager;
	LayoutInflater inflater;

	/**
	 * Filled from TradeConstants.quoteTitles in onCreate.
	 */
	private int[] presetColors = null;

	/**
	 * dip转换为像素
	 */
	private static int dpToPx(Context context, float dp) {
		// Adds 0.5 before truncating, which rounds to the nearest pixel: 35dp at density 2.0 gives
		// 70, and at 1.5 gives 52.5 + 0.5 = 53.
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/**
	 * 保存全部市场及已选市场（按全部市场的顺序）
	 */
	static void saveMarkets(QuoteBlockSettingPage page) {
		// Selected names are written in the order of the full list, not in selection order. With
		// all [A, B, C] and selected [C, A], focus becomes [A, C]. A selected name missing from
		// the full list leaves a null slot at the end of selectedNames.
		LinkedList<String> allList = page.marketList;
		LinkedList<String> selectedList = page.selectedMarketList;
		int selectedCount = selectedList.size();
		int allCount = allList.size();
		String[] selectedNames = new String[selectedCount];
		String[] allNames = new String[allCount];
		int index = 0;
		for (int i = 0; i < allCount; i++) {
			for (int j = 0; j < selectedCount; j++) {
				if (allList.get(i).equals(selectedList.get(j))) {
					selectedNames[index] = allList.get(i);
					index++;
				}
			}
			// The full list is copied in its current order, which keeps any drag reordering.
			allNames[i] = allList.get(i);
		}
		AppConfig.settings.blockListStore.allLoad = allNames;
		AppConfig.settings.blockListStore.focus = selectedNames;
		AppConfig.settings.blockListStore.save();
		Toast.makeText(page, page.getResources().getString(R.string.setting_successful), Toast.LENGTH_SHORT).show();
		// The message is empty, so the handler can only tell that a save finished.
		page.handler.sendMessage(new Message());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.save_btn:
				// Allowed range is 2 to 12 inclusive; 1 or 13 selections show a toast and return
				// before any dialog is built.
				if (selectedMarketList.size() < 2) {
					Toast.makeText(this, "至少选择两个市场！", Toast.LENGTH_SHORT).show();
					return;
				}
				if (selectedMarketList.size() > 12) {
					Toast.makeText(this, "最多选择十二个市场！", Toast.LENGTH_SHORT).show();
					return;
				}
				saveDialog = new MessageDialog(this);
				saveDialog.setTitleText(this.getString(R.string.dialog_tip));
				saveDialog.setContentText(this
						.getString(R.string.dialog_tip_save));
				saveDialog.setButtonListener(0,
						new QuoteBlockSaveListener(this));
				saveDialog.setButtonListener(1,
						new QuoteBlockDismissListener(this));
				saveDialog.show();
				break;
			case R.id.exit_btn:
				finish();
				break;
			default:
				break;
		}
	}

	View[] pageViews;

	private DragSortListView[] listViews;

	LinkedList<String> selectedMarketList;
	LinkedList<String> marketList;

	Handler handler = new QuoteBlockHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, or Android throws when the content
		// is already set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.table_title_setting);

		presetColors = TradeConstants.quoteTitles;

		inflater = LayoutInflater.from(this);

		categoryScrollView = (HorizontalScrollView) findViewById(R.id.stock_category_sv);
		categoryScrollView.setVisibility(View.GONE);

		pager = (ViewPager) this.findViewById(R.id.container_ViewPager);

		TextView titleView = (TextView) findViewById(R.id.title_view);
		titleView.setText("板块设置");

		Button saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setBackgroundResource(R.drawable.queding);
		saveBtn.setOnClickListener(this);
		// The save button is resized to 35 by 22 dp with a 5 dp left margin, converted to pixels
		// for the current density.
		saveBtn.getLayoutParams().width = dpToPx(this, 35);
		saveBtn.getLayoutParams().height = dpToPx(this, 22);
		((FrameLayout.LayoutParams) saveBtn.getLayoutParams()).setMargins(dpToPx(this, 5),
				0, 0, 0);

		View exitBtn = findViewById(R.id.exit_btn);
		exitBtn.setOnClickListener(this);

		// 预先初始化每个tab的视图
		pageViews = new View[1];
		listViews = new DragSortListView[1];
		for (int i = 0; i <= 0; i++) {
			pageViews[i] = inflater.inflate(R.layout.title_setting_list, null);
			listViews[i] = (DragSortListView) pageViews[i]
					.findViewById(R.id.drag_sort_list);
		}

		QuoteBlockPagerAdapter adapter = new QuoteBlockPagerAdapter(
				QuoteBlockSettingPage.this);
		pager.setAdapter(adapter);

		pager.setOnPageChangeListener(new QuoteBlockPageChangeListener(
				QuoteBlockSettingPage.this));
		pager.setCurrentItem(currentPage);

		NameEntry[] marketEntries = TradeSession.getInstance().markets;
		StringBuffer buf = new StringBuffer();
		List<String> all = new ArrayList<String>();
		for (int i = 0; i < marketEntries.length; i++) {
			buf.append(marketEntries[i].name).append("|");
			all.add(marketEntries[i].name);
		}
		String[] marketNames = all.toArray(new String[] {});

		String[] sources = null;
		// The default selection is the first three markets, and only when at least three exist;
		// otherwise sources stays null and nothing is preselected.
		if (marketNames.length >= 3) {
			sources = new String[] { marketNames[0], marketNames[1],
					marketNames[2] };
		}

		if (marketList == null)
			marketList = new LinkedList<String>();

		if (selectedMarketList == null)
			selectedMarketList = new LinkedList<String>();

		// A stored full list overrides the TradeSession names, and focus is taken with it even
		// when null, which the check below then skips.
		if (null != AppConfig.settings.blockListStore.allLoad) {
			marketNames = AppConfig.settings.blockListStore.allLoad;
			sources = AppConfig.settings.blockListStore.focus;
		}

		if (marketNames != null) {
			for (int i = 0; i < marketNames.length; i++) {
				marketList.add(marketNames[i]);
			}
		}

		if (sources != null) {
			for (int i = 0; i < sources.length; i++) {
				selectedMarketList.add(sources[i]);
			}
		}

		if (listViews[0] != null) {
			// The adapter gets the same LinkedList objects that saveMarkets reads later.
			QuoteBlockTitleAdapter quoteTitleAdapter = new QuoteBlockTitleAdapter(
					this, marketList, selectedMarketList);
			listViews[0].setAdapter(quoteTitleAdapter);
		}
	}
}
