/*
 * Dismisses the page's shared alertDialog whenever clicked, without looking at the clicked view or
 * any page state.
 */
package com.lorsaren.trade;

import android.view.View;

final class ConfirmDismissListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  ConfirmDismissListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.alertDialog.dismiss();
  }
}
