/*
 * Shows one of three trade detail tables (deals, entrust orders or holding summary), chosen by a
 * page type code of 11, 12 or 13 fixed at construction. The constructor picks the header and field
 * arrays, and init inflates the list and wires its listeners. load starts the account query for
 * the page, and onResult sorts the returned rows into a ListDetailAdapter. On the entrust page,
 * checkedFlags holds one flag per row; getCheckedEntrustNos reads it so confirmCancelEntrust can
 * ask before cancelling the selected orders.
 */
package com.lorsaren.trade;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.brilaria.connect.MainCanvas;
import com.welmefen.DialogHelper;

import java.util.ArrayList;

public final class EntrustDetailPage extends TradeView {
	/**
	 * Bold red check-mark glyph, built once as a Spanned.
	 */
	public static final Spanned CHECKED_MARK = Html
			.fromHtml("<b><font color=\"#FF0000\">\u221a</font></b>");

	/**
	 * Column labels paired index by index with DEAL_FIELDS; each array holds 12 entries.
	 */
	public static final String[] DEAL_HEADERS = new String[] { "成交单号", "商品名称",
			"买/卖", "数量", "成交价", "盈亏", "手续费", "委托单号", "持仓单号", "建仓/平仓", "成交类型",
			"成交时间"

	};

	public static final String[] DEAL_FIELDS = new String[] { "deal_no",
			"stock_code", "entrust_bs", "business_amount", "business_price",
			"close_profitloss", "charge", "entrust_no", "hold_id", "eo_flag",
			"trade_type", "business_time"

	};

	public static final String[] ENTRUST_HEADERS = new String[] { "委托单", "商品名称",
			"时间", "买/卖", "数量", "委托价", "止损价", "止盈价", "委托状态", "建仓/平仓", "成交量",
			"未成量", "冻结保证金", "冻结手续费", "持仓单"

	};

	/**
	 * Response field names read for each entrust column, in the same order as ENTRUST_HEADERS (15
	 * entries each).
	 */
	public static final String[] ENTRUST_FIELDS = new String[] { "entrust_no",
			"stock_code", "entrust_time", "entrust_bs", "entrust_amount",
			"entrust_price", "stop_loss", "stop_profit", "entrust_status",
			"eo_flag", "entrust_deal", "entrust_less", "froze_margin",
			"froze_fee", "hold_id"

	};

	public static final String[] HOLD_HEADERS = new String[] { "商品名称", "买/卖",
			"数量", "建仓均价", "持仓均价", "平仓价", "浮动盈亏", "占用保证金" };

	/**
	 * Paired by position with HOLD_HEADERS, 8 entries each.
	 */
	public static final String[] HOLD_FIELDS = new String[] { "stock_code",
			"entrust_bs", "hold_amount", "avg", "hold_avg", "close_price",
			"floating_profit", "margin"

	};

	// 11：成交明细，12：委托明细，13：持仓汇总
	int pageType = 11;

	private String[] headers = null;

	private String[] fields = null;

	/**
	 * One slot per result row on the entrust page, where 1 marks a checked row; null until the
	 * first result arrives.
	 */
	int[] checkedFlags = null;

	private MarketListView listView = null;

	private MarketColumnHeader headerAdapter = null;

	DetailView dealQuery = null;

	/**
	 * Sorted rows currently shown; its row indexes are the indexes used by checkedFlags.
	 */
	ResponseTradeData queryResult = null;

	public EntrustDetailPage(JTradeActivity activity, MainCanvas account,
			int pageType) {
		super(activity, account);
		this.pageType = pageType;
		// Type 11 and any unrecognised type fall through to the deal arrays and are normalised to
		// 11, so a type of 7 becomes a deal page; only 11 also builds dealQuery.
		switch (this.pageType) {
		case 11:

			dealQuery = new DetailView(this.activity, this.account, pageType);
			// DO NOT break here
		default:
			headers = this.activity.getResources().getStringArray(com.lorsaren.xhdz.R.array.deal_text);
			fields = this.activity.getResources().getStringArray(com.lorsaren.xhdz.R.array.deal_field);
			this.pageType = 11;
			break;
		case 12:

			headers = ENTRUST_HEADERS;
			fields = ENTRUST_FIELDS;

			break;
		case 13:

			headers = this.activity.getResources().getStringArray(com.lorsaren.xhdz.R.array.hold_summary_text);
			fields = this.activity.getResources().getStringArray(com.lorsaren.xhdz.R.array.hold_summary_field);
			break;
		}
		// Runs last because init builds the column header from headers.
		init();
	}

