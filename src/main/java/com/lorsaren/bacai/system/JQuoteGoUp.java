/*
 * Shows a version screen with the installed version and publish date from resources and the latest
 * version from AppConfig.latestVersion. Below these comes either an up-to-date note or an update
 * prompt with AppConfig.updateUrl. onCreate builds the text in one buffer, sets it on a single
 * TextView and registers the two buttons' listeners.
 */
package com.lorsaren.bacai.system;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.welmefen.TextUtils2;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

/** 版本更新页面,显示版本信息及更新建议,可以进行更新操作.
 */
public class JQuoteGoUp extends ActivityInterface
{
	// 声明一个对象,用来标识本类的唯一实例
	public static JQuoteGoUp instance = null;
	// 版本是否是最新标识
	public boolean isNewest = true;

	/**
	 ** 重载onCreate方法.设置本类实例为当前实例,设置当前界面状态为版本更新界面;把版本号信息及更新建议情况在这里显示;
	 ** 注册"确定"按钮响应和"返回"按钮响应.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// 当前实例
		instance = this;
		// 设置当前界面状态为版本更新界面
		AppConfig.currentScreen = 6;
		
		StringBuffer sb = new StringBuffer();
		// 获取并显示当前版本
		String currentVersion = getString(R.string.app_version);
		String publishDate = getString(R.string.app_updateTime);
		
		// append returns the same buffer, so sp and sb are one object and every later append lands
		// in sb as well.
		StringBuffer sp = sb.append(getString(R.string.goup_current_version));
		sp.append(currentVersion);
		sp.append("\n");
		sp.append(getString(R.string.goup_publish_date) + publishDate);
		sp.append("\n");
		sp.append(getString(R.string.goup_new_version));
		sp.append(AppConfig.latestVersion);
		sp.append("\n");
		// 比较本地版本号与最新版本号,判断是否是最新版
		isNewest = !TextUtils2.isGreater(currentVersion, AppConfig.latestVersion);
		Button button = (Button) findViewById(R.id.btngoupok);
		// 设置"确定"按钮点击响应
		button.setOnClickListener(new UpdateOkClickListener(this));
		button = (Button) findViewById(R.id.btngoupback);
		// 设置"返回"按钮点击响应
		button.setOnClickListener(new UpdateBackClickListener(this));
		
		if(isNewest)
		{
			sp.append(getString(R.string.goup_is_newest));
		}
		else
		{
			sp.append(getString(R.string.goup_please_click_to_updata));
			sp.append("\n" + getString(R.string.goup_updata_url));
			sp.append(AppConfig.updateUrl);
		}
		TextView content = (TextView) findViewById(R.id.txtgoup1);
		content.setText(sp.toString());
	}
	
	@Override
	public final void handleCode(int code)
	{
		// Only code 80 does anything, by showing the kick-out dialog.
		switch (code)
		{
			case 80:
				DialogHelper.showKickOutDialog(this);
				break;
			
			default:
				break;
		}
	}

	@Override
	protected final void initViews(ActivityInterface activity)
	{
		super.initViews(activity);
		setContentView(R.layout.layout_quotegoup);
	}
}
