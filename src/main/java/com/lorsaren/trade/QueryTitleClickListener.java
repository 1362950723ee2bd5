/*
 * Returns to the query tab list when a tab page's title is clicked: shows the list's root view
 * under the query title with no title listener, then switches the activity to state 4.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.xhdz.R;

final class QueryTitleClickListener
  implements View.OnClickListener
{
  final QueryTabView tabView;

  QueryTitleClickListener(QueryTabView paramQueryTabView)
  {
    this.tabView = paramQueryTabView;
  }

  @Override
  public final void onClick(View paramView)
  {
    String str = this.tabView.activity.getString(R.string.trade_query_title);
    this.tabView.activity.showPage(this.tabView.rootView, str, null, this.tabView);
    this.tabView.activity.switchState(4, -1, null);
  }
}
