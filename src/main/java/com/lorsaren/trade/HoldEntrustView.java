/*
 * Shows one of three trade lists, chosen by viewType: holdings, same-day entrusts or pre-placed
 * orders. load() marks the tab and asks the account for data. The reply arrives in onResult, which
 * filters and sorts the rows, fills an OrderListAdapter and keeps the rows in result. Row taps go
 * to ListItemActionListener, which opens actionMenu with a copy of result. After each refresh,
 * onResult updates actionMenu for the row tapped before.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.connect.MainCanvas;
import com.welmefen.DialogHelper;
import com.lorsaren.xhdz.R;

/*
 * 交易模块中，持仓、当日委托、预埋单列表页面
 */

public final class HoldEntrustView extends TradeView {
	public static double lastPrice = 0;
	public static String lastMessage = "";
	
	/**
	 * Selects the list: 5 is holdings and also the fallback, 6 is same-day entrusts and 7 is
	 * pre-placed orders.
	 */
	int viewType = 5;
	/**
	 * Index of the last tapped row, set by ListItemActionListener; -1 means no row has been
	 * tapped.
	 */
	int selectedIndex2 = -1;

	private String[] textHeaders = null;
	private String[] fieldKeys = null;
	private MarketListView listView = null;
	private MarketColumnHeader listAdapter = null;
	DetailView actionMenu = null;
	/**
	 * Filtered and sorted rows from the last reply; ListItemActionListener passes copies of it to
	 * actionMenu.
	 */
	ResponseTradeData result = null;
	
	// 持仓界面列标题文本
	public static final String[] holdTextLabels = { "持仓单号", "商品名称",
		"买/卖", "建仓量", "持仓数量", "建仓价", "持仓价", "平仓价", "止损价", "止盈价",
		"当日盈亏", "占用保证金", "建仓时间", "电话交易员" };
	// 持仓界面列数据字段键值
	public static final String[] holdFieldKeys = { "hold_id", "stock_code",
		"entrust_bs", "open_amount", "hold_amount", "open_price",
		"hold_price", "close_price", "stop_loss", "stop_profit",
		"floating_profit", "margin", "entrust_time", "agent_id" };

	// 委托单条目的列标题
	public static final String[] entrustTextLabels = { "委托单号", "商品名称",
			"买/卖", "委托量", "委托价", "止损价", "止盈价", "冻结保证金", "冻结手续费", "委托状态",
			"委托类型", "建仓/平仓", "平指定仓单", "委托时间" };
	// 委托单界面列数据字段键值
	public static final String[] entrustFieldKeys = { "entrust_no",
		"stock_code", "entrust_bs", "entrust_amount", "entrust_price",
		"stop_loss", "stop_profit", "froze_margin", "froze_fee",
		"entrust_status", "order_type", "eo_flag", "hold_id",
		"entrust_time" };

	// 预埋单条目的列标题
	public static final String[] validPeriodTextLabels = { "委托单号", "商品名称",
		"买/卖", "委托量", "委托价", "止损价", "止盈价", "冻结保证金", "冻结手续费", "委托状态",
		"委托类型", "有效期限", "电话交易员" };
	// 预埋单界面列数据字段键值
	public static final String[] validPeriodFieldKeys = { "entrust_no",
		"stock_code", "entrust_bs", "entrust_amount", "entrust_price",
		"stop_loss", "stop_profit", "froze_margin", "froze_fee",
		"entrust_status", "order_type", "valid_period", "agent_id" };

	/**
	 * Type 7 uses the static arrays above, while types 6 and 5 load their headers and keys from
	 * string-array resources.
	 */
	public HoldEntrustView(final JTradeActivity parent_1, final MainCanvas data_1, int viewType_1)
	{
		super(parent_1, data_1);
		switch(viewType_1)
		{
		case 6:
			{
				textHeaders = activity.getResources().getStringArray(
						R.array.entrust_text);
				fieldKeys = activity.getResources().getStringArray(
						R.array.entrust_field);
				viewType = 6;
			}
			break;
		case 7:
			{
				textHeaders = validPeriodTextLabels;
				fieldKeys = validPeriodFieldKeys;
				viewType = 7;
			}
			break;
		default:
			{
				textHeaders = activity.getResources()
						.getStringArray(R.array.hold_text);
				fieldKeys = activity.getResources()
						.getStringArray(R.array.hold_field);
				viewType = 5;
			}
			break;
		}

		// init() has to run after textHeaders is set, because it builds the column header from it.
		this.init();
	}

