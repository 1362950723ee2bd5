/*
 * Runs the login screen of the app. onCreate loads stored settings, sets the global chart colors,
 * binds the views and listeners, and then starts a login through the shared TradeSession using the
 * credentials from string resources. The session reports back through integer codes passed to
 * handleCode, which swaps between the welcome, login, server-select and logging panels, shows
 * dialogs, and on code 36 saves screen metrics and opens HomeFramework. checkLoginInput runs
 * before each login because it shuffles the server lists and writes the first entry into
 * AppConfig. State is shared with other classes through static fields here and in AppConfig,
 * NetConfig, Dimens and ChartColors.
 */
package com.lorsaren.bacai;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.elsalix.net.NetConfig;
import com.elsalix.widget.AlertDialogView;
import com.welmefen.AppConfig;
import com.welmefen.ChartColors;
import com.welmefen.TextUtils2;
import com.quadavex.LogFiles;
import com.melvirex.session.AppSettings;
import com.melvirex.session.TradeSession;
import com.lorsaren.xhdz.R;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

/**
 * Activity whose UI is driven by codes sent to handleCode, plus the click listeners wired in
 * onCreate.
 */
public class JMain extends com.lorsaren.bacai.ActivityInterface
{
  /**
   * Assigned in onCreate, so it refers to the most recently created JMain.
   */
  public static com.lorsaren.bacai.JMain instance;
  public static String serviceStartedText;
  public static boolean loginFlag = false;
  /**
   * Filled from R.string.app_version in onCreate and written to dataStore.version when code 36
   * arrives.
   */
  public static String appVersion = "";
  public TradeSession connector = null;
  private ArrayAdapter serverAdapter = null;
  AppSettings config = null;
  CheckBox autoLoginCheckBox;
  CheckBox autoSaveCheckBox;
  private LinearLayout loginAfterLayout;
  private LinearLayout loginBeforeLayout;
  EditText loginNameInput;
  EditText loginPwdInput;
  /**
   * Set to true only when code 3 shows the server-select panel.
   */
  boolean selectingServer = false;
  private TextView messageView;
  TextView loggingText;
  private TextView touristLoginView;
  private TextView registerView;
  AlertDialogView menuDialog;
  TextView loggingNameView;
  boolean reminderShown = false;
  private RelativeLayout welcomeLayout;
  TableLayout loginTable;
  TableLayout loggingTable;
  TableLayout serverSelectTable;
  private MessageHandler handler = new MessageHandler(this);
  boolean initialized;
  boolean autoStartHome;
  private Button loginButton;
  Button cancelLoginButton;
  private Button cancelButton;
  Button selectBestButton;
  private ListView serverListView;
  AlertDialog dialog;
  /**
   * Makes the auth-failure dialog for code 64 appear once: the first code 64 clears it, and
   * restartLogin sets it again.
   */
  boolean authErrorPending = true;
  private boolean started = true;

  private String lastMessage = null;
  private CheckBox noHintCheckBox;
  private ImageView drawerImage;
  /**
   * Null unless set from outside; wxLogin sends these as the login name and password.
   */
  String savedName = null;
  String savedPwd = null;
  /**
   * Holds the last non-empty inherited message seen by handleCode.
   */
  private String notice = "";
  /**
   * Stays -1 until code 869 parses the reminder; a negative value selects the expired-reminder
   * text.
   */
  int remainDays = -1;
  public String filterName = "";
  boolean showErrors = true;
  /**
   * These four colors go into ChartColors in onCreate, with the rise and fall roles swapped
   * depending on hongzhangEnabled.
   */
  private int colorFirst = -5884927;
  private int colorSecond = -53205;
  private int colorThird = -16719605;
  private int colorFourth = -14060782;
  private String cachedText = null;
  private int loginState = 0;
  /**
   * These six fields are copied from the launching intent's extras and passed on under the same
   * keys to HomeFramework.
   */
  private String startFlag;
  private String infoId;
  private String infoTypeName;
  private String createTime;
  private String titleText;
  private String contentText;

  /**
   * Parses the text with the yyyy-MM-dd pattern (format2) and writes the date back out with
   * format1. A parse failure is only printed.
   */
  private static String formatDate(String dateText)
  {
    SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日");
    SimpleDateFormat format2 = new SimpleDateFormat("yyyy-MM-dd");
    Date date = null;
    try
    {
      date = format2.parse(dateText);
    }
    catch (ParseException parseException)
    {
      parseException.printStackTrace();
    }
    return format1.format(date);
  }