	final ArrayList getCheckedEntrustNos() {
		ArrayList list = new ArrayList();
		try {
			// If no result has set checkedFlags it is still null; the exception is logged and the
			// list is returned empty.
			int length = checkedFlags.length;
			for (int i = 0; i < length; i++) {
				if (checkedFlags[i] == 1) {
					Object value = queryResult.getValue(
							"entrust_no", i);
					list.add(value);
				}
			}
		} catch (Exception ex) {
			Log.e("JTradeDetail", "获取选中的委托单出现异常，原因是：" + ex.toString(), ex);
		}
		return list;
	}

	private void showNoRecord() {
		DialogHelper.showToast(activity, "记录未找到");
	}

	// 撤消选中的委托单前先弹出确认框
	final void confirmCancelEntrust() {
		ArrayList list = getCheckedEntrustNos();
		int size = list.size();
		// An empty selection only warns; otherwise the count and entrust numbers go to the confirm
		// button's listener.
		if (size == 0) {
			activity.showAlert("警告", "未选中任何一项委托单。");
		} else {
			activity.showConfirmDialog("撤消委托", "确定要撤消这" + size + "项委托单?", "取消",
					new CancelDialogListener2(this), "确定",
					new ClearSelectionDialogListener(this, size, list));
		}
	}

	@Override
	protected final void init() {

		rootView = inflater.inflate(com.lorsaren.xhdz.R.layout.dealer_deal_entrust_detail, null);

		listView = (MarketListView) rootView
				.findViewById(com.lorsaren.xhdz.R.id.trade_market_listview);

		headerAdapter = new MarketColumnHeader(activity, headers);

		listView.setColumnLayout(headerAdapter);
		listView.loadSelectorDrawable();
		listView.hideHeader();
		listView.disableLoadMore();
		listView.setChangeListener(new DetailRowClickListener(this));

		Button cancelEntrust = (Button) rootView
				.findViewById(com.lorsaren.xhdz.R.id.cancel_entrust);
		// The cancel-order button appears only on the entrust page (12).
		cancelEntrust
				.setVisibility(pageType == 12 ? View.VISIBLE
						: View.GONE);
		cancelEntrust.setOnClickListener(new TradeViewClickListener(this));
	}

	@Override
	public final void onResult(Object result, int resultCode) {
		try {
			ResponseTradeData resp = ((ResponseTradeData) result);
			int rowCount = resp.getRowCount();
			if (rowCount > 0) {
				// Sort key per page: deal number, entrust number or stock code.
				String keyId = "";
				switch (pageType) {
				case 11:
					keyId = "deal_no";
					break;
				case 12:
					// Fresh all-zero flags sized to the raw row count, which drops selections from
					// the previous result.
					checkedFlags = null;
					checkedFlags = new int[rowCount];
					keyId = "entrust_no";
					break;
				case 13:
					keyId = "stock_code";
					// Rows are filtered on hold_amount against "0.000" before sorting, so the
					// result can end up with no rows.
					resp = resp.filterRows("hold_amount",
							"0.000", "=");
					break;
				}
				queryResult = null;
				// Rows are split, sorted by keyId, then merged back into one result.
				queryResult = ResponseTradeData
						.merge(ResponseTradeData.sortRows(ResponseTradeData
								.split(resp), keyId));

				// The old adapter is detached first, so an empty result leaves a blank list.
				this.listView.setAdapter(null);
				if (queryResult.getRowCount() > 0) {
					ListDetailAdapter adapter = new ListDetailAdapter(this,
							activity, headers, fields, queryResult,
							headerAdapter, pageType);
					this.listView.setAdapter(adapter);
				} else {
					showNoRecord();
				}
			} else {
				checkedFlags = new int[0]; // 列表已空: 不再留着上次勾选的委托单
				this.listView.setAdapter(null);
				showNoRecord();
			}
		} catch (Exception ex) {
			// A bad or mistyped result is logged and reported as no record.
			Log.e("JTradeDetail", "更新明细页面出现异常，原因是：" + ex.toString(), ex);
			showNoRecord();
		}
	}

	@Override
	protected final void load() {
		// Each known type prepares the activity, marks its tab and starts one account query; other
		// values do nothing.
		switch (pageType) {
		case 11:
			activity.prepareQuery();
			setCurrentTab(11);
			account.queryHoldingList();
			break;
		case 12:
			activity.prepareQuery();
			setCurrentTab(12);
			account.queryEntrustHistory();
			break;
		case 13:
			activity.prepareQuery();
			setCurrentTab(13);
			account.queryDealList();
			break;
		default:
			break;
		}
	}

	@Override
	public final View getView() {
		return rootView;
	}

}
