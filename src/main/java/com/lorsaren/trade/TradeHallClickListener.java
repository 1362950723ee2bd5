/*
 * Shows the trade hall page with its localized title in the activity, then checks the trade hall
 * tab so the tab bar matches the displayed page.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.xhdz.R;

final class TradeHallClickListener
  implements View.OnClickListener
{
  final JTradeActivity owner;

  TradeHallClickListener(JTradeActivity activity)
  {
    owner = activity;
  }
  
  public final void onClick(View view)
  {
    String title = this.owner.getResources().getString(R.string.trade_hall_title);
    this.owner.showPage(this.owner.tradeHallPage.getView(), title, null, this.owner.tradeHallPage);
    this.owner.tradeHallTab.setChecked(true);
  }
}
