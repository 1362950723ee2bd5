/*
 * Dialog confirm handler: clears the activity's state, records statistics event 27, then asks the
 * trade manager to log out and close.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class ConfirmClickListener
  implements DialogInterface.OnClickListener
{
  final JTradeActivity owner;

  ConfirmClickListener(JTradeActivity activity)
  {
    owner = activity;
  }
  
  public final void onClick(DialogInterface dialog, int which)
  {
    this.owner.clearState();
    MTAStat.addEvent(27);
    this.owner.tradeManager.logoutAndClose();
  }
}
