/*
 * Runs the trade login screen: it builds the portrait or landscape layout, picks a server account
 * from the shared session's lists, and connects as soon as the activity is created. Progress and
 * results arrive as numeric codes through handleCode and onEvent. These update the status text,
 * re-enable inputs, offer a reconnect dialog or open the trade pages. Login state lives largely in
 * AppConfig and HomeFramework singletons shared with other screens, so initServerData must run
 * before onCreate reads selectedServerIndex for the host and port. A rotation rebuilds the views
 * and restores what the user typed.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.brilaria.connect.MainCanvas;
import com.melvirex.session.TradeSession;
import com.elsalix.framework.HomeFramework;
import com.elsalix.setting.TradeMianZeActivity;
import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.Random;

public class JTradeLogin extends ActivityInterface implements View.OnClickListener{
	/**
	 * Set in onCreate to the most recently created login screen.
	 */
	public static JTradeLogin instance = null;
	/**
	 * Replaced in every initViews call, so getLoginHandler returns the handler bound to the
	 * current views, or null before the first layout is set.
	 */
	private static CaptchaHandler handler8 = null;
	EditText accountInput = null;
	private String savedAccount = null;
	EditText passwordInput = null;
	private String savedPassword = null;
	Spinner serverSpinner = null;
	/**
	 * Index into the session's parallel server, host and port arrays; chosen in initServerData.
	 */
	private int selectedServerIndex;
	CheckBox autoSaveCheckBox = null;
    Button loginButton;
    Button backButton;
	/**
	 * Taken from the launching intent's iType extra; stays -1 when the intent carries no extras.
	 */
	int pendingServerIndex = -1;
	TextView statusText = null;
	public boolean enabledFlag = true;
	private boolean configChanging = false;
	ImageView verifyImage;
	EditText verifyCodeInput;
	String pendingMessage;
	LinearLayout verifyLayout;
	TradeSession configData;
	boolean loginPending;
	private Button backIconButton ;
	private FrameLayout backButtonLayout;
	private TextView titleView13;
	private TextView mianzeView;
	private Button leftButton,searchButton;

	public static final Handler getLoginHandler() {
		return handler8;
	}

	// Stores the account and password for the login and sends the init request
	static void startLogin(JTradeLogin login, String account, String password) {
		AppConfig.loginAccount = account;
		AppConfig.loginPassword = password;
		login.tradeManager.connect();
	}

	/**
	 * Uses setEnabled for all four controls, unlike enableInputs, which only makes the checkbox
	 * clickable.
	 */
	private void setInputsEnabled(boolean flag) {
		accountInput.setEnabled(flag);
		passwordInput.setEnabled(flag);
		autoSaveCheckBox.setEnabled(flag);
		verifyCodeInput.setEnabled(flag);
	}

	/**
	 * Each field loses focus and its window token is used to close the soft keyboard; touch and
	 * rotation both call this.
	 */
	private void hideKeyboard() {
		accountInput.clearFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(accountInput.getWindowToken(), 0);
		passwordInput.clearFocus();
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(passwordInput.getWindowToken(), 0);
	}

	/**
	 * Looks up every view in the current layout, so it must follow setContentView; it also
	 * replaces the static handler.
	 */
	private void initViews() {
		handler8 = new CaptchaHandler(this, this);
		accountInput = (EditText) findViewById(R.id.loginName);
		passwordInput = (EditText) findViewById(R.id.loginPwd);
		loginButton = (Button) findViewById(R.id.btnLogin);
		backButton = (Button) findViewById(R.id.btnBack);
		backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
		backIconButton = (Button) findViewById(R.id.back_btn);
		backIconButton.setOnClickListener(this);
		backButtonLayout.setOnClickListener(this);
		statusText = (TextView) findViewById(R.id.tvlogintrade);
		titleView13 = (TextView) findViewById(R.id.title_view);
		mianzeView = (TextView) findViewById(R.id.mianze);
		verifyImage = (ImageView) findViewById(R.id.iv_verify);
		verifyCodeInput = (EditText) findViewById(R.id.et_verifycode);
		verifyLayout = (LinearLayout) findViewById(R.id.layout_verify);
		mianzeView.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.left_btn);
		searchButton = (Button) findViewById(R.id.search_btn);
		leftButton.setVisibility(View.GONE);
		searchButton.setVisibility(View.GONE);
		titleView13.setText("交易登录");
		serverSpinner = (Spinner) findViewById(R.id.loginSpinnerServer);
		AppConfig.getInstance().loginInfo.serverName.equals("");
	}

	static void changeInputsEnabled(JTradeLogin login, boolean flag) {
		login.setInputsEnabled(flag);
	}

	/**
	 * Must run after initViews because it uses the inputs, spinner and buttons found there.
	 */
	private void initServerData() {
		autoSaveCheckBox = (CheckBox) findViewById(R.id.cb_autosave);
		AppConfig.getInstance().accountStore.load(AppConfig.getInstance().settings.defaultAccount);
		AppConfig.getInstance().accountStore.save();
		// A flag of 0 keeps the stored account and ticks the box; any other value blanks the
		// account before it is shown.
		if (AppConfig.getInstance().autoSaveConfig.flag == 0) {
			autoSaveCheckBox.setChecked(true);
		} else {
			AppConfig.getInstance().accountStore.account = "";
		}

		new ArrayList();
		
		accountInput.setText(AppConfig.getInstance().accountStore.account);
		passwordInput.setText("");

		String[] servers=configData.serverNames;
		String[] accounts=configData.accounts;
		String[] passwords=configData.passwords;
		String[] flags =configData.flags;
		ArrayList tempip = new ArrayList();
		selectedServerIndex =0;
		// Collects every server whose flag is not "1" as an account:password:index string, e.g.
		// flags {"1","0","0"} yields entries for indexes 1 and 2.
		for(int j=0; j<flags.length; j++){
			if(!"1".equals(flags[j])){
				tempip.add(accounts[j] + ":" + passwords[j] + ":" +j);
			}
		}
		// With no eligible entry, index 0 is used and selectedServerIndex stays 0.
		if(tempip.size()==0){
			AppConfig.getInstance().loginInfo.account = accounts[0];
			AppConfig.getInstance().loginInfo.password = passwords[0];
			AppConfig.getInstance().loginInfo.serverName = servers[0];
		}else{
			// Picks one eligible entry at random and splits it back by position, so the third
			// field restores the array index used for the server name and later the host.
			Random ran = new Random();
			int i=ran.nextInt(tempip.size());
			AppConfig.getInstance().loginInfo.account = ((String)tempip.get(i)).split(":")[0];
			AppConfig.getInstance().loginInfo.password= ((String)tempip.get(i)).split(":")[1];
			selectedServerIndex = Integer.parseInt(((String)tempip.get(i)).split(":")[2]);
			AppConfig.getInstance().loginInfo.serverName = servers[selectedServerIndex];
		}
		// The spinner lists every server, eligible or not, in array order, so its positions line
		// up with selectedServerIndex and with the lookup in onResume.
		ArrayAdapter arrayadapter = new ArrayAdapter(this,android.R.layout.simple_spinner_item);
		for (int j = 0; j < servers.length; j++) {
			arrayadapter.add(servers[j]);
		}

		arrayadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		serverSpinner.setAdapter(arrayadapter);
		serverSpinner.setOnItemSelectedListener(new AccountSelectListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		backButton.setOnClickListener(new CancelLoginClickListener(this));
		this.verifyImage.setOnClickListener(new LoginModeClickListener(this));
	}

	/**
	 * The checkbox is made clickable rather than enabled here.
	 */
	final void enableInputs() {
		accountInput.setEnabled(true);
		passwordInput.setEnabled(true);
		autoSaveCheckBox.setClickable(true);
		verifyCodeInput.setEnabled(true);
	}

	static void disableInputs(JTradeLogin login) {
		login.accountInput.setEnabled(false);
		login.passwordInput.setEnabled(false);
		login.autoSaveCheckBox.setClickable(false);
		login.verifyCodeInput.setEnabled(false);
	}

	@Override
	public final void handleCode(int paramInt) {
		// The base class handles each code first, so this switch only adds the screen's own
		// reaction.
		super.handleCode(paramInt);
		switch (paramInt) {
		default:
			break;
		case 80:
			enableInputs();
			break;
		case 81:
			enableInputs();
			break;
		// Shows the message set for this code and swaps the back button for the login button so
		// the user can try again.
		case 10003:
			statusText.setText(this.message);
			backButton.setVisibility(View.GONE);
			loginButton.setVisibility(View.VISIBLE);
			setInputsEnabled(true);
			break;
		case 34821:
			// Success is acted on only while AppConfig.loginBusy is false; it clears both progress
			// flags and the stored account, then opens the trade activity group and closes this
			// screen.
			if (!AppConfig.loginBusy) {
				loginInProgress = false;
				reconnectPending = false;
				DialogHelper.showToast(this, "登录成功！");
				AppConfig.getInstance().accountStore.clear();
				openPageWithMessage(JTradeActivityGroup.class, "", "", -1);
			}
			break;
		case 64:
			// The reconnect prompt appears only while both progress flags are set, no earlier
			// dialog is still showing and loginPending is false; the early return leaves the
			// method with nothing shown.
			if (loginInProgress && reconnectPending) {
				if (errorDialog == null || !errorDialog.isShowing()) {
					if (loginPending)
						return;
					// Not cancelable, so the user must pick reconnect or cancel; keeping it in
					// errorDialog stops a second one being stacked.
					errorDialog = (new android.app.AlertDialog.Builder(this))
							.setTitle("错误")
							.setMessage("连接服务器失败，是否退出重新验证？")
							.setNegativeButton(
									"重连",
									new LoginRetryDialogListener(
											this))
							.setPositiveButton(
									"取消",
									new LoginFailedDialogListener(
											this))
							.setCancelable(false).create();
					errorDialog.show();
				}
			}
			break;
		case 34837:
			enableInputs();
			break;
		case 34838:
			statusText.setText(this.message);
			break;
		case 34839:
			statusText.setText(this.message);
			break;
		// These status updates are shown only while loginInProgress is set.
		case 100000:
			if (loginInProgress) {
				statusText.setText("正在验证账号密码... ");
			}
			break;
		case 100001:
			if (loginInProgress) {
				statusText.setText("验证失败，重新验证...");
			}
			break;

		case 1048578:
			if (loginInProgress) {
				statusText.setText("正在获取交易ID... ");
			}
			break;
		case 1048579:
			if (loginInProgress) {
				statusText.setText("正在获取商品信息... ");
			}
			break;
		}		
	}

	@Override
	public final void onEvent(int paramInt, Object paramObject) {
		super.onEvent(paramInt, paramObject);
		switch (paramInt){
		default:		
			break;
		// Shows the received text, triggers the back button's own listener, then connects again.
		case 34840:
			String s = (String) paramObject;
			DialogHelper.showTradeTip(this, s);
			backButton.performClick();
			tradeManager.connect();
			break;
		}			

	}

	@Override
	public final void openPage(Class class1) {
		// Both open methods send 87 through StatusNotifier before starting the target, then finish
		// this activity so the login screen is closed behind it.
		StatusNotifier.sendMessage(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", "1");
		bundle.putString("context", "1");
		bundle.putInt("iType", -1000);
		intent.putExtras(bundle);
		intent.setClass(this, class1);
		startActivity(intent);
		finish();
	}

	@Override
	public final void openPageWithMessage(Class class1, String s, String s1,
			int i) {
		StatusNotifier.sendMessage(87);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", s);
		// tradeType is forwarded from the launching intent, or empty if none was given.
		bundle.putString("tradeType", tradeType);
		bundle.putString("context", s1);
		bundle.putInt("iType", i);
		intent.putExtras(bundle);
		intent.setClass(this, class1);
		startActivity(intent);
		finish();
	}

	@Override
	public final void dismissProgress() {
	}

	@Override
	public void onClick(View paramView)
	  {
	    switch (paramView.getId())
	    {
	    default:
	      return;
	    // Both back controls play the right push animation and close the screen; the mianze view
	    // opens TradeMianZeActivity with a left push animation.
	    case R.id.back_btn_layout:
	    case R.id.back_btn:
	    	pushRightAnimation();
	        finish();
	        return;
	    case R.id.mianze:
	      startActivity(new Intent(this, TradeMianZeActivity.class));
          overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	      return;
	    }
	  }

	/*
	 * 屏幕旋转时
	 */
	@Override
	public void onConfigurationChanged(Configuration cf) {
		super.onConfigurationChanged(cf);

		hideKeyboard();
		configChanging = true;

		// Everything visible is read before setContentView, because initViews and initServerData
		// replace the views, reset the account text and clear the password.
		String s = statusText.getText().toString();
		savedAccount = accountInput.getText().toString();
		savedPassword = passwordInput.getText().toString();
		int i = loginButton.getVisibility();
		int j = backButton.getVisibility();
		boolean flag = autoSaveCheckBox.isChecked();

		// Orientation is read from resources; a value other than 1 or 2 leaves the old layout and
		// views in place.
		int orientation = this.getResources().getConfiguration().orientation;
		// 如果是纵向
		if (orientation == 1) {
			// 设置竖屏布局
			setContentView(R.layout.layout_tradelogin);
			initViews();
			// initServerData also draws a new random server entry into loginInfo, but no new
			// connection is started here.
			initServerData();
		} else if (orientation == 2) {
			// 设置横屏布局
			setContentView(R.layout.layout_land_tradelogin);
			initViews();
			initServerData();
		}


		loginButton.setVisibility(i);
		backButton.setVisibility(j);
		accountInput.setText(savedAccount);
		passwordInput.setText(savedPassword);
		autoSaveCheckBox.setChecked(flag);
		statusText.setText(s);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The session object must already exist on HomeFramework, since initServerData reads its
		// arrays.
		configData = HomeFramework.instance.stockManager;
		int i = getResources().getConfiguration().orientation;
		// 如果是纵向
		if (i == 1) {
			// 设置竖屏布局
			setContentView(R.layout.layout_tradelogin);
			initViews();
			initServerData();
		} else if (i == 2) {
			// 设置横屏布局
			setContentView(R.layout.layout_land_tradelogin);
			initViews();
			initServerData();
		}

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			this.message = bundle.getString("context");
			pendingServerIndex = bundle.getInt("iType");
			tradeType = bundle.getString("tradeType");
		}
		AppConfig.screenState = 9;
		AppConfig.pendingLogin = true;

		instance = this;
		// Any previous connection is closed and the helper reset and logged out before the new
		// login connects.
		if (HomeFramework.instance.appHelper.connection != null) {
			HomeFramework.instance.appHelper.connection.disconnect();
		}
		// 发送初始化信息请求到服务端
		tradeManager = HomeFramework.instance.appHelper;
		HomeFramework.instance.appHelper.loggedIn = false;
		HomeFramework.instance.appHelper.resetState();		
		HomeFramework.instance.appHelper.sendLogoutRequest();
		String s = AppConfig.getInstance().loginInfo.account;
		String s1 = AppConfig.getInstance().loginInfo.password;
		AppConfig.loginAccount = s;
		AppConfig.loginPassword = s1;
		// selectedServerIndex, set by initServerData, picks the matching host and port.
		AppConfig.serverHost = configData.serverHosts[selectedServerIndex];
		AppConfig.serverPort = configData.serverPorts[selectedServerIndex];
		tradeManager.connect();
	}


	@Override
	public boolean onKeyDown(int i, KeyEvent keyevent) {
		// Key code 4 is the back key: it resets screenState, closes the screen, releases the
		// shared session and consumes the event.
		if (4 == i) {
			AppConfig.screenState = 0;	
			onDestroy();
			finish();		
			TradeSession.instance.release();
			return true;			
		}
		return super.onKeyDown(i, keyevent);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

	}

	@Override
	protected void onResume() {
		super.onResume();
		int j  = 0;
		//找到匹配的ip
		String strTempSev = AppConfig.getInstance().loginInfo.serverName;
		if(strTempSev.equals("")){
			strTempSev="请选择";
		}
		
		for(j =0; j< configData.serverNames.length ; j++){
			if(strTempSev.equals(configData.serverNames[j])){
				break;
			}
		}
		if (j >= configData.serverNames.length) {
			j = 0;
		}
		
		serverSpinner.setSelection(j, true);
		
		// tradeManager is assigned in onCreate, so this relies on onCreate having run first.
		tradeManager.clearPending();
	}

	/**
	 * Gates the progress texts and, together with reconnectPending, the reconnect dialog; the
	 * success code clears both.
	 */
	boolean loginInProgress = false;
	/**
	 * Holds the shared HomeFramework helper from onCreate onward; null before that.
	 */
	MainCanvas tradeManager = null;
	private String tradeType = "";

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// Touches that reach the activity close the soft keyboard before normal handling.
		hideKeyboard();
		return super.onTouchEvent(paramMotionEvent);
	}

	private AlertDialog errorDialog = null;

	boolean reconnectPending = false;
}
