package com.elsalix.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melvirex.session.TradeSession;
import com.elsalix.adapter.WarnAdapter;
import com.elsalix.widget.AlertDialogView;
import com.welmefen.TextUtils2;
import com.stock.protocol.MarketQuote;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.HashMap;

public class StockWarningListPage extends ActivityInterface {
	TradeSession session;
	WarnAdapter adapter;
	private TextView emptyText;
	int warnType = 1;
	private ListView listView;
	private ArrayList warnItems;
	int selectedPosition = -1;
	AlertDialogView confirmDialog;

	private void requestWarnList() {
		if (this.listView != null) {
			this.listView.setVisibility(View.GONE);
		}

		this.session.queryWarns(this.warnType );
	}

	private void populateList() {
		int count;
		HashMap item;
		MarketQuote[] arr = session.warnQuotes;
		if (arr != null)
			count = arr.length;
		else {
			count = 0;
		}
		if (warnItems == null)
			warnItems = new ArrayList();
		else {
			warnItems.clear();
		}

		if (count > 0) {
			for (int i = 0; i < count; i++) {
				item = new HashMap();
				MarketQuote quote = arr[i];
				item.put(
						"warn_max_price",
						TextUtils2.trimTrailingZeros(quote.open
								+ ""));
				item.put(
						"warn_min_price",
						TextUtils2.trimTrailingZeros(quote.high
								+ ""));
				item.put(
						"warn_new_price",
						TextUtils2
								.trimTrailingZeros(quote.change + ""));
				item.put("warn_code", TextUtils2.decodeUtf8String(
						quote.key).trim() + "");
				item.put("warn_name", TextUtils2.readUtf16String(
						quote.description).trim() + "");
				item.put("warn_market", quote.category + "");
				item.put("warn_id", quote.market + "");
				item.put("warn_valid_day", quote.status + "");
				warnItems.add(item);
			}
		}

		adapter = new WarnAdapter(this, warnItems);
		if (adapter.isEmpty()) {
			emptyText.setVisibility(View.VISIBLE);
			if (warnType == 2)
				emptyText.setText("没有历史预警");
			else {
				emptyText.setText("没有预警");
			}
		}
		else {
			emptyText.setVisibility(View.GONE);
		}
		listView.setAdapter(adapter);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(new StockWarningItemClickListener(this));
	}

	public final boolean wakeScreen() {
		return (this.adapter == null ) || (this.adapter.isEmpty()) ? false : this.adapter
				.hasSelection();
	}

	public final void clearAdapter() {
		if ((adapter != null) && (!adapter.isEmpty()))
			adapter.clearSelection();
	}

	@Override
	public final void handleCode(int code) {
		String mx;
		switch (code) {

		case 896:
			this.populateList();
			break;
		case 887:
			mx = message;
			try {
				selectedPosition = Integer.parseInt(mx);
			} catch (Exception ex) {
				ex.printStackTrace();
				selectedPosition = -1;
			}
			if((warnItems!=null) && (!warnItems.isEmpty())){
				String title = "您将删除本条预警？";

				if (warnType != 1) {
					title = "您将清空所有历史预警？";
				}

				confirmDialog = new AlertDialogView(
						getParent());
				confirmDialog.setTitleText("删除");
				confirmDialog.setMessageText(title);
				confirmDialog.setButton(0, null, new StockWarningConfirmListener(
						this));

				confirmDialog.setButton(1, null, new StockWarningDismissListener(
						this));
				confirmDialog.show();
			}
			
			break;
		case 888:
			Intent gotoEditPage = new Intent(this, EditStockWarningPage.class);
			mx = message;

			int size = warnItems.size();
			HashMap map = new HashMap();
			for (int i = 0; i < size; i++) {
				map = (HashMap) warnItems.get(i);
				String warnId = (String) map.get("warn_id");

				if ((warnId == null) || (warnId.equals("")) || (!warnId.equals(mx)))
					continue;

				gotoEditPage.putExtra("warn_market",
						(String) map.get("warn_market"));

				gotoEditPage.putExtra("warn_code",
						((String) map.get("warn_code")).trim());

				gotoEditPage.putExtra("warn_id", warnId);

				gotoEditPage.putExtra("warn_name",
						(String) map.get("warn_name"));

				gotoEditPage.putExtra("warn_max_price",
						(String) map.get("warn_max_price"));

				gotoEditPage.putExtra("warn_min_price",
						(String) map.get("warn_min_price"));

				gotoEditPage.putExtra("warn_valid_day",
						(String) map.get("warn_valid_day"));
			}
			 startActivity(gotoEditPage);
			break;

		case 1152:
			StatusNotifier.sendText("预警删除成功！");
			requestWarnList();
			break;

		}}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 setSystemTitle();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_warning_list);
		this.session = TradeSession.getInstance();
		this.emptyText = ((TextView) findViewById(R.id.tvNoticeMsg));
		warnType = getIntent().getIntExtra("warn_type", 1);
		this.listView = (ListView) findViewById(R.id.lvPushMsg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (wakeScreen()) {
				clearAdapter();
				return true;
			}
		}

		return getParent().onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume(){
		super.onResume();
		if(adapter!=null)
			adapter.notifyDataSetInvalidated();
		requestWarnList();
	}
}
