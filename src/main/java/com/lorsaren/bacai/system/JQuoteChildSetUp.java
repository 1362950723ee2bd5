/*
 * A settings screen that shows seven options as list rows, built from three parallel arrays that
 * share one index. Each row has a title, an explanation, the current choice text and an arrow.
 * onCreate copies the stored values from AppConfig.settings.dataStore into currentValues and
 * originalValues, then builds one row map per option for a SimpleAdapter. A popup lists the
 * choices for an option from optionIds, and updateItem rebuilds a row from a chosen value.
 * saveSettings writes currentValues back to the store and reports whether anything differed from
 * originalValues.
 */
package com.lorsaren.bacai.system;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/***
 * 系统设置页面，列出各设置项及其当前选项
 */
public class JQuoteChildSetUp extends ActivityInterface
{
	/**
	 * Set to the newest instance in onCreate; nothing here clears it.
	 */
	public static JQuoteChildSetUp instance = null;
	
	private DisplayMetrics metrics;
	private Button checkButton;
	private ListView listView;
	
	/**
	 * Set in onCreate to three times Dimens.screenWidth and used as the option popup width.
	 */
	int itemWidth;
	
	/** 选项名称 */
	int[] titleIds = new int[] { R.string.setup_title_autosave,
			R.string.setup_title_startup_page,
			R.string.setup_title_show_notify, 
			R.string.setup_title_front_size,
			R.string.setup_title_auto_login,
			R.string.setup_title_info_hint,
			R.string.setup_title_warn_hint };

	/** 选项说明 */
	int[] explainIds = new int[] { R.string.setup_title_sub_autosave,
			R.string.setup_title_sub_startup_page,
			R.string.setup_title_sub_show_notify,
			R.string.setup_title_sub_front_size,
			R.string.setup_title_sub_auto_login,
			R.string.setup_title_sub_info_hint,
			R.string.setup_title_sub_warn_hint };

	/** 选项内容，单击后需要显示的内容 */
	int[][] optionIds = new int[][] {
			new int[] { R.string.selsave_server, R.string.selsave_client },
			new int[] { R.string.setup_mystock, R.string.setup_current },
			new int[] { R.string.setup_show, R.string.setup_not_show },
			new int[] { R.string.fonset_defualt, R.string.fonset_small,
					R.string.fonset_nomal, R.string.fonset_big },
			new int[] { R.string.autologin_close, R.string.autologin_open },
			new int[] { R.string.autologin_close, R.string.autologin_open },
			new int[] { R.string.autologin_close, R.string.autologin_open } };
	
	/** 列表各行的显示内容 */
	ArrayList itemList = null;
	/**
	 * Shared scratch slot: onCreate and updateItem each put a fresh map here before storing it in
	 * itemList, so rows already in the list are not mutated through it.
	 */
	HashMap itemMap = null;
	SimpleAdapter adapter = null;
	
	/** 当前值 */
	int[] currentValues = null;

	/** 原始值 */
	private int[] originalValues = null;
	
	/** 按所选值更新第index项的显示内容 */
	void updateItem(int index, int[] values)
	{
		// A new map replaces the row rather than editing the old one. itemList must already hold
		// seven rows from onCreate, and this method does not notify the adapter itself.
		itemMap = new HashMap();
		itemMap.put("ItemTitle", getString(titleIds[index]));
		itemMap.put("ItemExplain", getString(explainIds[index]));
		// Row 1 (start page) skips optionIds. It shows a fixed label for value 0 and the stored
		// page title for any other value, padded with three spaces.
		if(index == 1)
		{
			// 开始页面
			if(values[index] == 0)
			{
				itemMap.put("ItemText", "默認   ");
			}
			else
			{
				itemMap.put("ItemText", AppConfig.settings.dataStore.currentTitle + "   ");
			}
		}
		else
		{
			// The value picks the option string, e.g. font value 2 gives optionIds[3][2]. A value
			// outside that option's count throws ArrayIndexOutOfBoundsException.
			itemMap.put("ItemText", getString(optionIds[index][values[index]]));
		}
		itemMap.put("ItemImage", R.drawable.arraw_right);
		itemList.set(index, itemMap);
	}
	