  /**
   * Dialog with the given text and one button handled by ResetListener; codes 64 and 81 use it.
   */
  private void showMessageDialog(Context ctx, String msg)
  {
    new AlertDialog.Builder(ctx)
	    .setIcon(null)
	    .setTitle(R.string.local_service_started)
	    .setMessage(msg)
	    .setNegativeButton(R.string.dialog_yes,
			    new ResetListener(this))
	    .create().show();
  }

  /**
   * Only writes a log line; code 14210 calls it.
   */
  public static void logLoginView()
  {
    Log.e("loginView", "loginView");
  }

  /**
   * Shows the inherited message field instead of a parameter; the button goes to
   * PerformClickListener. Codes 37 and 85 use it.
   */
  private void showErrorDialog(Context ctx)
  {
    new AlertDialog.Builder(ctx).setIcon(null)
            .setTitle(R.string.local_service_started)
            .setMessage(message)
            .setNegativeButton(R.string.dialog_yes,
                    new PerformClickListener(this))
            .show();
  }

  /**
   * Only writes a log line; onCreate and code 14209 call it.
   */
  public static void logLoggingView()
  {
    Log.e("loginningView", "loginningView");
  }

  // Menu titles: settings, about, help, log out
  static String[] menuTitles()
  {
    return new String[]{"\u8bbe\u7f6e", "\u5173\u4e8e", "\u5e2e\u52a9", "\u9000\u51fa\u767b\u9304"};
  }

  /**
   * Parallel to menuTitles: both hold four entries in the same order, so index i of one matches
   * index i of the other.
   */
  static int[] menuIcons()
  {
    return new int[]{R.drawable.icon_menu_netsetup,
            R.drawable.icon_menu_about, R.drawable.icon_menu_help,
            R.drawable.icon_menu_exit};
  }

  /**
   * Changes only the welcome and login panels; the logging and server-select tables keep their
   * visibility.
   */
  final void showWelcome()
  {
    this.welcomeLayout.setVisibility(View.VISIBLE);
    this.loginTable.setVisibility(View.GONE);
  }

  private void showLoginTable()
  {
    this.welcomeLayout.setVisibility(View.GONE);
    this.loginTable.setVisibility(View.VISIBLE);
  }

  /**
   * Builds a new adapter on every call with one row per connector.servers entry, in array order,
   * so a repeated code 3 replaces the list instead of adding to it.
   */
  final void fillServerList()
  {
    int count = this.connector.servers.length;
    this.serverAdapter = new ArrayAdapter<>(this,
            R.layout.quoteserverlist);

    for (int i = 0; i < count; ++i)
      this.serverAdapter.add(String.valueOf(this.connector.servers[i].name));

    this.serverListView.setAdapter(this.serverAdapter);
    // A cache color hint of 0 keeps the list background visible while scrolling.
    this.serverListView.setCacheColorHint(0);
    this.serverListView
            .setOnItemClickListener(new ItemSelectListener(this));
    this.cancelButton.setOnClickListener(new ButtonModeListener(this));
  }

  /**
   * Static so that listeners can make the auth-failure dialog show again on the next code 64.
   */
  static void restartLogin(JMain main)
  {
    main.authErrorPending = true;
  }

  /**
   * Stores a random integer as both NetConfig.wxCode and the saved openId, then logs in with
   * savedName and savedPwd.
   */
  public final void wxLogin()
  {
    NetConfig.wxCode = String.valueOf(new SecureRandom().nextInt());
    AppConfig.settings.dataStore.openId = NetConfig.wxCode;
    AppConfig.settings.dataStore.save();
    HashMap params = new HashMap<>();
    params.put("mth", "9");
    params.put("username", savedName);
    params.put("password", savedPwd);
    params.put("WxCode", NetConfig.wxCode);

    showErrors = true;
    // The login runs only when checkLoginInput(false) accepts the input, meaning both fields are
    // non-empty. That call also stores the typed account.
    if (!checkLoginInput(false))
    {
      autoStartHome = true;
      this.connector.username = "dzcs";
      this.connector.password = "dzcs";
      // The session ends up with savedName and savedPwd as its credentials.
      this.connector.username = savedName;
      this.connector.password = savedPwd;
      NetConfig.loginMode = "1";
      NetConfig.userType = "1";
      NetConfig.visitorLogin = false;
      NetConfig.loggingIn = true;
      AppConfig.loginUser = this.connector.username;
      AppConfig.loginPassword = this.connector.password;
      this.connector.session.login(AppConfig.loginUser, AppConfig.loginPassword);
    }
    // saveAuto is set to 1 and saved whether or not a login started.
    this.config.dataStore.saveAuto = 1;
    this.config.dataStore.save();
  }

