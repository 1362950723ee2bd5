/*
 * After each text change, pushes the new price text into both existing order setups for the
 * current side, market and limit, each keeping its own condition type.
 */
package com.lorsaren.trade;

import android.text.Editable;
import android.text.TextWatcher;

final class PriceChangeWatcher
  implements TextWatcher
{
  final OpenOrderPage page;

  PriceChangeWatcher(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    int i;
    if (this.page.buyTypeButton.isChecked())
      i = 0;
    else
      i = 1;
    // A side with no setup is skipped; otherwise its onResult gets a parameter built from the
    // stock code, the side index (0 when buyTypeButton is checked), its condition type and the
    // edited text.
    if (this.page.marketOrders[i] != null)
    {
      int k = this.page.marketOrders[i].conditionType;
      this.page.marketOrders[i].onResult(OpenOrderPage.buildTradeParam(this.page.stockCode, i, k, 0, paramEditable.toString(), "0"), k);
    }
    if (this.page.limitOrders[i] != null)
    {
      int j = this.page.limitOrders[i].conditionType;
      this.page.limitOrders[i].onResult(OpenOrderPage.buildTradeParam(this.page.stockCode, i, j, 0, paramEditable.toString(), "0"), j);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
