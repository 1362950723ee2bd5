/*
 * Opens a query tab when a list row is tapped. The row position goes straight to
 * QueryTabView.showTab, so list rows must be in the same order as tab indexes.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.AdapterView;

/**
 * 查询列表项点击：打开对应的查询页面，标题栏返回到查询列表
 */
final class QueryItemClickListener
  implements AdapterView.OnItemClickListener
{
  final QueryTabView tabView;

  QueryItemClickListener(QueryTabView paramQueryTabView)
  {
    this.tabView = paramQueryTabView;
  }

  @Override
  public final void onItemClick(AdapterView paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    this.tabView.showTab(paramInt);
  }
}
