/*
 * Holds one row's cell views so OrderListAdapter can refill a recycled row without repeating
 * findViewById lookups.
 */
package com.lorsaren.trade;

import android.widget.TextView;

import java.util.ArrayList;

final class OrderListViewHolder
{
  final OrderListAdapter adapter;
  public TextView nameView = null;
  public TextView codeView = null;
  public ArrayList extraViews = null;

  OrderListViewHolder(OrderListAdapter paramOrderListAdapter)
  {
    this.adapter = paramOrderListAdapter;
  }
}
