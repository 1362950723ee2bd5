/*
 * Plus button of the difference dialog: raises the number by one, or shows the range warning and
 * leaves it unchanged once it has reached maxDiff.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.TextView;

import com.welmefen.TextUtils2;

final class PriceIncreaseListener implements View.OnClickListener {
 
	private final TextView warningView;
	final DiffSetupDialog owner;
    PriceIncreaseListener(DiffSetupDialog priceRule, TextView warningView) {
		this.owner = priceRule;
		this.warningView = warningView;
	}
    //加按钮 点击下
	@Override
	public final void onClick(View v) {
		int value = TextUtils2.parseIntSafe(owner.diffNumber.getText().toString());
	      
		// With a maxDiff of 10, a press turns 9 into 10, and a further press on 10 only warns.
		if (value >= owner.maxDiff) {
			DiffSetupDialog.showRangeWarning(owner, warningView);
			return;
		}
		
		owner.diffNumber.setText(String.valueOf(value + 1));
	
	}
}
