/*
 * Dialog helper that closes an open position: init builds the form, and onResult fills it from a
 * holding record (type 1 market close, 2 appointed-price close), from a position list, or
 * refreshes prices (type 3). The last non-refresh result type is kept in mode, which steers
 * loadStock, the checks in canSubmit and the fields sent by getCurrentEntrust. loadStock copies
 * the stock's prices from the stock manager into the views and recomputes the up and down limits.
 * Before submitting, canSubmit validates price, quantity, stop values and permissions, and
 * getCurrentEntrust builds the request as a named-field vector. onOrdersLoaded can derive a
 * reverse-open order from that vector, and clearCurrent sends it. The stop display values live in
 * a static array shared by every instance.
 */
package com.lorsaren.trade;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brilaria.connect.MainCanvas;
import com.brilaria.connect.StockInfo;
import com.elsalix.widget.AlertDialogView;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.Vector;

public final class TradeCloseView extends BaseOrderDialogHelper
{
	/**
	 * Holds the latest warning dialog; every failed check replaces it with a new one whose dismiss
	 * listener gets this view.
	 */
	AlertDialogView dialog2; //提示对话框
	LinearLayout marketPriceLayout=null; //市价栏
    LinearLayout appointPriceLayout=null; //指定价栏
    private LinearLayout priceLayout=null; //价格布局
    private TextView productNameView =null;//商品名称
   TextView marketPriceView=null;//市价
    private TextView upPriceView=null;//涨停价
 
    private TextView downPriceView=null;//跌停价
   TextView diffValueView=null;//市价指令过滤值
   TextView reverseValueView=null;//反手建仓  0 不反手建仓
   TextView stopLossValueView=null;//止损值
   TextView stopProfitValueView=null;//止盈值
    EditText numberEdit=null;//平仓手数
   EditText appointPriceEdit=null;//指定价格
   RadioButton buyTypeRadio=null;//买平
   RadioButton sellTypeRadio=null;//卖平
    private RadioGroup priceTypeGroup=null;//价格类型集合
   private RadioButton marketPriceRadio=null;//用户市价radio
    private RadioButton appointPriceRadio=null;//指定价radio
   CheckBox confirmCheckBox=null;
    private Button submitButton=null; //买卖按钮
    Button delNumberButton=null;//减少手数
    Button addNumberButton=null;//增加手数
   /**
    * Last result type passed to onResult other than 3, and 0 before any result: 1 for market close
    * of a holding, 2 for appointed-price close. It selects the loadStock branch, whether holdId is
    * cleared and closePrice set in getCurrentEntrust, the stop checks in canSubmit, and the tab in
    * onBeforeSubmit.
    */
   int mode=0;
   /**
    * Copied from defaultStep in loadStock's non-holding branch; it is only shown in the quantity
    * hint.
    */
   private int maxNumber=1;//可平手数
   /**
    * Set from the holding's hold_id; an empty, blank or "-" value makes the request's close type
    * "1", any other value makes it "2".
    */
   String holdId="";
   /**
    * Empty for market orders, the formatted appointed price for appointed orders, and the entrust
    * price in mode 1; getCurrentEntrust rewrites it on every call.
    */
   private String closePrice=""; //平仓价格
   String stockCode="";
   /**
    * Parsed with parseIntSafe from hold_amount of the first row after filtering; it is used as the
    * quantity range when the buy radio is checked.
    */
   String sellableAmount="0";
   /**
    * Counterpart used when the sell radio is checked.
    */
   String buyableAmount="0";
   String stopLossText="";
   String stopProfitText="";
   /**
    * Indexed by flag, 0 when the buy radio is checked and 1 otherwise; a null slot means the
    * stop-profit value is taken from its text view alone.
    */
   StopProfitLossPage[] profitOrders = new StopProfitLossPage[2];//止盈条件，按买卖方向
   /**
    * Same indexing as profitOrders; a non-null page decides through syncChecked whether a
    * stop-loss is sent.
    */
   StopProfitLossPage[] stopLossOrders = new StopProfitLossPage[2];//止损条件，按买卖方向
   /**
    * When null, the diff text alone decides whether dot_diff is sent; when set, dot_diff is sent
    * only if syncEnabled is true.
    */
   DiffSetupDialog quantityRule = null;
   DiffSetupDialog pendingRule = null;
   


   /**
    * Runs init with mode 0 and an empty stockCode, so loadStock there changes nothing unless the
    * stock manager finds a stock for that code.
    */
   public TradeCloseView(JTradeActivity activity, MainCanvas canvas) 
	{
		super(activity, canvas);
		mode=0;
		init();
	}
    
    private void resetFields()
    {
    	// Puts the no-value text in all four condition rows and drops both rules, so the next
    	// submit starts with no diff rule and no stop values.
    	String noValue = activity.getResources().getString(R.string.no_value);
    	diffValueView.setText(noValue);
    	reverseValueView.setText(noValue);
    	stopLossValueView.setText(noValue);
    	stopProfitValueView.setText(noValue);
    	stopLossText = "";
    	stopProfitText = "";
    	pendingRule = null;
    	quantityRule = null;
    	numberEdit.clearFocus();
    	
    	// stopValues is static, so this also clears the values held by every other instance.
    	for (int i = 0; i < stopValues.length; ++ i)
    		stopValues[i] = noValue;
    }

