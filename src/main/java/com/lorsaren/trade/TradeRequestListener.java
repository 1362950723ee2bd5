/*
 * On click, shows the root view of the page that owns the given DetailRowClickListener, under the
 * stored title and with no title listener, then resets the activity's shared state.
 */
package com.lorsaren.trade;

import android.view.View;

final class TradeRequestListener
  implements View.OnClickListener
{
  final DetailRowClickListener listener;
  private final String title;

  TradeRequestListener(DetailRowClickListener paramDetailRowClickListener, String paramString)
  {
    this.listener = paramDetailRowClickListener;
    this.title = paramString;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.listener.owner.activity.showPage(this.listener.owner.rootView, this.title, null, this.listener.owner);
    JTradeActivity.resetState();
  }
}
