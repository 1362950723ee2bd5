/*
 * Version screen that shows the bundled version and update time from string resources next to
 * AppConfig.latestVersion. It calls TextUtils2.isGreater on the two version strings to choose
 * between two states: an update notice with a visible update button, or an up-to-date notice with
 * the button hidden. The update button passes TradeSession's downloadUrl to whatever app handles
 * ACTION_VIEW for that URI.
 */
package com.elsalix.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.melvirex.session.TradeSession;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.xhdz.R;

/***
 * 检查更新页面
 */
public class UpdateActivity extends BaseActivity implements OnClickListener {

	private TextView titleView10;
	private TextView currentVersionView;
	private TextView newVersionView;
	private TextView updateTimeView;
	private TextView noticeView;
	private Button backButton;
	private FrameLayout backLayout;
	private Button updateButton;
	/**
	 * Defaults to true but is overwritten in onCreate from the version comparison; being public,
	 * it can be read from outside after creation.
	 */
	public boolean hasUpdate = true;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_btn_layout:
		case R.id.back_btn:
			UpdateActivity.this.finish();
			break;
		case R.id.update_btn:
			try {
				// Any exception here, such as no app being able to handle the URI, is caught and
				// printed, and the page stays open.
				Uri uri = Uri.parse(TradeSession.getInstance().downloadUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setSystemTitle();
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);
		setContentView(R.layout.activity_set_update);

		titleView10 = (TextView) findViewById(R.id.title_view);// 标题
		backButton = (Button) findViewById(R.id.back_btn);// 后退
		backLayout = (FrameLayout) findViewById(R.id.back_btn_layout);

		updateButton = (Button) findViewById(R.id.update_btn);// 立即更新按钮
		titleView10.setText(getString(R.string.version_title));

		currentVersionView = (TextView) findViewById(R.id.version_current);// 当前版本号
		newVersionView = (TextView) findViewById(R.id.version_new);// 最新版本号
		updateTimeView = (TextView) findViewById(R.id.version_time);// 最新更新时间
		noticeView = (TextView) findViewById(R.id.update_notice);// 更新消息提示

		backButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		updateButton.setOnClickListener(this);

		String currentVersion = getString(R.string.app_version);
		String updateTime = getString(R.string.app_updateTime);
		currentVersionView.setText(currentVersion);
		updateTimeView.setText(updateTime);
		newVersionView.setText(AppConfig.latestVersion);
		// The current version is passed first and the latest second; whatever isGreater returns
		// for that order decides both the notice text and whether the button is shown.
		hasUpdate = TextUtils2.isGreater(currentVersion, AppConfig.latestVersion);
		if (hasUpdate) {
			noticeView.setText(getString(R.string.version_updatenotice));
			updateButton.setVisibility(View.VISIBLE);
		} else {
			noticeView.setText(getString(R.string.version_newest));
			// GONE, unlike INVISIBLE, also frees the button's layout space.
			updateButton.setVisibility(View.GONE);
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key finishes on its down event, and the event is still passed to the base
			// class.
			UpdateActivity.this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

}
