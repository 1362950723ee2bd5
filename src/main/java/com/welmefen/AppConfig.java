/*
 * Holds process-wide static state and a lazily built trade configuration persisted in the
 * "tradeconfig129" preferences. prepare must run before anything that reads preferences: it stores
 * the context that tradePrefs, load and TradeConfig depend on, and fills the server arrays once.
 * load calls prepare only when no context is stored yet, then builds a new AppSettings; setup
 * calls load only while settings is still null. getInstance creates the TradeConfig on first use,
 * and every nested part's save goes through the one TradeConfig.save, which writes all keys
 * together.
 */
package com.welmefen;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorsaren.xhdz.R;
import com.melvirex.session.AppSettings;

/**
 * The app's global state: server lists, login data, page and connection flags,
 * and the preference stores (settings) loaded once per process.
 */
public final class AppConfig {

	/** The preference stores of com.melvirex.session, loaded by load(Context). */
	public static AppSettings settings = null;

	// servers (filled from R.array.serverIP/serverPort/serverName)
	public static String[] serverIps = null;
	public static String[] serverPorts = null;
	public static String[] serverNames = null;
	public static String primaryIp = "";
	public static String selectedIp = "";
	public static String primaryPort = "";
	public static String secondaryPort = "";
	public static String currentPort = "";
	public static String defaultPort = "";
	public static String loginHost = "";
	public static String loginPort = "";
	public static String serverHost = "";
	public static String serverPort = "";
	public static String[] dnsHosts = null;
	public static String[] dnsPorts = null;
	public static String dnsHost = "";
	public static String dnsPort = "";
	public static String pushServiceIp = "";
	public static String pushServicePort = "";
	public static String authUrl = "";
	public static String pushUrl = "";
	public static String updateUrl = "";
	public static String hostIp = "";
	public static boolean autoSelectServer = false;
	public static int heartbeatInterval = 30;
	public static int httpTimeout = 30;
	public static int refreshInterval = 5;
	public static int reconnectTotal = 0;

	// login and product
	public static String loginUser = "";
	public static String loginPassword = "";
	public static String loginAccount = "";
	public static boolean sameAccount = false;
	public static boolean loggedIn = false;
	public static int errorCode = 0;
	public static String productCode = "";
	public static String productKey = "";
	public static String appVersionName = "";
	public static String latestVersion = "";
	public static String deviceId = "";
	public static String sPacketName = "";
	public static String mode = "0";
	public static String dialogTitle = "";

	// pages and screens
	public static int currentScreen = 0;
	public static int currentPageId = 0;
	public static int pageId = 0;
	public static int screenMode = 0;
	public static int screenState = 0;
	public static int displayMode = 0;
	public static int displayFlags = 0;
	public static int sessionFlag = 0;
	public static int selectedTab = 0;
	public static boolean hintEnabled = true;
	public static boolean moveEnabled = false;
	public static boolean refreshFlag = false;
	public static boolean realtimeMode = false;
	public static boolean debugEnabled = false;
	public static boolean clampIndices = false;
	public static boolean securityEnabled = false;

	// k-line defaults
	public static boolean useCustomKline = false;
	public static int[] defaultKlinePeriods = { 5, 10, 20 };
	public static int[] defaultKlineRemovePeriods = { 0, 0, 0 };

	// connection and trade state
	public static boolean connected = false;
	public static boolean hasConnected = false;
	public static int connectState = 0;
	public static boolean heartbeatEnabled = true;
	public static boolean tradeAvailable = false;
	public static boolean tradeConnecting = false;
	public static boolean defaultMode = false;
	public static boolean realTradeMode = false;
	public static boolean tradeGroupVisible = false;
	public static boolean tradePageActive = false;
	public static boolean loginBusy = false;
	public static boolean pendingLogin = false;
	public static boolean inTrade = false;
	public static int tradeMode = 0;
	public static int tradeServerHintState = 0;
	public static int loginHintState = 0;
	public static int showRisk = 0;
	public static int settleInfo = 1;

	/**
	 * Null until prepare runs; while it is null, tradePrefs returns null and every TradeConfig
	 * read or write returns without doing anything.
	 */
	private static Context appContext = null;
	private static TradeConfig tradeConfigInstance = null;

