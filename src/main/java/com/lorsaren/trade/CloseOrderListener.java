/*
 * Any click dismisses alertDialog on the OpenOrderPage passed in, whichever view was clicked.
 */
package com.lorsaren.trade;

import android.view.View;

final class CloseOrderListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  CloseOrderListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.page.alertDialog.dismiss();
  }
}