    /**
     * 检查当前商品的买入/卖出开仓权限，无权限时弹出提示并返回false
     */
    static boolean hasOpenPermission(TradeCloseView view)
    {
    	// A stock that is not found passes. The buy side is checked before the sell side, a type
    	// other than 1 means no permission, and only the first failure shows a dialog.
    	StockInfo stock = JTradeActivity.getStockManager().findStock(view.stockCode);
    	if (stock != null) {
    		if (stock.buyOpenType != 1 && view.buyTypeRadio.isChecked()) {
    			view.dialog2 = new AlertDialogView(view.activity);
    			view.dialog2.setTitleText("警告");
    			view.dialog2.setMessageText(view.activity.getResources().getString(R.string.tip_no_buy_open_permission));
    			view.dialog2.setButton(2, null, new TipDialogDismissListener(view));
    			view.dialog2.show();
    			return false;
    		}
    		if (stock.sellOpenType != 1 && view.sellTypeRadio.isChecked()) {
    			view.dialog2 = new AlertDialogView(view.activity);
    			view.dialog2.setTitleText("警告");
    			view.dialog2.setMessageText(view.activity.getResources().getString(R.string.tip_no_sell_open_permission));
    			view.dialog2.setButton(2, null, new TipDialogDismissListener(view));
    			view.dialog2.show();
    			return false;
    		}
    	}
    	return true;
    }

    
   /**
    * Each view is looked up before loadStock runs because loadStock writes into them. The form
    * then starts in market-price layout: market row shown, appointed-price row, price row and
    * price-type group hidden.
    */
   @Override
   protected final void init()
    {
       rootView = inflater.inflate(R.layout.dealer_trade_closeout, null);
    
        marketPriceLayout=(LinearLayout)rootView.findViewById(R.id.trade_close_market_price_layout);
      appointPriceLayout=(LinearLayout)rootView.findViewById(R.id.trade_close_appoint_price_layout);
       priceLayout=(LinearLayout)rootView.findViewById(R.id.trade_close_price_layout);
       priceTypeGroup=(RadioGroup)rootView.findViewById(R.id.trade_close_radiogroup);
       marketPriceRadio=(RadioButton)rootView.findViewById(R.id.trade_close_market_price_btn);
        appointPriceRadio=(RadioButton)rootView.findViewById(R.id.trade_close_appoint_price_btn);
        CloseModeCheckedListener modeListener = new CloseModeCheckedListener(this);
        marketPriceRadio.setOnCheckedChangeListener(modeListener);
        appointPriceRadio.setOnCheckedChangeListener(modeListener);
       productNameView=(TextView)rootView.findViewById(R.id.trade_close_product_name);
        marketPriceView=(TextView)rootView.findViewById(R.id.trade_close_market_price);
       upPriceView=(TextView)rootView.findViewById(R.id.trade_close_up_price);
       downPriceView=(TextView)rootView.findViewById(R.id.trade_close_down_price);
      diffValueView=(TextView)rootView.findViewById(R.id.diff_value);
      reverseValueView=(TextView)rootView.findViewById(R.id.reverse_value);
      stopLossValueView=(TextView)rootView.findViewById(R.id.stop_loss_value);
      stopProfitValueView=(TextView)rootView.findViewById(R.id.stop_profit_value);
       delNumberButton=(Button)rootView.findViewById(R.id.trade_close_del_number);
       addNumberButton=(Button)rootView.findViewById(R.id.trade_close_add_number);
       numberEdit=(EditText)rootView.findViewById(R.id.trade_close_number);
   // Watches the quantity field, not a price field.
   numberEdit.addTextChangedListener(new PriceInputWatcher(this));
      delNumberButton.setOnClickListener(new QuantityDecrementListener(this));
        addNumberButton.setOnClickListener(new QuantityIncrementListener(this));
        buyTypeRadio=(RadioButton)rootView.findViewById(R.id.trade_close_buy_type);
     sellTypeRadio=(RadioButton)rootView.findViewById(R.id.trade_close_sell_type);
	 // Only the buy radio gets a listener. It fires when the buy radio is checked and when it is
	 // unchecked, so a switch to sell is seen only if the buy radio loses its check.
	 buyTypeRadio.setOnCheckedChangeListener(new PriceDirectionCheckedListener(this));
       ((ViewGroup)rootView.findViewById(R.id.trade_close_diff_layout))
		        .setOnClickListener(new PendingPriceClickListener(this));    
        
        ((ViewGroup)rootView.findViewById(R.id.trade_close_reverse_layout))
        		.setOnClickListener(new TriggerNumberClickListener(this));
        
        ((ViewGroup)rootView.findViewById(R.id.stop_loss_layout))
        		.setOnClickListener(new StopLossSetupClickListener(this));
        
        ((ViewGroup)rootView.findViewById(R.id.stop_profit_layout))
        		.setOnClickListener(new StopProfitSetupClickListener(this));
      appointPriceEdit=(EditText)rootView.findViewById(R.id.trade_close_appoint_price);
       confirmCheckBox=(CheckBox)rootView.findViewById(R.id.trade_close_conform);
       confirmCheckBox.setOnCheckedChangeListener(new ConditionalOrderWarningListener(this));
      submitButton=(Button)rootView.findViewById(R.id.trade_close_submit);
      submitButton.setOnClickListener(new OrderSubmitClickListener(this));
       // Fills names and prices for the current stockCode before the initial visibility is set.
       loadStock(stockCode);
       marketPriceLayout.setVisibility(LinearLayout.VISIBLE);
       appointPriceLayout.setVisibility(LinearLayout.GONE);
       priceLayout.setVisibility(LinearLayout.GONE);
      priceTypeGroup.setVisibility(RadioGroup.GONE);
        // Fixed hint until onResult or loadStock writes the real range.
        numberEdit.setHint("可填范围：1~50");
    }
	


