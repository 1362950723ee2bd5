/*
 * Steps the quantity field of the shared OpenOrderPage down by one, never below 1, and always
 * re-enables the plus button.
 */
package com.lorsaren.trade;

import android.view.View;

import com.welmefen.TextUtils2;

final class DecreaseQuantityListener
  implements View.OnClickListener
{
  final OpenOrderPage page;

  DecreaseQuantityListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onClick(View paramView)
  {
    int i = TextUtils2.parseIntSafe(this.page.numberEdit.getText().toString());
    // Values of 1 or less are written back unchanged.
    if (i > 1)
      i--;
    // Minus is disabled once the new value is 1: for example, "2" becomes 1 and disables it.
    if (i - 1 == 0)
      this.page.numberDelButton.setEnabled(false);
    this.page.numberEdit.setText(String.valueOf(i));
    this.page.numberAddButton.setEnabled(true);
  }
}
