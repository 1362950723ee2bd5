/*
 * Shows one trading record as label/value rows, or for product and account queries every returned
 * record, using parallel label and field-name arrays picked by the view type given to the
 * constructor. The constructor picks the arrays and calls init, which inflates the layout, builds
 * one row per label and sets the button click listeners. load then selects the tab and, for the
 * product and account types, sends the query. Each response reaches onResult, which keeps it in
 * currentData, formats the fields and fills the value views, resizing the rows for multi-record
 * results. The static helpers act on a given instance through the row picked by selectedIndex3.
 */
package com.lorsaren.trade;

import android.graphics.Color;
import android.text.Html;
import android.util.Log;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.elsalix.widget.AlertDialogView;
import com.welmefen.TextUtils2;
import com.brilaria.labels.TradeLabels;
import com.brilaria.connect.MainCanvas;
import com.brilaria.connect.StockInfo;
import com.lorsaren.xhdz.R;

import java.util.Timer;

public final class DetailView extends TradeView {
   /**
    * Each label array pairs index for index with the field array after it: label i names the
    * response column fields[i]. For example, holdLabels[1] is shown beside the value of
    * holdFields[1], "stock_code". The hold pair has 14 entries, and each pair must keep equal
    * lengths.
    */
   public static final String[] holdLabels = new String[]{"持仓单号：", "商品名称：", "买/卖：", "建仓数量：", "持仓数量：", "建仓价：", "平仓价：", "持仓价：", "止损价：", "止盈价：", "当日浮动盈亏：", "占用保证金：", "建仓时间：", "电话交易员："};
   public static final String[] holdFields = new String[]{"hold_id", "stock_code", "entrust_bs", "open_amount", "hold_amount", "open_price", "close_price", "hold_price", "stop_loss", "stop_profit", "floating_profit", "margin", "entrust_time", "agent_id"};
   public static final String[] entrustLabels = new String[]{"委托单号：", "商品名称：", "买/卖：", "委托数量：", "委托价：", "止损价：", "止盈价：", "冻结保证金：", "冻结手续费：", "委托单状态：", "委托类型：", "建仓/平仓：", "平指定持仓号：", "有效期限：", "电话交易员：", "委托时间："};
   public static final String[] entrustFields = new String[]{"entrust_no", "stock_code", "entrust_bs", "entrust_amount", "entrust_price", "stop_loss", "stop_profit", "froze_margin", "froze_fee", "entrust_status", "order_type", "eo_flag", "hold_id", "valid_period", "agent_id", "entrust_time"};
   /**
    * Same pairs as the entrust arrays but without the specified-hold row and its hold_id column,
    * giving 15 entries each.
    */
   public static final String[] entrustPeriodLabels = new String[]{"委托单号：", "商品名称：", "买/卖：", "委托数量：", "委托价：", "止损价：", "止盈价：", "冻结保证金：", "冻结手续费：", "委托单状态：", "委托类型：", "建仓/平仓：", "有效期限：", "电话交易员：", "委托时间："};
   public static final String[] entrustPeriodFields = new String[]{"entrust_no", "stock_code", "entrust_bs", "entrust_amount", "entrust_price", "stop_loss", "stop_profit", "froze_margin", "froze_fee", "entrust_status", "order_type", "eo_flag", "valid_period", "agent_id", "entrust_time"};
   public static final String[] productLabels = new String[]{"商品代码：", "商品名称：", "商品状态：", "交易单位：", "单笔最小可委托数量：", "单笔最大可委托数量：", "最大持仓数量：", "最小变动价位：", "手续费算法：", "手续费系数：", "手续费收取方式：", "保证金算法：", "保证金系数：", "延期费算法：", "延期费率："};
   public static final String[] productFields = new String[]{"stock_code", "stock_name", "status", "trade_unit", "min_entrust_amount", "max_entrust_amount", "max_hold_amount", "price_minchange", "charge_con_type", "charge_ratio", "charge_tra_type", "bail_type", "margin_ratio", "delay_type", "delay_ratio"};
   /**
    * Account pair of 16 entries; several of these columns are recomputed in onResult rather than
    * shown raw.
    */
   public static final String[] accountLabels = new String[]{"账户名称：", "登录账号：", "期初权益：", "当前权益：", "当日出入金：", "浮动盈亏：", "当日平仓盈亏：", "可用保证金：", "占用保证金：", "当日手续费：", "上日延期费：", "冻结保证金：", "冻结手续费：", "在途资金：", "风险率：", "账号状态："};
   public static final String[] accountFields = new String[]{"trade_name", "trade_id", "first_balance", "balance", "io_fund", "booking_income", "today_balance", "today_enable", "today_caution", "today_fee", "yesterday_delay", "froze_margin", "froze_fee", "zt_fund", "risk", "status"};
   public static final String[] dealLabels = new String[]{"成交单号：", "商品名称：", "买/卖：", "数量：", "成交价：", "盈亏：", "手续费：", "委托单号：", "持仓单号：", "建仓/平仓：", "成交类型：", "成交时间："};
   public static final String[] dealFields = new String[]{"deal_no", "stock_code", "entrust_bs", "business_amount", "business_price", "close_profitloss", "charge", "entrust_no", "hold_id", "eo_flag", "trade_type", "business_time"};
   /**
    * Set once by the constructor. Its length decides how many rows init builds and how many value
    * views each record uses.
    */
   private String[] labels = null;
   private String[] fields = null;
   /**
    * 5 uses the hold arrays, 6 and 7 the entrust arrays, 9 the product arrays, 10 the account
    * arrays and 11 the deal arrays. Any other value is reset to 5 by the constructor.
    */
   private int viewType = 5;
   /**
    * Row of the response shown by single-record types; -1 until onResult first records an index.
    * submitCancel reads the row at this index.
    */
   int selectedIndex3 = -1;
   LinearLayout detailTable = null;
   /**
    * For single-record types there is one entry per label. After a product or account result the
    * arrays hold rowCount × labels.length entries, and the view for record i, field j sits at i *
    * labels.length + j.
    */
   private TextView[] nameViews = null;
   private TextView[] valueViews = null;
   private View[] rowViews = null;
   private TableLayout holdButtonTable = null;
   private LinearLayout cancelEntrustLayout = null;
   private Button stopProfitButton = null;
   private Button stopLossButton = null;
   AlertDialogView dialog;
   private Timer refreshTimer = null;
   /**
    * Last response given to onResult, stored even when it is null; submitCancel reads its selected
    * row.
    */
   ResponseTradeData currentData = null;
   /**
    * Only attached, through a GestureDetector on the detail table, when the view type is 9.
    */
   private final GestureDetector.OnGestureListener gestureListener = new SwipeGestureListener(this);
   /**
    * Raw stop-loss and stop-profit values of the shown hold row, refreshed on every hold result.
    */
   String stopLossValue;
   String stopProfitValue;

