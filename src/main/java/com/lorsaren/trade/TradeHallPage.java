/*
 * Trade hall screen: a horizontally scrolling strip of account fields above a quote list, plus the
 * order, quote, hold and entrust sub-pages that the listeners open. onResult routes data by type.
 * 203 rebuilds the account strip, 505 recomputes floating profit from the hold list and updates
 * balance, available funds and margin ratio, 501 forwards entrust data, and any other type counts
 * as a quote update. The strip must exist before a 505 result arrives, since 505 writes to views
 * that the strip creates. The static account arrays line up by index.
 */
package com.lorsaren.trade;

import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.connect.MainCanvas;
import com.brilaria.connect.StockInfo;
import com.brilaria.labels.TradeLabels;
import com.elsalix.widget.SyncHorizontalScrollView;
import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

/**
 * 交易大厅页面，用于展示帐号的主要资产信息
 */
public final class TradeHallPage extends TradeView {
	/**
	 * Created in init and refreshed with the global stock list on every quote update.
	 */
	private StockListAdapter listAdapter = null;
	/** 帐号标题域名 */
	public static String[] accountTitles;
	/** 帐号资产字段 */
	public static String[] accountFields;
	/** 帐号资产数值 */
	public static String[] accountValues = null;
	
	private double balanceAmount;							//账户余额
	private double todayBalanceAmount;						//今日余额
	private double todayCautionAmount;						//警戒线值
	private double frozeMarginAmount;						//冻结保证金
	
	private TextView labelView, valueView;

	public TradeHallPage(JTradeActivity owner, MainCanvas canvas) {
		super(owner, canvas);
		// The arrays are static, so each new page overwrites the ones AccountInfoGestureListener
		// reads.
		accountTitles = activity.getResources().getStringArray(R.array.account_text);
		accountFields = activity.getResources().getStringArray(R.array.account_field);
		init();
	}

	@Override
	protected void init() {
		// The detector is fed by the ScrollTouchListener that bindAccountData attaches to the
		// account scroll view.
		gestureDetector = new GestureDetector(activity, new AccountInfoGestureListener(this));
		rootView = inflater.inflate(R.layout.dealer_trade_hall, null);
		orderPage = new OpenOrderPage(activity, account);
		quotePage = new TradeCloseView(activity, account);
		holdPage = new HoldEntrustView(activity, account, 5);
		// The 7 given to the entrust view matches the tab number that the 501 branch of onResult
		// checks before forwarding entrust data.
		entrustPage = new HoldEntrustView(activity, account, 7);
		ListView listView = (ListView) rootView.findViewById(R.id.goodsList);
		listAdapter = new StockListAdapter(this);
		listView.setAdapter(listAdapter);
	}

	@Override
	public View getView() {
		return this.rootView;
	}

	@Override
	public String getViewName() {
		return title;
	}

	/** 订单页面及操作视图，用于发送新委托订单 */
	OpenOrderPage orderPage = null;
	/** 报价列表页面及操作视图 */
	private TradeCloseView quotePage = null;

	/** 持仓页面及操作视图，用于展示当前的持仓情况和平仓 */
	private TradeView holdPage = null;
	/** 委托单页面及操作视图，用于展示当天的委托单和撤单 */
	private TradeView entrustPage = null;

	@Override
	protected void load() {
		setCurrentTab(22);
	}
	
	/**
	 * 获取新订单页面视图
	 *
	 * @return 页面视图
	 */
	public BaseOrderDialogHelper getOrderPage() {
		return orderPage;
	}

	/**
	 * 获取报价列表页面视图
	 *
	 * @return 页面视图
	 */
	public BaseOrderDialogHelper getQuotePage() {
		return quotePage;
	}

	/**
	 * 获取持仓页面视图
	 *
	 * @return 页面视图
	 */
	public TradeView getHoldPage() {
		return holdPage;
	}

