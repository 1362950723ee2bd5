/*
 * Two-choice selection screen. layout1 and layout2 each set selectedIndex to 0 or 1 and switch
 * which of the two check buttons is visible. The starting value comes from AppConfig's
 * fantiEnabled flag. Leaving by the back button, its layout or the back key returns selectedIndex
 * as the result code, with an intent naming SettingActivity. The choice is not stored here, so the
 * caller must apply it.
 */
package com.elsalix.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmefen.AppConfig;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.xhdz.R;

public class ZiTiActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout layout1, layout2;
	private Button doneButton1, doneButton2;
	private Button backButton;
	private TextView titleView11;
	private FrameLayout backLayout;
	private int selectedIndex = 0;
	/**
	 * The choice at creation, compared on exit to decide whether to show the set_notice toast.
	 */
	private int initialIndex = 0;

	private Intent resultIntent;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn_layout:
		case R.id.back_btn:
			if (initialIndex != selectedIndex) {
				Toast.makeText(ZiTiActivity.this, getString(R.string.set_notice), Toast.LENGTH_LONG).show();
			}
			// The index is the result code itself, so 0 arrives with the same value as
			// RESULT_CANCELED; the caller must read the code as an index.
			setResult(selectedIndex, resultIntent);
			finish();
			break;

		case R.id.layout1:
			selectedIndex = 0;
			doneButton1.setVisibility(View.VISIBLE);
			doneButton2.setVisibility(View.GONE);
			break;
		case R.id.layout2:
			selectedIndex = 1;
			doneButton1.setVisibility(View.GONE);
			doneButton2.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		useSystemTitle = true;
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);
		int i = (Integer) getIntent().getExtras().get("requestCode");
		setContentView(R.layout.activity_setting_ziti);
		layout1 = (RelativeLayout) findViewById(R.id.layout1);
		layout2 = (RelativeLayout) findViewById(R.id.layout2);
		backButton = (Button) findViewById(R.id.back_btn);
		backLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		titleView11 = (TextView) findViewById(R.id.title_view);
		titleView11.setText(getString(R.string.set_jianfanti));// 简繁体

		doneButton1 = (Button) findViewById(R.id.btn_done1);
		doneButton2 = (Button) findViewById(R.id.btn_done2);

		layout1.setOnClickListener(this);
		layout2.setOnClickListener(this);
		backButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);

		// fantiEnabled true maps to index 0 with the first check visible; false maps to index 1.
		if (AppConfig.settings.dataStore.fantiEnabled) {
			doneButton1.setVisibility(View.VISIBLE);
			doneButton2.setVisibility(View.GONE);
			selectedIndex = 0;
		} else {
			doneButton1.setVisibility(View.GONE);
			doneButton2.setVisibility(View.VISIBLE);
			selectedIndex = 1;
		}
		initialIndex = selectedIndex;
		// The target class is only data attached to the result; no activity is started with this
		// intent.
		resultIntent = new Intent(this, SettingActivity.class);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (initialIndex != selectedIndex) {
				Toast.makeText(ZiTiActivity.this, getString(R.string.set_notice), Toast.LENGTH_LONG).show();
			}
			// Same exit as the back-button path, run on the key's down event before the event goes
			// to the base class.
			setResult(selectedIndex, resultIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