	/** 在所点选项下方弹出该项的可选值列表 */
	void showOptionPopup(View view, int index)
	{
		View popupView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popwin, null);
		// 开始页面的弹出框更宽
		int width = (index == 1) ? itemWidth * 5 / 3 : itemWidth;
		// -2 is wrap-content height, and true makes the popup focusable. With a screen width of
		// 320, itemWidth is 960 and the start-page popup is 960 * 5 / 3 = 1600 wide.
		PopupWindow popup = new PopupWindow(popupView, width, -2, true);
		TextView anchor = (TextView) view.findViewById(R.id.textview);
		popup.setContentView(popupView);
		// A non-null background is what lets a PopupWindow close on an outside touch or the back
		// key on older Android versions.
		popup.setBackgroundDrawable(new BitmapDrawable());
		popup.showAsDropDown(anchor);
		ListView optionList = (ListView) popupView.findViewById(R.id.viewba);
		ArrayList options = new ArrayList();
		for(int i = 0; i < optionIds[index].length; ++i)
		{
			options.add(getString(optionIds[index][i]));
		}
		// This applies only to the start page, and only when the current title is not the default
		// label: the second choice then gets that title appended. The set call uses index, which
		// is 1 here.
		if(index == 1 && !AppConfig.settings.dataStore.currentTitle.equals(getString(R.string.bottom_btn_default)))
		{
			options.set(index, getString(optionIds[index][1]) + AppConfig.settings.dataStore.currentTitle);
		}
		optionList.setAdapter(new ArrayAdapter(this, R.layout.innertext, options));
		optionList.setCacheColorHint(0);
		optionList.setOnItemClickListener(new OptionItemClickListener(this, index, popup));
	}
	
	/**  <br/><b>功能：</b>保存设置内容。
	 */
	public final void saveSettings()
	{
		String aMessage = null;
		// Arrays.equals compares element by element, so the message only reflects whether any of
		// the seven values changed; the store is written either way.
		boolean isNoting = Arrays.equals(currentValues, originalValues);
		if(isNoting) // 值都未改变，提示“没有改变，无需保存”；
		{
			aMessage = getString(R.string.setup_noting_change);
		}
		else
		{
			aMessage = getString(R.string.setup_save_success);
		}
		// 自选股
		try
		{
			// Slots map to store fields as 0 save location, 1 start page, 2 notification, 3 font,
			// 4 auto login, 5 info hint, 6 warning hint; the writes below follow a different
			// order.
			AppConfig.settings.dataStore.saveSelClient = currentValues[0];
			// 开始页面
			AppConfig.settings.dataStore.saveCurView = currentValues[1];
			// Choosing the default start page also resets currentTitle to the default label, which
			// the popup's title check compares against.
			if(currentValues[1] == 0)
			{
				AppConfig.settings.dataStore.currentTitle = getString(R.string.bottom_btn_default);
			}
			// 字体
			AppConfig.settings.dataStore.font = currentValues[3];
			// 自动登陆
			AppConfig.settings.dataStore.saveAuto = currentValues[4];
			// 显示通知
			AppConfig.settings.dataStore.noticeFlag = currentValues[2];
			// 信息提示
			AppConfig.settings.dataStore.infoHint = currentValues[5];
			// 风险提示
			AppConfig.settings.dataStore.warnHint = currentValues[6];
			// 保存设置
			AppConfig.settings.dataStore.save();
		}
		catch(Exception e)
		{
			// An exception here is only printed, and the message chosen above is still sent.
			e.printStackTrace();
		}
		StatusNotifier.sendText(aMessage);
	}
	
	/** 初始化SETUP数据 */
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;				
		AppConfig.currentScreen = 5;
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		itemWidth = Dimens.screenWidth * 3;
		// 选项当前值
		currentValues = new int[7];
		// Both arrays are filled from the same store fields, so they start equal and saveSettings
		// can detect edits by comparing them.
		originalValues = new int[7];
		// 对所设置的选项的当前值进行赋值
		// 自选股保存位置 0：服务器 ， 1：本地
		currentValues[0] = AppConfig.settings.dataStore.saveSelClient;
		// 显示通知
		currentValues[2] = AppConfig.settings.dataStore.noticeFlag;
		// 开始页面（首页）
		currentValues[1] = AppConfig.settings.dataStore.saveCurView;
		// 字号
		currentValues[3] = AppConfig.settings.dataStore.font;
		// 自动登陆
		currentValues[4] = AppConfig.settings.dataStore.saveAuto;
		// 信息提示
		currentValues[5] = AppConfig.settings.dataStore.infoHint;
		// 风险提示
		currentValues[6] = AppConfig.settings.dataStore.warnHint;
		
		// 自选股保存位置 0：服务器 ， 1：本地
		originalValues[0] = AppConfig.settings.dataStore.saveSelClient;
		// 显示通知
		originalValues[2] = AppConfig.settings.dataStore.noticeFlag;
		// 开始页面（首页）
		originalValues[1] = AppConfig.settings.dataStore.saveCurView;
		// 字号
		originalValues[3] = AppConfig.settings.dataStore.font;
		// 自动登陆
		originalValues[4] = AppConfig.settings.dataStore.saveAuto;
		// 信息提示
		originalValues[5] = AppConfig.settings.dataStore.infoHint;
		// 风险提示
		originalValues[6] = AppConfig.settings.dataStore.warnHint;

		// 选项相关内容列表
		itemList = new ArrayList();
		
		// 选项当前值
		int currentValue = 0;
		// 更新选项当前值
		for(int i = 0, l = titleIds.length; i < l; ++i)
		{
			currentValue = currentValues[i];
			// 选项、选项具体说明、选项当前选项、向前箭头
			itemMap = new HashMap();
			itemMap.put("ItemTitle", getString(titleIds[i]));
			itemMap.put("ItemExplain", getString(explainIds[i]));
			// Unlike updateItem, this start-page row always shows the stored title, whatever value
			// slot 1 holds.
			if(i == 1)
			{
				// 开始页面
				itemMap.put("ItemText", AppConfig.settings.dataStore.currentTitle + "   ");
			}
			else
			{
				// Stored values must lie within each option's count (0 to 3 for font, 0 to 1 for
				// the others) or this lookup throws.
				itemMap.put("ItemText", getString(optionIds[i][currentValue]));
			}
			itemMap.put("ItemImage", R.drawable.arraw_right);
			itemList.add(itemMap);
		}
		// 添加适配信息
		adapter = new SimpleAdapter(this, itemList,
				R.layout.layout_quotechildsetup_mlist, new String[] {
						"ItemTitle", "ItemExplain", "ItemText", "ItemImage" },
				new int[] { R.id.titleview, R.id.titleexplain,
						R.id.textview, R.id.imgview });
		listView = (ListView) findViewById(R.id.mlstview);
		// 设置适配器
		listView.setAdapter(adapter);
		listView.setCacheColorHint(0);
		// 注册选项单击事件处理者
		listView.setOnItemClickListener(new SettingItemClickListener(this));
		
		checkButton = (Button)findViewById(R.id.button_check);
		// The check button is visible only when the stored flag is 1; any other value hides it.
		checkState = AppConfig.settings.dataStore.buttonCheck;
		//　0：关闭、１：打开
		if(checkState == 1)
		{
			// 打开
			checkButton.setVisibility(View.VISIBLE);
		}
		else
		{
			// 关闭
			checkButton.setVisibility(View.GONE);
		}
		checkButton.setOnClickListener(new CheckButtonClickListener(this));

		// 保存按钮事件处理者
		Button button = (Button) findViewById(R.id.btnsetupsave);
		button.setOnClickListener(new SaveClickListener(this));
		// '返回'按钮点击相应
		button = (Button) findViewById(R.id.btnsetupback);
		button.setOnClickListener(new SetupBackClickListener(this));

		// 返回头部按钮（位于右上角）
		button = (Button) findViewById(R.id.btnCommodityName);
		button.setText("返回");
		button.setVisibility(View.VISIBLE);
		button.setOnClickListener(new ReturnClickListener(this));
	}
	
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Back finishes the activity, and the key is still passed on to super.
		if (KeyEvent.KEYCODE_BACK == keyCode)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public final void handleCode(int code)
	{
		// Code 80 shows the kick-out dialog; every other code is ignored.
		switch (code)
		{
			case 80:
				DialogHelper.showKickOutDialog(this);
				break;
			
			default:
				break;
		}
	}

	/** 检查按钮是否显示：1 显示 */
	private int checkState;
	@Override
	protected final void initViews(ActivityInterface activity)
	{
		super.initViews(activity);
		// The findViewById lookups in onCreate need this layout to be the content view first.
		setContentView(R.layout.layout_quotechildsetup);
	}
	
	@Override
	protected void onPause()
	{
		// The flag is cleared and saved on every pause, so a later onCreate hides the check button
		// unless the flag has been set to 1 again.
		AppConfig.settings.dataStore.buttonCheck = 0;
		AppConfig.settings.dataStore.save();
		super.onPause();
	};
}