   /**
    * The arrays must be chosen before init runs, because init sizes every view array from
    * labels.length.
    */
   public DetailView(JTradeActivity activity, MainCanvas canvas, int viewType) {
      super(activity, canvas);
      this.viewType = viewType;
      switch(viewType) {
      case 5:
         this.labels = this.activity.getResources().getStringArray(R.array.hold_text);
         this.fields = this.activity.getResources().getStringArray(R.array.hold_field);
         break;
      case 6:
         this.labels = this.activity.getResources().getStringArray(R.array.entrust_text);
         this.fields = this.activity.getResources().getStringArray(R.array.entrust_field);
         break;
      case 7:
         this.labels = entrustPeriodLabels;
         this.fields = entrustPeriodFields;
         break;
      // Type 8 and unknown types fall back to the static hold arrays and are stored as 5, so init
      // and onResult treat them as a hold view.
      case 8:
      default:
         this.labels = holdLabels;
         this.viewType = 5;
         this.fields = holdFields;
         break;
      case 9:
         this.labels = productLabels;
         this.fields = productFields;
         break;
      case 10:
         this.labels = accountLabels;
         this.fields = accountFields;
         break;
      case 11:
         this.labels = this.activity.getResources().getStringArray(R.array.deal_text);
         this.fields = this.activity.getResources().getStringArray(R.array.deal_field);
      }

      this.init();
   }

