/*
 * Drives the open-position order form. init inflates the layout and wires its widgets to listener
 * classes, and load resets the form each time it runs. refreshStock recomputes the displayed limit
 * prices, market price, quantity range and spread for a stock code and refreshes any open stop
 * dialog. canSubmit validates the form with one warning per failure, and getCurrentEntrust packs
 * it into a name/value parameter vector. The buy/sell side lives both in the radio buttons and in
 * the static TradeView.pageCounter, and the static stopLabels keep each side's stop texts.
 */
package com.lorsaren.trade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brilaria.connect.MainCanvas;
import com.brilaria.connect.StockInfo;
import com.elsalix.widget.AlertDialogView;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.Vector;

/**
 * 开仓下单页面
 */

public final class OpenOrderPage extends BaseOrderDialogHelper {
	LinearLayout marketPriceLayout = null; // 市价布局
	LinearLayout appointPriceLayout = null; // 指定价布局
	LinearLayout priceLayout = null; // 价格布局
	private TextView productName = null; // 产品名称
	TextView marketPrice = null; // 市价
	TextView upPrice = null; // 涨停价
	TextView downPrice = null; // 跌停价
	TextView diffValue = null; // 点差
	TextView stopLossValue = null;
	TextView stopProfitValue = null;
	RadioButton marketPriceButton = null; // 市价按钮
	RadioButton appointPriceButton = null; // 指定价按钮
	RadioButton buyTypeButton = null; // 买按钮
	RadioButton sellTypeButton = null; // 卖按钮
	private Button submitButton = null; // 提交
	Button numberDelButton = null; // 减数
	Button numberAddButton = null; // 加数
	private Button priceDelButton = null; // 减
	private Button priceAddButton = null; // 加
	EditText numberEdit = null; // 交易手数
	EditText appointPriceEdit = null; // 指定价
	CheckBox confirmCheckBox = null; // 下单前确认
	/**
	 * Holds the most recently built warning dialog; the confirm and close listeners reach it
	 * through this field, so each new warning replaces the previous reference.
	 */
	AlertDialogView alertDialog;
	/**
	 * Stays empty until refreshStock finds a stock; after that it is the key for every findStock
	 * lookup during validation and submission.
	 */
	String stockCode = "";

	/**
	 * Stop dialogs per side, index 0 for buy and 1 for sell as chosen in refreshStock; in
	 * getCurrentEntrust the entry here gates the stop-profit price and the spread.
	 */
	StopProfitLossPage[] marketOrders = new StopProfitLossPage[2];
	/**
	 * Same per-side indexing; in getCurrentEntrust the entry here gates the stop-loss price.
	 */
	StopProfitLossPage[] limitOrders = new StopProfitLossPage[2];
	/**
	 * load clears this, and while it is null refreshStock replaces a spread text that parses to 0
	 * with the stock's default spread.
	 */
	DiffSetupDialog diffInfo = null;
	/**
	 * load resets both quantity snapshots to the quantity text it has just filled in and sets both
	 * flags to true.
	 */
	String savedNumber = "1";
	String initialNumber = "1";
	boolean numberSaved = true;
	boolean numberInitialized = true;

	public OpenOrderPage(JTradeActivity activity, MainCanvas mainCanvas) {
		super(activity, mainCanvas);
		// init runs right after the base constructor, so every widget field is assigned before any
		// listener or load can use it.
		init();
	}

