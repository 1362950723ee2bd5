/*
 * Steps the quantity field of the shared OpenOrderPage up by one while it is below
 * page.defaultStep, which acts as the upper limit, then sets the plus and minus buttons.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;

final class IncreaseQuantityListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  IncreaseQuantityListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    int i = TextUtils2.parseIntSafe(this.page.numberEdit.getText().toString());
    int k = this.page.defaultStep;
    if (i < k)
      this.page.numberEdit.setText(String.valueOf(i + 1));
    // With defaultStep 5, a value of 4 becomes 5 and disables plus; a value already at 5 also
    // disables plus.
    if ((i + 1 == k) || (i == k))
      this.page.numberAddButton.setEnabled(false);
    int j = i + 1;
    // The check uses value plus one even when no step was made; minus stays disabled only when
    // that is at most 1.
    if (j <= 1)
    {
      this.page.numberDelButton.setEnabled(false);
      return;
    }
    this.page.numberDelButton.setEnabled(true);
  }
}
