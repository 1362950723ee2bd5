/*
 * Rebuilds the limit-order stop setup on the shared OpenOrderPage for the side chosen by
 * buyTypeButton, but only when the page reports a valid price; it passes type 1 and stopLossValue.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.connect.StockInfo;
import com.welmefen.TextUtils2;

final class SellOrderClickListener2
  implements View.OnClickListener
{
  final OpenOrderPage page;

  SellOrderClickListener2(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (this.page.isPriceValid())
    {
      int i;
      if (this.page.buyTypeButton.isChecked())
        i = 0;
      else
        i = 1;
      // Keeps the checked state of the previous limit setup for this side, or false when none
      // exists.
      boolean bool = this.page.limitOrders[i] != null ? this.page.limitOrders[i].syncChecked() : false;
      // Side 0 uses stopLabels[1] and side 1 uses stopLabels[3], formatted to the stock's decimal
      // places, or 2 when the stock is unknown.
      String str = i == 0 ? OpenOrderPage.stopLabels[1] : OpenOrderPage.stopLabels[3];
      StockInfo localStockInfo = JTradeActivity.getStockManager().findStock(this.page.stockCode);
      this.page.limitOrders[i] = null;
      this.page.limitOrders[i] = this.page.createStopSetup(this.page.stockCode, i, 1, 0, bool, this.page.appointPriceEdit.getText().toString(), TextUtils2.formatStringDigits(str, localStockInfo != null ? localStockInfo.priceDecimalPlaces : 2), this.page.stopLossValue);
    }
  }
}
