/*
 * Any click dismisses the OpenOrderPage's alertDialog; neither the clicked view nor other page
 * state is read.
 */
package com.lorsaren.trade;

import android.view.View;

final class DismissDialogOtherListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  DismissDialogOtherListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.alertDialog.dismiss();
  }
}