	/**
	 * 刷新涨跌停价，并按最小变动价调整指定价：0 减，1 加
	 */
	void stepAppointPrice(int direction) {
		StockInfo stockInfo = JTradeActivity.getStockManager().getCurrentStock();
		double changeX = TextUtils2.parseDoubleSafe(stockInfo.priceMinChange);
		double price = TextUtils2.parseDoubleSafe(stockInfo.sellPrice);
		// The upper limit is the buy price plus openBuyPdd minimum changes, and the lower limit is
		// the sell price minus openSellPdd of them. For example, buy 100.05, sell 100.00, step
		// 0.01 and both pdd values 5 give 100.10 and 99.95.
		double upPriceV = TextUtils2.parseDoubleSafe(stockInfo.buyPrice)
				+ TextUtils2.parseDoubleSafe(stockInfo.openBuyPdd) * changeX;
		double downPriceV = price
				- TextUtils2.parseDoubleSafe(stockInfo.openSellPdd) * changeX;
		int pointCount = stockInfo.priceDecimalPlaces;
		downPrice.setText(TextUtils2.formatDecimalPlaces(downPriceV,
				pointCount));
		upPrice.setText(TextUtils2.formatDecimalPlaces(upPriceV,
				pointCount));
		String stringFloatValue = "";
		double appointPrice;
		// An empty field counts as 0, so the steps below start from a limit instead of from blank
		// text.
		if (appointPriceEdit.getText().toString().trim().equals(""))
			appointPrice = 0.0;
		else {
			appointPrice = TextUtils2.parseDoubleSafe(appointPriceEdit.getText().toString());
		}
		switch (direction) {
		case 0:
			// Stepping down from 0 keeps "0" rather than going negative; otherwise one minimum
			// change is subtracted, e.g. 100.10 becomes 100.09.
			if (appointPrice == 0.0)
				stringFloatValue = "0";
			else {
				stringFloatValue = TextUtils2.formatDecimalPlaces(appointPrice
						- changeX, pointCount);
			}
			break;
		case 1:
			// From 0, stepping up jumps to the checked side's limit: the upper limit for buy and
			// the lower limit for sell, e.g. 99.95 on the sell side with the figures above.
			if (appointPrice == 0.0) {
				stringFloatValue = buyTypeButton.isChecked() ? TextUtils2
						.formatDecimalPlaces(upPriceV, pointCount) : TextUtils2
						.formatDecimalPlaces(downPriceV, pointCount);
			} else {
				stringFloatValue = TextUtils2.formatDecimalPlaces(appointPrice
						+ changeX, pointCount);
			}
			break;
		default:
			break;
		}
		// Any direction other than 0 or 1 leaves stringFloatValue empty and so clears the field.
		appointPriceEdit.setText(stringFloatValue);
	}

