/*
 * Static notice screen that shows a text resource under a literal title. It closes when any of its
 * three clickable views or the back key is pressed. It keeps no state beyond the looked-up views,
 * and every exit path just calls finish.
 */
package com.elsalix.setting;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.xhdz.R;

public class TradeMianZeActivity extends BaseActivity implements OnClickListener {

	private TextView titleView9;
	private TextView newsTextView;

	private Button backButton;
	private FrameLayout backLayout;
	private Button exitButton;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn_layout:
		case R.id.back_btn:
			TradeMianZeActivity.this.finish();
			break;
		case R.id.exit_btn:
			TradeMianZeActivity.this.finish();
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSystemTitle();
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_trade_mianze);
		titleView9 = (TextView) findViewById(R.id.title_view);// 标题
		newsTextView = (TextView) findViewById(R.id.t_newstext);// 风险提示 详细信息
		backButton = (Button) findViewById(R.id.back_btn);
		backLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		exitButton = (Button) findViewById(R.id.exit_btn);// 返回
		// The title is a fixed literal rather than a string resource, so unlike the body text it
		// does not follow the app's resources.
		titleView9.setText("风险提示");
		newsTextView.setText(getString(R.string.trade_set_mianze));
		backLayout.setOnClickListener(this);
		backButton.setOnClickListener(this);
		exitButton.setOnClickListener(this);

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// finish runs on the back key's down event, and the event is still passed to the base
			// class afterwards.
			TradeMianZeActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