	/**止盈止损显示值：0、1 为买方向的止盈、止损，2、3 为卖方向的止盈、止损*/
	static final String[] stopValues = {"未设置", "未设置", "未设置", "未设置"};

	
	/**
	 * 当止盈止损价格改变时，将新价格保存到相关的数组中
	 */
    @Override
	protected final void onPriceChanged(final int price) {
		// The price argument is not used. The current stop-profit and stop-loss texts are copied
		// into the slots for the checked direction: slots 0 and 1 for buy, 2 and 3 for sell.
		if (buyTypeRadio.isChecked()) {
    		stopValues[0] = this.stopProfitValueView.getText().toString();
 	    	stopValues[1] = this.stopLossValueView.getText().toString();
    	} else {
    		stopValues[2] = this.stopProfitValueView.getText().toString();
	    	stopValues[3] = this.stopLossValueView.getText().toString();
    	}
	}


	/**
	 * type: 1 市价平仓, 2 指定价平仓, 3 刷新商品价格
	 */
	@Override
	public final void onResult(final Object result, final int type) 
	{
		// For type 3, result is a StockInfo. In modes 1 and 2 the held stock is reloaded and the
		// new stock is ignored; otherwise the form switches to the new stock's code.
		try{	
		if (type == 3) {
			if (mode == 2||mode==1)
				this.loadStock(stockCode);
    		else
    			this.loadStock(((StockInfo)result).stockCode);
			return;
		}
		// Type 3 has already returned here, so the cast only applies to trade data; for any type a
		// null result leads to the refresh branch below.
		ResponseTradeData orders = (result == null ? null : (ResponseTradeData)result);
		// Set before the switch so that loadStock, called later in this method, already sees the
		// new mode.
		mode = type;
		switch (type) {
			case 1: //市价
				marketPriceRadio.setChecked(true);
				//附加控制
				delNumberButton.setEnabled(true);
				addNumberButton.setEnabled(true);
				numberEdit.setEnabled(true);
				priceTypeGroup.setVisibility(RadioGroup.GONE);
				marketPriceView.setVisibility(TextView.VISIBLE);
				priceLayout.setVisibility(LinearLayout.GONE);
				break;
			case 2://指定价
				// In an appointed close the quantity and price are read-only; the price comes from
				// loadStock and the quantity from the holding.
				appointPriceRadio.setChecked(true);
				//附加控制
				delNumberButton.setEnabled(false);
				addNumberButton.setEnabled(false);
				appointPriceEdit.setEnabled(false);
				numberEdit.setEnabled(false);
				priceTypeGroup.setVisibility(RadioGroup.GONE);
				marketPriceView.setVisibility(TextView.GONE);
				priceLayout.setVisibility(LinearLayout.VISIBLE);
				break;
			default:
				//附加控制
				marketPriceRadio.setChecked(true);
				buyTypeRadio.setEnabled(true);
				buyTypeRadio.setChecked(true);
				sellTypeRadio.setEnabled(true);
				addNumberButton.setEnabled(false);
				delNumberButton.setEnabled(false);
				numberEdit.setEnabled(false);
				appointPriceEdit.setEnabled(true);
				priceTypeGroup.setVisibility(RadioGroup.GONE);
				marketPriceView.setVisibility(TextView.VISIBLE);
				priceLayout.setVisibility(LinearLayout.GONE);
				mode = type;
				break;
		}

			// Fills the form from the first row of a holding record.
			if (orders != null && (type==1 || type==2)) {
				ResponseTradeData order=(ResponseTradeData)result;
				String stockCode=order.getValue("stock_code", 0);	
				this.stockCode=stockCode;
				String directStr=order.getText("entrust_bs", 0);
				String holdAmount=order.getText("hold_amount", 0);//持有手数
				String holdId=order.getText("hold_id", 0).trim();
				String price=order.getText("close_price", 0);
				StockInfo stockInfo=JTradeActivity.getStockManager().findStock(stockCode);
				// The closing direction is the opposite of the holding's: a holding whose
				// entrust_bs equals the localized buy string, or is empty, gets the sell radio;
				// any other holding gets the buy radio.
				if (directStr.equals(getActivity().getString(R.string.mairu))||"".equals(directStr)) {
					buyTypeRadio.setChecked(false);
					sellTypeRadio.setChecked(true);					
				}else {
					buyTypeRadio.setChecked(true);
					sellTypeRadio. setChecked(false);
				}
				
				if (stockInfo==null) {
					 marketPriceView.setText("-");
					 this.upPriceView.setText("-");
					 downPriceView.setText("-");
					 productNameView.setText("-");
				}else{
					productNameView.setText(stockInfo.stockName);
				}
				//更新EDIT指定价格,size
				int scale=2;
				if (stockInfo!=null) {
					 scale=stockInfo.priceDecimalPlaces;
				}
				// Runs after the direction is set because loadStock picks the buy or sell price
				// from the radio. The appointed field then copies the market view, which loadStock
				// has just written.
				this.loadStock(stockCode);
				appointPriceEdit.setText(marketPriceView.getText());
				buyTypeRadio.setEnabled(false);
				sellTypeRadio.setEnabled(false);
				
				// Stops are formatted to the stock's scale; a value that parses to 0 or below is
				// shown as 未设置, e.g. stop_loss "0" shows 未设置.
				stopLossText=TextUtils2.formatStringDigits(order.getText("stop_loss", 0),scale);
				stopProfitText=TextUtils2.formatStringDigits(order.getText("stop_profit", 0),scale);
				//更新文本框
				stopLossValueView.setText(TextUtils2.parseDoubleSafe(stopLossText)<=0?"未设置":stopLossText);
				stopProfitValueView.setText(TextUtils2.parseDoubleSafe(stopProfitText)<=0?"未设置":stopProfitText);
				//设置holdId
				this.holdId=holdId;
				this.closePrice=price;
				// Example: hold_amount "5" gives range 1 to 5 and prefills 5. A value that parses
				// to 0 still gives a step of 1, so the range check in canSubmit does not fail on
				// max 0.
				int num=TextUtils2.parseIntSafe(holdAmount);
				
				this.defaultStep=num!=0?num:1;
				defaultQuantity=1;
				numberEdit.setText(holdAmount);//更新平仓手数
				numberEdit.setHint("可填范围："+defaultQuantity +"~"+holdAmount );
				// Fills in the stock's default diff only when the current diff text parses to 0,
				// so a value the user already entered is kept.
				int diff=TextUtils2.parseIntSafe(diffValueView.getText().toString());
				if (diff==0){
					diff=TextUtils2.parseIntSafe(stockInfo.defaultPdd);
					diffValueView.setText(String.valueOf(diff));
				}
				
				// Saves the shown stop values for the new direction, the same way onPriceChanged
				// does.
				if (buyTypeRadio.isChecked()) {
		    		stopValues[0] = this.stopProfitValueView.getText().toString();
		 	    	stopValues[1] = this.stopLossValueView.getText().toString();
		    	} else {
		    		stopValues[2] = this.stopProfitValueView.getText().toString();
			    	stopValues[3] = this.stopLossValueView.getText().toString();
		    	}
				// The quantity starts at the full holding, so in market mode it can only be
				// lowered; the increment button stays off.
				if (marketPriceRadio.isChecked()){
					delNumberButton.setEnabled(true);
					addNumberButton.setEnabled(false);
					numberEdit.setEnabled(true);
				}else {
					delNumberButton.setEnabled(false);
					addNumberButton.setEnabled(false);
					numberEdit.setEnabled(false);
				}
				
			}else if(orders==null) {
				//刷新界面
				setCurrentTab(0);
				account.queryDealList();	
				numberEdit.setText("");
				buyTypeRadio.setChecked(true);
				resetFields();
				
				
			}else {
				
				// A non-null result of any other type is taken as a position list and narrowed to
				// the current stock.
				StockInfo stock=  JTradeActivity.getStockManager().getCurrentStock();
				
				ResponseTradeData myEntrust = (ResponseTradeData)result;

				// The rows are filtered on stock_code against the current stock, then on
				// entrust_bs against "S" or "B"; hold_amount of row 0 of each filtered set gives
				// the sellable and buyable amounts.
				ResponseTradeData myEntrustByCode=myEntrust.filterRows("stock_code", stock.stockCode, "!=");
				ResponseTradeData mySOrder=myEntrustByCode.filterRows("entrust_bs", "S", "!=");
				sellableAmount= mySOrder.getText("hold_amount", 0);//持有手数
				ResponseTradeData myBOrder=myEntrustByCode.filterRows("entrust_bs", "B", "!=");
				buyableAmount= myBOrder.getText("hold_amount", 0);//持有手数
				
				int num=0;
				// A buy close uses the amount from the "S" filter, and a sell close uses the
				// amount from the "B" filter.
				if (this.buyTypeRadio.isChecked()) {
					 num=TextUtils2.parseIntSafe(sellableAmount);
					
				}else {
					 num=TextUtils2.parseIntSafe(buyableAmount);
				
				}
				// Example: num 3 gives range 1 to 3 with 3 prefilled. With no amount both bounds
				// become 0 and the field is cleared, which canSubmit rejects because max is 0.
				if(num>0) {
					defaultStep=num;
					defaultQuantity=1;
					numberEdit.setHint("可填范围："+defaultQuantity +"~"+num );
					numberEdit.setText(String.valueOf(num));

				}else {
					defaultQuantity=0;
					defaultStep=0;
					numberEdit.setHint("可填范围："+defaultQuantity +"~"+defaultStep );
					numberEdit.setText("");

				}
					// Same default-diff rule as for a holding, using the current stock.
					int diff=TextUtils2.parseIntSafe(diffValueView.getText().toString());
					if (diff==0){
						diff=TextUtils2.parseIntSafe(stock.defaultPdd);
						diffValueView.setText(String.valueOf(diff));
					}
			}
			
	}catch(Exception e) {e.printStackTrace();}
	}
    
