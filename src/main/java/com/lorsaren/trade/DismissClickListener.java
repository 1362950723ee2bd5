package com.lorsaren.trade;

import android.view.View;

final class DismissClickListener
  implements View.OnClickListener
{
  final DialogAction owner;

  DismissClickListener(DialogAction action)
  {
    owner = action;
  }
  
  public final void onClick(View view)
  {
    owner.host.dialog.dismiss();
  }
}