	@Override
	protected final void init() {
		rootView = inflater.inflate(R.layout.dealer_trade_opening, null);
		productName = (TextView) rootView
				.findViewById(R.id.trade_open_product_name);
		marketPriceLayout = (LinearLayout) rootView
				.findViewById(R.id.trade_open_market_price_layout);
		appointPriceLayout = (LinearLayout) rootView
				.findViewById(R.id.trade_open_appoint_price_layout);
		priceLayout = (LinearLayout) rootView
				.findViewById(R.id.trade_open_price_layout);
		marketPrice = (TextView) rootView
				.findViewById(R.id.trade_open_market_price);
		upPrice = (TextView) rootView.findViewById(R.id.trade_open_up_price);
		downPrice = (TextView) rootView
				.findViewById(R.id.trade_open_down_price);
		numberEdit = (EditText) rootView.findViewById(R.id.trade_open_number);
		numberDelButton = (Button) rootView
				.findViewById(R.id.trade_open_del_number);
		numberAddButton = (Button) rootView
				.findViewById(R.id.trade_open_add_number);
		priceDelButton = (Button) rootView.findViewById(R.id.price_del_number);
		priceAddButton = (Button) rootView.findViewById(R.id.price_add_number);
		// Price steppers and quantity buttons are wired to page-specific listeners, and the
		// quantity watcher sees every edit of the trade count.
		priceDelButton.setOnClickListener(new PriceMinusClickListener(this));
		priceAddButton.setOnClickListener(new PricePlusClickListener(this));
		numberDelButton.setOnClickListener(new DecreaseQuantityListener(this));
		numberAddButton.setOnClickListener(new IncreaseQuantityListener(this));
		numberEdit.addTextChangedListener(new QuantityTextWatcher(this));

		diffValue = (TextView) rootView.findViewById(R.id.diff_value);
		ViewGroup diffLayout = (ViewGroup) rootView
				.findViewById(R.id.trade_open_diff_layout);
		// Tapping the spread row goes to SubmitOrderListener, while the two stop rows further down
		// go to SellOrderClickListener2 and BuyOrderClickListener2.
		diffLayout.setOnClickListener(new SubmitOrderListener(this));

		appointPriceEdit = (EditText) rootView
				.findViewById(R.id.trade_open_appoint_price);

		stopLossValue = (TextView) rootView.findViewById(R.id.stop_loss_value);
		stopProfitValue = (TextView) rootView
				.findViewById(R.id.stop_profit_value);

		ViewGroup stopLossLayout = (ViewGroup) rootView
				.findViewById(R.id.stop_loss_layout);

		ViewGroup stopProfitLayout = (ViewGroup) rootView
				.findViewById(R.id.stop_profit_layout);
		stopLossLayout.setOnClickListener(new SellOrderClickListener2(this));
		stopProfitLayout.setOnClickListener(new BuyOrderClickListener2(this));

		confirmCheckBox = (CheckBox) rootView
				.findViewById(R.id.trade_open_conform);
		marketPriceButton = (RadioButton) rootView
				.findViewById(R.id.trade_open_market_price_btn);
		int selectBlue = activity.getResources()
				.getColor(R.color.select_blue);
		// Market price is the default mode: its button is highlighted and its layout shown, while
		// the specified-price layout is hidden.
		marketPriceButton.setBackgroundColor(selectBlue);
		appointPriceButton = (RadioButton) rootView
				.findViewById(R.id.trade_open_appoint_price_btn);
		buyTypeButton = (RadioButton) rootView
				.findViewById(R.id.trade_open_buy_type);
		sellTypeButton = (RadioButton) rootView
				.findViewById(R.id.trade_open_sell_type);
		submitButton = (Button) rootView.findViewById(R.id.trade_open_submit);
		PriceModeCheckListener priceModeListener = new PriceModeCheckListener(
				this);
		// One listener instance serves both price-mode buttons so it can switch the two layouts
		// together.
		marketPriceButton.setOnCheckedChangeListener(priceModeListener);
		appointPriceButton.setOnCheckedChangeListener(priceModeListener);
		marketPriceLayout.setVisibility(View.VISIBLE);
		appointPriceLayout.setVisibility(View.GONE);
		appointPriceEdit.addTextChangedListener(new PriceChangeWatcher(this));

		// 注册买卖切换监听
		buyTypeButton
				.setOnCheckedChangeListener(new DirectionChangeListener(this));

		// Only the buy button carries a direction listener; its unchecked state is read as a
		// switch to sell.
		confirmCheckBox.setOnCheckedChangeListener(new ConfirmCheckListener(
				this));

		submitButton.setOnClickListener(new SubmitOrderClickListener(this));

		productName.setText("-");
		marketPrice.setText("-");
		upPrice.setText("-");
		downPrice.setText("-");
		numberEdit.setText(R.string.buy_number_tmp2);
		appointPriceEdit.setText("0");
		marketPrice.setVisibility(View.VISIBLE);
		priceLayout.setVisibility(View.GONE);
		// 买入手数不大于1时不支持减数
		if (TextUtils2.parseIntSafe(numberEdit.getText().toString()) <= 1) {
			// The decrease button starts disabled when the initial quantity parses to 1 or less.
			numberDelButton.setEnabled(false);
		}

		// 如果最大手数不大于1或者字符串不能转数字
		StockInfo stockInfo = JTradeActivity.getStockManager().getCurrentStock();
		// getCurrentStock must return a stock by the time the page is built, because
		// maxEntrustAmount is read without a null check; a maximum of 1 or less disables the
		// increase button.
		int maxHand = TextUtils2.parseIntSafe(stockInfo.maxEntrustAmount);
		if (maxHand <= 1) {
			numberAddButton.setEnabled(false);
		}
	}

	/**
	 * 止盈、止损显示值（买：0、1；卖：2、3）
	 */
	static final String[] stopLabels = new String[] { "未设置", "未设置",
			"未设置", "未设置" };

