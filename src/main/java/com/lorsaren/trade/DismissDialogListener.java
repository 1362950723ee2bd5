/*
 * Closes the shared alertDialog of its OpenOrderPage on every click, regardless of which view
 * fired.
 */
package com.lorsaren.trade;

import android.view.View;

final class DismissDialogListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  DismissDialogListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.alertDialog.dismiss();
  }
}
