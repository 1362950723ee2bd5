/*
 * Holds login fields and many app preferences as public fields and mirrors them to the market129
 * SharedPreferences file. load reads the fields back and also pushes values into globals:
 * httpTimer into AppConfig.httpTimeout, a fixed host into AppConfig.hostIp when operationType is
 * 2, and a stored drawer height into Dimens. save writes the fields plus Dimens.landDrawerHeight
 * in one commit, so that global must be current first.
 */
package com.melvirex.session;

import android.content.Context;

import com.welmefen.AppConfig;
import com.lorsaren.bacai.Dimens;

/**
 * User-level preference store.
 * Persists login credentials and user preferences.
 */
public final class UserSettings {
    final AppSettings app;
    public int firstTime;

    /**
     * Set to market129 by the constructor; no method here changes it.
     */
    private String prefsName;
    public String userId;
    public String userPassword;
    public boolean changePassword;
    public int cmConnection;
    public int saveType;
    public int serverSelect;
    public int noticeFlag;
    public int showGoUp;
    public String version;
    public int saveSelClient;
    public int buttonCheck;
    public int saveEnterType;
    public int font;
    public int saveAuto;
    public int httpTimer;
    public int loadOperation;
    public int operationType;
    public int rowHeight;
    public int authServer;
    public int firstRun;
    public int firstCrash;
    public String notice;
    public int maxConNumber;
    public int saveCurView;
    public String currentTitle;
    public int oldHqServer;
    public int infoHint;
    public int warnHint;
    public int pushSwitch;
    public boolean receiveMessage;
    public boolean fantiEnabled;
    public boolean hongzhangEnabled;
    public int hasLeftApp;
    public int showNewGuide;
    public String ssid;
    public String openId;
    public int loginHint;

    /**
     * Some constructor defaults differ from load's fallbacks. For example, serverSelect starts at
     * 1 but loads as 0 when absent, fantiEnabled starts true but loads false, and infoHint,
     * warnHint and pushSwitch start at 0 but load as 1. font is not set here, so it is 0 until
     * load.
     */
    public UserSettings(AppSettings app) {
        this.app = app;
        this.prefsName = "market129";
        this.firstTime = 0;
        this.userId = "";
        this.userPassword = "";
        this.changePassword = false;
        this.cmConnection = 0;
        this.saveType = 0;
        this.serverSelect = 1;
        this.noticeFlag = 0;
        this.showGoUp = 0;
        this.version = "";
        this.saveSelClient = 0;
        this.buttonCheck = 0;
        this.saveEnterType = 0;
        this.saveAuto = 1;
        this.httpTimer = 30;
        this.loadOperation = 0;
        this.operationType = 0;
        this.rowHeight = 0;
        this.authServer = 0;
        this.firstRun = 1;
        this.firstCrash = 0;
        this.notice = "";
        this.maxConNumber = 0;
        this.saveCurView = 0;
        this.currentTitle = "";
        this.oldHqServer = 0;
        this.infoHint = 0;
        this.warnHint = 0;
        this.pushSwitch = 0;
        this.receiveMessage = true;
        this.fantiEnabled = true;
        this.hongzhangEnabled = true;
        this.hasLeftApp = 1;
        this.showNewGuide = 0;
        this.ssid = "";
        this.openId = "";
        this.loginHint = 1;
    }

