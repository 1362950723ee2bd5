/*
 * Rebuilds the diff setup of the shared OpenOrderPage from the number shown in diffValue,
 * replacing any previous setup.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.connect.StockInfo;
import com.welmefen.TextUtils2;

final class SubmitOrderListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  SubmitOrderListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    StockInfo localStockInfo = JTradeActivity.getStockManager().findStock(this.page.stockCode);
    String str1 = this.page.diffValue.getText().toString();
    int i = TextUtils2.parseIntSafe(str1);
    // When the field shows the fixed not-set label, the stock's defaultPdd is used instead, or 0
    // if the stock is unknown.
    if ("未设置".equals(str1))
      i = TextUtils2.parseIntSafe(localStockInfo != null ? localStockInfo.defaultPdd : "0");
    // An existing setup passes on its enabled state; otherwise the new one starts enabled only for
    // a positive value, so 3 enables it and 0 does not.
    boolean bool = this.page.diffInfo != null ? this.page.diffInfo.syncEnabled() : i > 0;
    this.page.diffInfo = null;
    this.page.diffInfo = this.page.createDiffSetup(this.page.stockCode, 0, bool, String.valueOf(i), this.page.diffValue);
  }
}