    /**
     * 加载新的股票价格到控件
     * @param stockCode 要加载的股票代码
     */
    protected final void loadStock(String stockCode) 
    {
    	// Does nothing if the code is not found. In modes 1 and 2 the appointed price becomes the
    	// buy price when the buy radio is checked (flag 0), otherwise the sell price, and any
    	// condition page for that side is re-run with buildTradeParam built from that price.
    	StockInfo stock = JTradeActivity.getStockManager().findStock(stockCode);
		if (stock != null) {
			if(mode == 2||mode==1) {
				int flag=buyTypeRadio.isChecked()?0:1;
				int scale=stock.priceDecimalPlaces;//精度	
				switch(flag) {
				case 1 :this.appointPriceEdit.setText(TextUtils2.formatStringDigits(stock.sellPrice, scale));break;
				default :{this.appointPriceEdit.setText(TextUtils2.formatStringDigits(stock.buyPrice, scale));break;}}
				if(this.profitOrders[flag] != null) {
					int conditionType = this.profitOrders[flag].conditionType;
					this.profitOrders[flag].onResult(this.buildTradeParam(stockCode, flag,conditionType,1,appointPriceEdit.getText().toString(),"0"), conditionType);
				}
				if(this.stopLossOrders[flag] != null) {
					int conditionType = this.stopLossOrders[flag].conditionType;
					this.stopLossOrders[flag].onResult(this.buildTradeParam(stockCode, flag,conditionType,1,appointPriceEdit.getText().toString(),"0"), conditionType);
				}
				
			}else{
				// Outside modes 1 and 2 the form switches to the found stock, and its range upper
				// bound is taken from defaultStep.
				this.stockCode = stock.stockCode;
				productNameView.setText(stock.stockName);//刷新商品名称
				this.maxNumber=this.defaultStep;
				numberEdit.setHint("可填范围："+defaultQuantity +"~"+this.maxNumber );
				// A step of 0 means nothing can be closed, so all quantity controls are locked.
				if(this.defaultStep==0) {
					//清盘处理
					addNumberButton.setEnabled(false);
					delNumberButton.setEnabled(false);
					numberEdit.setEnabled(false);
				}
			}
			// Up limit = buy price + openBuyPdd × min change; down limit = sell price −
			// openSellPdd × min change. Example: buy 100.5, sell 100.0, openBuyPdd 10, openSellPdd
			// 10, min change 0.1 gives 101.5 and 99.0.
			double priceMinChange = TextUtils2.parseDoubleSafe(stock.priceMinChange);
			double lastClosePrice = TextUtils2.parseDoubleSafe(stock.sellPrice);
			double maxClosePrice = TextUtils2.parseDoubleSafe(stock.buyPrice) + TextUtils2.parseDoubleSafe(stock.openBuyPdd)*priceMinChange;
			double minClosePrice = lastClosePrice - priceMinChange * TextUtils2.parseDoubleSafe(stock.openSellPdd);
			int scale = stock.priceDecimalPlaces;
			downPriceView.setText(TextUtils2.formatDecimalPlaces(minClosePrice, scale));
			upPriceView.setText(TextUtils2.formatDecimalPlaces(maxClosePrice, scale));
			// The market view shows the buy price when the buy radio is checked and the sell price
			// otherwise.
			marketPriceView.setText(this.buyTypeRadio.isChecked()?TextUtils2.formatStringDigits(stock.buyPrice, scale):TextUtils2.formatStringDigits(stock.sellPrice, scale));
		}
	}
    
    
	/**
	 * 反手建仓：以原委托为基础组装新的委托
	 *   @param newOrders
	 */
	@Override
    protected final void onOrdersLoaded(final Vector newOrders) {
		// Builds a reverse-open order only when the reverse amount is non-zero and the
		// market-price radio is checked. It edits a copy of the submitted vector, so the original
		// is left as it is.
		try {
			ResponseTradeData currentEntrust = null;
			//反手建仓
			String reverseValue=this.reverseValueView.getText().toString();	
		    int reverseVolum=TextUtils2.parseIntSafe(reverseValue);

			if(reverseVolum!=0&&this.marketPriceRadio.isChecked()) {
				currentEntrust=new ResponseTradeData();
				Vector values=new Vector(newOrders);
				int size=values.size();							
				// Offsets count from the end and match the value order in getCurrentEntrust: of 18
				// values, entrust_amount is 13th from last, entrust_bs 12th, eo_flag 10th,
				// entrust_type 9th, close_price 5th and hold_id 4th.
				values.set(size-13, String.valueOf(reverseVolum));//entrust_amount
				values.set(size-12,//entrust_bs
						this.buyTypeRadio.isChecked()?"B":"S");
				 values.set(size-10,//eo_flag
						String.valueOf("0"));
				 values.set(size-9,//entrust_type
						String.valueOf("0"));
				 // Clearing close_price and hold_id, together with eo_flag "0", turns the copy
				 // into an opening order rather than a close of the holding.
				 values.set(size-5,"");//close_price
				 values.set(size-4,"");//hold_id
				 
				 currentEntrust.setValues(values);
				 currentOrder=currentEntrust;
			}
		}catch(Exception e) {
			// On any failure no reverse order is left pending, so clearCurrent sends nothing.
			Log.e("JTradeClose", "反手建仓出现异常，原因是："+e.toString(),e); 
			currentOrder=null;
		}

	}
	
