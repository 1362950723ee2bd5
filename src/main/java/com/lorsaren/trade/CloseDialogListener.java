/*
 * Each click closes the OpenOrderPage's shared alertDialog; the clicked view is not used.
 */
package com.lorsaren.trade;

import android.view.View;

final class CloseDialogListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  CloseDialogListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.alertDialog.dismiss();
  }
}