	private AppConfig() {
	}

	/** Keeps the application context and fills the server lists from the resources. */
	public static void prepare(Context context) {
		// The application context is kept in preference to the given one, so a static field does
		// not hold on to an Activity; the given context is used only when getApplicationContext
		// returns null.
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		// The resource arrays are read only on the first call; later calls keep the lists already
		// loaded.
		if (serverIps == null) {
			serverIps = appContext.getResources().getStringArray(R.array.serverIP);
			serverPorts = appContext.getResources().getStringArray(R.array.serverPort);
			serverNames = appContext.getResources().getStringArray(R.array.serverName);
		}
		// defaultPort takes the first configured port only while it is still empty, so a value set
		// earlier is not overwritten; an empty port array leaves it as "".
		if (serverPorts != null && serverPorts.length > 0 && defaultPort.equals("")) {
			defaultPort = serverPorts[0];
		}
		if (appVersionName.equals("")) {
			appVersionName = appContext.getString(R.string.app_version);
		}
	}

	/** Loads every preference store. */
	public static void load(Context context) {
		// A context stored by an earlier prepare is reused, and the context passed here is used
		// only when none is stored yet.
		if (appContext == null) {
			prepare(context);
		}
		// Each call builds a fresh AppSettings and replaces the previous one, so repeated calls to
		// load re-read the stores.
		settings = new AppSettings(appContext, (byte) 0);
	}

	public static void init(Context context) {
		prepare(context);
	}

	/** Loads the stores once per process. */
	public static void setup(Context context) {
		// This guard makes repeated setup calls cheap; only the first call, or any call after
		// settings is reset to null, reaches load.
		if (settings == null) {
			load(context);
		}
	}

	/** Text of the expiry reminder while days remain. */
	public static String buildReminder(String days, String date, String content, String url) {
		// The date, content and url parts are each skipped when null or "". For example, days "7"
		// with an empty date, content "c" and a null url gives "您的账号还有7天到期。\nc".
		StringBuilder sb = new StringBuilder();
		sb.append("您的账号还有").append(days).append("天到期");
		if (date != null && !date.equals("")) {
			sb.append("（到期日：").append(date).append("）");
		}
		sb.append("。");
		if (content != null && !content.equals("")) {
			sb.append("\n").append(content);
		}
		if (url != null && !url.equals("")) {
			sb.append("\n续费地址：").append(url);
		}
		return sb.toString();
	}

	/** Text of the expiry reminder once the account has expired. */
	public static String buildExpiredReminder(String content, String url) {
		// The content and url follow the same skipping rules as buildReminder, after the fixed
		// expired sentence.
		StringBuilder sb = new StringBuilder("您的账号已到期。");
		if (content != null && !content.equals("")) {
			sb.append("\n").append(content);
		}
		if (url != null && !url.equals("")) {
			sb.append("\n续费地址：").append(url);
		}
		return sb.toString();
	}

	/** The trade side's configuration, kept in the "tradeconfig129" preferences. */
	public static synchronized TradeConfig getInstance() {
		// Synchronized, so only one TradeConfig is ever created and loaded. Later calls return the
		// same object without re-reading preferences, so an instance first built before prepare
		// keeps its default values.
		if (tradeConfigInstance == null) {
			tradeConfigInstance = new TradeConfig();
			tradeConfigInstance.load();
		}
		return tradeConfigInstance;
	}

	static SharedPreferences tradePrefs() {
		return appContext == null ? null : appContext.getSharedPreferences("tradeconfig129", Context.MODE_PRIVATE);
	}

	public static final class TradeConfig {
		/**
		 * All eight parts are created together with the TradeConfig and never replaced. They are
		 * inner classes, so each part's save can reach TradeConfig.this.
		 */
		public final LoginInfo loginInfo = new LoginInfo();
		public final AccountStore accountStore = new AccountStore();
		public final Auth auth = new Auth();
		public final Settings settings = new Settings();
		public final HintConfig localConfig = new HintConfig();
		public final ServerConfig serverConfig = new ServerConfig();
		public final AutoSaveConfig autoSaveConfig = new AutoSaveConfig();
		public final Address tradeConfig = new Address();