	/**
	 * 改变button的状态
	 * @param enable
	 */
	@Override
	public final void onEntrustFinished(final boolean enable) 
	{
		// Enabled shows white text on blue; disabled shows blue text on a different background.
		if (enable) {
			submitButton.setEnabled(true);
			submitButton.setBackgroundColor(activity.getResources().getColor(R.color.select_blue));
			submitButton.setTextColor(activity.getResources().getColor(R.color.white));
		} else {
			submitButton.setEnabled(false);
			submitButton.setBackgroundColor(activity.getResources().getColor(R.color.kx_zs_bg));
			submitButton.setTextColor(activity.getResources().getColor(R.color.select_blue));
		}
	}
	
	/**
	 * Only reloads prices after init has built the views; the fields are cleared either way.
	 */
	@Override
	protected final void load() 
	{
		resetFields();
		if (rootView != null)
			this.loadStock(stockCode);
	}

	/**
	 * 返回view
	 */
	@Override
	public final View getView() 
	{
		// Clears the conditions each time the view is fetched, so a reopened dialog starts with no
		// stop, diff or reverse values.
		resetFields();
		return rootView;
	}
	
	/**
	 * The tab index follows mode, so a market close and an appointed close each use their own tab.
	 */
	@Override
	protected final void onBeforeSubmit() {
		setCurrentTab(mode);
	}
		
