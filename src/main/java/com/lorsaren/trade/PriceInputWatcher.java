/*
 * Watches the trade-close panel's quantity field and keeps it within panel.defaultStep. It enables
 * the plus and minus buttons according to the typed number and rolls an entry above the limit back
 * to the text saved in lastText.
 */
package com.lorsaren.trade;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.util.Log;

import com.welmefen.DialogHelper;
import com.welmefen.TextUtils2;

/**
 * 交易数量输入监听
 */
final class PriceInputWatcher implements TextWatcher {
	String lastText;
	final TradeCloseView panel;
	
	/**
	 * 交易数量输入监听
	 * 
	 * @param panel
	 */
	PriceInputWatcher(TradeCloseView panel) {
		this.panel = panel;
		this.lastText = "";
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int maxNum = panel.defaultStep;
		int tmp = TextUtils2.parseIntSafe(s.toString());
		String maxMessage = "";
		// A limit of 0 skips every check, so any number stays in the field.
		if (maxNum != 0) {
			panel.numberEdit.setEnabled(true);
			if (tmp <= 1) {
				panel.addNumberButton.setEnabled(true);
				panel.delNumberButton.setEnabled(false);
			} else {
				panel.delNumberButton.setEnabled(true);
			}
			if (tmp == maxNum) {
				panel.addNumberButton.setEnabled(false);
				panel.delNumberButton.setEnabled(true);
			}
			if (tmp > maxNum) {
				// For example, with limit 10 and "9" shown, typing "95" restores "9". The setText
				// call re-enters this watcher, which then stores the restored text in lastText.
				// The caret moves to the end, and the field's hint, if not blank, is toasted.
				panel.numberEdit.setText(lastText);
				CharSequence text = panel.numberEdit.getText();
				if (text instanceof Spannable) {
					Selection.setSelection((Spannable) text, text.length());
				}
				maxMessage = panel.numberEdit.getHint().toString().trim();
				if (!"".equals(maxMessage)) {
					DialogHelper.showToast(panel.activity, maxMessage);
					Log.e("JTradeClose","----" + maxMessage);
				}
			} else {
				lastText = s.toString();
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		lastText = s.toString();
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {

	}
}
