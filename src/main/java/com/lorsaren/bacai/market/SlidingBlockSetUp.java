/*
 * Screen for reordering the sliding blocks and saving that order with the selected subset.
 * onCreate works on clones of the stored name and id lists, so moves change nothing stored until
 * saveBlocks. moveBlockUp and moveBlockDown swap the entry at currentView's position with its
 * neighbour in both arrays, then refresh the adapter. saveBlocks writes the new order, lists the
 * selected ids in that order, shows a toast and closes the screen.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

public class SlidingBlockSetUp extends ActivityInterface
{
	String[] blockNames;
	int[] blockIds;
	String[] names;
	int[] selectedIds;
	String[] selectedNames;
	View currentView;
	int changeCount;
	SlidingBlockAdapter listAdapter = null;
	private ListView blockList;

	public SlidingBlockSetUp()
	{
		this.listAdapter = null;
		this.blockList = null;
		this.blockNames = null;
		this.blockIds = null;
		this.names = null;
		this.selectedIds = null;
		this.selectedNames = null;
		this.changeCount = 0;
	}

	// position of the current view's id in blockIds, or 0 if not found
	final int wakeScreen()
	{
		// currentView must be set before a move. An id not found yields position 0, so moveBlockUp
		// then shows the first-position toast and moveBlockDown moves the first entry.
		int i = this.currentView.getId();
		int j = this.blockIds.length;
		for (int k = 0; k < j; k++)
		{
			if (this.blockIds[k] == i)
				return k;
		}
		return 0;
	}

	// stores the block order and the selected blocks in that order
	static void saveBlocks(SlidingBlockSetUp paramSlidingBlockSetUp, String paramString)
	{
		// Selected ids are taken in display order, not their stored order: blockIds [5, 3, 9] with
		// selected [9, 5] give focusSorts [5, 9].
		int i = paramSlidingBlockSetUp.selectedIds.length;
		int j = paramSlidingBlockSetUp.blockIds.length;
		int[] arrayOfInt = new int[i];
		String[] arrayOfString = new String[i];
		int k = 0;
		for (int l = 0; l < j; l++)
		{
			for (int m = 0; m < i; m++)
			{
				if (paramSlidingBlockSetUp.blockIds[l] == paramSlidingBlockSetUp.selectedIds[m])
				{
					arrayOfInt[k] = paramSlidingBlockSetUp.blockIds[l];
					arrayOfString[k] = paramSlidingBlockSetUp.names[l];
					k++;
				}
			}
		}
		// names and blockIds here are the reordered clones made in onCreate.
		AppConfig.settings.netStore.allLoadNames = paramSlidingBlockSetUp.names;
		AppConfig.settings.netStore.focusCount = i;
		AppConfig.settings.netStore.allLoadSorts = paramSlidingBlockSetUp.blockIds;
		AppConfig.settings.netStore.focusSorts = arrayOfInt;
		AppConfig.settings.netStore.focusNames = arrayOfString;
		AppConfig.settings.netStore.save();
		DialogHelper.showToast(paramSlidingBlockSetUp.getBaseContext(), paramString);
		paramSlidingBlockSetUp.finish();
	}

	static void moveBlockUp(SlidingBlockSetUp paramSlidingBlockSetUp)
	{
		// changeCount grows even when the move is refused at the top.
		paramSlidingBlockSetUp.changeCount++;
		int i = paramSlidingBlockSetUp.wakeScreen();
		if (i <= 0)
		{
			DialogHelper.showToast(paramSlidingBlockSetUp.getBaseContext(), paramSlidingBlockSetUp.getString(R.string.taxisetup_first));
			return;
		}
		// Swaps positions i and i - 1 in both arrays so each name stays with its id; i = 2 swaps
		// entries 1 and 2.
		String str1 = paramSlidingBlockSetUp.names[i];
		String str2 = paramSlidingBlockSetUp.names[i - 1];
		int j = paramSlidingBlockSetUp.blockIds[i];
		int k = paramSlidingBlockSetUp.blockIds[i - 1];
		paramSlidingBlockSetUp.names[i - 1] = str1;
		paramSlidingBlockSetUp.names[i] = str2;
		paramSlidingBlockSetUp.blockIds[i - 1] = j;
		paramSlidingBlockSetUp.blockIds[i] = k;
		paramSlidingBlockSetUp.listAdapter.notifyDataSetChanged();
	}

	static void moveBlockDown(SlidingBlockSetUp paramSlidingBlockSetUp)
	{
		paramSlidingBlockSetUp.changeCount++;
		int i = paramSlidingBlockSetUp.wakeScreen();
		// The last position cannot move down, so a toast is shown instead.
		if (i >= paramSlidingBlockSetUp.blockIds.length - 1)
		{
			DialogHelper.showToast(paramSlidingBlockSetUp.getBaseContext(), paramSlidingBlockSetUp.getString(R.string.taxtsetup_last));
			return;
		}
		String str1 = paramSlidingBlockSetUp.names[i];
		String str2 = paramSlidingBlockSetUp.names[i + 1];
		paramSlidingBlockSetUp.names[i] = str2;
		paramSlidingBlockSetUp.names[i + 1] = str1;
		int j = paramSlidingBlockSetUp.blockIds[i];
		int k = paramSlidingBlockSetUp.blockIds[i + 1];
		paramSlidingBlockSetUp.blockIds[i] = k;
		paramSlidingBlockSetUp.blockIds[i + 1] = j;
		paramSlidingBlockSetUp.listAdapter.notifyDataSetChanged();
	}

	@Override
	public final void handleCode(int paramInt)
	{
		// Only code 80 is acted on, by showing the kick-out dialog; every other code returns at
		// once.
		switch (paramInt)
		{
		default:
			return;
		case 80:
		}
		DialogHelper.showKickOutDialog(this);
	}

	@Override
	public final void initViews(ActivityInterface paramActivityInterface)
	{
		// The layout is in place before the base initViews runs.
		setContentView(R.layout.layout_slidingblocksetup);
		super.initViews(paramActivityInterface);
	}

	protected void onCreate(Bundle paramBundle)
	{
		super.onCreate(paramBundle);
		setTitle("\u6ed1\u52a8\u7248\u5757\u8bbe\u7f6e");
		AppConfig.pageId = 22;
		this.changeCount = 0;
		this.blockList = (ListView)findViewById(R.id.listblockssetup);
		// Cloned, so reordering leaves the stored arrays untouched until saving. names is the same
		// array as blockNames, so swaps on one show in both.
		this.blockNames = AppConfig.settings.netStore.allLoadNames.clone();
		this.blockIds = AppConfig.settings.netStore.allLoadSorts.clone();
		// Selected ids and names are used as stored, without copying.
		this.selectedIds = AppConfig.settings.netStore.focusSorts;
		this.names = this.blockNames;
		this.selectedNames = AppConfig.settings.netStore.focusNames;
		this.listAdapter = new SlidingBlockAdapter(this, this);
		this.blockList.setAdapter(this.listAdapter);
		((Button)findViewById(R.id.btnblockssetupback)).setOnClickListener(new SlidingBlockCancelListener(this));
		((Button)findViewById(R.id.btnblockssetupsave)).setOnClickListener(new SlidingBlockSaveListener(this));
	}
}
