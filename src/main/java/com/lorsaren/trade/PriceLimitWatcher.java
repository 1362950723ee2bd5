/*
 * Watches the difference input; whenever the typed number exceeds maxDiff, it shows the range
 * warning and resets the text to defaultDiff, leaving values below minDiff to the confirm button.
 */
package com.lorsaren.trade;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.welmefen.TextUtils2;

final class PriceLimitWatcher implements TextWatcher {

	private final TextView warningView;
	final DiffSetupDialog owner;
    PriceLimitWatcher(DiffSetupDialog priceRule, TextView warningView) {
		this.owner = priceRule;
		this.warningView = warningView;
	}
	@Override
	public final void afterTextChanged(Editable s) {
		int value = TextUtils2.parseIntSafe(owner.diffNumber.getText().toString());
		if (value > owner.maxDiff) {
			DiffSetupDialog.showRangeWarning(owner, warningView);
			
			// setText re-enters afterTextChanged; the reset value passes the check when
			// defaultDiff is at most maxDiff, which ends the loop.
			owner.diffNumber.setText(String.valueOf(owner.defaultDiff));
		}// end if
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start,
			int count, int after) {

	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		
	}

}
