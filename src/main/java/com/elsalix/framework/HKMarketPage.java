/*
 * Shows one market category as an expandable quote list, plus three index tiles across the top
 * that show name, price, change and percent. onCreate turns the intent extras into the single
 * group entry, wires the list adapter and its listeners, and gives every group a null slot in
 * childQuotes. requestMarketData asks the shared TradeSession for rows and records the group's
 * expansion state, and handleCode consumes the session's replies. Code 885 stores copied rows for
 * selectedGroup, expands group 0 on the first reply and requests the index quotes. Code 886 paints
 * the tiles from priceTable.secondRows, and 881 refreshes rows already stored. refresh and
 * stopAutoRefresh cast getParent() to QuotationMainPage, so the page must run inside that
 * activity.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.welmefen.log.Logger;
import com.melvirex.session.TradeSession;
import com.stock.protocol.NameEntry;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 大盘分类行情
 */
public class HKMarketPage extends BaseActivity
{
    private TextView shangzhengName, shenzhenName, chuangyeName;// 排列顺序只做了姓名的数组，那么后面价格，涨跌，涨幅的排列顺序就保持一致
    private TextView shangzhengPrice, shenzhenPrice, chuangyePrice;
    private TextView shangzhengChange, shenzhenChange, chuangyeChange;
    private TextView shangzhengPercent, shenzhenPercent, chuangyePercent;

    /**
     * Tile containers. Each one gets a red, green or gray background in updateQuotes, and all
     * three share clickListener2.
     */
    private LinearLayout shangzhengLayout, shenzhenLayout, chuangyeLayout;
    
    /**
     * Shared session singleton, set in onCreate. Every priceTable read and every request in this
     * page goes through it.
     */
    TradeSession quoteService;

    /**
     * 当前展开的分组
     */
    int selectedGroup = 0;

    /**
     * 是否第一次展开
     */
    private boolean firstExpand = true;

    /**
     * Taken from the "iMarketBlock" extra and narrowed to short as the group's groupId.
     */
    private int marketBlock;

    /**
     * Taken from the "iMenuId" extra and narrowed to short as the group's marketId.
     */
    private int menuId;

    private String menuName;

    boolean quoteReceived = false;

    /**
     * 显示行情列表
     */
    ExpandableListView marketList;
    
    /**
     * 行情列表适配器
     */
    MarketExpandableAdapter adapter;
    
    /**
     * 分类名称
     */
    ArrayList groupItems; // 分组数组
    
    /**
     * Maps a group index to a Boolean expanded flag. The adapter reads it, and only key 0 is ever
     * written here.
     */
    HashMap expandStates ;//展开状态
    
    /**
     * Holds the last priceTable.secondRows array handed over by code 886.
     */
    SpriteRecord[] quotes;
    
    /**
     * One slot per group, holding either a SpriteRecord[] of rows or null while the group has no
     * data.
     */
    ArrayList childQuotes;

    boolean refreshing = false;
    
    int pageIndex = 0;
    
    private boolean paused = false;
    