  @Override
  public final void handleCode(int aviCode)
  {
    // An empty message leaves notice as it was.
    if (!"".equals(this.message))
    {
      this.notice = this.message;
    }
    switch (aviCode)
    {
    // Shows the message with an exit button (ReconnectListener) and an update button
    // (OpenUrlListener).
    case 2:
      new AlertDialog.Builder(this)
	      .setIcon(null)
	      .setTitle(R.string.local_service_started)
	      .setMessage(message)
	      .setNegativeButton(
			      R.string.dialog_exit,
			      new ReconnectListener(this))
	      .setPositiveButton(
			      R.string.dialog_updata,
			      new OpenUrlListener(this))
	      .show();
      break;
    case 3:
      // The server-select panel is shown only when hints are on and onCreate has finished. The
      // list is refilled in either case.
      if (AppConfig.hintEnabled && this.initialized)
      {
        loginTable.setVisibility(View.GONE);
        serverSelectTable.setVisibility(View.VISIBLE);
        loggingTable.setVisibility(View.GONE);
        selectingServer = true;
      }
      selectBestButton.setEnabled(true);
      fillServerList();
      break;
    case 5:
      this.connector.session.disconnect();
      break;
    case 36:
      // Errors from stopping the push service are swallowed so that the rest of the login-success
      // steps still run.
      try
      {
        stopPushService();
      }
      catch (Exception ignored) {
      }
      // Reads the measured drawer bottom and cancel-button height into Dimens. These values,
      // together with the screen sizes, are then saved to tradeStore.
      Dimens.drawerBottom = this.drawerImage.getBottom();
      Dimens.bottomBarHeight = this.cancelButton.getHeight();
      this.messageView.setText(R.string.dialog_msg_loginsuccess);
      this.config.dataStore.version = appVersion;
      // loginHint becomes 0 when the no-hint box is checked. onCreate turns hints on only when
      // loginHint is 1, so checking the box skips the server panel on the next start.
      this.config.dataStore.loginHint = (this.noHintCheckBox.isChecked() ? 0 : 1);
      this.config.dataStore.save();
      this.config.tradeStore.bottomListHeight = Dimens.tabHeight;
      this.config.tradeStore.btnHeight = Dimens.bottomBarHeight;
      this.config.tradeStore.buttomPortDrawerHeight = Dimens.drawerBottom;
      this.config.tradeStore.padOrNot = Dimens.panelWidth;
      this.config.tradeStore.contentViewHeight = Dimens.panelHeight;
      this.config.tradeStore.screenHeight = Dimens.screenHeight;
      this.config.tradeStore.screenWidth = Dimens.screenWidth;
      this.config.tradeStore.statusBarHeight = Dimens.statusBarHeight;
      this.config.tradeStore.titleBarHeight = Dimens.titleBarHeight;
      this.config.tradeStore.save();
      // autoStartHome is set only by onCreate's automatic login and by wxLogin. In other cases
      // this screen stays open after the data is saved.
      if (this.autoStartHome)
      {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("start_flag", this.startFlag);
        bundle.putString("info_id", this.infoId);
        bundle.putString("info_type_name", this.infoTypeName);
        bundle.putString("create_time", this.createTime);
        bundle.putString("title", this.titleText);
        bundle.putString("content", this.contentText);
        intent.putExtras(bundle);
        intent.setClass(this, HomeFramework.class);
        intent.setFlags(67108864);
        startActivity(intent);
        // config is cleared before finish, so this activity must not touch it again.
        config = null;
        finish();
      }
      break;
    case 37:
      showLoginTable();
      showErrorDialog(this);
      break;
    case 49:
      cancelButton.setOnClickListener(new ButtonModeListener(this));
      // The logging panel shows subMessage; lastMessage keeps the main message.
      loggingText.setText(this.subMessage);
      lastMessage = this.message;
      break;
    case 64:
      showLoginTable();
      // Stored auth info is cleared on every code 64, even when the dialog is suppressed.
      AppConfig.settings.authInfoStore.clear();
      if ((this.authErrorPending) && (this.showErrors))
      {
        authErrorPending = false;
        showMessageDialog(this, getString(R.string.dialog_msg_authserverfalse));
      }
      break;
    case 81:
      showLoginTable();
      if (showErrors)
        showMessageDialog(this, getString(R.string.dialog_msg_hqserverfalse));
      break;
    case 85:
      showLoginTable();
      showErrorDialog(this);
      break;
    case 869:
      // The reminder fields are strings; remainDays is parsed to an int here.
      this.remainDays = Integer.parseInt(connector.reminder.remainDays);
      String renewUrl = connector.reminder.renewUrl;
      String reminderContent = connector.reminder.content;
      String expireDate = connector.reminder.expireDate;
      View layout = getLayoutInflater().inflate(R.layout.layout_dialog_exreminder, null);
      TextView remindMsgV = (TextView) layout.findViewById(R.id.tvremider);
      Button remindBtn = (Button) layout.findViewById(R.id.btnReminderRenew);
      CheckBox noMoreCB = (CheckBox) layout.findViewById(R.id.cbNoMoreReminder);
      // The dialog cannot be cancelled, so only its positive button, which receives the no-more
      // checkbox, closes it.
      dialog = new AlertDialog.Builder(this)
              .setTitle(null)
              .setView(layout)
              .setPositiveButton(R.string.dialog_yes,
                      new ReminderListener(this, noMoreCB)).setCancelable(false).show();
      remindBtn.setOnClickListener(new DialListener(this, renewUrl));
      // With "5" as remainDays, the text is built from "5" and the reformatted expire date. Any
      // negative value uses the expired text, which has no day count.
      if (remainDays >= 0)
      {
        remindMsgV.setText(AppConfig.buildReminder(Integer.toString(remainDays),
                formatDate(expireDate), reminderContent, renewUrl));
      } else {
        remindMsgV.setText(AppConfig.buildExpiredReminder(reminderContent, renewUrl));
      }
      // An empty renewUrl disables the renew button, and the dial listener is left unused.
      if (renewUrl.equals(""))
        remindBtn.setEnabled(false);
      break;
    case 884:
      connector.reset();
      break;
    case 905:
      // Reposts code 36 through StatusNotifier instead of running the success steps directly.
      StatusNotifier.sendMessage(36);
      break;
    case 1365:
      this.messageView.setText(this.message);
      lastMessage = message;
      break;
    case 14209:
      logLoggingView();
      break;
    case 14210:
      logLoginView();
      break;
    default:
      break;
    }
  }

