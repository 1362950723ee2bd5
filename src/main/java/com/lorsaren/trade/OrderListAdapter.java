/*
 * Turns the rows of a ResponseTradeData result into list rows, one TextView per column key, with
 * row views built by MarketColumnHeader. getView reuses rows through an OrderListViewHolder tag,
 * highlights the row at the header's sort column, scrolls each row's second child to match the
 * header's horizontal scroll, then fills every cell from the row data. Close price and, for column
 * types 5 and 13, floating profit are derived from live quotes from the stock manager. Any
 * exception while building a row yields an empty TextView instead.
 */
package com.lorsaren.trade;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brilaria.connect.StockInfo;
import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;

public class OrderListAdapter extends BaseAdapter
{
  protected JTradeActivity activity = null;
  protected ResponseTradeData data = null;
  /**
   * Only its length is read here; it fixes how many cells each row fills, so columnKeys must be at
   * least as long.
   */
  protected String[] columnLabels = null;
  protected String[] columnKeys = null;
  /**
   * Chooses the floating-profit formula in getView: 5 uses hold_price, 13 uses hold_avg, and other
   * values keep the returned text.
   */
  protected int columnType = 5;
  protected MarketColumnHeader viewFactory;

  public OrderListAdapter(JTradeActivity paramJTradeActivity, String[] paramArrayOfString1, String[] paramArrayOfString2, ResponseTradeData paramEntrustOrder, MarketColumnHeader paramMarketColumnHeader, int paramInt)
  {
    this.activity = paramJTradeActivity;
    this.data = paramEntrustOrder;
    this.viewFactory = paramMarketColumnHeader;
    this.columnLabels = paramArrayOfString1;
    this.columnKeys = paramArrayOfString2;
    this.columnType = paramInt;
  }

  @Override
  public int getCount()
  {
    return this.data.getRowCount();
  }

  @Override
  public Object getItem(int paramInt)
  {
    // Positions at or beyond getCount map to null instead of reaching the data.
    return getCount() > paramInt ? this.data.getRow(paramInt) : null;
  }

