/*
 * Main settings screen. Six check boxes mirror int flags in AppConfig.settings.dataStore, where 1
 * means checked. Two rows open the font and colour sub-screens through startActivityForResult, and
 * a third opens UpdateActivity. onActivityResult turns a sub-screen's result code into a boolean
 * flag, updates the row text and saves at once. The check box states are written back and saved in
 * every onPause. onDestroy drops the store reference and shows a saved toast.
 */
package com.elsalix.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.melvirex.session.UserSettings;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.xhdz.R;

/**
 * 设置界面
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	private TextView fontTypeText;
	private TextView colorText;

	private RelativeLayout fontSettingRow;
	private RelativeLayout colorSettingRow;
	private RelativeLayout versionUpdateRow;

	private Button backButton;
	private FrameLayout backButtonLayout;
	private Intent intent ;

	/**
	 * Tell onActivityResult which sub-screen returned; each code is also sent to the sub-screen as
	 * the "requestCode" extra.
	 */
	private final int REQUEST_FONT = 10;
	private final int REQUEST_COLOR = 11;

	private CheckBox firstCheckBox = null;
	private CheckBox secondCheckBox = null;
	private CheckBox thirdCheckBox = null;
	private CheckBox fourthCheckBox = null;
	private CheckBox fifthCheckBox = null;
	private CheckBox sixthCheckBox = null;

	private UserSettings settingsStore = null;

	/**
	 * One listener instance is shared by all six check boxes.
	 */
	private CompoundButton.OnCheckedChangeListener checkListener = new SettingCheckedChangeListener(
			this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_FONT) {

			// Code 0 sets fantiEnabled to true and any other code sets it to false.
			// Activity.RESULT_CANCELED is also 0, so a sub-screen that ends without setting a
			// result takes this branch.
			if (resultCode == 0) {
				AppConfig.settings.dataStore.fantiEnabled = true;
				fontTypeText.setText(R.string.set_fanti);
			} else {
				AppConfig.settings.dataStore.fantiEnabled = false;
				fontTypeText.setText(R.string.set_jianti);
			}

			AppConfig.settings.dataStore.save();
		} else if (requestCode == REQUEST_COLOR) {
			// BuySellColorActivity returns 0 for its first row, which turns hongzhangEnabled on; 1
			// turns it off.
			if (resultCode == 0) {
				AppConfig.settings.dataStore.hongzhangEnabled = true;
				colorText.setText(R.string.set_hzld);
			} else {
				AppConfig.settings.dataStore.hongzhangEnabled = false;
				colorText.setText(R.string.set_hdlz);
			}

			AppConfig.settings.dataStore.save();
		}
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.back_btn:
		case R.id.back_btn_layout:
			finish();
			break;
		case R.id.ziti_setting:
			intent = new Intent(SettingActivity.this,
					ZiTiActivity.class);
			intent.putExtra("requestCode", REQUEST_FONT);
			startActivityForResult(intent, REQUEST_FONT);
			break;
		case R.id.zhangdie_setting:
			intent = new Intent(SettingActivity.this,
					BuySellColorActivity.class);
			intent.putExtra("requestCode", REQUEST_COLOR);
			startActivityForResult(intent, REQUEST_COLOR);
			break;
		case R.id.version_update:
			intent = new Intent(SettingActivity.this,
					UpdateActivity.class);
			// Started without a request code, so nothing returns through onActivityResult.
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.useSystemTitle = true;
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_setting);
		AppConfig.settings.dataStore.load();
		fontSettingRow = (RelativeLayout) findViewById(R.id.ziti_setting);
		colorSettingRow = (RelativeLayout) findViewById(R.id.zhangdie_setting);

		versionUpdateRow = (RelativeLayout) findViewById(R.id.version_update);

		colorText = (TextView) findViewById(R.id.zdcolor);
		fontTypeText = (TextView) findViewById(R.id.jianfanti);

		backButton = (Button) this.findViewById(R.id.back_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);

		firstCheckBox = (CheckBox) findViewById(R.id.zxbczbd_cb);
		secondCheckBox = (CheckBox) findViewById(R.id.sftsgg_cb);
		thirdCheckBox = (CheckBox) findViewById(R.id.qdzddl_cb);
		fourthCheckBox = (CheckBox) findViewById(R.id.xxzxtx_cb);
		fifthCheckBox = (CheckBox) findViewById(R.id.yjxxtx_cb);
		sixthCheckBox = (CheckBox) findViewById(R.id.qyxszy_cb);

		firstCheckBox.setOnCheckedChangeListener(checkListener);
		secondCheckBox.setOnCheckedChangeListener(checkListener);
		thirdCheckBox.setOnCheckedChangeListener(checkListener);
		fourthCheckBox.setOnCheckedChangeListener(checkListener);
		fifthCheckBox.setOnCheckedChangeListener(checkListener);
		sixthCheckBox.setOnCheckedChangeListener(checkListener);

		fontSettingRow.setOnClickListener(this);
		colorSettingRow.setOnClickListener(this);
		versionUpdateRow.setOnClickListener(this);

		backButton.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);

		 // Holds the shared store so onPause can write to it; it is reloaded here before the boxes
		 // are set.
		 this.settingsStore = AppConfig.settings.dataStore;
		 this.settingsStore.load();

		 // A box is checked only when its flag equals 1; any other stored value shows as
		 // unchecked.
		 firstCheckBox.setChecked(this.settingsStore.saveSelClient == 1);
		 secondCheckBox.setChecked(this.settingsStore.noticeFlag == 1);
		 thirdCheckBox.setChecked(this.settingsStore.saveAuto == 1);
		 fourthCheckBox.setChecked(this.settingsStore.infoHint == 1);
		 fifthCheckBox.setChecked(this.settingsStore.warnHint == 1);
		 sixthCheckBox.setChecked(this.settingsStore.showNewGuide == 1);

		// 字体设置
		if (settingsStore.fantiEnabled) {
			fontTypeText.setText(R.string.set_fanti);
		} else {
			fontTypeText.setText(R.string.set_jianti);
		}

		// 涨跌颜色
		if (settingsStore.hongzhangEnabled) {
			colorText.setText(R.string.set_hzld);
		} else {
			colorText.setText(R.string.set_hdlz);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onPause always runs before onDestroy, so the save there still has a non-null store.
		this.settingsStore = null;
		// The toast appears on every destroy, whether or not anything changed.
		DialogHelper.showToast(this, this.getResources().getString(R.string.login_setup_saved));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the screen and still passes the event to super.onKeyDown.
			finish();
			break;
		default:
			break;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Each box maps to 1 when checked and 0 otherwise, matching the == 1 test used when
		// loading.
		int column1 = firstCheckBox.isChecked() ? 1 : 0;
		int column2 = secondCheckBox.isChecked() ? 1 : 0;
		int column3 = thirdCheckBox.isChecked() ? 1 : 0;
		int column4 = fourthCheckBox.isChecked() ? 1 : 0;
		int column5 = fifthCheckBox.isChecked() ? 1 : 0;
		int column6 = sixthCheckBox.isChecked() ? 1 : 0;

		// All six flags are written before one save; any exception is printed and swallowed, so
		// pausing continues.
		try {
			settingsStore.saveSelClient = column1;
			settingsStore.noticeFlag = column2;
			settingsStore.saveAuto = column3;
			settingsStore.infoHint = column4;
			settingsStore.warnHint = column5;
			settingsStore.showNewGuide = column6;
			settingsStore.save();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