  @Override
  protected final void initViews(com.lorsaren.bacai.ActivityInterface paramMainView)
  {
    // Value 1 loads layout_quotelogin and 2 loads layout_land_quotelogin. Any other value sets no
    // content view.
    int orientation = getResources().getConfiguration().orientation;
    if (orientation == 1)
      setContentView(R.layout.layout_quotelogin);
    else if (orientation == 2)
      setContentView(R.layout.layout_land_quotelogin);
  }

  /**
   * Returns true when the input is rejected, which happens only for a manual login with an empty
   * name or password, after a notice is sent. Otherwise it returns false after publishing servers
   * and possibly updating the stored account.
   */
  public final boolean checkLoginInput(boolean autoLogin)
  {
    String loginName = this.loginNameInput.getText().toString();
    String loginPwd = this.loginPwdInput.getText().toString();
    if ((!autoLogin) && ((loginName.equals("")) || (loginPwd.equals(""))))
    {
      StatusNotifier.sendText(
              getString(R.string.dialog_msg_namecannotbenone));
      return true;
    }
    // The three resource arrays are parallel by index: entry i of each describes the same server.
    String[] serverIps = getResources().getStringArray(R.array.serverIP);
    String[] serverPorts = getResources().getStringArray(R.array.serverPort);
    String[] serverNames = getResources().getStringArray(R.array.serverName);

    int serverCount;
    if (serverIps != null)
      serverCount = serverIps.length;
    else
      serverCount = 0;

    // Shuffle the three server lists in step
    if (serverCount > 1)
    {
      Random random = new Random();
      for (int i = 0; i < serverCount; ++i)
      {
        int swapIndex = random.nextInt(serverCount);

        String tempIp = serverIps[i];
        String tempName = serverNames[i];
        String tempPort = serverPorts[i];

        serverIps[i] = serverIps[swapIndex];
        serverIps[swapIndex] = tempIp;
        serverPorts[i] = serverPorts[swapIndex];
        serverPorts[swapIndex] = tempPort;
        serverNames[i] = serverNames[swapIndex];
        serverNames[swapIndex] = tempName;
      }
    }

    // Needs at least one server entry. The first entry after the shuffle becomes both primaryIp
    // and selectedIp at the end.
    String firstIp = serverIps[0];
    CheckBox rememberPws = (CheckBox) findViewById(R.id.cb_autosave);
    CheckBox automaticLogin = (CheckBox) findViewById(R.id.cb_autologin);
    AppConfig.serverIps = serverIps;
    AppConfig.serverPorts = serverPorts;
    AppConfig.primaryPort = serverPorts[0];
    AppConfig.secondaryPort = serverPorts[0];
    AppConfig.serverNames = serverNames;
    // flag1 is inverted: it is 0 when "remember password" is checked. flag2 is 1 when auto-login
    // is checked.
    int flag1 = 1;
    if (rememberPws.isChecked())
      flag1 = 0;
    int flag2 = 0;
    if (automaticLogin.isChecked())
      flag2 = 1;
    // Only manual logins change the stored account. sameAccount is only ever set to true here,
    // never back to false.
    if (autoLogin == false)
    {
      if (this.config.dataStore.userId.equals(loginName))
        AppConfig.sameAccount = true;
      // The name is always stored; the password is kept only when remembering is on. Nothing is
      // written to disk here, because callers save afterwards.
      if (flag1 == 0)
      {
        this.config.dataStore.userId = loginName;
        this.config.dataStore.userPassword = loginPwd;
        this.config.dataStore.saveType = flag1;
        this.config.dataStore.saveAuto = flag2;
      } else {
        this.config.dataStore.userId = loginName;
        this.config.dataStore.userPassword = "";
        this.config.dataStore.saveType = flag1;
        this.config.dataStore.saveAuto = flag2;
      }
    }
    AppConfig.primaryIp = firstIp;
    AppConfig.selectedIp = firstIp;
    return false;
  }

