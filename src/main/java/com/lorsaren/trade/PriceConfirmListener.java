/*
 * Confirm button of the difference dialog. With the checkbox off, it reports the no_value string
 * and closes. Otherwise it parses the number; out of range, it shows the range warning and stays
 * open, and in range, it reports the number, hides the keyboard and closes.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

final class PriceConfirmListener implements View.OnClickListener {
   private final TextView warningView;
	final DiffSetupDialog owner;
    PriceConfirmListener(DiffSetupDialog priceRule , TextView warningView) {
		this.owner = priceRule;
		this.warningView = warningView;
	}
	//确认按钮 点击下
	@Override
	public final void onClick(View v) {
		if (!owner.checkBox.isChecked()) {
			if (owner.listener != null)
				owner.listener.onResult(owner.activity.getResources().getString(R.string.no_value));

			owner.dialog.cancel();
			return;
		}

		int value = TextUtils2.parseIntSafe(owner.diffNumber.getText().toString());
		// The lower bound applies only in modes 0 and 1; with a maxDiff of 50, a value of 60 is
		// refused in any mode.
		if ((value < owner.minDiff && owner.mode == 0) || (value < owner.minDiff && owner.mode == 1)
				|| value > owner.maxDiff) {
			DiffSetupDialog.showRangeWarning(owner, warningView);
			return;
		} else {
			if (owner.listener != null) {
				owner.listener.onResult(String.valueOf(value));
			}

			owner.hideKeyboard(owner.activity, owner.diffNumber);
			owner.dialog.cancel();

		}

	}

}
