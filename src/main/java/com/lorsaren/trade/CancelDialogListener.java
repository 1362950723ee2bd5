/*
 * On any click, dismisses the shared alert dialog of the OpenOrderPage given at construction,
 * ignoring the clicked view.
 */
package com.lorsaren.trade;

import android.view.View;

final class CancelDialogListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  CancelDialogListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.alertDialog.dismiss();
  }
}
