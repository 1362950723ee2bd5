package com.melvirex.session;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.elsalix.news.NewsCategory;
import com.elsalix.news.NewsItem;
import com.elsalix.news.f10.MessageDispatcher;
import com.elsalix.news.f10.MessageType;
import com.elsalix.news.f10.PageMessage;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.bacai.system.JQuoteRegeist;
import com.lorsaren.trade.adapter.TradeServerInfo;
import com.market.cache.Trend;
import com.market.protocol.UserRight;
import com.melvirex.session.protocol.ServerInfo;
import com.melvirex.session.protocol.SymbolRequest;
import com.melvirex.session.request.RequestWriter;
import com.quadavex.PacketWriter;
import com.stock.protocol.BlobPacket;
import com.stock.protocol.JQuoteClientHead;
import com.stock.protocol.MarketQuote;
import com.stock.protocol.NameEntry;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.ServerHead;
import com.stock.protocol.ShortInfo;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.stock.protocol.Symbol;
import com.stock.protocol.SymbolInfo;
import com.stock.protocol.SymbolRecordList;
import com.stock.protocol.SymbolTable;
import com.welmefen.AppConfig;
import com.welmefen.CompanyInfo;
import com.welmefen.TextUtils2;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The quote "data centre": one session with the auth server (LoginTask) and the
 * quote server (KeepAliveConnection), the requests the pages make and the
 * dispatch of every reply to PriceTable, TrendManager, KLineLoader, QuoteChart
 * and NewsListController. The pages hear of replies through StatusNotifier codes.
 *
 * <pre>
 * ---- Wire format (the server stand-in speaks exactly these bytes; big-endian, java.io.Data*Stream) ----
 *
 * AUTH SERVER (AppConfig.serverIps/serverPorts, 127.0.0.1:16001), one request, one reply, then closed:
 *   request  ServerHead 22 B {byte '#', byte 3, int sequence = body length, int userId 0, short flags,
 *            int length 0, byte status 1, byte 0, int 0} + body: UTF-8 XML (XmlPacket)
 *            <?xml version='1.0' encoding='utf-8'?><XMLDATA version='1.0' type='T'><ROOT a='v' .../></XMLDATA>
 *            login: flags 1, type 0, attributes Na Pa Pr CarType SR CR BM UR UD SER OD Ver;
 *            pre-connect: flags 5, type 6, no attributes.
 *   reply    ServerHead 22 B (sequence = body length, flags = the request's flags) + body:
 *            byte result (0 = ok, 2 = version no longer served: the rest follows, then JMain's forced update,
 *            code 2), UTF message (the error text when result != 0; for other results nothing more follows),
 *            UTF userName, UTF companyName, UTF expireDate (yyyyMMdd), UTF remainDays (decimal, &lt; 0 = expired),
 *            byte remind (1 = show the expiry reminder now), UTF renewUrl, UTF content (reminder text),
 *            UTF downloadUrl, UTF latestVersion (AppConfig.latestVersion; updateUrl = downloadUrl),
 *            UTF helpUrl (the forced update's page), UTF productKey (product notice),
 *            short n, n x {UTF name, UTF host, UTF port}   quote servers (empty: R.array.serverIP/serverPort),
 *            short m, m x {UTF name, UTF host, UTF port, UTF flag ("1": no saved account), UTF key,
 *            UTF account, UTF password}   trade servers (JTradeLogin; 127.0.0.1:16003 in runs),
 *            UserRight (UserRight.read: markets, news, function rights).
 *            (UTF = DataOutput.writeUTF.)
 *            Pre-connect reply (flags 5): byte result, UTF message, short n, n x {UTF company, UTF place}
 *            (JQuoteRegeist.entries; code 128).
 *
 * QUOTE SERVER (the ServerInfo chosen, 127.0.0.1:16001), one connection kept open:
 *   frame    JQuoteClientHead 11 B {byte 0x5E, byte compressFlag, byte 3, int clientHeadLen, int originalLen}
 *            + ClientPubHead 15 B {short type, int id, byte encode 0, int connectionId, int serverTime}
 *            + body.  clientHeadLen = 15 + body bytes on the wire; originalLen = 15 + body bytes inflated.
 *            compressFlag 0: body as is; compressFlag != 0: body is zlib-deflated (java.util.zip), replies only.
 *            Requests: compressFlag 0, connectionId from the LOGIN reply, serverTime 0.
 *            A reply has the type of its request and echoes its id; serverTime = server's DOS date-time
 *            (DosDateTime.packDateTime). Pushes (250, 251) carry id 0.
 *   Symbol = short market + 16 bytes code (ASCII, NUL-padded).  Prices in replies: DecimalCodec ints.
 *   type  request body                                              reply body (handler)
 *   1     LOGIN  UTF user, UTF sessionKey                           short n, n x StockInfo.read (trading-time
 *                                                                   regions: short type, byte, short, short count
 *                                                                   = market id, byte level (0 securities, else
 *                                                                   futures/commodities), byte, int seconds to the
 *                                                                   trading day's start, short tag (price scale),
 *                                                                   int[4] last trading dates (packed DOS dates,
 *                                                                   oldest first), byte k, k x {short start minute,
 *                                                                   short end minute}; every market quoted needs
 *                                                                   one), byte m, m x {short id, SymbolTable.readFrom}
 *                                                                   (night-session tables); codes 87, 36
 *   52    BLOCK  short market, byte block, int start, int count     ReadRecord 9 B {short market, byte block,
 *                                                                   short start, short total, byte, byte} +
 *                                                                   SpriteRecords (PriceTable; 885, 881)
 *   53    SORTED_BLOCK byte block, short market, byte column,       as 52 (PriceTable; 885, 881)
 *          byte order, int start, int count, byte all
 *   153   QUOTES short n, n x Symbol; id = list mode                SpriteRecords back to back; by id:
 *          (0x7000 my stocks, 0x8800 index row, 0x8400 trend,      0x7000/0x8800 PriceTable (886, 881, 14208);
 *          0x8900 K-line, 0x8F00 ticks, 0x9000 alert quote)         0x8400 TrendManager, 0x8900 KLineLoader,
 *                                                                   0x8F00 QuoteChart (89); 0x9000 quoteFeed (14208)
 *   250   SUBSCRIBE short n, n x Symbol (n = 0: none)               no reply; pushes: 250 SpriteRecords (to the
 *                                                                   screen's handler), 251 n x SessionReply 37 B
 *   152   TREND  Symbol, short fromMinute, short toMinute;          PriceRecord 31 B + n x QuoteRecord 18 B
 *          id 1 = increment (append)                                (TrendManager; 9, 882, 6)
 *   151   TICKS  Symbol, int fromTime, short count                  PriceRecord 31 B + n x TickRecord 19 B
 *                                                                   (QuoteChart on the ticks page, else
 *                                                                   TrendManager; 4098, 6)
 *   150   KLINE  Symbol, byte period (1..12, 20), byte mode,        BaseRecord 25 B (flag1 = period) +
 *          int from, int to, int count; mode 0: bars from `from`    n x KLineRecord 28 B, oldest first; a reply
 *          (DOS date) to `to`, id 1; 1: the latest `count` bars;    overlaps the reference bar by one
 *          2: `count` bars before `from`                            (KLineLoader; 6, 89, 882)
 *   156   MULTI_KLINE Symbol, byte kind (1 minutes, 0 days),        TradeRecord 27 B {Symbol, byte kind, short n,
 *          short n, byte mode, int from, int to, int count          byte, int oldest, byte} + n x KLineRecord
 *   1000  NEWS_CATEGORIES (empty)                                   UTF-16LE text, fields ended by \u0001:
 *   1001  NEWS_LIST byte related, int id (category or article),     [err][nRows][nCols][names][rows]
 *          int start, int count                                     (NewsListController; 1150 = error text)
 *   1002  NEWS_ARTICLE byte related, int id, int start, int count   InfoIndex/Content fields (related news)
 *         (news replies: every 1000-1002 request is answered with a 1001 table, the only one that
 *          NewsListController turns into a page, or a 1150 error: stubs/.../quote/QuoteNews)
 *   1100  SEARCH UTF text                                           SpriteRecords (searchResults; 83, or 14212)
 *   1200  MESSAGES UTF typeId, UTF lastId, UTF page, UTF size       UTF typeId, int total, short n, n x {UTF id,
 *                                                                   UTF title, UTF content, UTF time} (872)
 *   1201  MESSAGE_TYPES (empty)                                     short n, n x {UTF typeId, UTF name} (1157)
 *   1202  MESSAGE_DETAIL UTF id                                     UTF id, UTF title, UTF content (873)
 *   1210  WARNINGS byte type (1 active, 2 history)                  short n, n x MarketQuote.read (896)
 *   1211  ADD_WARNING UTF code, UTF market, UTF upper, UTF lower,   byte result (0 ok), UTF message
 *          UTF wake                                                 (1153, else text + 1158)
 *   1212  MODIFY_WARNING UTF id + the ADD_WARNING fields            as 1211 (1156, else 1158)
 *   1213  DELETE_WARNINGS byte type, short n, n x int id            byte result, UTF message (1152, else 1158)
 *   1300  F10 UTF kind ("list"/"article"), UTF lan, UTF type      byte kind (0 news, 1 notice, 2 change),
 *          (10/14/50 lists, 11 article), UTF key (typeid or news    int n + n bytes UTF-8 JSON (F10 page)
 *          id), UTF code (the stock)
 * </pre>
 */
public final class TradeSession {

	/** Request ids of QUOTES: the list mode the reply is meant for. */
	static final int MODE_MY_STOCKS = 0x7000;
	static final int MODE_INDEX = 0x8800;
	static final int MODE_TREND = 0x8400;
	static final int MODE_KLINE = 0x8900;
	static final int MODE_TICKS = 0x8F00;
	static final int MODE_ALERT = 0x9000;

	public static TradeSession shared;
	public static TradeSession instance;
	public static TradeSession current;

	// ---- sub-objects ----
	public KeepAliveConnection connection;
	public LoginTask session;
	public PriceTable priceTable;
	public ChartList activeChart = new ChartList();
	public PriceTable quoteView;
	public TrendManager trendManager;
	public KLineLoader klineLoader;
	public ChartState chartView = new ChartState();
	public QuoteChart quoteChart;
	public QuoteChart chartRequest;
	public NewsListController newsController;
	public LinkedView linkedView;
	public RequestSender sender = new RequestSender();
	public Notifier notifier = new Notifier();
	public Reminder reminder = new Reminder();
	public QuoteState quoteState = new QuoteState();
	public QuoteInfo quoteInfo = new QuoteInfo();
	public QuoteFeed quoteFeed = new QuoteFeed();
	public Cursor watchList = new Cursor();
	public Trend minuteData;
	public Refresher refresher;
	public ActivityInterface activity;
	public TaskTimer updateTimer = new TaskTimer();
	public TaskTimer pushTimer = new TaskTimer();
	public RecordList recordList = new RecordList();
	public BlobPacket rgzData;
	public UserRight rights;

	// ---- state ----
	public Vector myStocks = new Vector();
	public Vector historyMessages = new Vector();
	public Vector pushMessages = new Vector();
	public Map messageMap = new HashMap();
	public Map categoryMap = new HashMap();
	public InfoDetail infoDetail = new InfoDetail();
	public MarketQuote[] warnQuotes;
	public SpriteRecord[] records;
	public SpriteRecord[] activeRecords;
	public SpriteRecord[] stockList;
	public SpriteRecord[] searchResults;
	public SpriteRecord[] rgzItems;
	public NameEntry[] markets;
	public NameEntry[] menuEntries;
	public NameEntry[] menuItems;
	public NameEntry[] nameEntries;
	public NameEntry[] stockEntries;
	public ServerInfo[] servers;
	public String[] serverAddresses;
	/** The trade servers of the auth reply, parallel lists (JTradeLogin) and TradeServerInfo items. */
	public List tradeServers = new ArrayList();
	public String[] serverNames = new String[0];
	public String[] serverHosts = new String[0];
	public String[] serverPorts = new String[0];
	public String[] serverFlags = new String[0];
	public String[] serverKeys = new String[0];
	public String[] accounts = new String[0];
	public String[] passwords = new String[0];
	public String[] flags = serverFlags;
	public String username = "";
	public String password = "";
	public String userName = "";
	public String expireDate = "";
	public String companyName = "";
	public String downloadUrl = "";
	public String helpUrl = "";
	public String productKey = "";
	public SpriteRecord currentRecord;
	public SpriteRecord currentDetail;
	public SpriteRecord currentQuote;
	public SpriteRecord lastRecord;
	public SpriteRecord displayRecord;
	public SpriteRecord hostRecord;
	public SpriteRecord baseRecord = new SpriteRecord();
	public SpriteRecord realtime;
	public SpriteRecord symbolRecord = new SpriteRecord();
	public SpriteRecord selectedQuote = new SpriteRecord();
	public SpriteRecord sprite = new SpriteRecord();
	public Symbol selectedSymbol;
	public Symbol quote = new Symbol();
	public int chartType = MODE_TREND;
	public int chartPeriod;
	public int statusCode;
	public int stockType;
	public int screenType;
	public int dataType;
	public int displayMode = MODE_TREND;
	public int pageState;
	public int currentFlags = MODE_TREND;
	public int mode;
	public int marketCode;
	public int pollCount;
	public int searchPage;
	public int selectedType;
	public short selectedMarket;
	public int selectedRow;
	public int restoreIndex = -1;
	public int multiMinute = 1;
	public SpriteRecord selected;
	public SpriteRecord[] cachedData;
	public boolean connected;
	public boolean loading;
	public boolean autoRefresh = true;
	public boolean refreshPending;
	public boolean needSave;
	public boolean skipConnect;

	/** connectionId of the quote-server LOGIN reply, sent back in every request. */
	private int connectionId = 0;
	private String sessionKey = "";
	/** The last list request (52/53/153), sent again by poll(). */
	private byte[] lastQuery = null;
	private Hashtable symbolTables = new Hashtable();
	private Hashtable totals = new Hashtable();

	public static TradeSession getInstance() {
		if (instance == null) {
			instance = new TradeSession();
			shared = instance;
			current = instance;
		}
		return instance;
	}

	public static TradeSession getSession() {
		return getInstance();
	}

	private TradeSession() {
	}

	/**
	 * Price class of a market level (StockInfo.level): 0 = securities (change against the previous close,
	 * volume in shares), 1 = futures and commodities (against the previous settlement, volume in lots,
	 * open interest).
	 */
	public static int getPriceType(int level) {
		return level == 0 ? 0 : 1;
	}

	// ---- life cycle ----

	/** Creates the session's parts once; `page` is the page in front (JMain, or the first page after a restart). */
	public final void init(Activity page) {
		if (page instanceof ActivityInterface) {
			this.activity = (ActivityInterface) page;
		}
		if (trendManager == null) {
			if (session == null) {
				session = new LoginTask(this);
				connection = new KeepAliveConnection(this);
			}
			trendManager = new TrendManager(this);
			trendManager.setQueryOption(new ShortInfo());
			klineLoader = new KLineLoader(this);
			QuoteChart.init();
			quoteChart = new QuoteChart(this);
			chartRequest = quoteChart;
			newsController = new NewsListController(this);
			ScaleHelper.getInstance();
			multiMinute = page.getSharedPreferences("multiSettings", Context.MODE_PRIVATE).getInt("multiMinute", 1);
		}
	}

	/** The page now in front: connection messages (code 81) go to it when it is an ActivityInterface. */
	public final void addListener(Activity page) {
		init(page);
	}

	public final boolean isLoggedIn() {
		return AppConfig.loggedIn && connected;
	}

	public final void setSessionId(String id) {
		sessionKey = id;
		AppConfig.loggedIn = false;
	}

	public final void setSessionKey(String key) {
		sessionKey = key;
	}

	/**
	 * HomeFramework started without the login page (JMain never ran): connects to the quote
	 * server itself with the saved user, the rights kept at the last sign-in (RightsStore) and the rest of
	 * its auth reply (AuthInfoStore).
	 * Users reach HomeFramework only through JMain's check.
	 */
	public final void connect(String user, String pwd) {
		if (user == null) {
			user = AppConfig.loginUser;
			pwd = AppConfig.loginPassword;
		}
		username = user;
		password = pwd;
		if (session == null) {
			session = new LoginTask(this);
			connection = new KeepAliveConnection(this);
		}
		if (rights == null) {
			AppConfig.settings.tipStore.loadRights();
			setRights(AppConfig.settings.tipStore.rightsInfo);
			// the user, release and servers of that auth reply (the expiry verdict stays JMain's)
			AppConfig.settings.authInfoStore.load();
			if (AppConfig.settings.authInfoStore.authInfo != null) {
				AppConfig.authUrl = AppConfig.serverIps[0] + ":" + AppConfig.serverPorts[0]; // as LoginTask names it
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(AppConfig.settings.authInfoStore.authInfo));
				try {
					in.readByte();
					in.readUTF();
					readAuthInfo(in);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// once HomeFramework's onCreate has made its pages: the connection's messages (StatusNotifier) go to them
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connect((UserRight) null, 0);
			}
		});
	}

	/** Connects to quote server `index` of the auth reply's list and logs in there. */
	public final void connect(UserRight right, int index) {
		if (right != null) {
			setRights(right);
		}
		if (!ensureServers()) {
			StatusNotifier.sendMessage(81);
			return;
		}
		if (index < 0 || index >= servers.length) {
			index = 0;
		}
		serverAddresses = new String[servers.length];
		for (int i = 0; i < servers.length; i++) {
			serverAddresses[i] = servers[i].host + ":" + servers[i].port;
		}
		AppConfig.selectedIp = servers[index].host;
		StatusNotifier.sendTextWithType(servers[index].name, 49);
		connectionId = 0;
		connected = false;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			out.writeUTF(username == null ? "" : username);
			out.writeUTF(sessionKey == null ? "" : sessionKey);
		} catch (IOException e) {
			e.printStackTrace();
		}
		connection.connect(servers, new FramePacket(frame(RequestCodes.LOGIN, 0, body.toByteArray())), index);
	}

	/** Without a list in the auth reply the quote servers are R.array.serverIP/serverPort/serverName (AppConfig). */
	private boolean ensureServers() {
		if (servers == null || servers.length == 0) {
			String[] ips = AppConfig.serverIps;
			if (ips == null || AppConfig.serverPorts == null) {
				return false;
			}
			servers = new ServerInfo[ips.length];
			for (int i = 0; i < ips.length; i++) {
				servers[i] = new ServerInfo(ips[i], AppConfig.serverPorts[i],
						AppConfig.serverNames != null && i < AppConfig.serverNames.length ? AppConfig.serverNames[i] : ips[i]);
			}
		}
		return true;
	}

	/** Drops the quote session (code 884: back to the login page). */
	public final void reset() {
		pushTimer.stop();
		updateTimer.stop();
		connected = false;
		AppConfig.loggedIn = false;
		lastQuery = null;
		if (connection != null) {
			connection.cancelIdleTimer();
			connection.disconnect();
		}
	}

	public final void release() {
		reset();
	}

	// ---- auth reply ----

	public final void handleResponse(byte[] body, ServerHead header) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(body));
		try {
			int result = in.readByte();
			String message = in.readUTF();
			if (result != 0 && result != 2) {
				StatusNotifier.sendMessage(87);
				StatusNotifier.sendTextWithType(message, 37);
				return;
			}
			if (header.flags == 5 || in.available() == 0) {
				// reply to the pre-connect request: the companies/places a user can register with
				List companies = new ArrayList();
				int count = in.available() > 0 ? in.readShort() : 0;
				for (int i = 0; i < count; i++) {
					String company = in.readUTF();
					companies.add(new CompanyInfo(company, in.readUTF()));
				}
				JQuoteRegeist.entries = companies;
				StatusNotifier.sendMessage(87);
				StatusNotifier.sendMessage(128);
				return;
			}
			boolean remind = readAuthInfo(in);
			AppConfig.settings.authInfoStore.authInfo = body; // kept for a start without the login page
			AppConfig.settings.authInfoStore.save();
			UserRight right = new UserRight();
			right.read(in);
			AppConfig.settings.tipStore.rightsInfo = right; // kept for a start without the login page
			AppConfig.settings.tipStore.saveRights();
			setRights(right);
			StatusNotifier.sendMessage(87);
			if (result == 2) {
				// this version is no longer served: JMain's forced update (its 更新 opens helpUrl)
				StatusNotifier.sendTextWithType(message, 2);
				return;
			}

			// the subscription's expiry, decided by the server
			int remainDays;
			try {
				remainDays = Integer.parseInt(reminder.remainDays.trim());
			} catch (NumberFormatException e) {
				remainDays = -1;
			}
			if (remainDays < 0) {
				// expired: JMain shows the expiry dialog and closes; no quote connection
				AppConfig.loggedIn = false;
				StatusNotifier.sendMessage(869);
				return;
			}
			if (remind && !remindedToday()) {
				// the reminder's OK button connects (ReminderListener)
				StatusNotifier.sendMessage(869);
				return;
			}
			if (AppConfig.autoSelectServer && ensureServers()) {
				StatusNotifier.sendMessage(3);
			} else {
				connect((UserRight) null, 0);
			}
		} catch (IOException e) {
			e.printStackTrace();
			onReceiveError();
		}
	}

	/** The auth reply's user, release and server parts (after result and message); true: remind now. */
	private boolean readAuthInfo(DataInputStream in) throws IOException {
		userName = in.readUTF();
		companyName = in.readUTF();
		expireDate = in.readUTF();
		reminder.expireDate = expireDate;
		reminder.remainDays = in.readUTF();
		boolean remind = in.readByte() == 1;
		reminder.renewUrl = in.readUTF();
		reminder.content = in.readUTF();
		downloadUrl = in.readUTF();
		AppConfig.latestVersion = in.readUTF();
		AppConfig.updateUrl = downloadUrl;
		helpUrl = in.readUTF();
		AppConfig.productKey = productKey = in.readUTF();
		int count = in.readShort();
		if (count > 0) {
			servers = new ServerInfo[count];
			for (int i = 0; i < count; i++) {
				String name = in.readUTF();
				String host = in.readUTF();
				String port = in.readUTF();
				servers[i] = new ServerInfo(host, port, name);
			}
		} else {
			servers = null;
		}
		readTradeServers(in);
		return remind;
	}

	private void readTradeServers(DataInputStream in) throws IOException {
		int count = in.readShort();
		serverNames = new String[count];
		serverHosts = new String[count];
		serverPorts = new String[count];
		serverFlags = new String[count];
		serverKeys = new String[count];
		accounts = new String[count];
		passwords = new String[count];
		flags = serverFlags;
		tradeServers = new ArrayList();
		for (int i = 0; i < count; i++) {
			serverNames[i] = in.readUTF();
			serverHosts[i] = in.readUTF();
			serverPorts[i] = in.readUTF();
			serverFlags[i] = in.readUTF();
			serverKeys[i] = in.readUTF();
			accounts[i] = in.readUTF();
			passwords[i] = in.readUTF();
			String key = serverNames[i].length() > 0 ? serverNames[i].substring(0, 1).toUpperCase() : "#";
			tradeServers.add(new TradeServerInfo(serverNames[i], serverHosts[i], serverPorts[i],
					serverNames[i], key, new char[0][0]));
		}
	}

	private static boolean remindedToday() {
		if (AppConfig.settings == null || AppConfig.settings.reminderStore == null) {
			return false;
		}
		ReminderState store = AppConfig.settings.reminderStore;
		return store.noMoreRemindToday == 1
				&& store.reminderDay == Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
	}

	private void setRights(UserRight right) {
		rights = right;
		if (right.marketSmall != null) {
			SymbolRecordList list = new SymbolRecordList();
			list.fillFrom(right.marketSmall);
			markets = list.records;
			nameEntries = markets;
			menuEntries = markets;
			menuItems = markets;
			stockEntries = markets;
		}
	}

	/** The auth reply could not be read. */
	public final void onReceiveError() {
		StatusNotifier.sendMessage(87);
		StatusNotifier.sendMessage(64);
	}

	// ---- quote-server replies ----

	public final void handleResponse(byte[] body, JQuoteClientHead head) {
		byte[] data = body;
		if (head.compressFlag != 0) {
			data = TextUtils2.readStream(body, head.originalLen - 15);
		}
		int type = head.pubHead.type;
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			switch (type) {
			case RequestCodes.LOGIN:
				readLogin(in, head);
				break;
			case RequestCodes.BLOCK:
			case RequestCodes.SORTED_BLOCK:
				priceTable.onPacket(in, head);
				break;
			case RequestCodes.QUOTES:
				dispatchQuotes(head.pubHead.id & 0xff00, in, head);
				break;
			case RequestCodes.SUBSCRIBE:
				dispatchQuotes(screenType & 0xff00, in, head);
				break;
			case RequestCodes.TREND:
				trendManager.handlePacket(in, head);
				break;
			case RequestCodes.TICKS:
			case RequestCodes.TICK_PUSH:
				if ((screenType & 0xff00) == MODE_TICKS) {
					quoteChart.onPacket(in, head);
				} else {
					trendManager.handlePacket(in, head);
				}
				break;
			case RequestCodes.KLINE:
			case RequestCodes.MULTI_KLINE:
				klineLoader.onPacket(in, head);
				break;
			case RequestCodes.NEWS_CATEGORIES:
			case RequestCodes.NEWS_LIST:
			case RequestCodes.NEWS_ARTICLE:
			case RequestCodes.NEWS_ERROR:
				newsController.handlePacket(in, head);
				break;
			case RequestCodes.SEARCH:
				readSearch(in, head);
				break;
			case RequestCodes.MESSAGES:
				readMessages(in);
				break;
			case RequestCodes.MESSAGE_TYPES:
				readMessageTypes(in);
				break;
			case RequestCodes.MESSAGE_DETAIL:
				infoDetail.id = in.readUTF();
				infoDetail.title = in.readUTF();
				infoDetail.content = in.readUTF();
				StatusNotifier.sendMessage(873);
				break;
			case RequestCodes.WARNINGS:
				readWarnings(in);
				break;
			case RequestCodes.ADD_WARNING:
				readResult(in, 1153);
				break;
			case RequestCodes.MODIFY_WARNING:
				readResult(in, 1156);
				break;
			case RequestCodes.DELETE_WARNINGS:
				readResult(in, 1152);
				break;
			case RequestCodes.F10:
				readF10(in);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			StatusNotifier.sendMessage(87);
		}
	}

	/** 153 replies go where their id (the list mode) says, 250 pushes to the screen in front. */
	private void dispatchQuotes(int target, DataInputStream in, JQuoteClientHead head) {
		switch (target) {
		case MODE_TREND:
			trendManager.handlePacket(in, head);
			break;
		case MODE_KLINE:
			klineLoader.onPacket(in, head);
			break;
		case MODE_TICKS:
			quoteChart.onPacket(in, head);
			break;
		case MODE_ALERT:
			quoteFeed.quotes = readRecords(in, head.originalLen - 15);
			StatusNotifier.sendMessage(14208);
			break;
		default:
			priceTable.onPacket(in, head);
			break;
		}
	}

	private static SpriteRecord[] readRecords(DataInputStream in, int remaining) {
		Vector list = new Vector();
		while (remaining > 0) {
			SpriteRecord record = new SpriteRecord();
			if (!record.read(in) || record.totalLength <= 0) {
				break;
			}
			list.addElement(record);
			remaining -= record.totalLength;
		}
		SpriteRecord[] result = new SpriteRecord[list.size()];
		list.copyInto(result);
		return result;
	}

	private void readLogin(DataInputStream in, JQuoteClientHead head) throws IOException {
		connectionId = head.pubHead.connectionId;
		int count = in.readShort();
		StockInfo[] regions = new StockInfo[count];
		for (int i = 0; i < count; i++) {
			regions[i] = new StockInfo();
			regions[i].read(in);
		}
		ScaleHelper.getInstance().setRegions(regions);
		symbolTables.clear();
		int tables = in.readByte();
		for (int i = 0; i < tables; i++) {
			int id = in.readShort();
			SymbolTable table = new SymbolTable();
			table.readFrom(in);
			symbolTables.put(Integer.valueOf(id), table);
		}
		connected = true;
		AppConfig.loggedIn = true;
		AppConfig.connected = true;
		AppConfig.connectState = 2;
		KeepAliveConnection.sessionStarted = false;
		pushTimer.start(new PollTask(this), AppConfig.refreshInterval > 0 ? AppConfig.refreshInterval * 1000L : 5000L);
		updateTimer.start(new RefreshTask(this), 60000L);
		StatusNotifier.sendMessage(87);
		StatusNotifier.sendMessage(36);
		// after a reconnect: the list in front again
		poll();
	}

	private void readSearch(DataInputStream in, JQuoteClientHead head) {
		searchResults = readRecords(in, head.originalLen - 15);
		StatusNotifier.sendMessage(87);
		StatusNotifier.sendMessage(searchResults.length > 0 ? 83 : 14212);
	}

	private void readMessages(DataInputStream in) throws IOException {
		String typeId = in.readUTF();
		int total = in.readInt();
		int count = in.readShort();
		LinkedList list = (LinkedList) messageMap.get(typeId);
		if (list == null) {
			list = new LinkedList();
			messageMap.put(typeId, list);
		}
		for (int i = 0; i < count; i++) {
			SymbolInfo message = new SymbolInfo();
			message.symbol = in.readUTF();
			message.shortName = in.readUTF();
			message.fullName = in.readUTF();
			message.market = in.readUTF();
			list.add(message);
		}
		totals.put(typeId, Integer.valueOf(total));
		StatusNotifier.sendMessage(872);
	}

	private void readMessageTypes(DataInputStream in) throws IOException {
		int count = in.readShort();
		categoryMap.clear();
		for (int i = 0; i < count; i++) {
			String typeId = in.readUTF();
			categoryMap.put(typeId, in.readUTF());
		}
		StatusNotifier.sendMessage(1157);
	}

	private void readWarnings(DataInputStream in) throws IOException {
		int count = in.readShort();
		warnQuotes = new MarketQuote[count];
		for (int i = 0; i < count; i++) {
			warnQuotes[i] = new MarketQuote();
			warnQuotes[i].read(in);
		}
		StatusNotifier.sendMessage(896);
	}

	private static void readResult(DataInputStream in, int okCode) throws IOException {
		int result = in.readByte();
		String message = in.readUTF();
		StatusNotifier.sendMessage(87);
		if (result == 0) {
			StatusNotifier.sendMessage(okCode);
		} else {
			StatusNotifier.sendTextWithType(message, 1158);
		}
	}

	private static void readF10(DataInputStream in) throws IOException {
		int kind = in.readByte();
		byte[] json = new byte[in.readInt()];
		in.readFully(json);
		PageMessage message = new PageMessage();
		message.type = kind == 1 ? MessageType.NOTICE : (kind == 2 ? MessageType.ABNORMAL_CHANGE : MessageType.NEWS);
		message.payload = new String(json, "UTF-8");
		MessageDispatcher.INSTANCE.send(message);
	}

	/** The quote connection closed. */
	public final void onConnectionLost() {
		connected = false;
		AppConfig.connected = false;
		pushTimer.stop();
	}

	/** Realtime mode: a poll tick passed without a poll. */
	public static void onPollTimer(TradeSession session) {
		session.pollCount++;
	}

	public static void onRefreshTimer(TradeSession session) {
		if (session.connected && session.trendManager != null) {
			session.trendManager.clearExpired();
		}
	}

	/** Sends the last list request again while a list page is in front. */
	public final void poll() {
		int screen = screenType & 0xff00;
		if (lastQuery != null && connected && screen != MODE_TREND && screen != MODE_KLINE && screen != MODE_TICKS) {
			send(lastQuery);
		}
	}

	public final void notifyUpdate() {
		StatusNotifier.sendMessage(89);
	}

	public final void refreshView() {
		StatusNotifier.sendMessage(6);
	}

	/** A quote list arrived: its symbols get realtime pushes. */
	public final void refreshData() {
		if (priceTable.rows != null) {
			subscribe(PriceTable.toSymbols(priceTable.rows));
		}
	}

	public final void clearPending() {
		StatusNotifier.sendMessage(87);
	}

	/** The trend page opens: the cached trend or a new one for the current record. */
	public final void startTimeline() {
		if (!hasRegion()) {
			return;
		}
		restoreCurrent();
		displayMode = MODE_TREND;
		statusCode = MODE_TREND;
		screenType = MODE_TREND;
		chartType = MODE_TREND;
		hostRecord = new SpriteRecord();
		hostRecord.assignFrom(lastRecord);
		if (displayRecord == null) {
			displayRecord = new SpriteRecord();
		}
		displayRecord.assignFrom(lastRecord);
		trendManager.initData();
		if (!trendManager.saveRecord(currentRecord)) {
			pushRecord(currentRecord, trendManager.lastTime, trendManager.endTime, 0);
		}
	}

	/**
	 * The stock chosen (lastRecord) has a market with trading times (LOGIN reply); the charts need them.
	 * The loaders replace currentRecord while they load, so a chart page starts from lastRecord.
	 */
	private boolean hasRegion() {
		return lastRecord != null && ScaleHelper.getInstance().findRegionById(lastRecord.helper.market) != null;
	}

	private void restoreCurrent() {
		currentRecord = new SpriteRecord();
		currentRecord.assignFrom(lastRecord);
	}

	public final void finishTimeline() {
		if (lastRecord != null) {
			subscribe(new Symbol[] { lastRecord.helper });
		}
	}

	// ---- my stocks ----

	/**
	 * The home page is up (Dimens measured, TextMeasurer styled): lays out the quote table
	 * and reads my stocks from the store (SelStore).
	 */
	public final void load() {
		if (priceTable == null) {
			priceTable = new PriceTable(this);
			quoteView = priceTable;
		}
		if (AppConfig.settings == null || AppConfig.settings.stockStore == null) {
			return;
		}
		byte[] data = AppConfig.settings.stockStore.loadStock();
		int count = AppConfig.settings.stockStore.stockLength;
		if (data == null || count <= 0) {
			return;
		}
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		myStocks.removeAllElements();
		try {
			for (int i = 0; i < count; i++) {
				SpriteRecord record = new SpriteRecord();
				record.helper.readFrom(in);
				record.core.session.copyFrom(record.helper);
				record.nameBytes = new byte[in.readShort()];
				in.readFully(record.nameBytes);
				record.primaryBlock = new byte[in.readShort()];
				in.readFully(record.primaryBlock);
				record.kind = in.readByte();
				record.frameIndex = in.readShort();
				record.heightValue = in.readInt();
				myStocks.addElement(record);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final void saveMyStocks() {
		if (AppConfig.settings == null || AppConfig.settings.stockStore == null) {
			return;
		}
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		int count = myStocks.size();
		try {
			for (int i = 0; i < count; i++) {
				SpriteRecord record = (SpriteRecord) myStocks.elementAt(i);
				RequestWriter.writeSymbol(out, record.helper);
				byte[] name = record.nameBytes == null ? new byte[0] : record.nameBytes;
				out.writeShort(name.length);
				out.write(name);
				byte[] block = record.primaryBlock == null ? new byte[0] : record.primaryBlock;
				out.writeShort(block.length);
				out.write(block);
				out.writeByte(record.kind);
				out.writeShort(record.frameIndex);
				out.writeInt(record.heightValue);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		AppConfig.settings.stockStore.saveStock(bytes.toByteArray(), count);
		needSave = false;
	}

	public final void notifyChanged() {
		if (needSave) {
			saveMyStocks();
		}
	}

	private int indexOfMyStock(SpriteRecord record) {
		if (record == null) {
			return -1;
		}
		for (int i = 0; i < myStocks.size(); i++) {
			if (((SpriteRecord) myStocks.elementAt(i)).helper.matches(record.helper)) {
				return i;
			}
		}
		return -1;
	}

	public final boolean hasRecord(SpriteRecord record) {
		return indexOfMyStock(record) >= 0;
	}

	public final void addRecord(SpriteRecord record) {
		if (record != null && !hasRecord(record)) {
			SpriteRecord copy = new SpriteRecord();
			copy.assignFrom(record);
			myStocks.addElement(copy);
			saveMyStocks();
		}
	}

	public final void removeRecord(SpriteRecord record) {
		int index = indexOfMyStock(record);
		if (index >= 0) {
			myStocks.removeElementAt(index);
			saveMyStocks();
		}
	}

	/** The current stock is one of my stocks. */
	public final boolean isFavorite() {
		return hasRecord(currentRecord);
	}

	public final void addFavorite() {
		addRecord(currentRecord);
	}

	public final void removeFavorite() {
		removeRecord(currentRecord);
	}

	// ---- the current stock ----

	/** The stock the detail pages show (a copy of `record`). */
	public final void setCurrentRecord(SpriteRecord record) {
		if (record == null) {
			return;
		}
		currentRecord = new SpriteRecord();
		currentRecord.assignFrom(record);
		lastRecord = new SpriteRecord();
		lastRecord.assignFrom(record);
		hostRecord = new SpriteRecord();
		hostRecord.assignFrom(record);
		baseRecord.assignFrom(record);
		quote.copyFrom(record.helper);
		currentDetail = currentRecord;
	}

	/** A list page opens the detail of its selected row (priceTable.highlightRow, 1-based). */
	public final void prepareDetail() {
		SpriteRecord[] rows = priceTable.rows;
		if (rows == null || rows.length == 0) {
			return;
		}
		int row = priceTable.highlightRow;
		if (row < 1 || row > rows.length) {
			row = 1;
		}
		records = new SpriteRecord[rows.length];
		for (int i = 0; i < rows.length; i++) {
			records[i] = new SpriteRecord();
			records[i].assignFrom(rows[i]);
		}
		activeChart.records = records;
		watchList.items = records;
		watchList.position = row;
		setCurrentRecord(records[row - 1]);
	}

	/** HK market page: the detail of the row chosen among quoteState.detailQuotes. */
	public final void commitQuoteList() {
		SpriteRecord[] rows = quoteState.detailQuotes;
		if (rows == null || rows.length == 0) {
			return;
		}
		int row = quoteState.selectedIndex;
		if (row < 1 || row > rows.length) {
			row = 1;
		}
		records = rows;
		activeChart.records = rows;
		watchList.items = rows;
		watchList.position = row;
		setCurrentRecord(rows[row - 1]);
	}

	public final void selectRecord(int index) {
		SpriteRecord[] list = activeRecords != null ? activeRecords : records;
		if (list == null || index < 0 || index >= list.length) {
			return;
		}
		watchList.items = list;
		watchList.position = index + 1;
		setCurrentRecord(list[index]);
	}

	/** Another stock of the list the chart pages swipe through. */
	public final void selectStock(int index) {
		SpriteRecord[] list = watchList.items;
		if (list == null || index < 0 || index >= list.length) {
			return;
		}
		setCurrentRecord(list[index]);
		StatusNotifier.sendMessage(14199);
		reload();
	}

	public final void showPage(int index) {
		selectStock(index);
	}

	/** Loads the current stock for the chart in front (displayMode). */
	public final void reload() {
		switch (displayMode & 0xff00) {
		case MODE_KLINE:
			loadData(TradeConstants.refreshLimit);
			break;
		case MODE_TICKS:
			sendRequest();
			break;
		default:
			startTimeline();
			break;
		}
	}

	/** Symbol of the stock whose pushes are wanted; null stops the pushes. */
	public final void setSymbol(Symbol symbol) {
		if (symbol == null) {
			subscribe(new Symbol[0]);
		} else {
			subscribe(new Symbol[] { symbol });
		}
	}

	/** K-line page: the cached K-line of `period` or a new one (7/8/9: N-minute bars, 12: N-day bars). */
	public final boolean loadData(int period) {
		if (!hasRegion()) {
			return false;
		}
		restoreCurrent();
		displayMode = MODE_KLINE;
		statusCode = MODE_KLINE;
		screenType = MODE_KLINE;
		baseRecord.assignFrom(lastRecord);
		if (klineLoader.loadFromCache(lastRecord, period)) {
			return true;
		}
		klineLoader.reset();
		int count = 240;
		switch (period) {
		case 7:
			return requestKline(1, 120, 1, 0, 0, count, 0);
		case 8:
			return requestKline(1, 240, 1, 0, 0, count, 0);
		case 9:
			return requestKline(1, getInterval(), 1, 0, 0, count, 0);
		case 12:
			return requestKline(0, getInterval(), 1, 0, 0, count, 0);
		default:
			return sendKline(period, 1, 0, 0, count, 0);
		}
	}

	public final void setPeriod(int period) {
		TradeConstants.refreshLimit = period;
		loadData(period);
	}

	public final void selectIndicator(int indicator) {
		klineLoader.requestPeriod(indicator);
		StatusNotifier.sendMessage(16);
	}

	public final void selectNorm(int norm) {
		selectIndicator(norm);
	}

	public final int getInterval() {
		return multiMinute;
	}

	public final int getMultiMinute() {
		return multiMinute;
	}

	public final void setCount(int minutes) {
		multiMinute = minutes;
	}

	public final int getDisplayMode() {
		return quoteState.status;
	}

	/** My stocks changed (order or members): their quotes again. */
	public final void requestUpdate(boolean all) {
		SpriteRecord[] rows = new SpriteRecord[myStocks.size()];
		myStocks.copyInto(rows);
		request(PriceTable.toSymbols(rows));
	}

	/** The search results as SearchActivity's rows ("name", "code"). */
	public final List getResultItems() {
		List list = new ArrayList();
		if (searchResults != null) {
			for (int i = 0; i < searchResults.length; i++) {
				Map item = new HashMap();
				item.put("name", TextUtils2.readUtf16String(searchResults[i].nameBytes));
				item.put("code", TextUtils2.decodeUtf8String(searchResults[i].helper.code));
				list.add(item);
			}
		}
		return list;
	}

	public final SymbolTable findSymbolTable(int id) {
		return (SymbolTable) symbolTables.get(Integer.valueOf(id));
	}

	public final SymbolTable symbolTableFor(int id) {
		return findSymbolTable(id);
	}

	public final BlobPacket getDataPacket() {
		return rgzData;
	}

	public final void loadRecord(SpriteRecord record) {
		Symbol[] symbols = { record.helper };
		sendQuotes(symbols, MODE_ALERT);
	}

	// ---- requests ----

	/** Frames a body: JQuoteClientHead + ClientPubHead + body. */
	private byte[] frame(int type, int id, byte[] body) {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(26 + body.length);
		RequestWriter writer = new RequestWriter(buffer);
		writer.writeHead(type, id);
		try {
			writer.out.write(body);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return RequestWriter.patchLengths(buffer.toByteArray(), connectionId);
	}

	private boolean send(byte[] frame) {
		if (connection == null || connection.worker == null) {
			return false;
		}
		AppConfig.settings.gprsStatsStore.addTraffic(frame.length, 0, 1, 0, 0, false);
		synchronized (sender) {
			return connection.sendData(frame);
		}
	}

	private boolean send(int type, int id, ByteArrayOutputStream body) {
		return send(frame(type, id, body.toByteArray()));
	}

	private boolean sendQuery(int type, int id, ByteArrayOutputStream body) {
		dataType = type;
		lastQuery = frame(type, id, body.toByteArray());
		return send(lastQuery);
	}

	private boolean sendQuotes(Symbol[] symbols, int listMode) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			RequestWriter.writeSymbols(new DataOutputStream(body), symbols);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (listMode == MODE_MY_STOCKS || listMode == MODE_INDEX) {
			screenType = listMode;
			return sendQuery(RequestCodes.QUOTES, listMode, body);
		}
		return send(RequestCodes.QUOTES, listMode, body);
	}

	/** Quotes of the given list rows (my stocks); null stops the list's refresh. */
	public final void request(Symbol[] symbols) {
		if (symbols == null) {
			lastQuery = null;
			setSymbol(null);
			return;
		}
		sendQuotes(symbols, stockType & 0xff00);
		subscribe(symbols);
	}

	public final void requestQuotes(Symbol[] symbols) {
		requestQuotes(symbols, 0);
	}

	/** Quotes of the current symbols for the chart in front (or the list, `mode` 1). */
	public final void requestQuotes(Symbol[] symbols, int mode) {
		if (mode == 1) {
			sendQuotes(symbols, stockType & 0xff00);
		} else {
			sendQuotes(symbols, displayMode & 0xff00);
		}
	}

	public final void subscribe(Symbol[] symbols) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			RequestWriter.writeSymbols(new DataOutputStream(body), symbols);
		} catch (IOException e) {
			e.printStackTrace();
		}
		send(RequestCodes.SUBSCRIBE, 0, body);
	}

	public final void subscribe(SymbolRequest[] requests) {
		Symbol[] symbols = new Symbol[requests.length];
		for (int i = 0; i < requests.length; i++) {
			symbols[i] = requests[i].symbol;
		}
		subscribe(symbols);
	}

	public final boolean requestBlock(short market, byte block, int start, int count) {
		marketCode = market;
		screenType = stockType;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			out.writeShort(market);
			out.writeByte(block);
			out.writeInt(start);
			out.writeInt(count);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sendQuery(RequestCodes.BLOCK, 0, body);
	}

	public final boolean requestSortedBlock(byte block, short market, byte column, byte order, int start, int count, boolean all) {
		marketCode = market;
		screenType = stockType;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			out.writeByte(block);
			out.writeShort(market);
			out.writeByte(column);
			out.writeByte(order);
			out.writeInt(start);
			out.writeInt(count);
			out.writeByte(all ? 1 : 0);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return sendQuery(RequestCodes.SORTED_BLOCK, 0, body);
	}

	/** The index row of the HK market page (R.array.stockcodes/stockmarkets). */
	public final boolean requestIndexQuotes(String[] codes, String[] markets) {
		Symbol[] symbols = new Symbol[codes.length];
		for (int i = 0; i < codes.length; i++) {
			symbols[i] = new Symbol();
			symbols[i].market = Integer.parseInt(markets[i].trim());
			symbols[i].code = codes[i].trim().getBytes();
		}
		return sendQuotes(symbols, MODE_INDEX);
	}

	/** JViewQuote's sorted market list. */
	public final boolean requestChart(int type, short market, byte period, int range, int start, int count, boolean all) {
		return requestSortedBlock((byte) type, market, period, (byte) range, start, count, all);
	}

	/** JViewQuote: the list of market `index` (nameEntries). */
	public final void requestStock(int index) {
		if (index >= 0 && nameEntries != null && index < nameEntries.length) {
			requestBlock(nameEntries[index].marketId, (byte) nameEntries[index].groupId, 0, com.lorsaren.bacai.Dimens.rowCount);
		}
	}

	/** Trend of `record` from minute `from` to `to`; append 1 = only the points after the cached ones. */
	public final void pushRecord(SpriteRecord record, int from, int to, int append) {
		screenType = MODE_TREND;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			RequestWriter.writeSymbol(out, record.helper);
			out.writeShort(from);
			out.writeShort(to);
		} catch (IOException e) {
			e.printStackTrace();
		}
		if (!send(RequestCodes.TREND, append, body)) {
			StatusNotifier.sendMessage(87);
		}
	}

	/** Ticks (成交明细) of the current stock. */
	public final void sendRequest() {
		if (!hasRegion()) {
			return;
		}
		restoreCurrent();
		displayMode = MODE_TICKS;
		statusCode = MODE_TICKS;
		screenType = MODE_TICKS;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			RequestWriter.writeSymbol(out, lastRecord.helper);
			out.writeInt(0);
			out.writeShort(com.lorsaren.bacai.Dimens.maxTicks);
		} catch (IOException e) {
			e.printStackTrace();
		}
		send(RequestCodes.TICKS, 0, body);
	}

	private boolean sendKline(int period, int mode, int from, int to, int count, int append) {
		if (baseRecord == null) {
			return false;
		}
		screenType = MODE_KLINE;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		RequestWriter writer = new RequestWriter(body);
		writer.writeKline(baseRecord.helper, period, mode, from, to, count);
		return send(RequestCodes.KLINE, append, body);
	}

	/** Bars of `period` (1..12, 20) from the cached bar `from` up to `to`. */
	public final boolean requestKline(int period, int mode, int from, int to, int append) {
		return sendKline(period, mode, from, to, 0, append);
	}

	/** N-minute (kind 1) or N-day (kind 0) bars from the cached bar `from` up to `to`. */
	public final boolean requestKline(int kind, int n, int mode, int from, int to, int append) {
		return requestKline(kind, n, mode, from, to, 0, append);
	}

	private boolean requestKline(int kind, int n, int mode, int from, int to, int count, int append) {
		screenType = MODE_KLINE;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			RequestWriter.writeSymbol(out, baseRecord.helper);
			out.writeByte(kind);
			out.writeShort(n);
			out.writeByte(mode);
			out.writeInt(from);
			out.writeInt(to);
			out.writeInt(count);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return send(RequestCodes.MULTI_KLINE, append, body);
	}

	/** `count` older bars of the K-line whose period code is `periodCode` (0x89xx), before bar `from`. */
	public final boolean requestHistory(int periodCode, int mode, int from, int count, int append) {
		return sendKline(periodCode & 0xff, mode, from, 0, count, append);
	}

	public final boolean requestMinuteHistory(int kind, int n, int mode, int from, int count, int append) {
		return requestKline(kind, n, mode, from, 0, count, append);
	}

	// ---- news ----

	public final boolean requestNewsCategories() {
		return send(RequestCodes.NEWS_CATEGORIES, 0, new ByteArrayOutputStream());
	}

	private boolean sendNewsRequest(int type, boolean related, int id, int start, int count) {
		NewsListController.startTime = System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			out.writeByte(related ? 1 : 0);
			out.writeInt(id);
			out.writeInt(start);
			out.writeInt(count);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return send(type, 0, body);
	}

	/** A page of news list `id` (a category or an article's InfoIndex) from `start`. */
	public final boolean requestPage(boolean related, int id, int start, int count) {
		return sendNewsRequest(RequestCodes.NEWS_LIST, related, id, start, count);
	}

	public final boolean requestNews(boolean related, int id, int start, int count) {
		return requestPage(related, id, start, count);
	}

	public final boolean requestNewsList(boolean related, int id, int start, int count) {
		return requestPage(related, id, start, count);
	}

	public final boolean requestArticleById(boolean related, int id, int start, int count) {
		return sendNewsRequest(RequestCodes.NEWS_ARTICLE, related, id, start, count);
	}

	private boolean sendF10(String kind, String lan, String type, String key, String code) {
		return sendStrings(RequestCodes.F10, new String[] { kind, lan, type, key, code });
	}

	public final boolean requestNewsList(NewsCategory page) {
		return sendF10("list", page.getType(), page.getLabel(), page.getKey(), "");
	}

	public final boolean requestArticle(NewsItem news) {
		return sendF10("article", news.getType(), "11", news.getNewsId(), "");
	}

	/** F10: the list `news` (request type = its label, typeid = its key) of stock `code`, in language `lan`. */
	public final boolean sendNews(String lan, String code, NewsCategory news) {
		return sendF10("list", lan, news.getLabel(), news.getKey(), code);
	}

	// ---- search, messages, price alerts ----

	public final void searchStock(String text) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			new DataOutputStream(body).writeUTF(text);
		} catch (IOException e) {
			e.printStackTrace();
		}
		StatusNotifier.sendMessage(86);
		send(RequestCodes.SEARCH, 0, body);
	}

	private boolean sendStrings(int type, String[] values) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			for (int i = 0; i < values.length; i++) {
				out.writeUTF(values[i] == null ? "" : values[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return send(type, 0, body);
	}

	/** A page of push messages of type `typeId` after message `lastId` ("0": the newest). */
	public final void requestPage(String typeId, String lastId, String page, String size) {
		if ("0".equals(lastId)) {
			messageMap.remove(typeId);
		}
		sendStrings(RequestCodes.MESSAGES, new String[] { typeId, lastId, page, size });
	}

	public final int getTotalCount(String typeId) {
		Integer total = (Integer) totals.get(typeId);
		return total == null ? 0 : total.intValue();
	}

	public final void loadCategories() {
		send(RequestCodes.MESSAGE_TYPES, 0, new ByteArrayOutputStream());
	}

	public final void loadDetail(String id) {
		sendStrings(RequestCodes.MESSAGE_DETAIL, new String[] { id });
	}

	public final void addStockWarning(String code, String market, String upper, String lower, String wake) {
		sendStrings(RequestCodes.ADD_WARNING, new String[] { code, market, upper, lower, wake });
	}

	public final void modifyStockWarning(String id, String code, String market, String upper, String lower, String wake) {
		sendStrings(RequestCodes.MODIFY_WARNING, new String[] { id, code, market, upper, lower, wake });
	}

	public final void queryWarns(int type) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		try {
			new DataOutputStream(body).writeByte(type);
		} catch (IOException e) {
			e.printStackTrace();
		}
		send(RequestCodes.WARNINGS, 0, body);
	}

	public final void confirmWarnings(int type, int[] ids) {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(body);
		try {
			out.writeByte(type);
			out.writeShort(ids.length);
			for (int i = 0; i < ids.length; i++) {
				out.writeInt(ids[i]);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		send(RequestCodes.DELETE_WARNINGS, 0, body);
	}

	/** A page that reloads its data when the chart page in front of it closes. */
	public interface Refresher {
		void refresh();
	}

	/** Tells the UI of a status code (StatusNotifier). */
	public static final class Notifier {
		public final void send(int code) {
			StatusNotifier.sendMessage(code);
		}
	}

	/** The subscription expiry the auth server sends back. */
	public static final class Reminder {
		public String remainDays = "0";
		public String renewUrl = "";
		public String content = "";
		public String expireDate = "";
	}

	/** One push message (message centre detail page). */
	public static final class InfoDetail {
		public String id = "";
		public String title = "";
		public String content = "";
	}

	/** Page state of the quote lists. */
	public static final class QuoteState {
		public boolean refreshing;
		public SpriteRecord[] detailQuotes;
		public SpriteRecord[] pageQuotes;
		public SpriteRecord[] stocks;
		public int pageIndex;
		public int selectedIndex;
		public int listMode;
		public byte status;
	}

	public static final class QuoteInfo {
		public String timeText;
	}

	/** Quotes of the price-alert symbols. */
	public static final class QuoteFeed {
		public SpriteRecord[] quotes;
	}

	/** A list of stocks with the position of the current one (1-based). */
	public static final class Cursor {
		public SpriteRecord[] items = new SpriteRecord[0];
		public int position;
	}

	/** JViewQuote's list state: the rows the chart pages came from. */
	public static final class ChartList {
		public SpriteRecord[] records = new SpriteRecord[0];
		public boolean hasStocks;
		public boolean pendingRedraw;
		public boolean stockInfo;
		public int offsetIndex;
		public int precision;
		public int period;
		public int rangeType;
		public int snapshot;

		public final int getTicks() {
			return records == null ? 0 : records.length;
		}

		/** Sends the list request again. */
		public final void requestData() {
			TradeSession.getInstance().poll();
		}

		/** 8888: the quotes of my stocks. */
		public final void sendRequest(int type) {
			if (type == 8888) {
				TradeSession.getInstance().requestUpdate(true);
			} else {
				TradeSession.getInstance().poll();
			}
		}
	}

	/** JViewQuote's K-line chart state: the indicator shown (440-462). */
	public static final class ChartState {
		public boolean chartLocked;
		public int chartIndex = 440;

		public final void applyChartIndex(int index, boolean redraw) {
			chartIndex = index;
			TradeSession.getInstance().klineLoader.requestPeriod(index);
			if (redraw) {
				refreshChart();
			}
		}

		public final void refreshChart() {
			StatusNotifier.sendMessage(6);
		}
	}

	/** Caches of the linked chart, dropped when the trend has no data. */
	public static final class LinkedView {
		public Bitmap lineCache;
		public Bitmap labelCache;
	}

	/** Records looked at, newest replacing an older one of the same symbol. */
	public static final class RecordList extends Vector {
		public final void replace(SpriteRecord record) {
			for (int i = 0; i < size(); i++) {
				if (((SpriteRecord) elementAt(i)).helper.matches(record.helper)) {
					setElementAt(record, i);
					return;
				}
			}
			addElement(record);
		}
	}

	/** A timer running one task at a fixed rate until stopped. */
	public static final class TaskTimer {
		private Timer timer;

		public final synchronized void start(TimerTask task, long period) {
			stop();
			timer = new Timer();
			timer.schedule(task, period, period);
		}

		public final synchronized void stop() {
			if (timer != null) {
				timer.cancel();
				timer = null;
			}
		}
	}

	/** A frame built beforehand, written as is (the first request of a connection). */
	static final class FramePacket extends PacketWriter {
		private final byte[] frame;

		FramePacket(byte[] frame) {
			this.frame = frame;
		}

		@Override
		public final void write(DataOutputStream out) {
			try {
				out.write(frame);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/** Buffer a page builds a request in (RequestWriter), then framed and sent. */
	public final class RequestSender {
		private ByteArrayOutputStream buffer = new ByteArrayOutputStream();

		public final ByteArrayOutputStream getBuffer() {
			buffer.reset();
			return buffer;
		}

		public final boolean send() {
			byte[] frame = RequestWriter.patchLengths(buffer.toByteArray(), connectionId);
			return TradeSession.this.send(frame);
		}
	}
}
