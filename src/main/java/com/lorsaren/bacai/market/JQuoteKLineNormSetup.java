/*
 * Lets the user reorder the chart indicator list and save the order together with the selected
 * indicators. onCreate copies the full list and the selected list from AppConfig.settings.uiStore
 * into working arrays and binds a NormSetupAdapter to the list view. moveUp and moveDown find the
 * clicked row through wakeScreen, swap it with its neighbour in itemNames and itemIds together,
 * and refresh the adapter. saveNorms puts the selected ids into the current display order and
 * writes the lists to uiStore and KLineView. It then selects the first selected indicator in
 * TradeSession and closes the screen.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.melvirex.session.TradeSession;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

/**
 * 指标设置主页
 */
public class JQuoteKLineNormSetup extends ActivityInterface {

	NormSetupAdapter adapter = null;// 适配器

	private ListView listView = null;// 列表

	String[] names = null;// 列名

	private int[] ids = null;// 名称id

	String[] itemNames;// 显示的名称

	int[] itemIds;// 显示名称的id

	int[] selectedIds;// 选中的名称id

	String[] selectedNames;// 选中的所有名称

	int clickCount = 0;// 点击次数
	View clickedView;// 被单击的View

	/**
	 * Finds the clicked view's id in itemIds; a view whose id matches nothing gives 0, the same
	 * result as the first row. clickedView must be set before this is called.
	 */
	final int wakeScreen() {
		int iViewId = clickedView.getId();
		for (int i = 0, size = itemIds.length; i < size; i++) {
			if (itemIds[i] == iViewId) {
				return i;
			}
		}
		return 0;
	}

	// 按显示顺序保存选中的指标
	static void saveNorms(JQuoteKLineNormSetup setup, String message) {
		// The outer loop over display items keeps sortedIds in display order; for example itemIds
		// {5,3,9} with selectedIds {9,5} gives {5,9}. A selected id missing from itemIds leaves a
		// trailing 0 and null.
		int selectedLength = setup.selectedIds.length;
		int itemLength = setup.itemIds.length;
		int[] sortedIds = new int[selectedLength];
		String[] sortedNames = new String[selectedLength];
		int count = 0;
		for (int i = 0; i < itemLength; i++) {
			for (int k = 0; k < selectedLength; k++) {
				if (setup.itemIds[i] == setup.selectedIds[k]) {
					sortedIds[count] = setup.itemIds[i];
					sortedNames[count] = setup.itemNames[i];
					count++;
				}
			}
		}
		// The working arrays are stored by reference, not copied, so uiStore, KLineView and this
		// screen share the same itemIds array.
		AppConfig.settings.uiStore.allLoadNames = setup.itemNames;
		AppConfig.settings.uiStore.focusCount = selectedLength;
		AppConfig.settings.uiStore.allLoadSorts = setup.itemIds;
		AppConfig.settings.uiStore.focusSorts = sortedIds;
		AppConfig.settings.uiStore.focusNames = sortedNames;
		AppConfig.settings.uiStore.save();
		KLineView.indicatorCodes = setup.itemIds;
		KLineView.candleColors = sortedIds;
		DialogHelper.showToast(setup.getBaseContext(), message);
		// Reads element 0, so at least one indicator must be selected when saving.
		TradeSession.getInstance().selectNorm(KLineView.candleColors[0]);
		setup.finish();
	}

	// 查找id所在的位置，找不到时返回0
	static int indexOfId(JQuoteKLineNormSetup setup, int id) {
		// A match at position 0 and no match both return 0, so callers cannot tell them apart.
		int[] itemIds = setup.itemIds;
		for (int i = 0; i < itemIds.length; i++) {
			if (itemIds[i] == id) {
				return i;
			}
		}
		return 0;
	}

