/*
 * Rebuilds the market-order stop setup on the shared OpenOrderPage for the side chosen by
 * buyTypeButton, but only when the page reports a valid price; checked means index 0, unchecked
 * index 1.
 */
package com.lorsaren.trade;

import android.view.View;

import com.brilaria.connect.StockInfo;
import com.welmefen.TextUtils2;

final class BuyOrderClickListener2
  implements View.OnClickListener
{
  final OpenOrderPage page;

  BuyOrderClickListener2(OpenOrderPage paramOpenOrderPage)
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
      // Keeps the checked state of the previous setup for this side, or false when none exists
      // yet.
      boolean bool = this.page.marketOrders[i] != null ? this.page.marketOrders[i].syncChecked() : false;
      // Side 0 uses stopLabels[0] and side 1 uses stopLabels[2], formatted to the stock's decimal
      // places, or 2 when the stock is unknown.
      String str = i == 0 ? OpenOrderPage.stopLabels[0] : OpenOrderPage.stopLabels[2];
      StockInfo localStockInfo = JTradeActivity.getStockManager().findStock(this.page.stockCode);
      this.page.marketOrders[i] = null;
      this.page.marketOrders[i] = this.page.createStopSetup(this.page.stockCode, i, 0, 0, bool, this.page.appointPriceEdit.getText().toString(), TextUtils2.formatStringDigits(str, localStockInfo != null ? localStockInfo.priceDecimalPlaces : 2), this.page.stopProfitValue);
    }
  }
}