	/**
	 * 组装发送的对象
	 */
	@Override
	public final ResponseTradeData getCurrentEntrust() {
			// Values follow the field names in the same order. Note entrust_prop gets orderNo,
			// eo_flag gets the close type and entrust_type gets the order type ("0" market, "1"
			// appointed).
			ResponseTradeData currentEntrust=null;
			//判断是否市价
			boolean marketPrice=this.marketPriceRadio.isChecked();
			//获取手数
			String holdAmount=this.numberEdit.getText().toString().trim();
			//获取买卖类型
			String direct=this.buyTypeRadio.isChecked()?"B":"S";
			String orderNo="0";
			//下单类型
			String orderType=marketPrice?"0":"1";
			StockInfo scaleStock=JTradeActivity.getStockManager().findStock(stockCode);
			int scale=scaleStock!=null?scaleStock.priceDecimalPlaces:2;
			String stopLoss=String.valueOf(TextUtils2.formatStringDigits(this.stopLossValueView.getText().toString(), scale));
			String stopProfit=String.valueOf(TextUtils2.formatStringDigits(this.stopProfitValueView.getText().toString(), scale));
			String overrideValue=String.valueOf(TextUtils2.parseIntSafe(diffValueView.getText().toString()));
			String price=String.valueOf(TextUtils2.formatStringDigits(marketPriceView.getText().toString(), scale));
			
			//判断是市价还是指定价
			if (marketPrice) {//市价
				stopLoss="";//设置止损止盈为空
				closePrice="";
				stopProfit="";
			}else {
				closePrice=String.valueOf( TextUtils2.formatStringDigits(appointPriceEdit.getText().toString(), scale)); //若指定，closePrice=指定价
				price= closePrice;
				int flag=buyTypeRadio.isChecked()?0:1;
				if((this.stopLossOrders[flag]==null&&TextUtils2.parseDoubleSafe(stopLoss)<=0)
						||((this.stopLossOrders[flag]!=null)&&!this.stopLossOrders[flag].syncChecked()))
				stopLoss= "0";				
				if((this.profitOrders[flag]==null&&TextUtils2.parseDoubleSafe(stopProfit)<=0)
						||((this.profitOrders[flag]!=null)&&!this.profitOrders[flag].syncChecked()))
				{
				stopProfit="0";
				}
				// For an appointed close the diff is cleared, so the rule check below decides
				// whether "0" is sent.
				overrideValue="";
			}
			// Mode 0 closes without a holding id, which yields close type "1". Example: mode 1,
			// market view "12.35" and a real hold id give entrust_price and close_price "12.35"
			// with close type "2".
			if(mode==0) {
				holdId="";
			}
			if(mode==1) {
				closePrice=price;
			}
			String closeType=holdId==null||"".equals(holdId.trim())||"-".equals(holdId)?"1":"2";//设置平仓类型
			// With && binding tighter, dot_diff becomes "0" when there is no rule and no positive
			// diff, or when a rule exists but is disabled.
			if(this.quantityRule == null &&
					TextUtils2.parseIntSafe(overrideValue) <= 0
						|| (this.quantityRule != null &&
							!this.quantityRule.syncEnabled())) {
					overrideValue = "0";
				}
			String [] list={"user_session_id","account","password",
					"stock_code","entrust_price","entrust_amount","entrust_bs","entrust_prop",
					"eo_flag","entrust_type",
					"stop_loss","stop_profit",
					"dot_diff",
					"close_price",
					"hold_id",
					"other_id",
					"user_session_info","mid_code"};
			Vector Elements=new Vector();
			int size=list.length;
			// The header is the field count (18), then 1, then the 18 names and the 18 values; the
			// request is tagged with position 301.
			Elements.add(String.valueOf(size));//字段个数
			Elements.add(String.valueOf(1));
			for(int i=0;i<size;i++) {				
				Elements.add(list[i]);
			}
			Elements.add(MainCanvas.getSession().getSessionId());//user_session_id
			Elements.add(account.getAccountInfo().getValue());//account
			Elements.add(account.getAccountInfo().getName());//password
			Elements.add(stockCode);//    stockCode
			Elements.add(price);//    
			Elements.add(holdAmount);//
			Elements.add(direct);//
			Elements.add(orderNo);
			Elements.add(closeType);
			Elements.add(orderType);
			Elements.add(stopLoss);
			Elements.add(stopProfit);
			Elements.add(overrideValue );
			Elements.add(closePrice);
			Elements.add(this.holdId);
			Elements.add(MainCanvas.getSession().getAccountCode());//other_id
			Elements.add(MainCanvas.getSession().getTradeServerId());//user_session_info
			Elements.add(MainCanvas.getSession().getExtra());//mid_code
			currentEntrust=new ResponseTradeData();
			currentEntrust.setValues(Elements);
			currentEntrust.setPosition(301);//设置mid
		
		return currentEntrust;
	}
 


