/*
 * Closes the dialog held by the owning EntrustCancelClickListener's owner when the view is
 * clicked.
 */
package com.lorsaren.trade;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final EntrustCancelClickListener owner;

  DismissClickListener(EntrustCancelClickListener action)
  {
    owner = action;
  }
  
  public final void onClick(View view)
  {
    owner.owner.dialog.dismiss();
  }
}
