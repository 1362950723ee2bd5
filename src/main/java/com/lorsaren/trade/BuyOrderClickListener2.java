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
    int j = 2;
    if (this.page.isPriceValid())
    {
      int i;
      if (this.page.buyTypeButton.isChecked())
        i = 0;
      else
        i = 1;
      boolean bool = this.page.stopProfitSlots[i] != null ? this.page.stopProfitSlots[i].isChecked() : false;
      String str = i == 0 ? OpenOrderPage.defaultStopPrices[0] : OpenOrderPage.defaultStopPrices[2];
      StockInfo localStockInfo = JTradeActivity.getTradeContext().getStockInfo(this.page.stockCode);
      this.page.stopProfitSlots[i] = null;
      this.page.stopProfitSlots[i] = this.page.createStopSetup(this.page.stockCode, i, 0, 0, bool, this.page.appointPriceEdit.getText().toString(), TextUtils2.formatNumberString(str, localStockInfo != null ? localStockInfo.priceDecimalPlaces : j), this.page.stopProfitValue);
    }
  }
}