	/**
	 * 提交验证 
	 */
	@Override
	protected final boolean canSubmit() 
	{
		// Checks run in a fixed order: account state, a positive price for the selected price
		// type, quantity, stop conditions in mode 2, then permissions. The first failure shows a
		// dialog and stops.
		if (!activity.isNormalState()) {
			dialog2 = new AlertDialogView(activity);
			dialog2.setTitleText("警告");
			dialog2.setMessageText("您当前为非正常状态，不能进行业务操作！");
			dialog2.setButton(2, null, new TipDialogDismissListener(this));
			dialog2.show();
			return false;
		}

			String priceString01 = appointPriceEdit.getText().toString().trim();
			String priceString02 = marketPriceView.getText().toString().trim();
	
			
		if ((appointPriceRadio.isChecked() &&
					TextUtils2.parseDoubleSafe(priceString01) <= 0) ||
		    (marketPriceRadio.isChecked() && 
		    		TextUtils2.parseDoubleSafe(priceString02) <= 0)) {
			dialog2 = new AlertDialogView(activity);
			dialog2.setTitleText("警告");
			dialog2.setMessageText(this.activity.getResources().getString(R.string.tip_close_price_greaterthan_zero));
			dialog2.setButton(2, null, new TipDialogDismissListener(this));
			dialog2.show();
			return false;
		}
		
		// Rejects 0, anything below defaultQuantity, and a range whose max is 0; e.g. min 1, max 5
		// and input "0" fails.
		int number = TextUtils2.parseIntSafe(numberEdit.getText().toString().trim());
		int min = defaultQuantity;
		int max = defaultStep;
		if ( number == 0 ||                  //验证手数
			 (number < min) ||
			 max == 0 ) {
			dialog2 = new AlertDialogView(activity);
			dialog2.setTitleText("警告");
			dialog2.setMessageText(new StringBuilder().
					append(this.activity.getResources().getString(R.string.tip_input_valid_close_number)).
					append(activity.getResources().getString(R.string.tip_close_min_number)).
					append(min).append("手、最大").append(max).append("手！").toString());
			dialog2.setButton(2, null, new TipDialogDismissListener(this));
			dialog2.show();
			return false;
		}
		
		// An appointed close must carry at least one positive stop-loss or stop-profit value.
		if (mode == 2) { //验证止盈止损价
			double stopLoss = TextUtils2.parseDoubleSafe(this.stopLossValueView.getText().toString());
			double stopProfit = TextUtils2.parseDoubleSafe(this.stopProfitValueView.getText().toString());
			int flag=buyTypeRadio.isChecked()?0:1;
			if((stopLoss <= 0 && stopProfit <= 0)) {
				dialog2 = new AlertDialogView(activity);
				dialog2.setTitleText("警告");
				dialog2.setMessageText("请设置止损止盈条件！");
				dialog2.setButton(2, null, new TipDialogDismissListener(this));
				dialog2.show();
				return false;
			}
			
			
			if(
					(stopLossOrders[flag] == null &&
					 stopLoss <= 0)
					&&
					(profitOrders[flag] == null &&
				 stopProfit<= 0)) {
				dialog2 = new AlertDialogView(activity);
				dialog2.setTitleText("警告");
				dialog2.setMessageText("请设置止损止盈条件！");
				dialog2.setButton(2, null, new TipDialogDismissListener(this));
				dialog2.show();
				return false;
			}

		
		boolean pass=true;
			// Limits come from the third colon-separated field of buildTradeParam for condition
			// types 0 and 1. A buy close needs stop-loss above maxLimit and stop-profit below
			// minLimit, and a sell close needs the reverse; zero values are skipped. Example: buy,
			// maxLimit 99.0, stop-loss 98.5 fails.
			if (appointPriceRadio.isChecked()) {				
				String price=appointPriceEdit.getText().toString();
				
				int flag01=buyTypeRadio.isChecked()?0:1;
					 stopLoss = TextUtils2.parseDoubleSafe(this.stopLossValueView.getText().toString());
					 stopProfit = TextUtils2.parseDoubleSafe(this.stopProfitValueView.getText().toString());
					
				String buyCloseParams= this.buildTradeParam(stockCode, flag01,0,1,price,"0");
				String sellCloseParams= this.buildTradeParam(stockCode, flag01,1,1,price,"0");
				double minLimit=TextUtils2.parseDoubleSafe(buyCloseParams.split(":")[2]);
				double maxLimit=TextUtils2.parseDoubleSafe(sellCloseParams.split(":")[2]);
				if(flag01==0) {
					if(((stopLoss!=0)&&(stopLoss<=maxLimit))||((stopProfit!=0)&&(stopProfit>=minLimit)))
					pass=false;
				}else {
					if(((stopLoss!=0)&&(stopLoss>=maxLimit))||((stopProfit!=0)&&(stopProfit<=minLimit)))
					pass=false;	
				}	
			
			}
					
			if (!pass)
			{
				dialog2 = new AlertDialogView(activity);
				dialog2.setTitleText("警告");
				dialog2.setMessageText("止盈或止损价格不符合条件！");
				dialog2.setButton(2, null, new TipDialogDismissListener(this));
				dialog2.show();
				return false;
			}			
			
		}
			
			// Runs for every mode. An unknown stock skips all permission checks, and a type of 1
			// means permitted.
			StockInfo stock = JTradeActivity.getStockManager().findStock(this.stockCode);
			
			double stopLoss = TextUtils2.parseDoubleSafe(this.stopLossValueView.getText().toString());
			double stopProfit = TextUtils2.parseDoubleSafe(this.stopProfitValueView.getText().toString());
			int flag=buyTypeRadio.isChecked()?0:1;					
			if(buyTypeRadio.isChecked()) {
				//判断市价下单权限
				if (this.marketPriceRadio.isChecked()) { //市价
					if (stock != null && stock.buyLimitType != 1) {
						dialog2 = new AlertDialogView(activity);
						dialog2.setTitleText("警告");
						dialog2.setMessageText(activity.getResources().getString(R.string.tip_no_buy_close_permission));
						dialog2.setButton(2, null, new TipDialogDismissListener(this));
						dialog2.show();
						return false;
					}
				} else {
				// A stop leg counts as active if its page is checked, or if there is no page and
				// its value is positive; only active legs need the stop permission.
				if ((this.stopLossOrders[flag] != null && this.stopLossOrders[flag].syncChecked()) ||
					(this.stopLossOrders[flag] == null && stopLoss > 0)) {
					if (stock != null && stock.buyStopLossType!=1 ) { 
						dialog2 = new AlertDialogView(activity);
						dialog2.setTitleText("警告");
						dialog2.setMessageText("没有买入止损权限！");
						dialog2.setButton(2, null, new TipDialogDismissListener(this));
						dialog2.show();				
						return false;
					}					
				}
				
				if (
					(this.profitOrders[flag] != null &&this.profitOrders[flag].syncChecked()) 
					||
					(this.profitOrders[flag] == null &&stopProfit > 0)) {
						if (stock != null && stock.buyStopProfitType!=1) { 
							dialog2 = new AlertDialogView(activity);
							dialog2.setTitleText("警告");
							dialog2.setMessageText("没有买入止盈权限！");
							dialog2.setButton(2, null, new TipDialogDismissListener(this));
							dialog2.show();
							return false;
						}
				}	
				}
				}
			else {
				// The sell side uses sellLimitType and the sell stop permission types, with the
				// same active-leg rule.
				if (marketPriceRadio.isChecked()) { //市价
					if (stock != null && stock.sellLimitType != 1) {
						dialog2 = new AlertDialogView(activity);
						dialog2.setTitleText("警告");
						dialog2.setMessageText(activity.getResources().getString(R.string.tip_no_sell_close_permission));
						dialog2.setButton(2, null, new TipDialogDismissListener(this));
						dialog2.show();
						return false;
					}
				} else {
				if (
						(this.stopLossOrders[flag] != null && this.stopLossOrders[flag].syncChecked()) ||
						(this.stopLossOrders[flag] == null && stopLoss > 0)) {
						if (stock != null && stock.sellStopLossType!=1 ) { 
							dialog2 = new AlertDialogView(activity);
							dialog2.setTitleText("警告");
							dialog2.setMessageText("没有买入止损权限！");
							dialog2.setButton(2, null, new TipDialogDismissListener(this));
							dialog2.show();
							return false;
						}					
					}
					
				if (
					(this.profitOrders[flag] != null &&this.profitOrders[flag].syncChecked()) 
					||
					(this.profitOrders[flag] == null &&stopProfit > 0)) {
						if (stock != null && stock.sellStopProfitType!=1) { 
							dialog2 = new AlertDialogView(activity);
							dialog2.setTitleText("警告");
							dialog2.setMessageText("没有买入止盈权限！");
							dialog2.setButton(2, null, new TipDialogDismissListener(this));
							dialog2.show();
							return false;
						}
				}	 
				}
			} 
			
		
		return true;
	}

	/**
	 * 发送当前对象，设置状态
	 */
	@Override
	public final void clearCurrent() {
		// Only a pending reverse-open order is sent; it goes out with progress shown and tab 25
		// before the base clearCurrent runs.
		if (currentOrder != null) {
			
			activity.showProgress();
			
			setCurrentTab(25);
			
			account.sendRequestObject(currentOrder);
		}
		
		super.clearCurrent();
	}
}
