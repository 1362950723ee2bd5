/*
 * Confirmation dialog with a title, a message and two buttons, all taken from one layout inflated
 * in the constructor and shown 300 dp wide. Because the views exist from construction, texts and
 * listeners can be set before or after show(); show() then puts the layout on screen.
 */
package com.gz.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

public final class MessageDialog extends AlertDialog {

	public MessageDialog(Context context) {
		super(context);
		// A window feature can only be requested before any content view is set, so this call sits
		// in the constructor.
		getWindow().requestFeature(1);
		view = LayoutInflater.from(context).inflate(R.layout.alert_dialog_view, null);
		// 300 dp converted to pixels, e.g. 600 px at a density of 2.
		float f = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300F, context.getResources().getDisplayMetrics());
		layoutparams = new android.widget.FrameLayout.LayoutParams((int) f, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
		confirmButton = (Button) view.findViewById(R.id.confirm_btn);
		cancelButton = (Button) view.findViewById(R.id.cancel_btn);
		titleView = (TextView) view.findViewById(R.id.title_view);
		contentView = (TextView) view.findViewById(R.id.content_view);
	}

	/**
	 * Index 0 targets confirm and 1 targets cancel. Any other index, or a null listener, leaves
	 * both buttons unchanged.
	 */
	public final void setButtonListener(int i, android.view.View.OnClickListener listener) {
		switch (i) {
		case 0:
			if (listener != null) {
				confirmButton.setOnClickListener(listener);
			}
			break;

		case 1:
			if (listener != null) {
				cancelButton.setOnClickListener(listener);
			}
			break;
		}
	}

	public final void setTitleText(String s) {
		titleView.setText(s);
	}

	public final void setContentText(String s) {
		contentView.setText(s);
	}

	@Override
	protected final void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		getWindow().clearFlags(0x20000);
	}

	@Override
	public final void show() {
		super.show();
		// The layout is set after super.show() so that it replaces the one AlertDialog installs on
		// first creation. Texts and listeners set earlier remain, since the same inflated views
		// are used.
		setContentView(view, layoutparams);
	}

	public Button confirmButton;
	public Button cancelButton;
	private TextView titleView;
	private TextView contentView;
	private FrameLayout.LayoutParams layoutparams;
	private View view;
}