   /**
    * Inflates one label/value row and stores its two text views at index, so the arrays must
    * already be large enough. The value starts as "-" until a result arrives. Every full-width
    * colon is removed from the label and one is appended, so "商品名称：" stays as it is and a label
    * without a colon gains one.
    */
   private View createDetailRow(int index, String text) {
           View v = this.inflater.inflate(R.layout.dealer_page_detail, (ViewGroup)null);
           this.nameViews[index] = (TextView)v.findViewById(R.id.page_detail_name);
           this.valueViews[index] = (TextView)v.findViewById(R.id.page_detail_value);
           this.valueViews[index].setText("-");
           (this.nameViews[index]).setText(text.replace("：", "") + "：");
           return v;
       }

   // Sends the cancel request for the selected row, identified by the row's first and 14th field.
   static void submitCancel(DetailView view, int type, String firstValue, String secondValue) {
      try {
         // Any exception is caught and logged, including a null currentData before any result or a
         // row with fewer than 14 columns. The order number is taken from the first column
         // whatever its name. The progress indicator is shown only after the request call returns
         // normally.
         ResponseTradeData row = view.currentData.getRow(view.selectedIndex3);
         String[] names = row.getColumnNames();
         String orderNo = row.getValue(names[0], 0);
         String agentId = row.getValue(names[13], 0);
         view.account.cancelProfitLoss(row.getValue("stock_code", 0).trim(), orderNo.trim(), type, firstValue, secondValue);
         view.activity.showProgress();
      } catch (Exception e) {
         Log.e("DetailView", "提交撤消委托单异常，原因是：" + e.toString(), e);
      }
   }

   // Shows a warning and returns false when the account may not trade.
   static boolean checkNormalState(DetailView view) {
      // Callers are expected to stop their action when this returns false; the alert has already
      // been shown.
      boolean normal;
      if(!view.activity.isNormalState()) {
         view.activity.showAlert("警告", "您当前为非正常状态，不能进行业务操作！");
         normal = false;
      } else {
         normal = true;
      }
      return normal;
   }