	// 被单击的项上移一位
	static void moveUp(JQuoteKLineNormSetup setup) {
		// The counter grows even when the move is refused at the top.
		setup.clickCount++;
		int index = setup.wakeScreen();
		if (index <= 0) {
			DialogHelper.showToast(setup.getBaseContext(), setup.getString(R.string.taxisetup_first));
		} else {
			// Names and ids are swapped in step so each name stays paired with its id; index 2 in
			// {A,B,C} gives {A,C,B}.
			String name = setup.itemNames[index];
			String prevName = setup.itemNames[index - 1];
			int id = setup.itemIds[index];
			int prevId = setup.itemIds[index - 1];
			setup.itemNames[index - 1] = name;
			setup.itemNames[index] = prevName;
			setup.itemIds[index - 1] = id;
			setup.itemIds[index] = prevId;
			setup.adapter.notifyDataSetChanged();
		}
	}

	// 被单击的项下移一位
	static void moveDown(JQuoteKLineNormSetup setup) {
		setup.clickCount++;
		int index = setup.wakeScreen();
		// The last position cannot move down and shows taxtsetup_last instead.
		if (index >= setup.itemIds.length - 1) {
			DialogHelper.showToast(setup.getBaseContext(), setup.getString(R.string.taxtsetup_last));
		} else {
			String name = setup.itemNames[index];
			String nextName = setup.itemNames[index + 1];
			int id = setup.itemIds[index];
			int nextId = setup.itemIds[index + 1];
			setup.itemNames[index] = nextName;
			setup.itemNames[index + 1] = name;
			setup.itemIds[index] = nextId;
			setup.itemIds[index + 1] = id;
			setup.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Reacts only to broadcast code 80 by showing the kick-out dialog; every other code is
	 * ignored.
	 */
	@Override
	public final void handleCode(int iBroadCastCode) {
		switch (iBroadCastCode) {
		case 80:
			DialogHelper.showKickOutDialog(this);
			break;
		}
	}

	@Override
	protected final void initViews(ActivityInterface context) {
		super.initViews(context);
		setContentView(R.layout.layout_slidingblocksetup);
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		// Records this screen in the global config as screen 23.
		AppConfig.currentScreen = 23;
		clickCount = 0;
		// iSelectLength counts all indicators and iNotSelectLength counts the selected ones.
		int iSelectLength = AppConfig.settings.uiStore.allLoadNames.length;
		int iNotSelectLength = AppConfig.settings.uiStore.focusNames.length;

		// The working arrays are copies, so reordering leaves uiStore untouched until saveNorms
		// stores them.
		itemIds = new int[iSelectLength];
		itemNames = new String[iSelectLength];

		selectedIds = new int[iNotSelectLength];
		selectedNames = new String[iNotSelectLength];

		names = new String[iSelectLength];
		ids = new int[iSelectLength];

		listView = (ListView) findViewById(R.id.listblockssetup);
		// 设置列表数据
		System.arraycopy(AppConfig.settings.uiStore.allLoadNames, 0, names, 0, iSelectLength);// 列表名称值
		System.arraycopy(AppConfig.settings.uiStore.allLoadSorts, 0, ids, 0, iSelectLength);// 列表名称id
		System.arraycopy(ids, 0, itemIds, 0, iSelectLength);// 列表每个item的id

		System.arraycopy(AppConfig.settings.uiStore.focusSorts, 0, selectedIds, 0, iNotSelectLength);// 获得所有选中的名称id列
		System.arraycopy(names, 0, itemNames, 0, iSelectLength);// 显示的名称
		System.arraycopy(AppConfig.settings.uiStore.focusNames, 0, selectedNames, 0, iNotSelectLength);// 获得所有选中的名称

		// 设置列表适配器
		adapter = new NormSetupAdapter(this, this);
		// The adapter is given this activity for both of its arguments.
		listView.setAdapter(adapter);

		Button backBtn = (Button) findViewById(R.id.btnblockssetupback);
		backBtn.setOnClickListener(new ChildViewHolder(this));

		Button logoutBtn = (Button) findViewById(R.id.btnblockssetupsave);
		logoutBtn.setOnClickListener(new GroupViewHolder(this));
	}

}
