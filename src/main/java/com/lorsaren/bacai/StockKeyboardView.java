/*
 * Handles taps on an on-screen stock keyboard by each key's caption. Switch keys toggle between
 * the letter and number pads, delete clears the target field, confirm sends a key event to it, and
 * any other plain Button appends its caption.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lorsaren.xhdz.R;

public class StockKeyboardView extends LinearLayout implements View.OnClickListener {
	private ViewGroup numberPad;
	private ViewGroup letterPad;
	private EditText target;
	private ViewMarker keyListener;
	private Context context;

	protected StockKeyboardView() {
		super(null);
	}

	@Override
	public void onClick(View v) {
		context = v.getContext();

		// MyImageButton captions are read through getLabelText; any other view clicked here must
		// be a Button, or the cast below fails.
		if (v instanceof MyImageButton) {
			String text = ((MyImageButton) v).getLabelText();
			// The abc key shows the number pad and the 123 key shows the letter pad; after a
			// switch exactly one pad is visible.
			if (text.equals(context.getString(R.string.key_abc))) {
				letterPad.setVisibility(View.GONE);
				numberPad.setVisibility(View.VISIBLE);
			} else if (text.equals(context.getString(R.string.key_del))) {
				// Delete empties the whole field rather than removing one character.
				if (target != null)
					target.setText("");
			} else if (text.equals(context.getString(R.string.dialog_yes))) {
				// An image confirm key sends KEYCODE_SEARCH, while a plain Button confirm key
				// sends KEYCODE_ENTER, both with a null event.
				target.onKeyDown(KeyEvent.KEYCODE_SEARCH, null);
			} else if (text.equals("123")) {
				letterPad.setVisibility(View.VISIBLE);
				numberPad.setVisibility(View.GONE);
			}
		}else{
			String text = ((Button) v).getText().toString();
			if (text.equals(context.getString(R.string.key_abc))) { 
				letterPad.setVisibility(View.GONE);
				numberPad.setVisibility(View.VISIBLE);
			} else if (text.equals(context.getString(R.string.key_del))) { // 删除
				if (target != null)
					target.setText("");
			} else if (text.equals(context.getString(R.string.dialog_yes))) {
				// 模拟回车键事件
				if (target != null)
					target.onKeyDown(KeyEvent.KEYCODE_ENTER, null);
			} else if (text.equals(context.getString(R.string.key_123))) {
				letterPad.setVisibility(View.VISIBLE);
				numberPad.setVisibility(View.GONE);
			} else {
				if (target != null) {
					target.append(((Button) v).getText().toString());
				}
			}
		}

		if (keyListener != null) {
			v.getId();
		}
	}
}
