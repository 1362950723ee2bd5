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
    this.listener.page.activity.showPage(this.listener.page.rootView, this.title, null, this.listener.page);
    JTradeActivity.resetState();
  }
}