    /**
     * Passed as a pair to requestIndexQuotes. Entries 0, 1 and 2 are matched against the decoded
     * record codes to pick a tile.
     */
    private String[] stockCodes;
    private String[] stockMarkets;

    
    @Override
    protected final void initViews(ActivityInterface ai)
    {
        // The layout set here must supply every view id that onCreate looks up.
        setContentView(R.layout.hq_market_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setSystemTitle();
        super.onCreate(savedInstanceState);

        CrashApplication.getInstance().addActivity(this);
        
        stockCodes = getResources().getStringArray(R.array.stockcodes);
        stockMarkets = getResources().getStringArray(R.array.stockmarkets);

        Intent menuData = this.getIntent();

        // The launching intent must carry extras: getExtras() returns null otherwise, and the
        // getInt calls below would then throw.
        Bundle data = menuData.getExtras();
        marketBlock = data.getInt("iMarketBlock");
        menuId = data.getInt("iMenuId");
        menuName = data.getString("strMenuName");

        quoteService = TradeSession.getInstance();

        if (groupItems == null)
        {
            groupItems = new ArrayList();
        }

        if (expandStates == null)
        {
            expandStates = new HashMap();
        }

        
        // Builds the only group entry from the extras. groupId and marketId are cast to short, so
        // values outside the short range wrap.
        NameEntry nameMap = new NameEntry();
        NameEntry[] item = TradeSession.getInstance().menuEntries;

        nameMap.name = menuName;
        nameMap.groupId = (short) marketBlock;
        nameMap.marketId = (short) menuId;

        groupItems.add(nameMap);

        // Group 0 starts collapsed. requestMarketData overwrites this flag on every request.
        expandStates.put(0, false);
        
        // A null placeholder per group lets childQuotes.set(selectedGroup, ...) succeed later; set
        // on an empty list would throw IndexOutOfBoundsException.
        if (childQuotes == null)
        {
            childQuotes = new ArrayList();
            for (int i = 0; i < groupItems.size(); i++)
            {
                childQuotes.add(null);
            }
        }
        
        shangzhengLayout = (LinearLayout) findViewById(R.id.layout_left);
        shenzhenLayout = (LinearLayout) findViewById(R.id.layout_midel);
        chuangyeLayout = (LinearLayout) findViewById(R.id.layout_right);
        
        shangzhengLayout.setOnClickListener(clickListener2);
        shenzhenLayout.setOnClickListener(clickListener2);
        chuangyeLayout.setOnClickListener(clickListener2);
        
        shangzhengName = (TextView) findViewById(R.id.shangzheng_name);
        shenzhenName = (TextView) findViewById(R.id.shenzhen_name);
        chuangyeName = (TextView) findViewById(R.id.chuangye_name);
        
        shangzhengPrice = (TextView) findViewById(R.id.shangzheng_price);
        shenzhenPrice = (TextView) findViewById(R.id.shenzhen_price);
        chuangyePrice = (TextView) findViewById(R.id.chuangye_price);
        
        shangzhengChange = (TextView) findViewById(R.id.shangzheng_zd);
        shenzhenChange = (TextView) findViewById(R.id.shenzhen_zd);
        chuangyeChange = (TextView) findViewById(R.id.chuangye_zd);
        
        shangzhengPercent = (TextView) findViewById(R.id.shangzheng_zf);
        shenzhenPercent = (TextView) findViewById(R.id.shenzhen_zf);
        chuangyePercent = (TextView) findViewById(R.id.chuangye_zf);
        
        marketList = (ExpandableListView)findViewById(R.id.market_list);

        // The adapter keeps the same groupItems list and expandStates map, and each listener
        // receives this activity.
        adapter = new MarketExpandableAdapter(this, groupItems);
        adapter.setExpandStates(expandStates);
        marketList.setAdapter(adapter);
        marketList.setOnGroupClickListener(new HKMarketGroupClickListener(this));
        marketList.setOnGroupExpandListener(new HKMarketGroupExpandListener(this));
        marketList.setOnChildClickListener(new HKMarketChildClickListener(this));
    }
    

    /**
     * Requires the parent activity to be a QuotationMainPage; otherwise the cast throws
     * ClassCastException.
     */
    final void stopAutoRefresh()
    {
        ((QuotationMainPage) getParent()).stopRefresh();
    }
    
    /**
     * Empties the selected group's rows and hands the list back to the adapter.
     */
    final void resetChildQuotes()
    {
        childQuotes.set(selectedGroup, null);
        adapter.setChildren(childQuotes);
    }
    
    /**
     * Stops the parent's timer, sends a fresh request, then starts the timer again.
     */
    public final void refresh()
    {
        ((QuotationMainPage) getParent()).stopRefresh();
        requestMarketData();
        ((QuotationMainPage) getParent()).startRefresh();
    }
    
    
    /**
     * Does nothing when there is no group. Otherwise it marks the price table busy and requests
     * the selected group's block. For group 0 before its first 885 reply, the flag is forced to
     * expanded; in every other case it copies marketList.isGroupExpanded.
     */
    public final void requestMarketData()
    {
        if (groupItems.size() > 0)
        {
            quoteService.priceTable.busy = true;

            // The group's groupId is narrowed to byte. Start offset 0 and count 10 mean only the
            // first ten rows are asked for.
            TradeSession.shared.requestBlock(((NameEntry) groupItems.get(selectedGroup)).marketId,
                    (byte) ((NameEntry) groupItems.get(selectedGroup)).groupId, 0, 10);

            if (selectedGroup == 0)
            {
                if (firstExpand)
                {
                    expandStates.put(selectedGroup, true);
                }
                else
                {
                    if (marketList.isGroupExpanded(selectedGroup)) // 如果已展开设置选中标示
                    {
                        expandStates.put(selectedGroup, true);
                    }
                    else
                    {
                        expandStates.put(selectedGroup, false);
                    }
                }
            }
            else
            {
                if (marketList.isGroupExpanded(selectedGroup)) // 如果已展开设置选中标
                {
                    expandStates.put(selectedGroup, true);
                }
                else
                {
                    expandStates.put(selectedGroup, false);
                }
            }

            // Redraws so the adapter shows the updated expansion flags.
            adapter.setExpandStates(expandStates);
            adapter.notifyDataSetChanged();
        }
    }
    
    @Override
    public final void handleCode(int code)
    {
        // The base class handles the code first; the cases below add this page's handling.
        super.handleCode(code);

        switch (code)
        {
            // Code 81: if the app helper and its connection both exist, disconnects and clears the
            // helper's initialized flag.
            case 81:

                if (HomeFramework.instance.appHelper != null && HomeFramework.instance.appHelper.connection != null)
                {
                    HomeFramework.instance.appHelper.connection.disconnect();
                    HomeFramework.instance.appHelper.initialized = false;
                }

                break;
            case 881:
                // Code 881 refreshes rows in place, but only once the selected group already holds
                // an array from an 885 reply. The old array's length is kept. Example: 10 stored
                // rows and a table of 8 leaves the last 2 entries null.
                if (quoteService.priceTable.rows != null)
                {
                    if (childQuotes.size() > 0 && childQuotes != null && childQuotes.get(selectedGroup) != null)
                    {
                        int size = ((SpriteRecord[]) childQuotes.get(selectedGroup)).length;
                        SpriteRecord[] records = new SpriteRecord[size];
                        for (int i = 0; i < size && i < quoteService.priceTable.rows.length; i++)
                        {
                            SpriteRecord src = null;
                            SpriteRecord dst = null;
                            
                            // src's fresh object is replaced on the next assignment. dst is a new
                            // record filled by assignFrom, so the stored array never holds the
                            // table's own references.
                            src = new SpriteRecord();
                            dst = new SpriteRecord();
                            
                            src = quoteService.priceTable.rows[i];
                            dst.assignFrom(src);
                            records[i] = dst;
                        }
    
                        childQuotes.set(selectedGroup, records);
                        adapter.setChildren(childQuotes);
                        adapter.notifyDataSetChanged();
                    }
                }
                break;
            
            // Code 885 replaces the selected group's rows with copies of every table row. A table
            // of 0 rows stores an empty array.
            case 885://分类行情列表
            {
                int size = quoteService.priceTable.rows.length;

                if (size > 0)
                {
                    ScaleHelper.getInstance().findRegionById(quoteService.priceTable.rows[0].recordId);
                }
                SpriteRecord[] quotes = new SpriteRecord[size];
                for (int i = 0; i < size; i++)
                {
                    
                	SpriteRecord src = null;
                    SpriteRecord dst = null;
                    src = quoteService.priceTable.rows[i];
                    dst = new SpriteRecord();
                    dst.assignFrom(src);
                    quotes[i] = dst;
                }

                childQuotes.set(selectedGroup, quotes);

                adapter.setChildren(childQuotes);

                // Clearing firstExpand here makes later requestMarketData calls mirror the list's
                // real expansion state for group 0.
                if (selectedGroup == 0 && firstExpand)// 第一次进入时展开第一个
                {
                    marketList.expandGroup(0);
                    firstExpand = false;
                }

                Logger.log("请求发送：JQuoteConst.MARKET_HK"+menuName);
                
                // Each 885 reply requests the index quotes; case 886 paints the tiles from
                // priceTable.secondRows.
                quoteService.requestIndexQuotes(stockCodes, stockMarkets);

                
                break;
            }
                
            case 886:// 大盘三个的指数
                // Stored in the field before painting, so the latest tile data stays on the
                // activity.
                quotes = quoteService.priceTable.secondRows;
                updateQuotes(quotes);
                break;
            case 14200:
                // Code 14200 sends the index-quote request again.
                quoteService.requestIndexQuotes(stockCodes, stockMarkets);
                break;
        }
    }
    
    /**
     * Fills the tiles from index records, skipping nulls and records whose code matches none of
     * stockCodes[0..2]. Percent is (floatA − floatH) / floatH × 100. Example: floatA 3050 and
     * floatH 3000 give 1.6667 before formatting to two places. A floatH of 0 gives an infinite or
     * NaN float, not an exception.
     */
    private void updateQuotes(SpriteRecord[] quotes)
    {
        if (quotes != null)
        {
            for (int j = 0; j < quotes.length; j++)
            {
                if (quotes[j] != null)
                {
                    String code = TextUtils2.decodeUtf8String(quotes[j].header).trim();
                    String name = TextUtils2.readUtf16String(quotes[j].nameBytes);
                    String priceStr = "";
                    int color = 0;
                    String changeStr;
                    String percentStr;

                    // The record's kind is used as the decimal-place count for the change value.
                    byte scale = quotes[j].kind;
                    
                    // formatChange's output is used only for its leading sign; each branch below
                    // rebuilds changeStr from floatA − floatH.
                    changeStr = TextUtils2.formatChange(quotes[j].floatA, quotes[j].floatH, scale);
                    priceStr = TextUtils2.formatDecimalPlaces(quotes[j].floatA, 2);
                    percentStr = TextUtils2.formatDecimalPlaces((quotes[j].floatA - quotes[j].floatH) / quotes[j].floatH * 100.0F, 2);
                    String ss="";
                	if (stockCodes[0].equals(code))
                    {
                        shangzhengName.setText(name);
                            
                            // A "+" sign gives red and prefixes "+" to change and percent, "−"
                            // gives green, anything else gray. In every branch the percent gets a
                            // trailing "%".
                            if (changeStr.startsWith("+"))
                            {
                                color = getResources().getColor(R.color.hq_red);
                                changeStr = new StringBuilder("+").append(TextUtils2.formatDecimalPlaces(quotes[j].floatA - quotes[j].floatH, scale)).toString();
                                percentStr = new StringBuilder("+").append(percentStr).append("%").toString();
                            }
                            else if (changeStr.startsWith("-"))
                            {
                                color = getResources().getColor(R.color.hq_green);
                                changeStr = TextUtils2.formatDecimalPlaces(quotes[j].floatA - quotes[j].floatH, scale);
                                percentStr = new StringBuilder(percentStr).append("%").toString();
                            }
                            else
                            {
                                color = getResources().getColor(R.color.hq_gray);
                                changeStr = TextUtils2.formatDecimalPlaces(quotes[j].floatA - quotes[j].floatH, scale);
                                percentStr = new StringBuilder(percentStr).append("%").toString();
                            }
                        	
                        	shangzhengLayout.setBackgroundColor(color);
                        	shangzhengPrice.setText(priceStr);
                    	    // A zero change or a zero price shows "--" for both change and
                    	    // percent, but the price and background colour are still set.
                    	    if ((quotes[j].floatA - quotes[j].floatH) == 0 || quotes[j].floatA ==0)
                            {
                                shangzhengChange.setText("--");
                                shangzhengPercent.setText("--");
                            }
                            else
                            {
                                shangzhengChange.setText(ss + changeStr);
                                shangzhengPercent.setText(ss + percentStr);
                            }
                        	
                    }
                    else if(stockCodes[1].equals(code))
                    {
                    	// Same handling as the first tile, applied to the record whose code equals
                    	// stockCodes[1].
                    	shenzhenName.setText(name);
                    	
                    	 if (changeStr.startsWith("+"))
                         {
                             color = getResources().getColor(R.color.hq_red);
                             changeStr = new StringBuilder("+").append(TextUtils2.formatDecimalPlaces(quotes[j].floatA - quotes[j].floatH, scale)).toString();
                             percentStr = new StringBuilder("+").append(percentStr).append("%").toString();
                         }
                         else if (changeStr.startsWith("-"))
                         {
                             color = getResources().getColor(R.color.hq_green);
                             changeStr = TextUtils2.formatDecimalPlaces(quotes[j].floatA - quotes[j].floatH, scale);
                             percentStr = new StringBuilder(percentStr).append("%").toString();
                         }
                         else
                         {
                             color = getResources().getColor(R.color.hq_gray);
                             changeStr = TextUtils2.formatDecimalPlaces(quotes[j].floatA - quotes[j].floatH, scale);
                             percentStr = new StringBuilder(percentStr).append("%").toString();
                         }
                         
                        shenzhenLayout.setBackgroundColor(color);
                        shenzhenPrice.setText(priceStr);
                    	
                        if ((quotes[j].floatA - quotes[j].floatH) == 0 || quotes[j].floatA ==0)
                        {
                        	shenzhenChange.setText("--");
                            shenzhenPercent.setText("--");
                        }
                        else
                        {
                        	shenzhenChange.setText(ss + changeStr);
                            shenzhenPercent.setText(ss + percentStr);
                        }
                    }
                    else if(stockCodes[2].equals(code))
                    {
                    	// Same handling again, for stockCodes[2].
                    	chuangyeName.setText(name);
                    	
                    	if (changeStr.startsWith("+"))
                        {
                            color = getResources().getColor(R.color.hq_red);
                            changeStr = new StringBuilder("+").append(TextUtils2.formatDecimalPlaces(quotes[j].floatA - quotes[j].floatH, scale)).toString();
                            percentStr = new StringBuilder("+").append(percentStr).append("%").toString();
                        }
                        else if (changeStr.startsWith("-"))
                        {
                            color = getResources().getColor(R.color.hq_green);
                            changeStr = TextUtils2.formatDecimalPlaces(quotes[j].floatA - quotes[j].floatH, scale);
                            percentStr = new StringBuilder(percentStr).append("%").toString();
                        }
                        else
                        {
                            color = getResources().getColor(R.color.hq_gray);
                            changeStr = TextUtils2.formatDecimalPlaces(quotes[j].floatA - quotes[j].floatH, scale);
                            percentStr = new StringBuilder(percentStr).append("%").toString();
                        }
                          
                    	chuangyeLayout.setBackgroundColor(color);
                    	chuangyePrice.setText(priceStr);
                    	
                    	if ((quotes[j].floatA - quotes[j].floatH) == 0 || quotes[j].floatA ==0)
                        {
                    		chuangyeChange.setText("--");
                    		chuangyePercent.setText("--");
                        }
                        else
                        {
                        	chuangyeChange.setText(ss + changeStr);
                        	chuangyePercent.setText(ss + percentStr);
                        }
                    }
                }
            }

        }
    }
    
    
    /**
     * Field initializers run at construction, so this listener already exists when onCreate
     * attaches it to the three tiles.
     */
    View.OnClickListener clickListener2 = new HKMarketItemClickListener(this);

    @Override
    protected void onPause()
    {
        super.onPause();
        
        Log.e("onPause", "onPause");
        
        // Clears the session's symbol while the page is not in the foreground.
        quoteService.setSymbol(null);
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Resets the session's stockType to this fixed value and redraws the list from stored data
        // without sending a request.
        quoteService.stockType = 34816;
        paused = false;
        adapter.notifyDataSetChanged();
    }

}
