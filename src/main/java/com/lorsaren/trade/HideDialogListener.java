/*
 * Each click closes the shared alert dialog of the OpenOrderPage it holds, without using the
 * clicked view.
 */
package com.lorsaren.trade;

import android.view.View;

final class HideDialogListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  HideDialogListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.alertDialog.dismiss();
  }
}