	@Override
	protected final void init()
	{
		super.init();
		rootView = inflater.inflate(R.layout.dealer_deal_entrust_detail, null);
		listView = (MarketListView) rootView
				.findViewById(R.id.trade_market_listview);
		listAdapter = new MarketColumnHeader(activity, textHeaders);
		listView.setColumnLayout(listAdapter);
		listView.loadSelectorDrawable();
		listView.hideHeader();
		listView.disableLoadMore();
		listView.setChangeListener(new ListItemActionListener(this));
		listView.setOnItemClickListener(new NoopItemClickListener(this));
		actionMenu = new DetailView(activity, account, viewType);
		rootView.findViewById(R.id.cancel_entrust).setVisibility(View.GONE);
	}
	
	private void showNotFound()
	{
		DialogHelper.showToast(activity, "记录未找到");
	}

	@Override
	public final void onResult(Object data, int flag) 
	{
		try 
		{
			activity.hideProgress();
			ResponseTradeData dataSet = (ResponseTradeData)data;
			
			String orderField = ""; // 排序标志字段
			// Type 5 filters hold_amount against "0.000" and sorts by hold_id. Type 7 filters on
			// order_type, entrust_status and eo_flag and sorts by entrust_no. Type 6 only sorts by
			// entrust_no.
			switch(viewType)
			{
			case 5:
				{
					dataSet = dataSet.filterRows("hold_amount", "0.000", "=");
					orderField = "hold_id";
					break;
				}
			case 6:
				{
					orderField = "entrust_no";
					break;
				}
			case 7:
				{
					orderField = "entrust_no";
					dataSet = dataSet.filterRows("order_type", "2", "!=").filterRows("entrust_status", "1", "!=")
							.filterRows("eo_flag", "0", "!=");
					break;
				}
			}
			dataSet = ResponseTradeData.merge(ResponseTradeData.sortRows(
					ResponseTradeData.split(dataSet), orderField));
			result = dataSet;
			// The old adapter is removed first, so an empty reply leaves an empty list rather than
			// stale rows.
			listView.setAdapter(null);
			if ((dataSet != null) && (dataSet.getRowCount() != 0)) {
				OrderListAdapter adapter = new OrderListAdapter(
						activity, textHeaders,
						fieldKeys,dataSet, listAdapter,viewType);
				listView.setAdapter(adapter);
				adapter.notifyDataSetChanged();
				// The detail menu is refreshed only if the earlier index still exists. For
				// example, index 3 with only 3 rows is skipped.
				if(selectedIndex2 != -1 && selectedIndex2 < dataSet.getRowCount())
					actionMenu.onResult(dataSet != null ? dataSet.copy() : null, selectedIndex2);
			}
			else
			{
				// An empty holdings list shows no message, while empty entrust lists show the
				// not-found toast.
				if ((viewType != 5))
				{
					showNotFound();
				}
			}
		}
		catch (Exception e)
		{
			android.util.Log.e("JTradeHold", "更新持仓或委托时出现异常，原因是：" + e.toString(), e);
			showNotFound();
		}
	}

	@Override
	protected final void load() {
		// Types 6 and 7 both request the entrust list and differ only in tab and in onResult
		// filtering; the default requests deal history.
		switch(viewType)
		{
		case 6:
			{
				setCurrentTab(6);
				account.queryEntrustList();
				break;
			}
		case 7:
			{
				setCurrentTab(7);
				account.queryEntrustList();
				break;
			}
		default:
			{
				setCurrentTab(5);
				account.queryDealHistory();
				break;
			}
		}
	}

	@Override
	public final View getView() {
		return rootView;
	}
}
