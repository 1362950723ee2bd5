/*
 * Dismisses alertDialog on the OpenOrderPage passed in whenever clicked, ignoring the view
 * argument.
 */
package com.lorsaren.trade;

import android.view.View;

final class ExitDialogListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  ExitDialogListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.alertDialog.dismiss();
  }
}
