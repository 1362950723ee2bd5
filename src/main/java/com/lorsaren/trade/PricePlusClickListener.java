/*
 * Each click raises the appointed price of the shared OpenOrderPage by one step through
 * stepAppointPrice(1).
 */
package com.lorsaren.trade;

import android.view.View;

final class PricePlusClickListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  PricePlusClickListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.stepAppointPrice(1);
  }
}