	@Override
	protected final void onPriceChanged(int voffset) {
		super.onPriceChanged(voffset);
		// After the base handling, the shown stop texts are saved into the checked side's slots so
		// DirectionChangeListener can put them back on a side switch. Being static, stopLabels is
		// shared by every instance of this page.
		if (buyTypeButton.isChecked()) {
			stopLabels[0] = stopProfitValue.getText().toString();
			stopLabels[1] = stopLossValue.getText().toString();
		} else {
			stopLabels[2] = stopProfitValue.getText().toString();
			stopLabels[3] = stopLossValue.getText().toString();
		}
	}

	@Override
	public final void onResult(Object obj, int voffset) {
		// A null result is ignored. A StockInfo result refreshes that stock, anything else
		// refreshes the current stock, and an exception thrown by the refresh is printed and not
		// passed on.
		if (obj != null) {
			try {
				if (obj instanceof StockInfo) {
					StockInfo stock = (StockInfo) obj;
					refreshStock(stock.stockCode);
				} else {
					StockInfo stock = JTradeActivity.getStockManager()
							.getCurrentStock();
					refreshStock(stock.stockCode);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public final void onEntrustFinished(boolean hasStock) {
		// The submit button is enabled in the highlight colours only when hasStock is true;
		// otherwise it is disabled and greyed.
		if (hasStock) {
			submitButton.setEnabled(true);
			submitButton.setBackgroundColor(activity.getResources().getColor(
					R.color.select_blue));
			submitButton.setTextColor(activity.getResources().getColor(
					R.color.white));
		} else {
			submitButton.setEnabled(false);
			submitButton.setBackgroundColor(activity.getResources().getColor(
					R.color.kx_zs_bg));
			submitButton.setTextColor(activity.getResources().getColor(
					R.color.select_blue));
		}
	}

	@Override
	protected final void load() {

		String noStr = activity.getResources().getString(
				R.string.no_value);
		StockInfo stock = JTradeActivity.getStockManager().getCurrentStock();
		// Without a current stock the quantity falls back to 1 and the specified price to zero
		// decimals; otherwise it starts at the stock's minimum entrust amount.
		if (stock == null) {
			numberEdit.setText("1");
		} else {
			numberEdit.setText(stock.minEntrustAmount);
		}

		diffValue.setText(noStr);
		stopLossValue.setText(noStr);
		stopProfitValue.setText(noStr);
		appointPriceEdit
				.setText(TextUtils2.formatDecimalPlaces(0.0,
						stock != null ? stock.priceDecimalPlaces
								: 0));
		// 如果是买页面
		if (TradeView.pageCounter == 0) {
			// Restores the side last recorded in TradeView.pageCounter; checking buy runs
			// DirectionChangeListener only if the button's state actually changes.
			buyTypeButton.setChecked(true);
		} else {
			sellTypeButton.setChecked(true);
		}
		diffInfo = null;
		marketPriceButton.setChecked(true);
		numberEdit.clearFocus();
		appointPriceEdit.clearFocus();
		// Both quantity snapshots take the quantity just written above, so later edits can be
		// compared against the value the form opened with.
		numberSaved = true;
		savedNumber = numberEdit.getText().toString();
		numberInitialized = true;
		initialNumber = numberEdit.getText().toString();
		// Both sides' remembered stop labels go back to the no-value text, so stops from an
		// earlier load are not restored by a side switch.
		for (int i = 0; i < stopLabels.length; i++) {
			stopLabels[i] = noStr;
		}
		setCurrentTab(24);
		if (rootView != null) {
			// This uses the stockCode kept from the previous refresh, which is still empty on the
			// first load.
			refreshStock(stockCode);
		}
	}

	@Override
	public final View getView() {
		return rootView;
	}

	void refreshStock(String sc) {
		// 获取股票
		String pv;
		int direction;
		StockInfo stock = JTradeActivity.getStockManager().findStock(sc);
		// An unknown code leaves the page and stockCode untouched.
		if (stock == null) {
			return;
		}
		stockCode = stock.stockCode; // 产品代码
		String productNameV = stock.stockName; // 产品名称
		// 产品名称
		if ("".equals(productNameV)) {
			productNameV = "-";
		}
		productName.setText(productNameV);

		// 买入
		double priceMinChange = TextUtils2.parseDoubleSafe(stock.priceMinChange);
		double priceMinChangeTmp = TextUtils2.parseDoubleSafe(stock.sellPrice);
		double upPriceV = TextUtils2.parseDoubleSafe(stock.buyPrice)
				+ (TextUtils2.parseDoubleSafe(stock.openBuyPdd) * priceMinChange); // 涨停价
		// 卖出
		double downPriceV = priceMinChangeTmp
				- (priceMinChange * TextUtils2
						.parseDoubleSafe(stock.openSellPdd)); // 跌停价
		int decimalPlace = stock.priceDecimalPlaces; // 小数位

		// 按页面选择买卖方向
		if (TradeView.pageCounter == 0) {
			// setChecked notifies DirectionChangeListener only when the state changes, and that
			// listener calls refreshStock again; the nested call finds the button already set, so
			// it goes no deeper.
			buyTypeButton.setChecked(true);
		} else {
			sellTypeButton.setChecked(true);
		}
		// 更新涨跌停
		downPrice.setText(TextUtils2.formatDecimalPlaces(downPriceV,
				decimalPlace));
		upPrice.setText(TextUtils2.formatDecimalPlaces(upPriceV, decimalPlace));

		String roundMarketPriceV = "0";
		// The market price shows the buy price on the buy side and the sell price on the sell
		// side, cut to the stock's decimal places.
		if (buyTypeButton.isChecked()) {
			roundMarketPriceV = TextUtils2.formatStringDigits(stock.buyPrice,
					decimalPlace);
		} else {
			roundMarketPriceV = TextUtils2.formatStringDigits(stock.sellPrice,
					decimalPlace);
		}
		// 更新市价
		marketPrice.setText(roundMarketPriceV);

		// 最大手数
		int maxHandCount = TextUtils2.parseIntSafe(stock.maxEntrustAmount);

		// 最小手数
		int minHandCount = TextUtils2.parseIntSafe(stock.minEntrustAmount);

		// 交易手数
		int handCount = TextUtils2.parseIntSafe(numberEdit.getText().toString());

		// 最大、最小手数
		defaultStep = maxHandCount <= 0 ? 1 : maxHandCount;
		// defaultStep holds the maximum and defaultQuantity the minimum hand count, each set to 1
		// when the stock value parses to 0 or less; e.g. minimum 0 and maximum 50 give the hint
		// range 1~50.
		defaultQuantity = minHandCount <= 0 ? 1 : minHandCount;
		numberEdit.setHint("可填范围：" + defaultQuantity + "~" + defaultStep);
		// This only enables the increase button, e.g. a maximum of 50 with 3 hands entered; it
		// never disables it.
		if (maxHandCount > 1 && handCount < maxHandCount) {
			numberAddButton.setEnabled(true);
		}
		// Index 0 is buy and 1 is sell. An open stop dialog for that side gets fresh parameters
		// built from the new stock and the specified price, keyed by its own stop type.
		int index = buyTypeButton.isChecked() ? 0 : 1;

		if (limitOrders[index] != null && limitOrders[index].isShowing()) {
			direction = limitOrders[index].getStopType();
			pv = buildTradeParam(
					stockCode,
					index,
					direction,
					0,
					appointPriceEdit.getText().toString(),
					"0");
			limitOrders[index].onResult(pv, direction);
		}

		if (marketOrders[index] != null && marketOrders[index].isShowing()) {
			direction = marketOrders[index].getStopType();
			pv = buildTradeParam(
					stockCode,
					index,
					direction,
					0,
					appointPriceEdit.getText().toString(),
					"0");
			marketOrders[index].onResult(pv, direction);
		}

		int diffVal = TextUtils2.parseIntSafe(diffValue.getText().toString());
		// The stock's default spread is filled in only when the shown spread parses to 0 and no
		// spread settings exist, so a chosen spread survives later refreshes.
		if (diffVal == 0 && diffInfo == null) {
			diffVal = TextUtils2.parseIntSafe(stock.defaultPdd);
			diffValue.setText(String.valueOf(diffVal));
		}
	}

	/**
	 * 指定价位于跌停价与涨停价之间或不大于0时视为无效
	 */
	final boolean isPriceValid() {
		// Market mode always passes. The limits are read back from the displayed texts: with 99.95
		// and 100.10 shown, 100.00 is rejected as lying strictly between them, 100.10 and 99.95
		// pass, and any price of 0 or less is rejected.
		if (appointPriceButton.isChecked()) {
			double upPriceV = TextUtils2.parseDoubleSafe(upPrice.getText().toString());
			double downPriceV = TextUtils2.parseDoubleSafe(downPrice.getText().toString());
			double appointPriceV = TextUtils2.parseDoubleSafe(appointPriceEdit.getText().toString());
			if (appointPriceV < upPriceV && appointPriceV > downPriceV
					|| appointPriceV <= 0.0) {
				alertDialog = new AlertDialogView(activity);
				alertDialog.setTitleText("警告");
				alertDialog.setMessageText("价格不符合条件！");
				alertDialog.setButton(2, null, new CloseDialogListener(this));
				alertDialog.show();
				return false;
			}
		}
		return true;
	}

	@Override
	protected final void onBeforeSubmit() {
		// The tab code depends only on whether market or specified price is active when
		// submitting.
		setCurrentTab(marketPriceButton.isChecked() ? 18 : 19);
	}

	@Override
	public final ResponseTradeData getCurrentEntrust() {
		StockInfo scaleStock = JTradeActivity.getStockManager().findStock(stockCode);
		// The scale falls back to two decimals when the stock code is not found.
		int scale = scaleStock != null ? scaleStock.priceDecimalPlaces : 2;
		// 手数
		String tradeCount = numberEdit.getText().toString().trim();
		// BS
		String bs = buyTypeButton.isChecked() ? "B" : "S";
		// 价格类型
		String priceType = marketPriceButton.isChecked() ? "0" : "1";
		// 止损价
		String stopLossPrice = TextUtils2.formatStringDigits(stopLossValue.getText()
				.toString().trim(), scale);
		stopLossPrice = String.valueOf(stopLossPrice);
		// 止盈价
		String stopProfitPrice = TextUtils2.formatStringDigits(stopProfitValue
				.getText().toString().trim(), scale);
		stopProfitPrice = String.valueOf(stopProfitPrice);
		// 点差
		String dotDiff = String.valueOf(TextUtils2
				.parseIntSafe(diffValue.getText().toString()));
		// 市价
		String marketPriceSaved = TextUtils2.formatStringDigits(marketPrice.getText()
				.toString(), scale);
		// 指定价
		String entrustPrice = TextUtils2.formatStringDigits(appointPriceEdit.getText()
				.toString().trim(), scale);
		// Names and values are parallel. After the count and a 1, all 18 names are added, then
		// exactly one value per name in the same order, so adding a field means adding both a name
		// and a value at matching positions.
		String[] paramVators = new String[] { "user_session_id", "account",
				"password", "stock_code",
				"entrust_price", "entrust_amount", "entrust_bs",
				"entrust_prop", "eo_flag", "entrust_type", "stop_loss",
				"stop_profit", "dot_diff", "close_price", "hold_id",
				"other_id", "user_session_info", "mid_code" };
		// Market orders send the market price and no stops. Limit orders send no spread and keep
		// each stop only when the side's stop dialog exists and reports syncChecked.
		if (marketPriceButton.isChecked()) {
			entrustPrice = marketPriceSaved;
			stopProfitPrice = "0";
			stopLossPrice = "0";
		} else {
			dotDiff = "0";
			int orderType = buyTypeButton.isChecked() ? 0 : 1;
			if (limitOrders[orderType] == null
					|| !limitOrders[orderType].syncChecked()) {
				stopLossPrice = "0";
			}
			if (marketOrders[orderType] == null
					|| !marketOrders[orderType].syncChecked()) {
				dotDiff = "0";
				stopProfitPrice = "0";
			}
		}
		// The spread is zeroed when there are no settings and it is not positive, or when settings
		// exist but syncEnabled is false; && binds tighter than ||, which gives exactly these two
		// cases.
		if (diffInfo == null
				&& TextUtils2.parseIntSafe(dotDiff) <= 0
				|| (diffInfo != null && !diffInfo.syncEnabled())) {
			dotDiff = "0";
		}
		// 入参
		Vector<String> paramVector = new Vector<String>();
		int paramCount = paramVators.length;

		// The vector starts with the name count and then a 1, ahead of the names and their values.
		paramVector.add(String.valueOf(paramCount));
		paramVector.add(String.valueOf(1));

		for (int i = 0; i < paramCount; i++) {
			paramVector.add(paramVators[i]);
		}

		paramVector.add(MainCanvas.getSession().getSessionId());

		paramVector.add(MainCanvas.getAccountInfo().getValue());
		paramVector.add(MainCanvas.getAccountInfo().getName());
		paramVector.add(stockCode);

		paramVector.add(entrustPrice);
		paramVector.add(tradeCount);
		paramVector.add(bs);
		// entrust_prop and eo_flag are fixed at 0, as are close_price and hold_id below.
		paramVector.add("0");
		paramVector.add("0");
		paramVector.add(priceType);

		paramVector.add(stopLossPrice);
		paramVector.add(stopProfitPrice);
		paramVector.add(dotDiff);
		paramVector.add("0");
		paramVector.add("0");

		paramVector.add(MainCanvas.getSession().getAccountCode());
		paramVector.add(MainCanvas.getSession().getTradeServerId());
		paramVector.add(MainCanvas.getSession().getExtra());
		ResponseTradeData vectorData = new ResponseTradeData();
		vectorData.setValues(paramVector);
		vectorData.setPosition(301);

		return vectorData;
	}

	@Override
	protected final boolean canSubmit() {
		double buyOpenPrice;
		double limitPrice;

		// The checks run in this order and stop at the first failure, each showing one warning:
		// account state, quantity, non-positive price, the price band, stop prices, then trade
		// permission.
		if (!activity.isNormalState()) {
			alertDialog = new AlertDialogView(activity);
			alertDialog.setTitleText("警告");
			alertDialog.setMessageText("您当前为非正常状态，不能进行业务操作！");
			alertDialog.setButton(2,
					null,
					new DismissDialogListener(this));
			alertDialog.show();
			return false;
		}
		int totalHandCount = TextUtils2.parseIntSafe(numberEdit.getText().toString().trim());

		// A count of 0 or below defaultQuantity fails, e.g. 0 or 1 when the minimum is 2.
		if (totalHandCount == 0 || totalHandCount < defaultQuantity) {
			alertDialog = new AlertDialogView(activity);
			alertDialog.setTitleText("警告");
			alertDialog.setMessageText(("请输入正确的交易手数，交易手数最小" + defaultQuantity
					+ "手、最大" + defaultStep + "手！"));
			alertDialog.setButton(2,
					null,
					new ConfirmDismissListener(this));
			alertDialog.show();
			return false;
		} else if (marketPriceButton.isChecked()
				&& TextUtils2.parseDoubleSafe(marketPrice.getText().toString()
						.trim()) <= 0
				||
				appointPriceButton.isChecked()
				&& TextUtils2.parseDoubleSafe(appointPriceEdit.getText().toString()) <= 0) {

			// The price tested is the one for the active mode: the market price text in market
			// mode, the specified price otherwise.
			alertDialog = new AlertDialogView(activity);
			alertDialog.setTitleText("警告");
			alertDialog.setMessageText(activity.getResources().getString(R.string.tip_open_price_greaterthan_zero));
			alertDialog.setButton(2,
					null,
					new DismissDialogOtherListener(this));
			alertDialog.show();
			return false;
		}
		if (!isPriceValid())
			return false;

		boolean valid = true;
		if (appointPriceButton.isChecked()) {
			String appointPriceStr = appointPriceEdit.getText().toString();
			int side = buyTypeButton.isChecked() ? 0 : 1;
			double tp = TextUtils2.parseDoubleSafe(stopLossValue.getText().toString());
			double sp = TextUtils2.parseDoubleSafe(stopProfitValue.getText()
					.toString());
			// buildTradeParam returns colon-separated text whose third field is read as a price.
			// Stop type 0 gives the bound for the stop-profit value and type 1 the bound for the
			// stop-loss value; fewer than three fields would throw ArrayIndexOutOfBoundsException.
			buyOpenPrice = TextUtils2.parseDoubleSafe(buildTradeParam(
					stockCode, side, 0, 0, appointPriceStr,
					"0").split(":")[2]);
			limitPrice = TextUtils2.parseDoubleSafe(buildTradeParam(
					stockCode, side, 1, 0, appointPriceStr,
					"0").split(":")[2]);
			// On the buy side, a set stop loss at or above the type-1 bound fails, and so does a
			// set stop profit at or below the type-0 bound. The sell side reverses both
			// comparisons, and a value of 0 counts as not set.
			if ((side == 0)
					&& ((tp != 0.0D && tp >= limitPrice) || (sp != 0.0D
							&& sp <= buyOpenPrice))) {

				alertDialog = new AlertDialogView(activity);
				alertDialog.setTitleText("警告");
				alertDialog.setMessageText("止盈或止损价格不符合条件！");
				alertDialog.setButton(2,
						null,
						new CloseOrderListener(this));
				alertDialog.show();
				valid = false;
			} else if ((side == 1)
					&& ((tp != 0.0D && tp <= limitPrice) || (sp != 0.0D
							&& sp >= buyOpenPrice))) {

				alertDialog = new AlertDialogView(activity);
				alertDialog.setTitleText("警告");
				alertDialog.setMessageText("止盈或止损价格不符合条件！");
				alertDialog.setButton(2,
						null,
						new CloseOrderListener(this));
				alertDialog.show();
				valid = false;
			}
		}
		if (!valid)
			return false;
		// The permission flag for the chosen side and price mode must equal 1: buyOpenType or
		// buyXOpenType for buy, sellOpenType or sellXOpenType for sell. An unknown stock skips
		// these checks.
		StockInfo stock = JTradeActivity.getStockManager().findStock(stockCode);
		if (buyTypeButton.isChecked()) {
			// 买卖交易权限
			if (marketPriceButton.isChecked()) {
				if (stock != null && stock.buyOpenType != 1) {

					alertDialog = new AlertDialogView(activity);
					alertDialog.setTitleText("警告");
					alertDialog.setMessageText(activity.getResources().getString(R.string.tip_no_buy_close_permission));
					alertDialog.setButton(2,
							null,
							new CancelDialogListener(this));
					alertDialog.show();
					return false;
				}
			} else if (stock != null && stock.buyXOpenType != 1) {

				alertDialog = new AlertDialogView(activity);
				alertDialog.setTitleText("警告");
				alertDialog.setMessageText(activity.getResources().getString(R.string.tip_no_buy_special_open_permission));
				alertDialog.setButton(2,
						null,
						new HideDialogListener(this));
				alertDialog.show();
				return false;
			}
		} else if (marketPriceButton.isChecked()) {
			if (stock != null && stock.sellOpenType != 1) {
				alertDialog = new AlertDialogView(activity);
				alertDialog.setTitleText("警告");
				alertDialog.setMessageText(activity.getResources().getString(R.string.tip_no_sell_open_permission));
				alertDialog.setButton(2,
						null,
						new ExitDialogListener(this));
				alertDialog.show();
				return false;
			}
		} else if (stock != null && stock.sellXOpenType != 1) {
			alertDialog = new AlertDialogView(activity);
			alertDialog.setTitleText("警告");
			alertDialog.setMessageText(activity.getResources().getString(R.string.tip_no_sell_sepcial_open_permission));
			alertDialog.setButton(2,
					null,
					new DismissDialogAltListener(this));
			alertDialog.show();
			return false;
		}

		return true;
	}
}
