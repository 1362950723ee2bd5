/*
 * Checks the quantity field of the shared OpenOrderPage as the user types, using defaultStep as
 * the upper limit and defaultQuantity as the lower bound. beforeTextChanged remembers the text
 * before each edit. afterTextChanged sets the minus and plus buttons from where the new value
 * falls and, when the value exceeds the limit, puts the remembered text back and shows the field's
 * hint as a toast.
 */
package com.lorsaren.trade;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;

import com.welmefen.DialogHelper;
import com.welmefen.TextUtils2;

final class QuantityTextWatcher
  implements TextWatcher
{
  final OpenOrderPage page;
  /**
   * Field text just before the current edit, restored when the new value is over the limit.
   */
  String lastText;

  QuantityTextWatcher(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
    this.lastText = "";
  }

  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    int i = this.page.defaultStep;
    int j = this.page.defaultQuantity;
    int k = TextUtils2.parseIntSafe(paramEditable.toString());
    // A value not above both zero and defaultQuantity falls to the last branch: minus disabled,
    // plus enabled.
    if ((k > 0) && (k > j))
    {
      // The value-1 branches are reached only when defaultQuantity is below 1; a limit of 1 then
      // disables both buttons.
      if ((k == 1) && (i == 1))
      {
        this.page.numberDelButton.setEnabled(false);
        this.page.numberAddButton.setEnabled(false);
      }
      else if ((k == 1) && (i > 1))
      {
        this.page.numberDelButton.setEnabled(false);
        this.page.numberAddButton.setEnabled(true);
      }
      else if (k == i)
      {
        this.page.numberDelButton.setEnabled(true);
        this.page.numberAddButton.setEnabled(false);
      }
      else if ((k > j) && (k < i))
      {
        this.page.numberDelButton.setEnabled(true);
        this.page.numberAddButton.setEnabled(true);
      }
      else if (k > i)
      {
        // above the maximum: restore the previous text and show the hint
        this.page.numberEdit.setText(this.lastText);
        // setText re-enters this watcher with the restored text, so the button states are set
        // again for it.
        CharSequence localCharSequence = this.page.numberEdit.getText();
        // Moves the cursor to the end of the restored text.
        if ((localCharSequence instanceof Spannable))
          Selection.setSelection((Spannable)localCharSequence, localCharSequence.length());
        String str = this.page.numberEdit.getHint().toString().trim();
        // The toast and log line are skipped when the hint is blank.
        if (!"".equals(str.trim()))
        {
          DialogHelper.showToast(this.page.activity, str);
          Log.e("JTradeOpen", str + "---------------");
        }
      }
      else
      {
        this.lastText = paramEditable.toString();
      }
    }
    else
    {
      this.page.numberDelButton.setEnabled(false);
      this.page.numberAddButton.setEnabled(true);
    }
  }

  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    this.lastText = paramCharSequence.toString();
  }

  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
}