    /**
     * Absent keys fall back to the literals written here, except showNewGuide, ssid and openId.
     * Those fall back to their current field values, so a missing key keeps what the constructor
     * or an earlier load set.
     */
    public void load() {
        android.content.SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        firstTime = prefs.getInt("firsttime", 0);
        userId = prefs.getString("UserID", "");
        userPassword = prefs.getString("UserPW", "");
        cmConnection = prefs.getInt("CmCon", 0);
        saveType = prefs.getInt("SaveType", 0);
        serverSelect = prefs.getInt("SerSel", 0);
        noticeFlag = prefs.getInt("Notice", 0);
        showGoUp = prefs.getInt("showGoUp", 0);
        version = prefs.getString("strVer", "");
        saveSelClient = prefs.getInt("SaveSelClient", 1);
        saveEnterType = prefs.getInt("SaveEnterType", 0);
        font = prefs.getInt("SavaFont", 0);
        saveAuto = prefs.getInt("SaveAuto", 1);
        httpTimer = prefs.getInt("HttpTimer", 30);
        loadOperation = prefs.getInt("LoadOpertion", 0);
        operationType = prefs.getInt("OperationType", 0);
        rowHeight = prefs.getInt("RowHeihg", 0);
        authServer = prefs.getInt("AuthServer", 0);
        // The global timeout is copied right after httpTimer is read. Changing httpTimer later
        // does not by itself update AppConfig.httpTimeout.
        AppConfig.httpTimeout = httpTimer;
        firstRun = prefs.getInt("FirstRun", 1);
        firstCrash = prefs.getInt("FirstCrash", 0);
        notice = prefs.getString("notice", "");
        maxConNumber = prefs.getInt("MaxConNumber", 0);
        buttonCheck = prefs.getInt("ButtonCheck", 0);
        saveCurView = prefs.getInt("SaveCurView", 0);
        // A missing title loads as the literal 默认, not the empty string the constructor uses.
        currentTitle = prefs.getString("currentTitle", "默认");
        oldHqServer = prefs.getInt("iOldHQServer", 0);
        changePassword = prefs.getBoolean("rmsBChangePW", false);
        fantiEnabled = prefs.getBoolean("isFanti", false);
        hongzhangEnabled = prefs.getBoolean("isHongzhang", true);
        infoHint = prefs.getInt("rmsIntInfoHint", 1);
        warnHint = prefs.getInt("rmsIntWarnHint", 1);
        receiveMessage = prefs.getBoolean("receiveMessageOrNot", true);
        pushSwitch = prefs.getInt("rmsIntPushSwitch", 1);
        hasLeftApp = prefs.getInt("has_left_app", 1);
        showNewGuide = prefs.getInt("show_new_guide", showNewGuide);
        ssid = prefs.getString("s_Ssid", ssid);
        openId = prefs.getString("s_OpenId", openId);
        loginHint = prefs.getInt("LoginHint", 1);

        // Operation type 2 uses a fixed host address
        if (operationType == 2) {
            // For any other operationType, AppConfig.hostIp is left as it was.
            AppConfig.hostIp = "10.0.0.200";
        }
        // This drawer height lives in the Dimens global rather than in a field of this class.
        Dimens.landDrawerHeight = prefs.getInt("landdrawerheight", 0);
    }

    /**
     * Key strings must match load exactly, including SavaFont, LoadOpertion and RowHeihg as
     * spelled. A differing key would make the next load fall back to its default.
     */
    public void save() {
        android.content.SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        android.content.SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("firsttime", firstTime);
        editor.putString("UserID", userId);
        editor.putString("UserPW", userPassword);
        editor.putInt("CmCon", cmConnection);
        editor.putInt("SaveType", saveType);
        editor.putInt("SerSel", serverSelect);
        editor.putInt("Notice", noticeFlag);
        editor.putInt("showGoUp", showGoUp);
        editor.putString("strVer", version);
        editor.putInt("SaveSelClient", saveSelClient);
        editor.putInt("SaveEnterType", saveEnterType);
        editor.putInt("SavaFont", font);
        editor.putInt("SaveAuto", saveAuto);
        editor.putInt("HttpTimer", httpTimer);
        editor.putInt("LoadOpertion", loadOperation);
        editor.putInt("OperationType", operationType);
        editor.putInt("RowHeihg", rowHeight);
        editor.putInt("AuthServer", authServer);
        editor.putInt("FirstRun", firstRun);
        editor.putInt("FirstCrash", firstCrash);
        editor.putString("notice", notice);
        editor.putInt("MaxConNumber", maxConNumber);
        // Taken from the Dimens global, not from this object, so Dimens must hold the wanted value
        // when save runs.
        editor.putInt("landdrawerheight", Dimens.landDrawerHeight);
        editor.putInt("ButtonCheck", buttonCheck);
        editor.putInt("SaveCurView", saveCurView);
        editor.putString("currentTitle", currentTitle);
        editor.putInt("iOldHQServer", oldHqServer);
        editor.putBoolean("rmsBChangePW", changePassword);
        editor.putInt("rmsIntInfoHint", infoHint);
        editor.putInt("rmsIntWarnHint", warnHint);
        editor.putBoolean("receiveMessageOrNot", receiveMessage);
        editor.putBoolean("isFanti", fantiEnabled);
        editor.putBoolean("isHongzhang", hongzhangEnabled);
        editor.putInt("rmsIntPushSwitch", pushSwitch);
        editor.putInt("has_left_app", hasLeftApp);
        editor.putInt("show_new_guide", showNewGuide);
        editor.putString("s_Ssid", ssid);
        editor.putString("s_OpenId", openId);
        editor.putInt("LoginHint", loginHint);
        // commit writes synchronously and returns a success flag, which is not checked here.
        editor.commit();
    }
}
