/*
 * Shows the kick-out text passed in the "strKick" intent extra in a scrollable text view. The back
 * button's label is replaced with dialog_yes, and each of the two buttons gets a listener object
 * bound to this activity.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.widget.Button;
import android.widget.TextView;

import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

/**
 * 被踢提示对话框
 * 
 */
public class JQuoteKick extends ActivityInterface {

	TextView contentView = null;

	public static JQuoteKick instance = null;
	String text = "";

	/**
	 * Created when the activity object is built, bound to this activity.
	 */
	private Handler handler6 = new HomeDialogDismissListener(
			this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_quotekick);
		instance = this;
		// The starting intent must carry extras; without them getExtras() returns null and this
		// call throws.
		String strKick = getIntent().getExtras().getString("strKick");
		contentView = (TextView) findViewById(R.id.t_newstext);
		contentView.setText(strKick);
		contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
		Button btnBack = (Button) findViewById(R.id.btnnewscontentback);
		btnBack.setOnClickListener(new KeyboardTouchListener(this));
		Button btnSuc = (Button) findViewById(R.id.btnnewstitleFirst);
		btnBack.setText(R.string.dialog_yes);
		btnSuc.setOnClickListener(new KickNoopClickListener(this));
	}

}
