/*
 * Shows a list of five query tabs and routes query results to the detail page behind each. showTab
 * creates the page for a tab index on first use, records the index, and asks the activity to show
 * that page under the tab's name with a title listener that returns to this list. onResult
 * dispatches result codes 501 to 505 to the matching page, translating each into that page's own
 * code, and drops results for pages not yet created.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brilaria.connect.MainCanvas;
import com.lorsaren.xhdz.R;

public final class QueryTabView extends TradeView
{
  private static final String[] tabNames;
  private static int currentTabIndex = 0;
  private static int lastTabIndex = -1;
  private ListView listView = null;
  private LinearLayout container = null;
  private TextView titleView = null;
  public int tabIndex = 0;
  private TradeView historyView = null;
  private TradeView summaryView = null;
  private TradeView orderQueryView = null;
  private TradeView matchView = null;
  private TradeView openOrderView = null;
  /**
   * Index of the tab last shown by showTab, read by onResult to decide whether to forward code
   * 501.
   */
  private int tabPosition = 0;
  private View.OnClickListener queryClickListener = new QueryTitleClickListener(this);

  static
  {
    String[] arrayOfString = new String[5];
    arrayOfString[0] = "订货明细";
    arrayOfString[1] = "订货汇总";
    arrayOfString[2] = "订单查询";
    arrayOfString[3] = "成交查询";
    arrayOfString[4] = "委托撤单";
    tabNames = arrayOfString;
  }

  protected QueryTabView(JTradeActivity paramJTradeActivity, MainCanvas paramMainCanvas)
  {
    super(paramJTradeActivity, paramMainCanvas);
    init();
  }

  @Override
  protected final void init()
  {
    super.init();
    this.rootView = this.inflater.inflate(R.layout.dealer_list, null);
    this.listView = (ListView)this.rootView.findViewById(R.id.trade_listview);
    this.listView.setAdapter(new ArrayAdapter(this.activity, android.R.layout.simple_list_item_1, tabNames));
    this.listView.setOnItemClickListener(new QueryItemClickListener(this));
    // Tab 0 reuses the trade hall's hold page instead of building its own.
    this.matchView = this.activity.tradeHallPage.getHoldPage();
  }

  @Override
  public final void onResult(Object paramObject, int paramInt)
  {
    ResponseTradeData localEntrustOrder = (ResponseTradeData)paramObject;
    // Codes map as 502→11, 503→13, 504→12 and 505→5; a page that is still null because its tab was
    // never opened drops the result.
    switch (paramInt)
    {
    case 501:
      // Code 501 is forwarded only while the last shown tab is index 2 or the shared current tab
      // is 6.
      if ((!"订单查询".equals(tabNames[this.tabPosition])) && (getCurrentTab() != 6))
      {
        break;
      }
      if (this.openOrderView != null)
        this.openOrderView.onResult(localEntrustOrder, 6);
      break;
    case 502:
      if (this.historyView != null)
        this.historyView.onResult(localEntrustOrder, 11);
      break;
    case 503:
      if (this.orderQueryView != null)
        this.orderQueryView.onResult(localEntrustOrder, 13);
      break;
    case 504:
      if (this.summaryView != null)
        this.summaryView.onResult(localEntrustOrder, 12);
      break;
    case 505:
      if (this.matchView != null)
        this.matchView.onResult(localEntrustOrder, 5);
      break;
    default:
      break;
    }
  }

  @Override
  protected final void load()
  {
    // Loading sets the shared current tab to 20, which is not 6, so code 501 then depends on
    // tabPosition alone.
    setCurrentTab(20);
  }

  @Override
  public final View getView()
  {
    return this.rootView;
  }

  final void showTab(int paramInt)
  {
    TradeView localTradeView;
    // Tab 1 shows the code-13 page, tab 2 the hold-entrust page, tab 4 the code-12 page, and tab 3
    // and any other index the code-11 page.
    switch (paramInt)
    {
    case 0:
      localTradeView = this.matchView;
      break;
    case 1:
      localTradeView = getSummaryView();
      break;
    case 2:
      localTradeView = getOpenOrderView();
      break;
    case 4:
      localTradeView = getCancelView();
      break;
    default:
      localTradeView = getHistoryView();
      break;
    }
    // Recorded before the page is shown, so results arriving afterwards see the new tab.
    this.tabPosition = paramInt;
    // Only indices 0 to 4 work here, since tabNames has five entries even though the switch
    // default accepts any value.
    this.activity.showPage(localTradeView.getView(), tabNames[paramInt], this.queryClickListener, localTradeView);
  }

  /**
   * Each page getter creates its page on first request and then returns the same instance.
   */
  public final TradeView getHistoryView()
  {
    if (this.historyView == null)
      this.historyView = new EntrustDetailPage(this.activity, this.account, 11);
    return this.historyView;
  }

  /**
   * Fills orderQueryView with a code-13 page, so tab 1 shows the page that 503 results reach.
   */
  public final TradeView getSummaryView()
  {
    if (this.orderQueryView == null)
      this.orderQueryView = new EntrustDetailPage(this.activity, this.account, 13);
    return this.orderQueryView;
  }

  /**
   * Fills summaryView with a code-12 page, so tab 4 shows the page that 504 results reach.
   */
  public final TradeView getCancelView()
  {
    if (this.summaryView == null)
      this.summaryView = new EntrustDetailPage(this.activity, this.account, 12);
    return this.summaryView;
  }

  public final TradeView getOpenOrderView()
  {
    if (this.openOrderView == null)
      this.openOrderView = new HoldEntrustView(this.activity, this.account, 6);
    return this.openOrderView;
  }
}
