/*
 * Validates the three password fields of a change-password dialog in a fixed order. Each failure
 * shows a StatusNotifier message and returns, leaving the dialog open. Only when every check
 * passes are the old and new passwords each run through Crypto.encrypt and handed to
 * MainCanvas.changePassword, after which the dialog is dismissed.
 */
package com.lorsaren.trade;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.brilaria.connect.MainCanvas;
import com.welmefen.Crypto;
import com.lorsaren.bacai.StatusNotifier;

final class ChangePasswordClickListener implements View.OnClickListener {
	final TradeMenuView owner;
	private final EditText oldPasswordEdit;
	private final EditText newPasswordEdit;
	private final EditText confirmPasswordEdit;
	private final MainCanvas tradeService;
	private final Dialog dialog;

	ChangePasswordClickListener(TradeMenuView tradeMenuView, EditText editText, EditText editText2, EditText editText3, MainCanvas mainCanvas, Dialog dialog) {
		owner = tradeMenuView;
		oldPasswordEdit = editText;
		newPasswordEdit = editText2;
		confirmPasswordEdit = editText3;
		tradeService = mainCanvas;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// 原密码
		String oldPassword = oldPasswordEdit.getText().toString();
		if (oldPassword.equals("")) {
			StatusNotifier.sendText("请输入当前密码！");
			return;
		}
		// 新密码
		String newPassword = newPasswordEdit.getText().toString();
		if (newPassword.equals("")) {
			StatusNotifier.sendText("请输入新密码！");
			return;
		}
		// 确认密码
		String conformPassword = confirmPasswordEdit.getText().toString();
		if (conformPassword.equals("")) {
			StatusNotifier.sendText("请输入确认密码！");
			return;
		}
		// The sameness check runs before the length check, so retyping the old password as the new
		// one reports sameness even when it is short.
		if (newPasswordEdit.getText().toString()
				.equals(oldPasswordEdit.getText().toString())) {
			StatusNotifier.sendText("新密码不能与旧密码相同！");
			return;
		}
		// Both the new and the confirmation text must be at least six characters, e.g. "12345" in
		// either field stops here.
		if (newPasswordEdit.getText().toString().length() < 6
				|| confirmPasswordEdit.getText().toString().length() < 6) {
			StatusNotifier.sendText("密码长度必须在6-16位之间！");
			return;
		}
		if (!confirmPasswordEdit.getText().toString()
				.equals(newPasswordEdit.getText().toString())) {
			StatusNotifier.sendText("新密码与确认密码不一致，请重新输入！");
			// Only the confirmation field is cleared on a mismatch, so the user retypes it while
			// the new password stays.
			confirmPasswordEdit.setText("");
			return;
		}
		conformPassword = newPasswordEdit.getText().toString();
		oldPassword = oldPasswordEdit.getText().toString();
		tradeService.changePassword(Crypto.encrypt(oldPassword),
				Crypto.encrypt(conformPassword));
		dialog.dismiss();
	}
}
