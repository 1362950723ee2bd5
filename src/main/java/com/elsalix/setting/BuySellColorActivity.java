/*
 * Lets the user pick one of two up/down colour schemes and hands the choice back to the caller as
 * the activity result code. onCreate reads hongzhangEnabled to preselect row 0 (true) or row 1
 * (false) and keeps that as initialIndex. Row clicks only move selectedIndex and the check mark.
 * Leaving by the back button, its frame or the Back key sets the result, shows a notice toast if
 * the choice differs from the start, and finishes. SettingActivity.onActivityResult turns code 0
 * into hongzhangEnabled true and any other code into false.
 */
package com.elsalix.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmefen.AppConfig;
import com.lorsaren.bacai.BaseActivity;
import com.lorsaren.xhdz.R;

public class BuySellColorActivity extends BaseActivity implements View.OnClickListener{
	
	private FrameLayout backButtonLayout;
	private TextView titleView6;
	private Button backButton;
	private RelativeLayout layout1Container;
	private RelativeLayout layout2Container;
	private Button doneButton1;
	private Button doneButton2;
	/**
	 * 0 means the first row and 1 the second; the value is returned unchanged as the result code.
	 */
	private int selectedIndex = 0;
	/**
	 * Snapshot of the starting choice, compared on exit to decide whether the notice toast
	 * appears.
	 */
	private int initialIndex ;
	/**
	 * Carries no extras; the choice travels only in the result code.
	 */
	private Intent resultIntent  ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		useSystemTitle = true;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_color);
		layout1Container = (RelativeLayout) this.findViewById(R.id.layout1);
		layout2Container = (RelativeLayout) this.findViewById(R.id.layout2);
		backButton = (Button) this.findViewById(R.id.back_btn);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		titleView6 = (TextView) findViewById(R.id.title_view);
		titleView6.setText(getString(R.string.set_zhangdie));
		doneButton1 =(Button)this.findViewById(R.id.btn_done1);
        doneButton2 =(Button)this.findViewById(R.id.btn_done2);
		layout1Container.setOnClickListener(this);
		layout2Container.setOnClickListener(this);
		backButton.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);
		if(AppConfig.settings.dataStore.hongzhangEnabled){
			doneButton1.setVisibility(View.VISIBLE);
			doneButton2.setVisibility(View.GONE);
			selectedIndex = 0;
		} else {
			selectedIndex = 1;
			doneButton1.setVisibility(View.GONE);
			doneButton2.setVisibility(View.VISIBLE);
		}
		initialIndex = selectedIndex;
		resultIntent = new Intent(BuySellColorActivity.this,SettingActivity.class);
	}
	
	@Override
	public void onClick(View paramView) {
		switch(paramView.getId()) {
		case R.id.back_btn:
		case R.id.back_btn_layout:
			// Choosing layout2 and tapping back returns result code 1.
			this.setResult(selectedIndex, resultIntent);
			if(initialIndex!=selectedIndex) {
				Toast.makeText(this, this.getString(R.string.set_notice), Toast.LENGTH_LONG).show();
			}
			finish();
			break;
		case R.id.layout1:
			selectedIndex = 0;
			// The two done buttons act as check marks; each branch leaves exactly one of them
			// visible.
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
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			// Same exit path as the back button; the event is still passed on to super.onKeyDown
			// afterwards.
			this.setResult(selectedIndex, resultIntent);
			if(initialIndex!=selectedIndex) {
				Toast.makeText(this, this.getString(R.string.set_notice), Toast.LENGTH_LONG).show();
			}
			finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
