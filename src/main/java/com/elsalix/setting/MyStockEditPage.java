/*
 * Hosts a drag-sortable list edited through StockEditAdapter and saves the new order when Back is
 * pressed after a change. The layout is set in the initViews override, not in onCreate. The
 * findViewById calls after super.onCreate therefore need the base class to have run initViews by
 * then. The adapter receives this page, so it can call markChanged to set hasChanges.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.gz.dialog.MessageDialog;
import com.mobeta.android.dslv.DragSortListView;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.xhdz.R;

public class MyStockEditPage extends ActivityInterface implements View.OnClickListener {
	/**
	 * Adapter shared by the list view and the Back-key save path.
	 */
	StockEditAdapter listAdapter;
	/**
	 * Stays false until markChanged is called, so an untouched list is never re-saved.
	 */
	boolean hasChanges = false;
	private Button saveButton;
	private Button exitButton;
	private FrameLayout saveButtonLayout;
	MessageDialog promptDialog = null;

	MessageDialog saveDialog; // 信息确认提示对话框

	// 标记列表已修改，返回时保存排序
	static void markChanged(MyStockEditPage page) {
		page.hasChanges = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		this.useSystemTitle = true;
		super.onCreate(savedInstanceState);

		CrashApplication.getInstance().addActivity(this);

		saveButton = (Button) this.findViewById(R.id.save_btn);
		exitButton = (Button) this.findViewById(R.id.exit_btn);
		saveButtonLayout = (FrameLayout) findViewById(R.id.save_btn_layout);
		saveButton.setOnClickListener(this);
		saveButtonLayout.setOnClickListener(this);
		exitButton.setOnClickListener(this);

		promptDialog = new MessageDialog(this);
		promptDialog.setTitleText(getResources().getString(R.string.sczxg));
		// Button index 1 of the prompt dialog gets a dismiss listener built around this page.
		promptDialog.setButtonListener(1, new StockEditDismissListener(this)
				);
		DragSortListView dslView = (DragSortListView) this.findViewById(R.id.drag_sort_list);
		// Both constructor arguments are this page, passed once as the context and once as the
		// owner.
		listAdapter = new StockEditAdapter(
				this, this);
		dslView.setAdapter(listAdapter);

		dslView.a(listAdapter);
	}

	@Override
	protected final void initViews(ActivityInterface context) {
		this.setContentView(R.layout.my_stock_edit_list);
		return;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.save_btn:
		case R.id.save_btn_layout:
			String fullAlert = this.getString(R.string.dialog_title_tip);
			String fullMessage = this.getString(R.string.dialog_vmlow);

			saveDialog = new MessageDialog(this);
			saveDialog.setTitleText(this.getString(R.string.dialog_tip));
			saveDialog.setContentText(this.getString(R.string.dialog_tip_save));
			// Index 0 is the confirm button and index 1 the cancel button; their actions live in
			// the listener classes.
			saveDialog.setButtonListener(0,
					new StockEditConfirmListener(this));
			saveDialog.setButtonListener(1,
					new StockEditCancelListener(this));
			saveDialog.show();
			break;
		case R.id.exit_btn:
			// The exit button finishes without saving, even when hasChanges is true.
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Saving happens only for the Back key and only after a change; the event still
			// reaches super.onKeyDown afterwards.
			if (hasChanges) {
				listAdapter.saveOrder();
			}
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

}