  @Override
  public final synchronized void dismissProgress()
  {
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    this.useSystemTitle = true;
    // The typeface is applied once with the current static value and again below, after
    // fantiEnabled has been read.
    TextUtils2.applyTypeface(this, Dimens.systemTypeface);
    Log.e("JMarketPublicInfo.SYSTEM_TYPEFACE", new StringBuilder(String.valueOf(Dimens.systemTypeface)).toString());
    super.onCreate(savedInstanceState);
    AppConfig.init(this);
    AppConfig.setup(this);
    // fantiEnabled selects typeface 0; otherwise typeface 1 is used.
    if (AppConfig.settings.dataStore.fantiEnabled)
    {
      Dimens.systemTypeface = 0;
    } else {
      Dimens.systemTypeface = 1;
    }

    TextUtils2.applyTypeface(this, Dimens.systemTypeface);
    new SessionTask(this, (byte) 0).execute(new Void[0]);
    // With hongzhangEnabled, colorSecond and the red drawables mark rises. Otherwise the colors,
    // backgrounds and arrows are swapped.
    if (AppConfig.settings.dataStore.hongzhangEnabled)
    {
      ChartColors.riseColor = this.colorSecond;
      ChartColors.fallColor = this.colorThird;
      ChartColors.riseDarkColor = this.colorFirst;
      ChartColors.fallDarkColor = this.colorFourth;
      ChartColors.fallBackground = getResources().getDrawable(R.drawable.stocklist_bg_green);
      ChartColors.riseBackground = getResources().getDrawable(R.drawable.stocklist_bg_red);
      ChartColors.fallBlockBackground = getResources().getDrawable(R.drawable.stocklist_bg_green_block);
      ChartColors.riseBlockBackground = getResources().getDrawable(R.drawable.stocklist_bg_red_block);
      ChartColors.fallArrow = getResources().getDrawable(R.drawable.clr_down);
      ChartColors.riseArrow = getResources().getDrawable(R.drawable.clr_up);
    } else {
      ChartColors.riseColor = this.colorThird;
      ChartColors.fallColor = this.colorSecond;
      ChartColors.riseDarkColor = this.colorFourth;
      ChartColors.fallDarkColor = this.colorFirst;
      ChartColors.fallBackground = getResources().getDrawable(R.drawable.stocklist_bg_red);
      ChartColors.riseBackground = getResources().getDrawable(R.drawable.stocklist_bg_green);
      ChartColors.fallBlockBackground = getResources().getDrawable(R.drawable.stocklist_bg_red_block);
      ChartColors.riseBlockBackground = getResources().getDrawable(R.drawable.stocklist_bg_green_block);
      ChartColors.fallArrow = getResources().getDrawable(R.drawable.clr_down_hk);
      ChartColors.riseArrow = getResources().getDrawable(R.drawable.clr_up_hk);
    }
    Bundle notificationBundle = getIntent().getExtras();
    if (notificationBundle != null)
    {
      this.startFlag = notificationBundle.getString("start_flag");
      this.infoId = notificationBundle.getString("info_id");
      this.infoTypeName = notificationBundle.getString("info_type_name");
      this.createTime = notificationBundle.getString("create_time");
      this.titleText = notificationBundle.getString("title");
      this.contentText = notificationBundle.getString("content");
    }
    instance = this;
    getSharedPreferences("zscfgzSetting", Context.MODE_PRIVATE);
    AppConfig.displayFlags = 16;
    AppConfig.setup(this);
    // When the flag is 1 it is reset and saved before the process is killed, so the next launch
    // continues normally.
    if (AppConfig.settings.dataStore.firstCrash == 1)
    {
      AppConfig.settings.dataStore.firstCrash = 0;
      AppConfig.settings.dataStore.save();
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    }
    this.config = AppConfig.settings;
    config.dataStore.load();
    // Only loginHint 1 turns hints on; any other value turns them off.
    if (config.dataStore.loginHint == 1)
    {
      AppConfig.hintEnabled = true;
    } else {
      AppConfig.hintEnabled = false;
    }

    // init(this) is called on every create, including when a connector already exists.
    if (this.connector == null)
    {
      this.connector = TradeSession.getInstance();
      this.connector.init(this);
    }
    this.connector.init(this);
    appVersion = getResources().getString(R.string.app_version);
    this.filterName = getResources().getString(R.string.filtername);
    this.config.dataStore.version.equals(appVersion);
    AppConfig.dialogTitle = getResources().getString(
            R.string.local_service_started);
    AppConfig.appVersionName = getString(R.string.app_version);
    this.initialized = true;
    this.welcomeLayout = ((RelativeLayout) findViewById(R.id.layoutWelcome));
    this.loggingTable = ((TableLayout) findViewById(R.id.layout_logining));
    this.loginTable = ((TableLayout) findViewById(R.id.layout_logintable));
    this.serverSelectTable = ((TableLayout) findViewById(R.id.layout_selectsever));
    this.loggingText = ((TextView) findViewById(R.id.tvlogining));
    this.messageView = ((TextView) findViewById(R.id.tv_message));
    this.loggingNameView = ((TextView) findViewById(R.id.tv_loginingname));
    this.loginButton = ((Button) findViewById(R.id.btnLogin));
    this.cancelLoginButton = ((Button) findViewById(R.id.btnCancelLogin));
    this.cancelButton = ((Button) findViewById(R.id.btn_cancel));
    this.selectBestButton = ((Button) findViewById(R.id.btn_selectbest));
    this.drawerImage = ((ImageView) findViewById(R.id.getdrawerheight));
    this.loginNameInput = ((EditText) findViewById(R.id.loginName));
    this.loginPwdInput = ((EditText) findViewById(R.id.loginPwd));
    // Prefilled from storage; the fields are overwritten further down.
    this.loginNameInput.setText(config.dataStore.userId);
    this.loginPwdInput.setText(config.dataStore.userPassword);
    this.touristLoginView = ((TextView) findViewById(R.id.ykdl));
    this.registerView = ((TextView) findViewById(R.id.regeist));
    this.loginBeforeLayout = ((LinearLayout) findViewById(R.id.loginbefore));
    this.loginAfterLayout = ((LinearLayout) findViewById(R.id.loginafter));
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    Dimens.screenWidth = localDisplayMetrics.widthPixels;
    Dimens.screenHeight = localDisplayMetrics.heightPixels;
    this.serverListView = ((ListView) findViewById(R.id.lv_selectsever));
    this.autoSaveCheckBox = ((CheckBox) findViewById(R.id.cb_autosave));
    this.autoLoginCheckBox = ((CheckBox) findViewById(R.id.cb_autologin));
    // saveAuto 0 leaves auto-login unchecked; any other value checks it.
    if (this.config.dataStore.saveAuto == 0)
      autoLoginCheckBox.setChecked(false);
    else
      autoLoginCheckBox.setChecked(true);

    noHintCheckBox = ((CheckBox) findViewById(R.id.cb_nothint));
    // saveType 0 means the password is remembered. Otherwise the stored id and password are
    // blanked in memory only.
    if (config.dataStore.saveType == 0)
    {
      autoSaveCheckBox.setChecked(true);
    } else {
      config.dataStore.userId = "";
      config.dataStore.userPassword = "";
    }
    // The no-hint box starts unchecked only when firstTime is 1 and hints are on.
    if ((this.config.dataStore.firstTime == 1) && AppConfig.hintEnabled)
    {
      noHintCheckBox.setChecked(false);
    } else {
      noHintCheckBox.setChecked(true);
    }
    this.autoSaveCheckBox.setOnCheckedChangeListener(new UncheckLinkedListener(this));
    this.autoLoginCheckBox.setOnCheckedChangeListener(new CheckLinkedListener(this));
    this.loginNameInput.setMaxWidth(loginPwdInput.getWidth());
    if (this.savedName != null)
      this.loginNameInput.setText(this.savedName);
    if (this.savedPwd != null)
      this.loginPwdInput.setText(this.savedPwd);
    // Both fields are set from resources, replacing the values from storage and the saved fields.
    loginNameInput.setText(getResources().getString(
	    R.string.auth_id));
    loginPwdInput.setText(getResources().getString(
	    R.string.auth_psw));
    this.showErrors = true;
    //用户自动登录
    if (!checkLoginInput(true))
    {
      showWelcome();
      this.autoStartHome = true;
      logLoggingView();
      this.connector.username = getResources().getString(R.string.auth_id);
      this.connector.password = getResources().getString(R.string.auth_psw);
      AppConfig.loginUser = this.connector.username;
      AppConfig.loginPassword = this.connector.password;
      NetConfig.userType = "1";
      NetConfig.loginMode = "1";
      NetConfig.visitorLogin = false;
      NetConfig.loggingIn = true;
      this.connector.session.login(AppConfig.loginUser, AppConfig.loginPassword);
      // saveAuto is set to 1 and saved after every automatic login.
      this.config.dataStore.saveAuto = 1;
      this.config.dataStore.save();
    }

    this.config.dataStore.firstRun = 0;
    if (this.config.dataStore.firstTime == 0)
    {
      int i;
      if (Dimens.screenWidth > Dimens.screenHeight)
        i = Dimens.screenHeight;
      else
        i = Dimens.screenWidth;
      // Changed in memory only; the next dataStore.save writes it.
      this.config.dataStore.firstTime = 1;
    }

    int j;
    if (Dimens.screenHeight < Dimens.screenWidth)
      j = Dimens.screenHeight;
    else
      j = Dimens.screenWidth;
    // 32 dp converted to pixels for the current screen.
    Dimens.tabHeight = DensityUtil.dipToPx(this, 32.0F);
    this.loginButton.setOnClickListener(new LoginClickListener(this));
    this.cancelLoginButton.setOnClickListener(new ModeClickListener(this));
    this.cancelButton.setOnClickListener(new ButtonModeListener(this));
    this.selectBestButton.setOnClickListener(new ConnectAllListener(this));
    this.touristLoginView.setOnClickListener(new TouristLoginClickListener(this));
    this.registerView.setOnClickListener(new RegisterClickListener(this));

    // Metrics are read again, this time also taking density.
    DisplayMetrics localDisplayMetrics2 = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics2);
    Dimens.density = localDisplayMetrics2.density;
    Dimens.screenWidth = localDisplayMetrics2.widthPixels;
    Dimens.screenHeight = localDisplayMetrics2.heightPixels;
    Dimens.contentHeight = (Dimens.screenHeight - Dimens.statusBarHeight - Dimens.titleBarHeight);
    Dimens.bottomBarHeight = DensityUtil.dipToPx(this, 55.0F);
    Dimens.titleBarHeight = ((int) getResources().getDimension(R.dimen.custom_title_height));
    // Rows that fit below the bars and an extra 32 dp, with each row counted as 1.5 times
    // rowHeight. For example, height 1920 minus bars of 165, 96, 144, 72 and 96 gives 1347,
    // divided by 90 gives 14 in integer math. Requires rowHeight of at least 1.
    Dimens.rowCount = ((Dimens.screenHeight - Dimens.bottomBarHeight - Dimens.tabHeight
            - Dimens.titleBarHeight - Dimens.statusBarHeight - DensityUtil.dipToPx(this, 32.0F))
            / (Dimens.rowHeight + Dimens.rowHeight / 2));
    int k;