   /**
    * Fixed 60-pixel dark-gray bar placed between records when a product or account result has more
    * than one row.
    */
   private View createSeparatorRow() {
       LinearLayout layout = new LinearLayout(this.activity);
       layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60));
       layout.setPadding(0, 20, 0, 20);
       layout.setBackgroundColor(Color.DKGRAY);
       return layout;
   }

   @Override
   protected final void init() {
      // super.init runs first because the inflater and activity used below come from the base
      // class.
      super.init();
      this.rootView = this.inflater.inflate(R.layout.dealer_detail, (ViewGroup)null);
      this.detailTable = (LinearLayout)this.rootView.findViewById(R.id.trade_detail_table);
      this.holdButtonTable = (TableLayout)this.rootView.findViewById(R.id.trade_detail_hold_btns);
      this.cancelEntrustLayout = (LinearLayout)this.rootView.findViewById(R.id.trade_detail_cancel_entrust_deed);
      Button marketCloseButton = (Button)this.rootView.findViewById(R.id.trade_detail_market_price_close);
      Button appointCloseButton = (Button)this.rootView.findViewById(R.id.trade_detail_appoint_price_close);
      marketCloseButton.setBackgroundColor(this.activity.getResources().getColor(R.color.select_blue));
      appointCloseButton.setBackgroundColor(this.activity.getResources().getColor(R.color.select_blue));
      this.stopLossButton = (Button)this.rootView.findViewById(R.id.trade_detail_cancel_stop_lose);
      this.stopProfitButton = (Button)this.rootView.findViewById(R.id.trade_detail_cancel_stop_profit);
      Button cancelEntrustButton = (Button)this.rootView.findViewById(R.id.trade_detail_cancel_entrust_deed_btn);
      marketCloseButton.setOnClickListener(new HoldCloseClickListener(this));
      appointCloseButton.setOnClickListener(new ApCloseClickListener(this));
      this.stopLossButton.setOnClickListener(new StopLossCancelClickListener(this));
      this.stopProfitButton.setOnClickListener(new StopProfitCancelClickListener(this));
      cancelEntrustButton.setOnClickListener(new EntrustCancelClickListener(this));
      // One row and a one-pixel divider are added per label. onResult later writes into these
      // views by the same index.
      int count = this.labels.length;
      this.nameViews = new TextView[count];
      this.valueViews = new TextView[count];
      this.rowViews = new View[count];

      for(int i = 0; i < count; ++i) {
         this.rowViews[i] = this.createDetailRow(i, this.labels[i]);
         View divider = new View(this.activity);
         LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
         divider.setLayoutParams(params);
         divider.setBackgroundColor(this.activity.getResources().getColor(R.color.hq_all_bg));
         this.detailTable.addView(this.rowViews[i]);
         this.detailTable.addView(divider);
      }

      // Only hold views show the close and cancel-stop buttons. Only type 7 shows the cancel-order
      // area at first, although onResult may later show or hide it for types 6 and 7.
      if(this.viewType == 5) {
         this.holdButtonTable.setVisibility(View.VISIBLE);
         this.cancelEntrustLayout.setVisibility(View.GONE);
      } else if(this.viewType == 7) {
         this.holdButtonTable.setVisibility(View.GONE);
         this.cancelEntrustLayout.setVisibility(View.VISIBLE);
      } else {
         this.holdButtonTable.setVisibility(View.GONE);
         this.cancelEntrustLayout.setVisibility(View.GONE);
      }

      if(this.viewType == 9) {
         GestureDetector detector = new GestureDetector(this.gestureListener);
         this.detailTable.setOnTouchListener(new GestureTouchListener(this, detector));
      }

   }

   /**
    * The index parameter is kept only for types 5, 6, 7 and 11. Product and account results keep
    * the earlier selectedIndex3, which is unused on their path. Every exception is caught and
    * logged, so a failed update leaves the earlier text in place.
    */
   @Override
   public final void onResult(Object data, int index) {
      try {
         if(this.viewType == 6 || this.viewType == 5 || this.viewType == 7 || this.viewType == 11) {
        	this.selectedIndex3 = index;
         }
         // Progress is hidden before the null check, so a null result still ends the loading
         // state.
         this.activity.hideProgress();
         ResponseTradeData rd = (ResponseTradeData)data;
         this.currentData = rd;
         index = this.selectedIndex3;
         String[] fields = this.fields;
         if(data == null) {
            return;
         }
         switch(this.viewType) {
         case 5:
            if(index < rd.getRowCount()) {
               // stockCode starts empty and is only set once the stock_code column has been
               // visited. Price-dependent columns therefore see the real code only if they come
               // after stock_code in the field array, as they do in holdFields.
               String stockCode = "";
               int i = 0;
               while(i < this.labels.length) {
                  String value = rd.getText(fields[i], index);
                  String text;
                  // The stock_code row shows the stock name, while value keeps the raw code so
                  // that it flows into stockCode at the end of the pass.
                  if("stock_code".equals(fields[i])) {
                      text = JTradeActivity.getStockManager().getStockName(value);
                  } else if("close_price".equals(fields[i])) {
                       StockInfo info = JTradeActivity.getStockManager().findStock(stockCode);
                       if(info != null) {
                     	 // A buy ("B", any case) position shows the current sell price and any
                     	 // other side shows the buy price. If the stock is not found, the server's
                     	 // close price is shown instead.
                     	 text = "B".equalsIgnoreCase(rd.getValue("entrust_bs", index))?info.sellPrice:info.buyPrice;
                       } else {
                         text = value;
                       }
                       value = stockCode;
                  } else if("floating_profit".equals(fields[i])) {
                       StockInfo info = JTradeActivity.getStockManager().findStock(stockCode);
                       if(info != null) {
                         String side = rd.getValue("entrust_bs", index);
                         double closePrice = TextUtils2.parseDoubleSafe("B".equalsIgnoreCase(side)?info.sellPrice:info.buyPrice);
                         if(closePrice != 0.0D) {
                        	 // Floating profit is (close − hold_price) × hold_amount × side ×
                        	 // trade unit, with side +1 only for exactly "B". Example: close 101,
                        	 // hold price 100, amount 2 and unit 10 give 20 for "B" and −20
                        	 // otherwise. A zero close price shows "0", and an unknown stock keeps
                        	 // the server value.
                        	 value = String.valueOf((closePrice - TextUtils2.parseDoubleSafe(rd.getText("hold_price", index))) * (double)TextUtils2.parseIntSafe(rd.getText("hold_amount", index)) * (double)("B".equals(side)?1:-1) * TextUtils2.parseDoubleSafe(info.tradeUnit));
                         } else {
                        	 value = "0";
                         }
                       }
                       this.applyPriceColor(fields[i], value, this.valueViews[i]);
                       text = value;
                       value = stockCode;
                  } else {
                       this.applyPriceColor(fields[i], value, this.valueViews[i]);
                       text = value;
                       value = stockCode;
                  }

                  // value now holds the stock code of the row
                  StockInfo rowInfo = JTradeActivity.getStockManager().findStock(value);
                  this.valueViews[i].setText(ResponseTradeData.formatValueFor(fields[i], text, rowInfo));

                  // When the formatted side text equals the buy or sell string resource, the text
                  // is set again from that resource id.
                  if(this.activity.getResources().getString(R.string.mairu).equals(ResponseTradeData.formatValueFor(fields[i], text, rowInfo))) {
                	this.valueViews[i].setText(R.string.mairu);
                  }
               	  if(this.activity.getResources().getString(R.string.maichu).equals(ResponseTradeData.formatValueFor(fields[i], text, rowInfo))) {
               		this.valueViews[i].setText(R.string.maichu);
               		}
               	  // Carries the code forward, so after the stock_code column every later column
               	  // formats with that stock's information.
               	  stockCode = value;
               	  ++i;
                 }

               // Each cancel-stop button is enabled only when its stored price parses above zero.
               // A disabled button gets the gray color and an enabled one the blue color.
               this.stopLossButton.setEnabled(TextUtils2.parseDoubleSafe(rd.getValue("stop_loss", this.selectedIndex3)) > 0.0D);

               this.stopLossValue = rd.getValue("stop_loss", this.selectedIndex3);
               this.stopProfitValue = rd.getValue("stop_profit", this.selectedIndex3);
               this.stopProfitButton.setEnabled(TextUtils2.parseDoubleSafe(rd.getValue("stop_profit", this.selectedIndex3)) > 0.0D);

               if(!this.stopLossButton.isEnabled()) {
            	   this.stopLossButton.setBackgroundColor(this.activity.getResources().getColor(R.color.company_name_textcolor));
               } else {
            	   this.stopLossButton.setBackgroundColor(this.activity.getResources().getColor(R.color.select_blue));
               }

               if(!this.stopProfitButton.isEnabled()) {
            	   this.stopProfitButton.setBackgroundColor(this.activity.getResources().getColor(R.color.company_name_textcolor));
               } else {
            	   this.stopProfitButton.setBackgroundColor(this.activity.getResources().getColor(R.color.select_blue));
               }
               return;
            }
            break;
         case 6:
         case 7:
            // An out-of-range selected index leaves every value unchanged.
            if(this.selectedIndex3 < rd.getRowCount()) {
               String stockCode = rd.getText("stock_code", this.selectedIndex3);

               int matchCount = 0;
               for(int j = 0; j < this.labels.length; ++j) {
                String value = rd.getText(fields[j], this.selectedIndex3);
                if("stock_code".equals(fields[j])) {
                	value = JTradeActivity.getStockManager().getStockName(stockCode);
                } else if ("valid_period".equals(fields[j])) {
                    // Validity is always shown as same-day, whatever the server sent.
                    value = "当日有效";
                } else if("hold_id".equals(fields[j])) {
                	// A specified hold id that does not parse above zero is shown as "-".
                	if(TextUtils2.parseDoubleSafe(value) <= 0.0D) {
                		value = "-";
                	}
                } else {
                	this.applyPriceColor(fields[j], value, this.valueViews[j]);
                }

                // Both checks compare the raw server text before formatValueFor runs, so
                // matchCount reaches 2 only when the order type and status columns carry exactly
                // these strings.
                if("order_type".equals(fields[j]) && value.equals("指价委托")) {
                	matchCount++;
                }

                if("entrust_status".equals(fields[j]) && value.equals("已委托")) {
                	matchCount++;
                }

                StockInfo info = JTradeActivity.getStockManager().findStock(stockCode);
                this.valueViews[j].setText(ResponseTradeData.formatValueFor(fields[j], value, info));

                // the cancel button is offered only when both the order type and the status matched
                if(matchCount == 2) {
                    // The area is shown or hidden on every pass. matchCount only grows, so the
                    // state left after the last field decides the result, overriding the
                    // visibility set in init.
                    this.cancelEntrustLayout.setVisibility(View.VISIBLE);
                    } else {
                    this.cancelEntrustLayout.setVisibility(View.GONE);
                    }
               }
            }
            break;
         case 9:
         case 10:
            // For products and accounts, every row of the response is shown, one block of
            // labels.length value views per record.
            int rowCount = rd.getRowCount();
            int colCount = this.labels.length;
            // The number of records the current views cover; for example, 15 product views after
            // init means one record.
            int oldRowCount = this.valueViews.length / colCount;
            if(rowCount != oldRowCount) {
                    // When the record count changes, the arrays are rebuilt and the first min(old,
                    // new) records keep their existing views. Example: 15 labels, 1 old record and
                    // 3 new records give arrays of 45 with entries 0–14 reused.
                    TextView[] newNameViews = new TextView[rowCount * colCount];
                    TextView[] newValueViews = new TextView[rowCount * colCount];
                    View[] newRowViews = new View[rowCount * colCount];
                    int reuseCount = Math.min(rowCount, oldRowCount);

                int k;
                for(k = 0; k < colCount * reuseCount; ++k) {
                  newNameViews[k]= this.nameViews[k];
                  newValueViews[k]= this.valueViews[k];
                  newRowViews[k]= this.rowViews[k];
                }

                this.nameViews = newNameViews;
                this.valueViews = newValueViews;
                this.rowViews = newRowViews;
                // When shrinking or keeping the count, the table is rebuilt from the kept views. A
                // separator is inserted after each full record (at k = 15, 30, … for 15 labels)
                // before that position's view is added, and the one-pixel dividers from init are
                // not re-added.
                if(oldRowCount >= rowCount) {
                	this.detailTable.removeAllViews();

                       for(k = 0; k < this.valueViews.length; ++k ) {
                             this.detailTable.addView(this.rowViews[k]);
                             if(k != 0 && k % colCount == 0) {
                                     this.detailTable.addView(this.createSeparatorRow());
                             }
                       }
                    } else {
                    // 重新布局并显示
                    for(int i = oldRowCount; i < rowCount; ++i) {
                     // When growing, each new record is appended as a separator followed by its
                     // rows. This relies on the arrays having been replaced above, because
                     // createDetailRow writes into nameViews and valueViews at pos.
                     this.detailTable.addView(this.createSeparatorRow());

                     for(int j = 0; j < colCount; ++j) {
                      int pos = i * colCount + j;
                      this.rowViews[pos] = this.createDetailRow(pos, this.labels[j]);
                      this.detailTable.addView(this.rowViews[pos]);
                      }
                     }

                    this.detailTable.requestLayout();
                    }
            	}

                // Product rows are formatted here and the method returns; account rows continue to
                // the loop below.
                if(this.viewType == 9) {
                for(int i = 0; i < rowCount; ++i) {

                     String code = rd.getValue("stock_code", i);
                     StockInfo info = JTradeActivity.getStockManager().findStock(code);
                     // Price digits default to 2 when the stock is unknown and are used only to
                     // format the trade unit.
                     int digits = 2;
                     if(info != null) {
                             digits = info.priceDecimalPlaces;
                             }

                     for(int j = 0; j < colCount; ++j) {
                      String value = rd.getText(fields[j], i);
                      if("status".equals(fields[j])) {
                    	  value = TradeLabels.getStateLabel(value);
                      } else if("trade_unit".equals(fields[j])) {
                              // The trade unit is shown with the stock's price digits followed by
                              // its stock_unit text.
                              String unitText = TextUtils2.formatStringDigits(value, digits);
                              value = (new StringBuilder(String.valueOf(unitText))).append(rd.getValue("stock_unit", i)).toString();
                      } else if("margin_ratio".equals(fields[j]) || "charge_ratio".equals(fields[j])) {
                              // Ratios are stored as fractions and shown as percentages to two
                              // places, so 0.015 becomes about "1.50%".
                              value = (new StringBuilder(String.valueOf(TextUtils2.formatDecimalPlaces(TextUtils2.parseDoubleSafe(value) * 100.0D, 2)))).append("%").toString();
                      } else if("delay_ratio".equals(fields[j])) {
                              // Delay rates, start days and end days are parallel "|"-separated
                              // lists. Each step becomes one line of rate percent, spacing, start,
                              // "至", end and "天". Example: rates "0.001|0.002", starts "1|8" and
                              // ends "7|30" give the lines "0.10% 1至7天" and "0.20% 8至30天".
                              String stepStartData = rd.getText("step_start", i);
                              String stepEndData = rd.getText("step_end", i);
                              String[] steps = value.split("\\|");
                              String[] stepStarts = stepStartData.split("\\|");
                              String[] stepEnds = stepEndData.split("\\|");
                              String html = "阶梯值<br>";
                              int stepCount = steps.length;
                              // If the three lists differ in length, only the heading line is
                              // shown.
                              if(stepCount == stepStarts.length && stepCount == stepEnds.length) {

                             for(int k = 0; k < stepCount; ++k) {
                                     String rateText = (new StringBuilder(String.valueOf(html))).append(TextUtils2.formatDecimalPlaces(TextUtils2.parseDoubleSafe(steps[k]) * 100.0D, 2)).append("%").toString();
                                     html = (new StringBuilder(String.valueOf(rateText))).append("<span style=\"font-size:20px;\">&nbsp;&nbsp;&nbsp;</span>").append(stepStarts[k]).append("至").append(stepEnds[k]).append("天").toString();
                                     if(k != stepCount - 1) {
                                        html = (new StringBuilder(String.valueOf(html))).append("<br>").toString();
                                     }
                               }
                              }

                             // Converts the built markup to plain text, so each <br> becomes a
                             // line break and the spacing entities become spaces.
                             value = Html.fromHtml(html).toString();
                     }

                      this.valueViews[i * colCount + j].setText(ResponseTradeData.formatValueFor(fields[j], value, info));
                    }
                    }

                     return;
             		}

                for(int i = 0; i < rowCount; ++i) {
             	   for(int j = 0; j < colCount; ++j) {
             		   int pos = i * colCount + j;
             		   String value = rd.getText(fields[j], i);
             		   switch(this.viewType) {
             		   case 10:
             			   if("status".equalsIgnoreCase(fields[j])) {
             				 // The raw status is passed to the activity before it is swapped for
             				 // its display label.
             				 this.activity.setAccountStatus(value);
             				 value = TradeLabels.getAccountStateLabel(value);
             			   } else {
                             if ("risk".equals(fields[j])) {
                           	   String balance = rd.getText("balance", i);
                           	   String caution = rd.getText("today_caution", i);
                                 // Risk is normally the server value × 100. When today_caution is
                                 // above zero it is replaced by |balance ÷ today_caution| × 100.
                                 // Example: balance 5000 and caution 2000 give "250.00%".
                                 double riskRate = TextUtils2.parseDoubleSafe(value)*100.0D;
                                 double cautionValue = TextUtils2.parseDoubleSafe(caution);
                                 if(cautionValue > 0.0D) {
                                    riskRate = Math.abs(TextUtils2.parseDoubleSafe(balance) / cautionValue * 100.0D);
                                 }
                                 value = TextUtils2.formatDecimalPlaces(riskRate, 2)+"%";
                             } else if ("first_balance".equals(fields[j])) {
                                 // Opening equity is shown as the server value plus last_caution.
                                 value = String.valueOf(TextUtils2.parseDoubleSafe(value) + TextUtils2.parseDoubleSafe(rd.getText("last_caution", i)));
                             } else if ("today_fee".equals(fields[j])) {
                                 // Fees are shown as non-positive amounts, so 12.5 becomes −12.5
                                 // and −3 stays −3.
                                 double fee = TextUtils2.parseDoubleSafe(value);
                                 if(fee > 0.0D) {
                                    fee = -fee;
                                 }
                                 value = String.valueOf(fee);
                           } else {
                                this.applyPriceColor(fields[j], value, this.valueViews[pos]);
                            }
                             }
                         }

             		   // Account values use formatValue with two places instead of the stock-aware
             		   // formatter used by the other types.
             		   this.valueViews[pos].setText(ResponseTradeData.formatValue(fields[j], value, 2));
             		   }

                    }
         // The account path reaches this shared break after its loop.
         case 8:
         default:
            break;
         case 11:
        	 // Deal details show the stock name for stock_code and the formatted, price-colored
        	 // server text for every other field.
        	 if(index < rd.getRowCount()) {
                String stockCode = rd.getText("stock_code", index);

         		for(int i=0;i<labels.length;++i) {
         		String value = rd.getText(fields[i], index);
         		if("stock_code".equals(fields[i])) {
         			value = JTradeActivity.getStockManager().getStockName(stockCode);
         			} else {
         				applyPriceColor(fields[i], value, this.valueViews[i]);
         				}
         		StockInfo info = JTradeActivity.getStockManager().findStock(stockCode);
         		this.valueViews[i].setText(ResponseTradeData.formatValueFor(fields[i], value, info));
            		}
                }
        	 break;
           }

      } catch (Exception e) {
         // Failures are logged at debug level only, and the views keep whatever was set before the
         // exception.
         Log.d("DetailView", "更新查持仓或查委托时出现异常，原因是：" + e.toString(), e);
    }

   }

   @Override
   protected final void load() {
      // Only product and account views send their own query here; each shows progress first, so
      // onResult's hideProgress closes it. Product details are always queried for the stock the
      // stock manager marks as current.
      switch(this.viewType) {
      case 9:
         this.activity.showProgress();
         this.setCurrentTab(204);
         this.account.queryStock(JTradeActivity.getStockManager().getCurrentStock().stockCode);
         break;
      case 10:
         this.activity.showProgress();
         this.setCurrentTab(203);
         this.account.queryTradeInfo();
         break;
      default:
         // Other types only select tab 23 and send no request.
         this.setCurrentTab(23);
      }

   }

   /**
    * Returns the layout inflated in init, which is null if init has not run.
    */
   @Override
   public final View getView() {
      return this.rootView;
   }

   /**
    * Synchronized so that concurrent calls cancel the timer only once. The activity's stopRefresh
    * is called even when no timer is set.
    */
   public final synchronized void stopTimer() {
      if(this.refreshTimer != null) {
         this.refreshTimer.cancel();
         this.refreshTimer = null;
      }

      activity.stopRefresh();
   }

}