		void load() {
			SharedPreferences sp = tradePrefs();
			if (sp == null) {
				return;
			}
			// Only these keys are read. LoginInfo.account, LoginInfo.password and
			// AccountStore.password are never stored, so they exist only in memory.
			loginInfo.serverName = sp.getString("serverName", "");
			accountStore.account = sp.getString("account", "");
			auth.savedUser = sp.getString("savedUser", "");
			auth.savedSecret = sp.getString("savedSecret", "");
			auth.server = sp.getString("server", "");
			settings.accountName = sp.getString("accountName", "");
			settings.accountType = sp.getInt("accountType", 0);
			settings.loginMode = sp.getInt("loginMode", 0);
			settings.defaultAccount = sp.getString("defaultAccount", "");
			serverConfig.serverId = sp.getInt("serverId", 0);
			autoSaveConfig.flag = sp.getInt("autoSave", 0);
			tradeConfig.address = sp.getString("address", "");
			// Fallback: when no "address" key is stored and serverIps is {"a","b"}, the address
			// becomes "a". The fallback is written to preferences only when a later save runs.
			if (tradeConfig.address.equals("") && serverIps != null && serverIps.length > 0) {
				// the trade servers stand on the host of the quote servers
				tradeConfig.address = serverIps[0];
			}
			// The two hint states live in the outer static fields rather than in TradeConfig. They
			// are still loaded and saved with it.
			tradeServerHintState = sp.getInt("tradeServerHint", 0);
			loginHintState = sp.getInt("loginHint", 0);
		}

		void save() {
			SharedPreferences sp = tradePrefs();
			if (sp == null) {
				return;
			}
			// Every save writes every field, so saving through one part also persists whatever the
			// other parts currently hold. commit writes synchronously, and its result is not
			// checked.
			sp.edit().putString("serverName", loginInfo.serverName)
					.putString("account", accountStore.account)
					.putString("savedUser", auth.savedUser)
					.putString("savedSecret", auth.savedSecret)
					.putString("server", auth.server)
					.putString("accountName", settings.accountName)
					.putInt("accountType", settings.accountType)
					.putInt("loginMode", settings.loginMode)
					.putString("defaultAccount", settings.defaultAccount)
					.putInt("serverId", serverConfig.serverId)
					.putInt("autoSave", autoSaveConfig.flag)
					.putString("address", tradeConfig.address)
					.putInt("tradeServerHint", tradeServerHintState)
					.putInt("loginHint", loginHintState)
					.commit();
		}

		/** The gateway account and server chosen from the session's trade server list. */
		public final class LoginInfo {
			public String account = "";
			public String password = "";
			public String serverName = "";
		}

		/** The user's trade account (remembered) and password (kept for reconnects until login succeeds). */
		public final class AccountStore {
			public String account = "";
			public String password = "";

			/** Reads the account saved under the given default account name. */
			public void load(String name) {
				SharedPreferences sp = tradePrefs();
				if (sp != null) {
					// Reads the same "account" key that TradeConfig.load reads. The name is used
					// only as the default when the key is absent, with null treated as "".
					account = sp.getString("account", name == null ? "" : name);
				}
			}

			public void save() {
				TradeConfig.this.save();
			}

			public void clear() {
				// Only the in-memory password is dropped; the account and the stored preferences
				// are left unchanged.
				password = "";
			}
		}

		public final class Auth {
			public String savedUser = "";
			public String savedSecret = "";
			public String server = "";
		}

		public final class Settings {
			public String accountName = "";
			public int accountType = 0;
			public int loginMode = 0;
			public String defaultAccount = "";

			public void save() {
				TradeConfig.this.save();
			}
		}

		/**
		 * Has no fields of its own; its save persists the whole configuration, including the
		 * static hint states.
		 */
		public final class HintConfig {
			public void save() {
				TradeConfig.this.save();
			}
		}

		public final class ServerConfig {
			public int serverId = 0;

			public void save() {
				TradeConfig.this.save();
			}
		}

		/**
		 * Has no save method; the flag reaches preferences only through another part's save.
		 */
		public final class AutoSaveConfig {
			public int flag = 0;
		}

		public final class Address {
			public String address = "";
		}
	}
}
