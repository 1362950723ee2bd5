/*
 * Holds one store object per preference file and ties them to a shared Android Context. Each store
 * is built with this instance as its owner and reaches SharedPreferences through owner.context.
 * The constructor chosen decides which stores exist and which are filled from storage: the
 * two-argument constructor builds and populates the full set, reading several files inline, while
 * the other two build a subset. The static K-line arrays are published here for other code to read
 * and are assigned by KLineStore. The encode and decode helpers give byte-array stores a string
 * form they can put in preferences.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmefen.ByteCodec;

public final class AppSettings
{

    public TradeAccount settingStore;
    /**
     * Three periods published by KLineStore.save and initDefaults; null until one of those runs,
     * so readers must handle null.
     */
    public static int klinePeriods[] = null;
    /**
     * Companion three-entry array built from the klineRemove fields. initDefaults may set it to an
     * all-zero array or to AppConfig.defaultKlineRemovePeriods itself rather than a copy.
     */
    public static int klineRemovePeriods[] = null;
    /**
     * Every store load and save goes through this context. Stores built by the no-argument
     * constructor must therefore not load or save, because calling getSharedPreferences on a null
     * context throws NullPointerException.
     */
    Context context;
    public ScreenParams tradeStore;
    public LoginInfo accountStore;
    public KLineStore klineStore;
    public UserSettings dataStore;
    public FirstSelStore firstSelStore;
    public FirstTimeStore firstTimeStore;
    public ReminderState reminderStore;
    public IntPairHolder cacheStore;
    public TradeSettings historyStore;
    public GprsStatsStore gprsStatsStore;
    public TaxisSelStore serverStore;
    public FutureTaxisStore futureTaxisStore;
    public StockTaxisStore taxisStore;
    public ForeignTaxisStore foreignTaxisStore;
    public ExpTaxisStore expTaxisStore;
    public BlockListStore blockListStore;
    public SelStore stockStore;
    public RightsStore tipStore;
    public AuthInfoStore authInfoStore;
    public SaveBlockStore netStore;
    public KlineNormStore uiStore;
    public IncomeInfo messageStore;
    public InfoStateStore infoStateStore;
    public TradeTimeStore sessionStore;
    public TradeLogin userStore;

    /**
     * Used by AuthInfoStore and the byte-array taxis stores to turn byte arrays into preference
     * strings; decodeString reverses it on load.
     */
    public static String encodeBytes(byte abyte0[])
    {
        return ByteCodec.encode(abyte0);
    }

    public static byte[] decodeString(String s)
    {
        return ByteCodec.decode(s);
    }

    /**
     * Builds sixteen stores without a context and loads none of them. The other ten fields stay
     * null, among them accountStore, authInfoStore, blockListStore and firstTimeStore.
     */
    public AppSettings()
    {
        context = null;
        tradeStore = null;
        accountStore = null;
        klineStore = null;
        dataStore = null;
        firstSelStore = null;
        firstTimeStore = null;
        reminderStore = null;
        cacheStore = null;
        historyStore = null;
        gprsStatsStore = null;
        serverStore = null;
        futureTaxisStore = null;
        taxisStore = null;
        foreignTaxisStore = null;
        expTaxisStore = null;
        blockListStore = null;
        stockStore = null;
        tipStore = null;
        authInfoStore = null;
        netStore = null;
        uiStore = null;
        messageStore = null;
        infoStateStore = null;
        settingStore = null;
        sessionStore = null;
        userStore = null;
        tradeStore = new ScreenParams(this);
        klineStore = new KLineStore(this);
        dataStore = new UserSettings(this);
        historyStore = new TradeSettings(this);
        gprsStatsStore = new GprsStatsStore(this);
        serverStore = new TaxisSelStore(this);
        futureTaxisStore = new FutureTaxisStore(this);
        taxisStore = new StockTaxisStore(this);
        foreignTaxisStore = new ForeignTaxisStore(this);
        expTaxisStore = new ExpTaxisStore(this);
        stockStore = new SelStore(this);
        netStore = new SaveBlockStore(this);
        uiStore = new KlineNormStore(this);
        tipStore = new RightsStore(this);
        settingStore = new TradeAccount(this);
        sessionStore = new TradeTimeStore(this);
    }

    /**
     * Creates only FirstTimeStore and loads its flag from the FirstTime file; every other store
     * field stays null.
     */
    public AppSettings(Context context1)
    {
        context = null;
        tradeStore = null;
        accountStore = null;
        klineStore = null;
        dataStore = null;
        firstSelStore = null;
        firstTimeStore = null;
        reminderStore = null;
        cacheStore = null;
        historyStore = null;
        gprsStatsStore = null;
        serverStore = null;
        futureTaxisStore = null;
        taxisStore = null;
        foreignTaxisStore = null;
        expTaxisStore = null;
        blockListStore = null;
        stockStore = null;
        tipStore = null;
        authInfoStore = null;
        netStore = null;
        uiStore = null;
        messageStore = null;
        infoStateStore = null;
        settingStore = null;
        sessionStore = null;
        userStore = null;
        context = context1;
        firstTimeStore = new FirstTimeStore(this);
        firstTimeStore.load();
    }

    /**
     * Creates all twenty-six stores and loads most of them. ScreenParams, SelStore,
     * SaveBlockStore, KlineNormStore, RightsStore, AuthInfoStore and IntPairHolder are created
     * here but not loaded.
     */
    public AppSettings(Context context1, byte byte0)
    {
        context = null;
        tradeStore = null;
        accountStore = null;
        klineStore = null;
        dataStore = null;
        firstSelStore = null;
        firstTimeStore = null;
        reminderStore = null;
        cacheStore = null;
        historyStore = null;
        gprsStatsStore = null;
        serverStore = null;
        futureTaxisStore = null;
        taxisStore = null;
        foreignTaxisStore = null;
        expTaxisStore = null;
        blockListStore = null;
        stockStore = null;
        tipStore = null;
        authInfoStore = null;
        netStore = null;
        uiStore = null;
        messageStore = null;
        infoStateStore = null;
        settingStore = null;
        sessionStore = null;
        userStore = null;
        // Must be set before any store is built and loaded, because each load reads owner.context.
        context = context1;
        firstSelStore = new FirstSelStore(this);
        // FirstSelStore has no load method, so its flag is read here from the FirstSel file and is
        // 0 when the key is absent.
        firstSelStore.firstSel = firstSelStore.owner.context.getSharedPreferences("FirstSel", Context.MODE_PRIVATE).getInt("selFirsttime", 0);
        tradeStore = new ScreenParams(this);
        klineStore = new KLineStore(this);
        // load must run before initDefaults. initDefaults applies defaults only when all six
        // loaded values are zero, and it publishes the static arrays from whatever the fields hold
        // at that moment.
        klineStore.load();
        klineStore.initDefaults();
        settingStore = new TradeAccount(this);
        settingStore.load();
        dataStore = new UserSettings(this);
        dataStore.load();
        historyStore = new TradeSettings(this);
        historyStore.load();
        gprsStatsStore = new GprsStatsStore(this);
        // GPRS statistics are read inline from the GPRS129 file; each missing key yields 0.
        GprsStatsStore gprsstatsstore = gprsStatsStore;
        SharedPreferences sharedpreferences = gprsstatsstore.owner.context.getSharedPreferences("GPRS129", Context.MODE_PRIVATE);
        gprsstatsstore.sendGprsCount = sharedpreferences.getInt("cmnetSendGprsCount ", 0);
        gprsstatsstore.receiveGprsCount = sharedpreferences.getInt("cmnetReceiveGprsCount", 0);
        gprsstatsstore.sendDataCount = sharedpreferences.getInt("cmnetSendDataCount", 0);
        gprsstatsstore.receiveDataCount = sharedpreferences.getInt("cmnetReceiveDataCount", 0);
        gprsstatsstore.disconnectCount = sharedpreferences.getInt("cmnetDisconnectionCount", 0);
        gprsstatsstore.sendGprsHistory = sharedpreferences.getInt("cmnetSendGprsHistroy", 0);
        gprsstatsstore.receiveGprsHistory = sharedpreferences.getInt("cmnetReceiveGprsHistroy", 0);
        gprsstatsstore.sendDataHistory = sharedpreferences.getInt("cmnetSendDataCountHistroy", 0);
        gprsstatsstore.receiveDataHistory = sharedpreferences.getInt("cmnetReceiveDataCountHistroy", 0);
        gprsstatsstore.disconnectHistory = sharedpreferences.getInt("cmnetDisconnectionCountHistroy", 0);
        // The five current-session counters are zeroed right after reading. Only the history
        // counters and the two long fields carry over from storage into a new session.
        gprsstatsstore.sendGprsCount = 0;
        gprsstatsstore.receiveGprsCount = 0;
        gprsstatsstore.sendDataCount = 0;
        gprsstatsstore.receiveDataCount = 0;
        gprsstatsstore.disconnectCount = 0;
        gprsstatsstore.historyStart = sharedpreferences.getLong("iHistorySatrt", 0L);
        gprsstatsstore.historyOnlineTime = sharedpreferences.getLong("iHistoryOnlineTime", 0L);
        // Login values come from the zscfLoginNamePW file: key UserID fills userId and key UserPW
        // fills userName, each empty when absent.
        accountStore = new LoginInfo(this);
        LoginInfo logininfo = accountStore;
        SharedPreferences sharedpreferences1 = logininfo.owner.context.getSharedPreferences("zscfLoginNamePW", Context.MODE_PRIVATE);
        logininfo.userId = sharedpreferences1.getString("UserID", "");
        logininfo.userName = sharedpreferences1.getString("UserPW", "");
        serverStore = new TaxisSelStore(this);
        serverStore.load();
        futureTaxisStore = new FutureTaxisStore(this);
        futureTaxisStore.load();
        taxisStore = new StockTaxisStore(this);
        taxisStore.load();
        foreignTaxisStore = new ForeignTaxisStore(this);
        foreignTaxisStore.load();
        expTaxisStore = new ExpTaxisStore(this);
        expTaxisStore.load();
        blockListStore = new BlockListStore(this);
        blockListStore.load();
        stockStore = new SelStore(this);
        netStore = new SaveBlockStore(this);
        uiStore = new KlineNormStore(this);
        tipStore = new RightsStore(this);
        authInfoStore = new AuthInfoStore(this);
        // Reminder day and the no-more-today value are read from the Reminder file, each
        // defaulting to 0.
        reminderStore = new ReminderState(this);
        ReminderState reminderstate = reminderStore;
        SharedPreferences sharedpreferences2 = reminderstate.app.context.getSharedPreferences("Reminder", Context.MODE_PRIVATE);
        reminderstate.reminderDay = sharedpreferences2.getInt("iReminderDay", 0);
        reminderstate.noMoreRemindToday = sharedpreferences2.getInt("iNoMoreRemindToday", 0);
        cacheStore = new IntPairHolder(this);
        // The file name comes from the instance's incomeInfoName field. Key iNewMessage fills
        // count and key iNewWarning fills total.
        messageStore = new IncomeInfo(this);
        IncomeInfo incomeinfo = messageStore;
        SharedPreferences sharedpreferences3 = incomeinfo.app.context.getSharedPreferences(incomeinfo.incomeInfoName, Context.MODE_PRIVATE);
        incomeinfo.count = sharedpreferences3.getInt("iNewMessage", 0);
        incomeinfo.total = sharedpreferences3.getInt("iNewWarning", 0);
        infoStateStore = new InfoStateStore(this);
        infoStateStore.load();
        sessionStore = new TradeTimeStore(this);
        sessionStore.load();
        firstTimeStore = new FirstTimeStore(this);
        firstTimeStore.load();
        userStore = new TradeLogin(this);
        userStore.load();
    }
}
