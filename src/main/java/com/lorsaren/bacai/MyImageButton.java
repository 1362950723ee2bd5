/*
 * A clickable, focusable horizontal button made of an icon followed by a text label, centered on a
 * fixed background. It can be built in code from an image and a string resource, or inflated from
 * XML, where it reads the standard android src, text and textColor attributes.
 */
package com.lorsaren.bacai;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

public class MyImageButton extends LinearLayout {
	private ImageView icon;
	private TextView label;

	public MyImageButton(Context context, int ImageId, int res) {
		super(context);
		initViews(context);

		label.setText(res);
		setIcon(ImageId);
	}

	public MyImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);

		initViews(context);
		// Falls back to ic_072 when no src is given and to black when no textColor is given;
		// textColor must name a color resource, since it is resolved with getColor.
		int iconId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", R.drawable.ic_072);
		String text = attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text");
		int textColor = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "textColor", android.R.color.black);

        label.setText("上山打老虎");
        label.setTextColor(getResources().getColor(textColor));
        label.setText(text);
        setIcon(iconId);
        requestLayout();
	}
	
	/**
	 * StockKeyboardView compares this caption to tell which key was pressed.
	 */
	public final String getLabelText() {
		return label.getText().toString();

	}

	private void setIcon(int id) {
		icon.setImageResource(id);
	}

	private void initViews(Context context) {
		icon = new ImageView(context);
		label = new TextView(context);

		icon.setPadding(0, 0, 0, 0);
		label.setTextColor(Color.BLACK);
		label.setPadding(0, 0, 0, 0);
		setClickable(true);
		setFocusable(true);
		setBackgroundResource(R.drawable.warnbottom);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER);
		addView(icon);
		addView(label);
	}
}