	/**
	 * 获取委托单页面视图
	 *
	 * @return 页面视图
	 */
	public TradeView getEntrustPage() {
		return entrustPage;
	}

	/** 标题 */
	String title = "交易大厅";

	private TextView bookingIncomeView = null;						//持仓盈亏
	private TextView balanceView = null;							//资金余额
	private TextView todayEnableView = null;						//今日可用资金
	private TextView todayCautionView = null;						//警戒线
	private TextView feeView = null;								//保证金比例
	/**
	 * Set from the account response in bindAccountData; the 505 branch adds floating profit to it
	 * for display.
	 */
	private double todayEnableAmount = 0;							//今日可用数值

	@Override
	public void onResult(Object obj, int type) {
		// A null payload is ignored for every type.
		if (obj == null)
			return;
		switch (type) {
		case 505:		// 持仓列表
			try {
				holdPage.onResult(obj, 0);
				// The static HoldEntrustView.lastPrice serves as the running total of floating
				// profit and is zeroed before each recount.
				HoldEntrustView.lastPrice = 0;	//累计持仓盈亏清零
				//按 hold_amount 过滤后按 hold_id 排序
				ResponseTradeData responseReader = ResponseTradeData.merge(ResponseTradeData.sortRows(
						ResponseTradeData.split(((ResponseTradeData) obj).filterRows("hold_amount","0.000","=")), "hold_id"));
				// When the merged result is null, the total stays 0 and the views below are still
				// updated with it.
				if (responseReader != null) {
					String[] newAccountValue = TradeHallPage.accountFields;
					int newAccountCount = accountTitles.length; //帐号字段数
					int holdCount = responseReader.getRowCount();  //持仓列表记录笔数
					for(int i=0;i<holdCount;i++) {
						String code = responseReader.getText("stock_code", i);
						// Bounded by accountTitles but indexes accountFields, so the fields array
						// must be at least as long as the titles array. Only a booking_income
						// entry does any work, so each hold row is counted once per such entry.
						for(int j=0;j<newAccountCount;j++){
							String value = responseReader.getText(newAccountValue[j], i);
							if ("booking_income".equals(newAccountValue[j])) {				//持仓盈亏
								StockInfo cFLYStockInfo = JTradeActivity.getStockManager().findStock(code);
								if (cFLYStockInfo != null) {
									String type1 = responseReader.getValue("entrust_bs", i);
									double d0 = 0;
									// Buy positions are valued at the stock's sell price and all
									// others at its buy price; this test ignores case.
									if("B".equalsIgnoreCase(type1)) {
										d0 = TextUtils2.parseDoubleSafe(cFLYStockInfo.sellPrice);
									} else {
										d0 = TextUtils2.parseDoubleSafe(cFLYStockInfo.buyPrice);
									}
									// Rows whose valuation price parses to 0 add nothing to the
									// total.
									if (d0 != 0) {
										//计算盈亏=(现价-持仓价)*持仓数量*方向*交易单位
										double lastPrice = TextUtils2.parseDoubleSafe(responseReader.getText("hold_price", i));
										int holdPrice = TextUtils2.parseIntSafe(responseReader.getText("hold_amount", i));
										double rzgz = 0;
										if("B".equals(type1)){
											rzgz = (d0 - lastPrice) * holdPrice * 1;
										} else {
											rzgz = (d0 - lastPrice) * holdPrice * -1;
										}
										double openPrice = TextUtils2.parseDoubleSafe(cFLYStockInfo.tradeUnit); // 交易单位
										// Worked example: a buy of 10 held at 100.0, with sell
										// price 101.5 and trade unit 10, gives (101.5-100)*10*1 =
										// 15, then 15*10 = 150 added to the total.
										rzgz = rzgz * openPrice;
										HoldEntrustView.lastPrice = HoldEntrustView.lastPrice + rzgz;
									}
								}
							}
						}
					}
				}
				
				bookingIncomeView.setText(TextUtils2.formatDecimalPlaces(HoldEntrustView.lastPrice, 2));

				//盈利	余额	今日可用
				double tempAmoutn1 = balanceAmount + todayCautionAmount + frozeMarginAmount + HoldEntrustView.lastPrice;
				balanceView.setText(TextUtils2.formatDecimalPlaces(balanceAmount + HoldEntrustView.lastPrice, 2));
				// This becomes the ratio's numerator. With balance 900, profit 100 and caution
				// 500, the ratio is |1000/500|*100 = 200.00%. A caution of 0 would make the
				// division Infinity or NaN, so the check below forces 0.
				tempAmoutn1 = balanceAmount + HoldEntrustView.lastPrice;
				// Available funds shown are the stored today_enable amount plus floating profit.
				todayEnableView.setText(TextUtils2.formatDecimalPlaces(todayEnableAmount + HoldEntrustView.lastPrice, 2));
				//保证金比例=（余额+持仓盈亏）/警戒线值*100%
				double tempAmount2 = Math.abs(tempAmoutn1 / todayCautionAmount) * 100; // 保证金比例
				// 警戒线值为0时比例为0%
				if (todayCautionAmount == 0) {
					// 0 here is printed as "0.00%" after formatting.
					tempAmount2 = 0;
				}
				feeView.setText(TextUtils2.formatDecimalPlaces(tempAmount2, 2)+ "%");
				// Copies the refreshed texts into accountValues at the matching field indexes so
				// that the detail screen sees them; other entries keep what bindAccountData wrote.
				for(int i=0;i<accountFields.length;i++){
					if (accountFields[i].equals("balance"))
						accountValues[i] = balanceView.getText().toString();
					else if(accountFields[i].equals("booking_income"))	//对应账户信息中的浮动盈亏
						accountValues[i] = bookingIncomeView.getText().toString();
					else if(accountFields[i].equals("today_enable"))
						accountValues[i] = todayEnableView.getText().toString();
					else if(accountFields[i].equals("fee"))
						accountValues[i] = feeView.getText().toString();
				}

			} catch (Exception e) {
				// 持仓数据异常时忽略
			}
			// Any exception in this branch is swallowed, so views updated before the failure keep
			// their new values. This includes a 505 arriving before any 203, when the views are
			// still null.
			break;
		case 501:	// 委托单列表
			try {
				// Entrust data is forwarded only while tab 7 is current; otherwise it is dropped.
				if (7 == getCurrentTab()) {
					entrustPage.onResult(obj, 0);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 203:		// 帐号信息
			try {
				bindAccountData(obj);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:		/** 显示报价 */
			try {
				// Payloads that are not StockInfo throw ClassCastException here, which is caught
				// and printed.
				StockInfo stockInfo = (StockInfo) obj;
				listAdapter.setItems(JTradeActivity.stockList.getStocks());
				orderPage.onResult(stockInfo, 0);
				quotePage.onResult(stockInfo, 3);
				// The hold page is reloaded on every quote update.
				holdPage.load();
				
				String productCode = stockInfo.stockName;
				// A quote with a null or blank stock name resets the trade, sets tab 20400 and
				// queries stocks with a null code.
				if(productCode == null || "".equals(productCode.trim())){
					activity.resetTrade();
					setCurrentTab(20400);
					account.queryStock((String) null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 根据帐号数据生成帐号信息显示项及{@link #accountValues}内容
	 *
	 * @param item 帐号数据
	 */
	private void bindAccountData(Object item) {
		// Views are looked up and the touch listener reattached on every 203 result.
		accountLayout = (LinearLayout) rootView.findViewById(R.id.accountLayout);
		accountScrollView = (SyncHorizontalScrollView)rootView.findViewById(R.id.accountScrollview);
		accountScrollView.setOnTouchListener(new ScrollTouchListener(this));
		scrollLeftView = (ImageView) rootView.findViewById(R.id.scroll_left);
		scrollRightView  = (ImageView) rootView.findViewById(R.id.scroll_right);
		accountScrollView.initScroll(accountLayout,scrollLeftView, scrollRightView,activity);
		// The left scroll arrow starts hidden because the strip starts at its left edge.
		scrollLeftView.setVisibility(View.INVISIBLE);
		// Old items are removed, so each call rebuilds the strip from scratch.
		accountLayout.removeAllViews();
		ResponseTradeData responseReader = (ResponseTradeData) item;
		// A copy is stored only when the session has no response yet; the loop below then replaces
		// it with the reader itself.
		if (MainCanvas.getSession().response == null ){
			MainCanvas.getSession().response = responseReader.copy();
		}

		final int dealerCount = accountTitles.length;
		// A new array on each call, sized by the titles and indexed like accountFields.
		accountValues = new String[dealerCount];
		// Each item takes a third of the scroll view's current width, for example 720 px gives 240
		// px items; before layout getWidth() returns 0.
		int drawSize = (accountScrollView.getWidth() / 3);         //	每屏显示三项
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(drawSize, LinearLayout.LayoutParams.MATCH_PARENT);
		int px = TextUtils2.dpToPx(activity, 5);

		for (int i = 0; i < dealerCount; i++) {
			LinearLayout itemLayout = new LinearLayout(activity);
			itemLayout.setLayoutParams(itemParams);
			itemLayout.setOrientation(LinearLayout.VERTICAL);
			LinearLayout.LayoutParams itemTextParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 0, 1f);
			itemTextParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL; // 居中显示
			itemLayout.setGravity(Gravity.CENTER);
			/** 标题 */
			labelView = new TextView(activity);
			/** 数值 */
			valueView = new TextView(activity);
			// The booking_income, balance, today_enable and fee values come from the 505
			// calculation, not the response. Their previous texts are saved before the view
			// references are replaced, with "0" or "0%" on the first build.
			String bk = "0";
			if (accountFields[i].equals("booking_income") && bookingIncomeView != null)
				bk = bookingIncomeView.getText().toString();
			String ik = "0";
			if (accountFields[i].equals("balance") && balanceView != null)
				ik = balanceView.getText().toString();
			// From here on, 505 results write into this new view.
			if (accountFields[i].equals("booking_income")) bookingIncomeView = valueView;
			if (accountFields[i].equals("balance")) {
				balanceView = valueView;
				// Each amount is read from row 0 and kept in a field for the 505 calculation.
				balanceAmount = TextUtils2.parseDoubleSafe(responseReader.getText("balance", 0)); //余额
			}
			if (accountFields[i].equals("today_balance")) {//今日余额
				todayBalanceAmount = TextUtils2.parseDoubleSafe(responseReader.getText("today_balance", 0));
			}
			if (accountFields[i].equals("today_caution")) {//警戒线值
				todayCautionView = valueView;
				todayCautionAmount = TextUtils2.parseDoubleSafe(responseReader.getText("today_caution", 0));
			}
			if (accountFields[i].equals("froze_margin")) { //冻结保证金
				frozeMarginAmount = TextUtils2.parseDoubleSafe(responseReader.getText("froze_margin", 0));
			}
			String fee = "0%";
			if (accountFields[i].equals("fee")) {		//保证金比例
				fee = feeView !=null ? feeView.getText().toString(): fee;
				feeView = valueView;
			}
			String ie = "0";
			if (accountFields[i].equals("today_enable")) {
				ie = todayEnableView!=null? todayEnableView.getText().toString():ie;
			}
			if (accountFields[i].equals("today_enable")) {
				todayEnableView = valueView;
				todayEnableAmount = TextUtils2.parseDoubleSafe(responseReader.getText("today_enable", 0));
			}
			/** 标题显示设置 */
			labelView.setLayoutParams(itemTextParams);
			labelView.setGravity(Gravity.CENTER);
			labelView.setSingleLine();
			labelView.setPadding(px,px,px,px);
			labelView.setTextColor(activity.getResources().getColor(R.color.white));
			// Unit 2 is TypedValue.COMPLEX_UNIT_SP, so this is 18 sp.
			labelView.setTextSize(2, 18);
			labelView.setText(accountTitles[i]);

			/** 数据显示设置 */
			valueView.setLayoutParams(itemTextParams);
			valueView.setGravity(Gravity.CENTER);
			valueView.setSingleLine();
			valueView.setPadding(px,px,px,px);
			valueView.setTextColor(activity.getResources().getColor(R.color.white));
			valueView.setTextSize(2, 16);
			/** 根据帐号字段从响应数据中取值 */
			String value = responseReader.getText(accountFields[i], 0);
			// The raw trade_id is stored on the activity, and the configured account name is shown
			// in its place.
			if (accountFields[i].equals("trade_id")) {
				JTradeActivity.tradeId = value;
				value = AppConfig.getInstance().settings.accountName;
			} else if (accountFields[i].equals("fee")) {
				value = fee;
			} else if (accountFields[i].equals("status")) {
				// The activity receives the raw status code; the strip shows its label.
				activity.setAccountStatus(value); // 设置帐号状态
				value = TradeLabels.getAccountStateLabel(value);
			} else if (accountFields[i].equals("booking_income")) {//浮动盈亏
				value = bk;
			} else if (accountFields[i].equals("balance")) {
				value = ik;
			} else if (accountFields[i].equals("today_enable")) { //今日可用资金
				value = ie;
			} else {
				// All remaining fields are formatted to two digits.
				value = TextUtils2.formatStringDigits(value, 2);
			}

			valueView.setText(value);
			accountValues[i] = value;
			// Long values shrink: 10 to 13 characters get 12 sp and 14 or more get 11 sp. For
			// example "1,234,567.89" has 12 characters and shows at 12 sp.
			if ((value.length() > 9) && (value.length() <= 13)) {
				valueView.setTextSize(2, 12);
			} else if (value.length() > 13) {
				valueView.setTextSize(2, 11);
			}
			// Only the first item scrolls as a marquee, which needs the view to be focusable.
			if (i == 0) {
				valueView.setSingleLine();
				valueView.setEllipsize(TextUtils.TruncateAt.MARQUEE); // 当文本过长时滚动显示
				valueView.setFocusable(true);
			}

			itemLayout.addView(labelView);
			itemLayout.addView(valueView);
			accountLayout.addView(itemLayout);
			// Runs on every loop pass with the same reader, so the session ends up holding this
			// response.
			MainCanvas.getSession().response = responseReader;
			// Inside the loop, so one task is queued per account field, each running 50 ms later
			// on this thread's Looper. A task that gets through sets the market code to 0, and
			// later tasks compare that 0 against the fast_buy_market value.
			new Handler().postDelayed(new FastBuySellTask(this), 50L);
		}
		// Requests a redraw once all items have been added.
		accountLayout.invalidate();
	}

	/** 帐号信息布局 */
	private LinearLayout accountLayout;
	/** 顶部帐号横向滚动的控制ScrollView */
	private SyncHorizontalScrollView accountScrollView;

	private ImageView scrollLeftView,scrollRightView;

	/**
	 * Created during field initialization, before the constructor body runs.
	 */
	OrderLayoutClickListener layoutClickListener	= new OrderLayoutClickListener(this);
	/**
	 * The row and fast-trade listeners pass this to showPage, so a tap on the order page's title
	 * returns to the hall.
	 */
	View.OnClickListener titleClickListener =  new TitleClickListener(this);
	
	/**
	 * 帐号信息区域的手势检测
	 *
	 * @see android.view.GestureDetector.SimpleOnGestureListener
	 *
	 */
	GestureDetector 										gestureDetector;
}
