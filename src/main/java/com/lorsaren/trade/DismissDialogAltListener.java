/*
 * On each click, dismisses the alertDialog held by the OpenOrderPage given at construction; the
 * clicked view is ignored.
 */
package com.lorsaren.trade;

import android.view.View;

final class DismissDialogAltListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  DismissDialogAltListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.alertDialog.dismiss();
  }
}