    if ((Dimens.screenHeight > Dimens.screenWidth))
      k = Dimens.screenHeight;
    else
      k = Dimens.screenHeight;
    // Same formula as above but without the extra 32 dp. In the same example, 1443 divided by 90
    // gives 16.
    Dimens.maxRowCount = ((k - Dimens.bottomBarHeight - Dimens.tabHeight
            - Dimens.titleBarHeight - Dimens.statusBarHeight)
            / (Dimens.rowHeight + Dimens.rowHeight / 2));
    // The title menu button is hidden when the layout contains one.
    View localView = findViewById(R.id.btnTitleMenu);
    if (localView != null)
      localView.setVisibility(View.GONE);
    JMain.serviceStartedText = getString(
            R.string.local_service_started).toString();

    AppConfig.pushServiceIp = getString(R.string.pushServiceIP);
    AppConfig.pushServicePort = getString(R.string.pushServicePort);

    // Failures while deleting log files are printed, and start-up continues.
    try
    {
      LogFiles.deleteOldFiles(1);
      LogFiles.deleteOldFiles(2);
    } catch (Exception localException) {
      localException.printStackTrace();
    }

    // Display mode 0 is set at the end of create; exitApp sets mode 1.
    setDisplayMode(0);
  }

  @Override
  public void onDestroy()
  {
    // Clears the settings reference before the base class tears down.
    this.config = null;
    super.onDestroy();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Key code 4 is KeyEvent.KEYCODE_BACK. Returning true consumes it; other keys go to the
    // superclass.
    if (4 == keyCode)
    {
      // When the login button is hidden, Back acts as a press on the cancel-login button.
      if (this.loginButton.getVisibility() == View.GONE)
      {
        this.cancelLoginButton.performClick();
      } else {
        int autoLoginMode;
        if (this.autoLoginCheckBox.isChecked())
          autoLoginMode = 1;
        else
          autoLoginMode = 0;
        // The auto-login choice is saved before the exit dialog appears, whatever the user picks
        // next.
        this.config.dataStore.saveAuto = autoLoginMode;
        this.config.dataStore.save();
        getString(R.string.dialog_title_tip);
        getString(R.string.dialog_confirm_exist);
        this.menuDialog = new AlertDialogView(this);
        this.menuDialog.setTitleText(getString(R.string.menu_systemexiting));
        this.menuDialog.setMessageText(getString(R.string.exitnotice));
        // Button 0 confirms the exit through ExitConfirmListener, and button 1 dismisses the
        // dialog.
        this.menuDialog.setButton(0, null, new ExitConfirmListener(this));
        this.menuDialog.setButton(1, null, new DismissClickListener(this));
        this.menuDialog.show();
      }
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  protected void onRestart()
  {
    super.onRestart();
    // Keeps the no-hint box in step with hintEnabled, which may have changed while the activity
    // was stopped.
    if (AppConfig.hintEnabled)
      noHintCheckBox.setChecked(false);
    else
      noHintCheckBox.setChecked(true);
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    // Posts code 87 through StatusNotifier on every resume.
    StatusNotifier.sendMessage(87);
  }

  @Override
  public final void exitApp()
  {
    // Runs in this order: display mode 1, a package-scoped CANCEL_NOTICE broadcast, stopping the
    // push service, teardown, and finally killing the process.
    setDisplayMode(1);
    sendBroadcast(new Intent(new StringBuilder(String.valueOf(getPackageName())).append(".action.CANCEL_NOTICE")
            .toString()));
    stopPushService();
    onDestroy();
    finish();
    android.os.Process.killProcess(android.os.Process.myPid());
    System.exit(0);
  }
}