  @Override
  public long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    View localView;
    try
    {
      int i = this.columnLabels.length;
      OrderListViewHolder localOrderListViewHolder;
      if (paramView == null)
      {
        localView = this.viewFactory.createView(this.activity);
        localOrderListViewHolder = new OrderListViewHolder(this);
        // column text views carry ids from 1000 upwards
        localOrderListViewHolder.nameView = ((TextView)localView.findViewById(1000));
        localOrderListViewHolder.codeView = ((TextView)localView.findViewById(1001));
        localOrderListViewHolder.extraViews = new ArrayList();
        // Cells after the first are found by ids from 1002, so with 4 labels the extras are 1002,
        // 1003 and 1004; id 1001 is the code view.
        for (int k = 1; k < i; k++)
        {
          TextView localTextView = (TextView)localView.findViewById(k + 1001);
          localOrderListViewHolder.extraViews.add(localTextView);
        }
        localView.setTag(localOrderListViewHolder);
      }
      else
      {
        localOrderListViewHolder = (OrderListViewHolder)paramView.getTag();
        localView = paramView;
      }
      // The row position is compared with getSortColumn; the matching row is highlighted and also
      // stored as the parent's tag.
      if (paramInt == this.viewFactory.getSortColumn())
      {
        localView.setBackgroundDrawable(this.viewFactory.getBackground());
        if (paramViewGroup != null)
          paramViewGroup.setTag(localView);
      }
      else
      {
        localView.setBackgroundDrawable(null);
      }
      // Scrolling the row's second child to the header container's scrollX keeps the row's columns
      // aligned with the header.
      View localChildView = ((ViewGroup)localView).getChildAt(1);
      localChildView.scrollTo(this.viewFactory.getColumnContainer().getScrollX(), localChildView.getScrollY());
      localView.setPadding(0, 4, 0, 4);
      // The row's stock code is read once and used for every quote lookup below.
      String str1 = this.data.getText("stock_code", paramInt);
      for (int j = 0; j < i; j++)
      {
        TextView localObject2;
        // The first column goes to nameView; codeView is cleared and hidden in every row, so a
        // recycled row never shows an old code.
        if (j == 0)
        {
          localObject2 = localOrderListViewHolder.nameView;
          localOrderListViewHolder.codeView.setText(null);
          localOrderListViewHolder.codeView.setVisibility(View.GONE);
        }
        else
        {
          localObject2 = (TextView)localOrderListViewHolder.extraViews.get(j - 1);
        }
        String str2 = this.data.getText(this.columnKeys[j], paramInt);
        if ("stock_code".equals(this.columnKeys[j]))
          str2 = JTradeActivity.getStockManager().getStockName(str2);
        if ("close_price".equals(this.columnKeys[j]))
        {
          StockInfo localStockInfo5 = JTradeActivity.getStockManager().findStock(str1);
          if (localStockInfo5 != null)
          {
            // A buy row is valued at the stock's sell price and any other row at its buy price; an
            // unknown stock keeps the row's own text.
            if ("B".equalsIgnoreCase(this.data.getValue("entrust_bs", paramInt)))
              str2 = localStockInfo5.sellPrice;
            else
              str2 = localStockInfo5.buyPrice;
          }
        }
        switch (this.columnType)
        {
        case 5:
          if ("floating_profit".equals(this.columnKeys[j]))
          {
            StockInfo localStockInfo7 = JTradeActivity.getStockManager().findStock(str1);
            if (localStockInfo7 != null)
            {
              String str5 = this.data.getValue("entrust_bs", paramInt);
              double d5 = TextUtils2.parseDoubleSafe("B".equalsIgnoreCase(str5) ? localStockInfo7.sellPrice : localStockInfo7.buyPrice);
              // A zero quote shows "0" and leaves the switch, skipping the formula.
              if (d5 == 0.0D)
              {
                str2 = "0";
                break;
              }
              double d4 = TextUtils2.parseDoubleSafe(this.data.getText("hold_price", paramInt));
              int i2 = TextUtils2.parseIntSafe(this.data.getText("hold_amount", paramInt));
              int i3 = "B".equals(str5) ? 1 : -1;
              // Profit is tradeUnit × (quote − hold_price) × hold_amount × side, side +1 for "B"
              // and −1 otherwise: unit 10, quote 12.5, hold price 12, amount 3, buy gives 15.0.
              str2 = String.valueOf(TextUtils2.parseDoubleSafe(localStockInfo7.tradeUnit) * ((d5 - d4) * i2 * i3));
            }
          }
          break;
        case 13:
          if ("floating_profit".equals(this.columnKeys[j]))
          {
            StockInfo localStockInfo4 = JTradeActivity.getStockManager().findStock(str1);
            if (localStockInfo4 != null)
            {
              String str3 = this.data.getValue("entrust_bs", paramInt);
              double d1 = TextUtils2.parseDoubleSafe("B".equalsIgnoreCase(str3) ? localStockInfo4.sellPrice : localStockInfo4.buyPrice);
              double d2 = TextUtils2.parseDoubleSafe(this.data.getText("hold_avg", paramInt));
              int i1 = TextUtils2.parseIntSafe(this.data.getText("hold_amount", paramInt));
              int j1 = "B".equals(str3) ? 1 : -1;
              // Same formula with hold_avg as the cost; here a zero quote still runs it, and the
              // result is then replaced by "0.00".
              str2 = String.valueOf(TextUtils2.parseDoubleSafe(localStockInfo4.tradeUnit) * ((d1 - d2) * i1 * j1));
              if (d1 == 0.0D)
                str2 = "0.00";
            }
          }
          break;
        default:
          break;
        }
        // Only an exact "B" shows the buy label; any other value shows the sell label.
        if ("entrust_bs".equals(this.columnKeys[j]))
        {
          if (this.data.getValue("entrust_bs", paramInt).equals("B"))
            str2 = this.activity.getString(R.string.mairu);
          else
            str2 = this.activity.getString(R.string.maichu);
        }
        if ("valid_period".equals(this.columnKeys[j]))
        {
          str2 = "当日有效";
        }
        else if ("charge".equals(this.columnKeys[j]))
        {
          // Charges are shown as non-positive: 5.2 becomes -5.2, while zero and negatives stay as
          // they are.
          double d3 = TextUtils2.parseDoubleSafe(str2);
          if (d3 > 0.0D)
            d3 = -d3;
          str2 = String.valueOf(d3);
        }
        else if ("hold_id".equals(this.columnKeys[j]))
        {
          // Hold ids of zero or below are shown as "-".
          if (TextUtils2.parseDoubleSafe(str2) <= 0.0D)
            str2 = "-";
        }
        else
        {
          // Only keys reaching this branch are coloured, so charge, hold_id and valid_period cells
          // keep the view's existing colour.
          TradeView.applyPriceColor(this.columnKeys[j], str2, localObject2);
        }
        StockInfo localStockInfo6 = JTradeActivity.getStockManager().findStock(str1);
        // The stock passed for formatting is null when the code is not found.
        localObject2.setText(ResponseTradeData.formatValueFor(this.columnKeys[j], str2, localStockInfo6));
        if ("stock_code".equals(this.columnKeys[j]))
        {
          localObject2.setSingleLine(true);
          localObject2.setTextSize(11.0F);
        }
      }
      return localView;
    }
    catch (Exception localException)
    {
      // A failure such as a missing view id or a wrong tag type replaces the row with a blank
      // TextView rather than breaking the list.
      localException.printStackTrace();
      localView = new TextView(this.activity);
    }
    return localView;
  }
}
