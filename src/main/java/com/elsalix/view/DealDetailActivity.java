/*
 * Shows a stock's quote header and its trade ticks inside a StockDetailPage parent, working with
 * the shared TradeSession singleton. On resume it sets the session display mode, loads the
 * market's decimal places and fires a chart request. Results arrive as codes in handleCode. Code
 * 89 copies the session's last record into stockData and fills the parent's price views. Code 4098
 * rebuilds the deals list from the chart request's ticks and reattaches both list adapters, which
 * read deals and stockData straight from this activity.
 */
package com.elsalix.view;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welmefen.DosDateTime;
import com.welmefen.TextUtils2;
import com.melvirex.session.TradeSession;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.stock.protocol.TickRecord;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DealDetailActivity extends BaseActivity{

    private ListView recentList;
    private ListView earlierList;
    /**
     * Maps with keys "time", "price" and "amount", oldest first. The adapters index it from the
     * end. Each amount starts with one sign character ("+", "-" or a space), which the adapters
     * strip with substring(1).
     */
    List deals;
    private Map currentDeal;
    
    private RecentDealAdapter recentAdapter;
    private EarlierDealAdapter earlierAdapter;
    private LinearLayout listContainer;
    private TradeSession quoteManager;
    SpriteRecord stockData;
    /**
     * Taken from the market's tag. It stays at its previous value (0 at first) when the market
     * isn't found. It is used to scale tick volumes.
     */
    private int decimalPlaces;
    
    /**
     * Prepares the chart request on the session, then sends it. The tick array read in the 4098
     * case lives on that same chartRequest.
     */
    public static void resetDeals() {
        TradeSession.getInstance().chartRequest.requestData();
        TradeSession.getInstance().sendRequest();
    }
    
    /**
     * Looks up the region for the current stock's market. If there is no match, decimalPlaces is
     * left untouched.
     */
    private void loadDecimalPlaces() {
        StockInfo marketInfo = ScaleHelper.getInstance().findRegionById(this.stockData.helper.market);
        if (marketInfo != null) {
            this.decimalPlaces = marketInfo.tag;
        }
        
    }

    @Override
    public final void handleCode(int code) {
        super.handleCode(code);
        switch (code) {
            case 89:
            {
                // A current record that fails checkCode clears the parent's price views, and
                // nothing else is drawn.
                if(!TextUtils2.checkCode(this.quoteManager.currentRecord)) {
                    ((StockDetailPage) getParent()).resetPriceViews();
                    break;
                }
                this.stockData.assignFrom(this.quoteManager.lastRecord);
                
                StockInfo marketInfo = ScaleHelper.getInstance().findRegionById(this.stockData.helper.market);
                if (marketInfo != null) {
                    byte _tabDigits = this.stockData.kind;
                    if(!"".equals(TextUtils2.readUtf16String(this.stockData.nameBytes))) {
                        ((StockDetailPage) getParent()).titleView.setText(TextUtils2.readUtf16String(this.stockData.nameBytes));
                        // Picks the reference price for the deltas. Price type 0 prefers floatH
                        // and falls back to floatG; any other type prefers floatG and falls back
                        // to floatH.
                        float pre = 0.0f;
                        if(TradeSession.getPriceType(marketInfo.level) == 0) {
                            pre = this.stockData.floatH;
                            if (pre == 0.0f) {
                                pre = this.stockData.floatG;
                            }
                        } else {
                            pre = this.stockData.floatG;
                            if (pre == 0.0f) {
                                pre = this.stockData.floatH;
                            }
                        }
                        short tag = marketInfo.tag;
                        String s3 = TextUtils2.formatSignedDelta(this.stockData.floatA, pre, _tabDigits);
                        s3 = applyChangeText(((StockDetailPage) getParent()).priceView, s3);
                        // Re-rounds the displayed price to the stock's kind digits when the text
                        // parses as a float. Otherwise the text is shown as returned by
                        // applyChangeText.
                        try {
                            float f = Float.parseFloat(s3);
                            s3 = TextUtils2.formatDecimalPlaces(f, _tabDigits);
                        } catch (Exception e) {
                            ;
                        }
                        ((StockDetailPage) getParent()).priceView.setText(s3);
                        // The change is measured from floatH, not from pre. Only a positive change
                        // gets an explicit "+", which replaces the first character of the
                        // formatted delta.
                        float subPre = this.stockData.floatA - this.stockData.floatH;
                        String flag = "";
                        if(subPre>0) {
                            flag = "+";
                        }
                        if(this.stockData.floatA == 0.0f) {
                            ((StockDetailPage) getParent()).changeView.setText("--");
                        } else {
                            String s5 = TextUtils2.formatSignedDelta(subPre, pre, _tabDigits);
                            ((StockDetailPage) getParent()).changeView.setTextColor(((StockDetailPage) getParent()).priceView.getTextColors());
                            ((StockDetailPage) getParent()).changeView.setText(String.valueOf(flag)+s5.substring(1));
                        }
                        // Example: floatA 10.5 and floatH 10 with pre 10 give subPre 0.5 and a
                        // percent of 0.5/10*100 = 5, shown as "+" plus 5 formatted to 2 places.
                        // Any zero input shows "--" instead.
                        if(this.stockData.floatA == 0.0f || pre == 0.0f || subPre == 0.0f) {
                            ((StockDetailPage) getParent()).changePercentView.setText("--");
                        } else {
                            String s7 = TextUtils2.formatTrimmedFloat(subPre/pre*100, 2);
                            ((StockDetailPage) getParent()).changePercentView.setText(String.valueOf(flag)+s7+"%");
                            ((StockDetailPage) getParent()).changePercentView.setTextColor(((StockDetailPage) getParent()).changeView.getTextColors());
                        }
                        
                        // Reference and the other fields are formatted against pre. Their leading
                        // sign character is dropped, or they are tinted with applyChangeText.
                        String s8 = TextUtils2.formatSignedDelta(this.stockData.floatH, pre, _tabDigits);
                        ((StockDetailPage) getParent()).turnoverView.setText(s8.substring(1));
                        String s9 = TextUtils2.formatSignedDelta(this.stockData.floatB, pre, _tabDigits);
                        ((StockDetailPage) getParent()).capitalView.setText(s9.substring(1));
                        
                        String s10 = TextUtils2.formatSignedDelta(this.stockData.floatC, pre, _tabDigits);
                        s10 = applyChangeText(((StockDetailPage) getParent()).indexView, s10);
                        ((StockDetailPage) getParent()).indexView.setText(s10);
                        
                        String s11 = TextUtils2.formatSignedDelta(this.stockData.floatD, pre, _tabDigits);
                        s11 = applyChangeText(((StockDetailPage) getParent()).volumeView, s11);
                        ((StockDetailPage) getParent()).volumeView.setText(s11);
                    }
                }
                break;
            }
            case 22:
            {
                Message msg = new Message();
                msg.arg1 = 22;
                ((StockDetailPage) getParent()).quoteHandler.handleMessage(msg);
                
                break;
            }
            case 0x1002 /* 4098 */:
            {
                // Code 87 is sent before the record check, so the loading state is cleared even
                // when no ticks are drawn.
                quoteManager.notifier.send(87);
                if(!TextUtils2.checkCode(this.quoteManager.lastRecord)) { 
                    break;
                }
                TickRecord[] tickRecordData = TradeSession.getInstance().chartRequest.ticks;
                if(tickRecordData != null) {
                    DosDateTime dt = new DosDateTime();
                    // Replaces the whole list on every response, so ticks never accumulate across
                    // requests.
                    deals.clear();
                    for(int i = 0; i < tickRecordData.length; i++) {
                        currentDeal = new HashMap();
                        dt.unpack(tickRecordData[i].time);
                        // Adds 8 to the unpacked hour and wraps it into 0..23. For example, hour
                        // 18 gives (18+32)%24 = 2, so the text reads " 02:mm:ss" with a leading
                        // space.
                        String s = " " + 
                            TextUtils2.padTwoDigits((dt.hour+8+24)%24) + ":" +
                            TextUtils2.padTwoDigits(dt.minute) + ":" +
                            TextUtils2.padTwoDigits(dt.second);
                        currentDeal.put("time", s);
                        // Tick flag 2 marks "+", flag 1 marks "-", and anything else a space. This
                        // sign is prepended to the volume text.
                        String pre = tickRecordData[i].flags == 2 ? "+" : 
                            (tickRecordData[i].flags == 1 ? "-" : " ");
                        TextUtils2.formatSignedDelta(tickRecordData[i].price, TradeSession.getInstance().chartRequest.decimalScale, TradeSession.getInstance().chartRequest.stockInfo.kind).substring(1);//当前价格
                        // Stored as the raw float string so the adapters can parse it back and
                        // compare it with floatG.
                        String s2 = String.valueOf(tickRecordData[i].price);
                        currentDeal.put("price", s2);
                        String s3 = TextUtils2.formatLargeNumberScaled(tickRecordData[i].volume,0,true, this.decimalPlaces);
                        currentDeal.put("amount", pre + s3);
                        deals.add(currentDeal);
                    }
                    // Setting the adapters again makes both lists redraw their rows from the new
                    // deals.
                    recentList.setAdapter(recentAdapter);
                    earlierList.setAdapter(earlierAdapter);
                } else {
                    Log.e("成交明细为空", "成交明细为空");
                }
                break;
            }
            case 14199:
            {
                ((StockDetailPage) getParent()).updateFavoriteButton();
                loadDecimalPlaces();
                break;
            }
        }
        
    }

    @Override
    protected final void initViews(ActivityInterface activity) {
        TradeSession.getInstance().displayMode = 36608;
        // The layout is installed before the base class's initViews runs.
        setContentView(R.layout.new_dealdetail);
        super.initViews(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
       super.onCreate(savedInstanceState);
       
       CrashApplication.getInstance().addActivity(this);
       deals = new ArrayList();
       recentList = (ListView)findViewById(R.id.xgqy_list);
       earlierList = (ListView)findViewById(R.id.xgqy_list_right);
       // All touch listeners come from the parent page, so getParent() must already be a
       // StockDetailPage here.
       earlierList.setOnTouchListener(((StockDetailPage) getParent()).touchHandler);
       recentList.setOnTouchListener(((StockDetailPage) getParent()).touchHandler);
       currentDeal = new HashMap();
       listContainer = (LinearLayout)findViewById(R.id.linearlayout_list);
       listContainer.setOnTouchListener(((StockDetailPage) getParent()).touchHandler);
       
       recentAdapter = new RecentDealAdapter(this,this);
       earlierAdapter = new EarlierDealAdapter(this,this);
       quoteManager = TradeSession.getInstance();
       stockData = new SpriteRecord();
       // The adapters read floatG and kind from this copy before any code 89 update arrives.
       stockData.assignFrom(quoteManager.currentRecord);
    }
 
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;

        // Back closes the whole parent detail page, and the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            ((StockDetailPage) getParent()).finish();
            handled = true;
        }

        if (!handled) {

            return super.onKeyDown(keyCode, event);

        } else {

            return true;

        }
    }
    
    @Override
    protected void onRestart() {
        super.onRestart();
    }
    
    @Override  
    protected void onResume() {
        super.onResume();
        TradeSession.getInstance().displayMode = 36608;
        Log.e("----------------", "JQuoteConst.I_STOCK_PRICE");
        getParent();
        StockDetailPage.currentMarket = 36608;
        // Decimal places are loaded before the request is sent, so incoming ticks are scaled for
        // the current market.
        loadDecimalPlaces();
        resetDeals();
    }  
}
