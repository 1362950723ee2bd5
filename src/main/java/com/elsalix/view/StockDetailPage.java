/*
 * Shows the detail page for one quoted record: a header of price figures, a chart area switched
 * between the fs and kx quote views, favourite and alert buttons, buy and sell entry, and a news
 * list with a web view. onCreate copies the session's last record into spriteRecord, writes chart
 * sizes into the Dimens globals, wires the views, and registers this page both as a TradeSession
 * listener and as the StatusNotifier handler. Session events then arrive in handleCommand, which
 * refreshes the active quote view and redraws the header through refreshQuoteInfo. currentMarket
 * and TradeSession.displayMode together record which view is active, switchMarket restarts it, and
 * onResume replays that choice.
 */
package com.elsalix.view;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.elsalix.framework.HomeFramework;
import com.elsalix.messagecenter.EditStockWarningPage;
import com.elsalix.net.NetConfig;
import com.elsalix.news.ListViewForScrollView;
import com.elsalix.news.MyWebView;
import com.elsalix.news.NewsPagerActivity;
import com.welmefen.ChartColors;
import com.welmefen.ClickThrottle;
import com.welmefen.DialogHelper;
import com.welmefen.TextUtils2;
import com.brilaria.connect.MainCanvas;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.stock.protocol.BarGroup;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.trade.JTradeActivityGroup;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.xhdz.R;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

public class StockDetailPage extends GZGroupPage implements View.OnClickListener {

    /**
     * Set to the newest instance in onCreate, so static callers reach the most recently created
     * page.
     */
    public static StockDetailPage sInstance;
    public static int[] klineData;
    /**
     * Both are overwritten in onCreate from spriteRecord; stockCode keeps its previous value if
     * the GB2312 decode fails.
     */
    public static int stockMarketCode = 0;
    public static String stockCode = "000000";

    private static final int[] minutePeriods = {
            30, 60, 120, 240
    };
    /**
     * Parallel to klineTypes: index i of each array describes the same period, seven entries
     * apiece, so the two must be edited together.
     */
    private static final String[] periodLabels = {
            "5分钟", "15分钟", "30分钟", "60分钟", "日", "周", "月"
    };
    private static final int[] klineTypes = {
            257, 259, 262, 268, 513, 769, 1025
    };
    /**
     * Shared across instances; onCreate resets it to FS_MARKET, switchMarket sets it only for the
     * FS and KX cases, and onResume reads it to pick which view to restart.
     */
    public static int currentMarket = 33792;
    public static int pendingFlag = 0;
    public static boolean dataReady = false;

    /**
     * Mode ids written into TradeSession.displayMode. handleCommand compares them with displayMode
     * & 0xff00, which matches because each of the three has a zero low byte (FS_MARKET is 0x8400,
     * KX_MARKET 0x8900).
     */
    private static final int FS_MARKET = 33792;
    private static final int KX_MARKET = 35072;
    private static final int DEAL_MARKET = 36608;

    LayoutInflater inflater;
    public byte stockType;
    public PageSwipeListener touchHandler;
    public MainCanvas tradeSession;
    public ProgressBar loadingBar2;
    public ListViewForScrollView newsList;
    public String[] categoryNames;
    public LinearLayout fschartInfoPart1;
    public TextView priceView;
    public TextView changeView;
    public TextView changePercentView;
    public TextView indexView;
    public TextView volumeTextView;
    public TextView titleView;
    private ScrollView parentScrollView;
    TradeSession selectManager;
    LocalActivityManager localActivityManager;
    private LinearLayout sylLayout;
    private LinearLayout szLayout;
    private LinearLayout ltszLayout;
    private LinearLayout callLayout;
    String[] categories;
    private View footView;
    MyWebView webView;
    int[][] chartDataMatrix;
    private TextView callTextView;
    public TextView volumeView;
    public TextView turnoverTextView;
    public TextView turnoverView;
    public TextView capitalView;
    public TextView headZgzsView;
    public TextView headZdzsView;
    private Button backButton;
    private FrameLayout backButtonLayout;
    private Button searchButton;
    private Button leftButton;
    LinearLayout chartContainer;
    LinearLayout fschartLayout;
    LinearLayout extraLayout;
    private Button addSelfButton;
    private Button changeWarningButton;
    RadioButton fsRadio;
    RadioButton kxRadio;
    RadioButton dlsRadio;
    RadioButton cjmxRadio;
    public TextView subTitleView;
    public JViewQuote fsQuoteView;
    public JViewQuote kxQuoteView;
    public LinearLayout stockInfoLayout;
    public LinearLayout zsInfoLayout;
    public LinearLayout topLayout;
    public LinearLayout wholeLayout;
    public LinearLayout topDetailLayout;
    public Button buyButton;
    public Button sellButton;
    public RadioGroup fskxGroup;
    protected int unsetValue = 999999999;
    protected boolean resetFlag = false;
    int pageIndex = 1;
    public boolean loadPending = false;
    private int refreshIntervalSec = 60;
    long lastSwitchTime = 0L;
    public int guideIndex = 0;
    public int tabCount = 4;
    private int periodIndex = 1;
    private Bitmap cachedBitmap = null;
    private String[] pageTitles = null;
    int scrollOffsetY = 0;
    int scrollOffsetX = 0;
    SpriteRecord spriteRecord = new SpriteRecord();
    /**
     * Heights in dp, converted by dpToPx. chartHeightDp sizes the trend chart for any stockType
     * other than 4, fullChartHeightDp sizes it for type 4 and always sizes the kline chart; with
     * both at 277 the two branches yield the same height.
     */
    private int fullChartHeightDp = 277;
    private int smallChartHeightDp = 131;
    private int chartHeightDp = 277;
    NewsBarHolder fsAdapter = new NewsBarHolder(this);
    private NewsBarHolder kxAdapter = new NewsBarHolder(this);
    private HorizontalScrollView categoryScrollView = null;
    LinearLayout categoryBar = null;
    NewsTitleAdapter newsAdapter = new NewsTitleAdapter(this);
    public HashMap paramsMap = new HashMap<>();
    public boolean loaded = false;
    boolean webInited = false;
    BarGroup newsSource = null;
    public int selectedCategory = 0;
    public int previousCategory = 0;
    int leftBound = -1;
    int rightBound = -1;
    private Handler uiHandler = new ChartHeightHandler(this);
    private EmptyHolder fsCallback = null;
    private EmptyHolder kxCallback = null;
    private EmptyHolder dlsCallback = null;
    private WebView hiddenWebView = null;
    /**
     * Points back at this page, so clicks routed through it land in onClick.
     */
    private View.OnClickListener favoriteListener = this;
    private View.OnClickListener tradeListener = new StockButtonListener(this);
    /**
     * Installed with StatusNotifier.setHandler in onCreate and again on every resume, so status
     * messages keep reaching this page.
     */
    public Handler quoteHandler = new StockDetailHandler(this);

    /**
     * The order matters: spriteRecord must be filled before the market lookup that picks chart
     * sizes, and those Dimens sizes are written before setContentView inflates the layout. Views
     * are then looked up, listeners attached, news categories requested and the session reloaded,
     * and last the market code decides whether buy and sell stay usable.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CrashApplication.getInstance().addActivity(this);
        selectManager = TradeSession.getInstance();
        // lastRecord may be null on first entry; spriteRecord then keeps its default contents and
        // the lookup below may find no StockInfo.
        if (selectManager.lastRecord != null) {
           spriteRecord.assignFrom(selectManager.lastRecord);
        }
        currentMarket = FS_MARKET;
        tradeSession = HomeFramework.instance.appHelper;
        selectManager.addListener(this);
        localActivityManager = getLocalActivityManager();
        
        // If no StockInfo is found, stockType keeps its previous value (0 for a new page), which
        // selects the non-4 branch below.
        StockInfo stockInfo = ScaleHelper.getInstance().findRegionById(spriteRecord.helper.market);
		if(stockInfo != null)
        	stockType = TextUtils2.mapStatus(stockInfo.level);
        
        // Width is the screen width minus 16dp in both branches; for example a 1080px screen at
        // density 3.0 gives 1080 - 48 = 1032px.
        if(stockType == 4){
        	Dimens.trendWidth = Dimens.screenWidth - dpToPx(16);
			Dimens.trendHeight = (dpToPx(fullChartHeightDp));
        }
        else{
        	Dimens.trendWidth = Dimens.screenWidth - dpToPx(16);
			Dimens.trendHeight = (dpToPx(chartHeightDp));
        }
        
        	Dimens.klineHeight = dpToPx(fullChartHeightDp);
        
        setContentView(R.layout.new_stock_detail_page);
        
        sInstance = this;
        
        selectManager.displayMode = FS_MARKET;
        inflater = LayoutInflater.from(this);
        chartContainer = (LinearLayout) findViewById(R.id.chart_container);
        // Cleared first so the fs chart layout is the only child, filling the container in both
        // directions.
        chartContainer.removeAllViews();
        fschartLayout = (LinearLayout) inflater.inflate(R.layout.new_fschart_layout, null);
        final LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        fschartLayout.setLayoutParams(contentParams);
        chartContainer.addView(fschartLayout);
        backButton = (Button) findViewById(R.id.back_btn);
        backButtonLayout = (FrameLayout) findViewById(R.id.back_btn_layout);
        searchButton = (Button) findViewById(R.id.search_btn);
        leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        backButtonLayout.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        // 股票编码和名称
        titleView = (TextView) findViewById(R.id.title_view);
        titleView.setText(TextUtils2.readUtf16String(spriteRecord.nameBytes));
        System.out.println("initView"+TextUtils2.readUtf16String(spriteRecord.nameBytes));
        subTitleView = (TextView) findViewById(R.id.sub_title_view);
        subTitleView.setText(TextUtils2.decodeUtf8String(spriteRecord.header));
        
        fsQuoteView = (JViewQuote)findViewById(R.id.fs_View);
        kxQuoteView = (JViewQuote)findViewById(R.id.kx_View);
        changeWarningButton = (Button)findViewById(R.id.change_yj);
        addSelfButton = (Button)findViewById(R.id.add_zx);
        
        buyButton = (Button) findViewById(R.id.stock_buy_btn);
        sellButton = (Button) findViewById(R.id.stock_sell_btn);
        changeWarningButton.setOnClickListener(this);
        addSelfButton.setOnClickListener(this);
        // Buy and sell each get their own StockButtonListener; they are disabled later if the
        // market code does not match the fast-buy market.
        buyButton.setOnClickListener(new StockButtonListener(this));
        sellButton.setOnClickListener(new StockButtonListener(this));
        fskxGroup = (RadioGroup) findViewById(R.id.fskx_rg);
        fsRadio = (RadioButton) findViewById(R.id.fs_btn);
        fsRadio.setBackgroundResource(R.color.kline_bar_clicked_bg);
		fsRadio.setTextColor(Color.WHITE);
        kxRadio = (RadioButton) findViewById(R.id.kx_btn);
        dlsRadio = (RadioButton) findViewById(R.id.dls_btn);
        cjmxRadio = (RadioButton) findViewById(R.id.cjmx_btn);
        sylLayout = (LinearLayout) findViewById(R.id.syl_layout);
        szLayout = (LinearLayout) findViewById(R.id.sz_layout);
        ltszLayout = (LinearLayout) findViewById(R.id.ltsz_layout);
        callLayout = (LinearLayout) findViewById(R.id.layout_call);
        callTextView = (TextView) findViewById(R.id.tv_call);
        callTextView.setVisibility(View.GONE);
        // The notice text depends on NetConfig.channel, but the text view itself is hidden just
        // above.
        if ("1".equals(NetConfig.channel)){
        	callTextView.setText(R.string.hq_notice1);
        } else{
        	callTextView.setText(R.string.hq_notice);
        }
        callLayout.setOnClickListener(new DialServiceClickListener(this));
        fskxGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
        // A view keeps only one click listener, so this replaces the earlier
        // setOnClickListener(this) on backButton; the surrounding backButtonLayout still routes to
        // onClick.
        backButton.setOnClickListener(new CloseClickListener(this));
        parentScrollView = (ScrollView) findViewById(R.id.parent_sv);
        fschartInfoPart1 = (LinearLayout)findViewById(R.id.fschart_info_part1);
        stockInfoLayout = (LinearLayout) findViewById(R.id.stock_info_layout);
        topLayout = (LinearLayout)findViewById(R.id.top_layout);
        wholeLayout = (LinearLayout)findViewById(R.id.whole_layout);
        touchHandler = new PageSwipeListener(this);
        wholeLayout.setOnTouchListener(touchHandler);
        
        topDetailLayout = (LinearLayout) findViewById(R.id.topdetail_layout);
        zsInfoLayout = (LinearLayout)findViewById(R.id.zs_info_layout);
        priceView = (TextView) findViewById(R.id.stock_price);
        changeView = (TextView) findViewById(R.id.stock_zd);
        changePercentView = (TextView) findViewById(R.id.stock_zdf);
        indexView = (TextView) findViewById(R.id.head_zs);
        volumeView = (TextView) findViewById(R.id.head_cjl);
        capitalView = (TextView) findViewById(R.id.head_jk);
        turnoverView = (TextView) findViewById(R.id.head_hsl);
        volumeTextView = (TextView) findViewById(R.id.cjl_text);
        turnoverTextView = (TextView) findViewById(R.id.hsl_text);
        headZgzsView = (TextView) findViewById(R.id.head_zgzs);
        headZdzsView = (TextView) findViewById(R.id.head_zdzs);
        StatusNotifier.setHandler(quoteHandler);
        resetPriceViews();
        // When the current record fails checkCode, the kx tab is clicked so the page opens on that
        // view instead of fs.
        if (!TextUtils2.checkCode(selectManager.currentRecord)) {
            kxRadio.performClick();
        }
        
            // Runs unconditionally: the stock info block is hidden and showCallLayout swaps the
            // radio group's third tab for the call layout.
            stockInfoLayout.setVisibility(View.GONE);
            
            showCallLayout();
            StatusNotifier.setHandler(quoteHandler);
        // News state is reset before requesting categories so the news page starts from its
        // initial state; reload then asks the session for fresh data.
        NewsPagerActivity.loadState = 0;
        selectManager.requestNewsCategories();
        selectManager.reload();
        stockMarketCode = spriteRecord.helper.market;
        	try {
				stockCode = new String(spriteRecord.helper.code, "GB2312");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
        // 市场代码按无符号16位处理
        if (stockMarketCode < 0) {
            // A negative value is read as unsigned 16-bit by adding 2^16; for example -1 becomes
            // 65535 and -2 becomes 65534, while non-negative codes pass unchanged.
            stockMarketCode = (int) (Double.valueOf(Double.parseDouble(String.valueOf(stockMarketCode)))+ Math.pow(2,16));
        }
        // The compared value is parsed from a string resource; any other market greys out both
        // trade buttons and disables them.
        if(stockMarketCode!=Integer.parseInt(getResources().getString(R.string.fast_buy_market))){
        	buyButton.setBackgroundColor(0xff696969);
        	sellButton.setBackgroundColor(0xff696969);
        	buyButton.setEnabled(false);
        	sellButton.setEnabled(false);
        }
        
    }

    /**
     * Re-registers the listener and handler, republishes cached news data, then restarts the view
     * matching currentMarket. For FS and KX the quote view is made visible first; the DEAL case
     * only calls switchMarket, which does not change currentMarket.
     */
    @Override
    public void onResume() {
        super.onResume();
        selectManager.addListener(this);
        StatusNotifier.setHandler(quoteHandler);
        // newsSource is null until news data has been kept on this page; then it is pushed back
        // into the shared NewsPagerActivity.currentData before the adapter refreshes.
        if (newsSource != null) {
            NewsPagerActivity.currentData = newsSource;
            newsAdapter.refresh();
        }
        Log.e("---onResume----", "---onResume---- & 0xff00");
        switch (currentMarket) {
        case FS_MARKET:
            if(fsQuoteView!=null){
            fsQuoteView.setVisibility(View.VISIBLE);
            switchMarket(FS_MARKET);
            }
            break;
        case KX_MARKET:
            if(kxQuoteView!=null){
            kxQuoteView.setVisibility(View.VISIBLE);
            switchMarket(KX_MARKET);
            }
            break;
        case DEAL_MARKET:
            switchMarket(DEAL_MARKET);
            break;
        }
        updateFavoriteButton();
        // Takes the raw market value here, without the unsigned adjustment done in onCreate.
        stockMarketCode = spriteRecord.helper.market;

    	
    }

    /**
     * 初始化自选按钮状态
     */
    public final void updateFavoriteButton() {
        // The button text reflects the session's favourite state for the current record; onClick
        // changes the text directly after toggling.
        if (selectManager.isFavorite()) {
            addSelfButton.setText(R.string.pop_del_mystock);
        } else
            addSelfButton.setText(R.string.jrzx);
    }

    /**
     * Child index 2 of the radio group is hidden and the call layout shown in its place; the group
     * must hold at least three children.
     */
    private void showCallLayout(){
    	fskxGroup.getChildAt(2).setVisibility(View.GONE);
    	callLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * 设置报价区默认显示
     */
    public final void resetPriceViews() {
        // Placeholders: the three main price views get "--" in white, the four detail fields get
        // "-"; refreshQuoteInfo overwrites them once a valid record arrives.
        priceView.setText("--");
        Log.e("initData()", "----------");
        changeView.setText("--");
        changePercentView.setText("--");
        priceView.setTextColor(Color.WHITE);
        changeView.setTextColor(Color.WHITE);
        changePercentView.setTextColor(Color.WHITE);
        indexView.setText("-");
        capitalView.setText("-");
        volumeView.setText("-");
        turnoverView.setText("-");
    }

    /**
     * Both this and selectNewsTab forward the clicked view to the fs adapter's selectTab.
     */
    protected final void handleViewClick(View v) {
        fsAdapter.selectTab(v);
    }

    private void selectNewsTab(View v) {
        fsAdapter.selectTab(v);
    }
    
    /**
     * Maps "fast_buy" to "fastBuy" and "fast_sell" to "fastSell"; any other value is passed
     * through unchanged. intentUrl must be non-null because equals is called on it. The result is
     * always true.
     */
    protected final boolean openTradePage(String intentUrl) {
    	String url = intentUrl;
        if(intentUrl.equals("fast_buy")){
            url = "fastBuy";
        }else if(intentUrl.equals("fast_sell")){
        	url = "fastSell";
        }
        // Not logged in: the login page receives the trade type and record id as extras and opens
        // with a slide animation; logged in: the two TradeConstants flags are cleared before the
        // trade group opens.
        if((!tradeSession.loggedIn)){
            Intent intent = new Intent(this, JTradeLogin.class);
            intent.putExtra("tradeType", url);
	    	intent.putExtra("tradeMarket", spriteRecord.recordId);	
	    	this.startActivity(intent);
            this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	    }else{
    	  	TradeConstants.showFlag = false;
	    	TradeConstants.showOrderColumns = false;
	    	Intent intent=new Intent(this,JTradeActivityGroup.class);
	    	intent.putExtra("tradeType", url);
	    	intent.putExtra("tradeMarket", spriteRecord.recordId);
            // FLAG_ACTIVITY_CLEAR_TOP makes an existing trade group instance on the back stack
            // come to the front instead of stacking a second one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	this.startActivity(intent);
	    }

        return true;
    }
    /**
	 * 加载分类目录
	 */
	public final void initCategoryBar() {
		// Builds one tab per entry of the categories field; a null array adds nothing. Tabs are
		// appended to whatever the bar already holds.
		loadingBar2 = (ProgressBar) this
				.findViewById(R.id.loadding_progressBar);
		categoryScrollView = (HorizontalScrollView) findViewById(R.id.stock_category_sv);
		categoryBar = (LinearLayout) findViewById(R.id.category_bar);
		String[] categories = this.categories;
		if(categories != null){
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			// Each tab is one third of the screen width, so three tabs fit and the rest scroll
			// horizontally; for example a 1080px-wide screen gives 360px tabs.
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					screenWidth / 3, LinearLayout.LayoutParams.MATCH_PARENT);
			int num = 0;
			for (String name : categories) {
				LinearLayout top_tab = (LinearLayout) LayoutInflater.from(this)
						.inflate(R.layout.category_layout, null);
				top_tab.setGravity(Gravity.CENTER);
				top_tab.setLayoutParams(param);

				TextView text = (TextView) top_tab
						.findViewById(R.id.category_text);
				text.setText(name);
				text.setTextColor(0xff999999);
				// Only the first tab starts highlighted, matching selectedCategory's initial 0.
				if (num == 0) {
					text.setTextColor(Color.WHITE);
					top_tab.setBackgroundColor(getResources().getColor(
							R.color.kline_bar_clicked_bg));
				}
				// Each tab's listener holds its own tab view so selectCategoryTab can match it by
				// identity.
				top_tab.setOnClickListener(new TabClickListener(this, top_tab));
				categoryBar.addView(top_tab);
				num++;
			}
		}
			
			
	}

	/**
	 * 高亮选中的分类标签，返回其序号
	 */
	int selectCategoryTab(LinearLayout selected) {
		// Saves the old selection in previousCategory, then walks every tab, highlighting the one
		// that is the same object as selected and resetting the rest. Returns its index, or -1 if
		// selected is not a child of the bar; in that case selectedCategory is unchanged but
		// previousCategory has still been overwritten.
		int childCount = categoryBar.getChildCount();
		previousCategory = selectedCategory;
		int selectedPosition = -1;
		for (int i = 0; i < childCount; i++) {
			LinearLayout tab = (LinearLayout) categoryBar.getChildAt(i);
			TextView text = (TextView) tab.findViewById(R.id.category_text);
			tab.findViewById(R.id.height_light_bar);
			if (tab == selected) {
				text.setTextColor(Color.WHITE);
				tab.setBackgroundColor(getResources().getColor(
						R.color.kline_bar_clicked_bg));
				selectedCategory = i;
				selectedPosition = i;
			} else {
				tab.setBackgroundColor(getResources().getColor(R.color.hq_all_bg));
				text.setTextColor(0xff999999);
			}
		}
		return selectedPosition;
	}

	/**
	 * Message 86 is sent before every switch, including an unknown marketId. FS and KX record the
	 * mode in both currentMarket and displayMode and start their quote view; DEAL only resets
	 * deals when the embedded current activity is a DealDetailActivity.
	 */
	public final void switchMarket(int marketId) {
		 selectManager.notifier.send(86);
        switch (marketId) {
        case FS_MARKET:
        	currentMarket = FS_MARKET;
            selectManager.displayMode = FS_MARKET;
            fsQuoteView.openTimeline();
            break;
        case KX_MARKET:
            currentMarket = KX_MARKET;
            selectManager.displayMode = KX_MARKET;
            kxQuoteView.enterPage(TradeConstants.refreshLimit);
            break;
        case DEAL_MARKET:
            if (localActivityManager.getCurrentActivity() instanceof DealDetailActivity)
            DealDetailActivity.resetDeals();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

	/**
	 * Unlike onCreate, this reads the session's currentRecord rather than lastRecord, then repeats
	 * the stockType-based sizing. If no StockInfo is found, stockType keeps its previous value.
	 */
	private void updateLayoutSizes() {
    	spriteRecord.assignFrom(selectManager.currentRecord);
    	StockInfo stockInfo = ScaleHelper.getInstance().findRegionById(spriteRecord.helper.market);
		if(stockInfo != null)
        	stockType = TextUtils2.mapStatus(stockInfo.level);
        if(stockType == 4){
        	Dimens.trendWidth = Dimens.screenWidth - dpToPx(16);
			Dimens.trendHeight = (dpToPx(fullChartHeightDp));
        }
        else{
        	Dimens.trendWidth = Dimens.screenWidth - dpToPx(16);
			Dimens.trendHeight = (dpToPx(chartHeightDp));
        }
        stockInfoLayout.setVisibility(View.GONE);
	        // The fs view must recompute its viewport before initDrawer so the drawer uses the new
	        // Dimens sizes.
	        fsQuoteView.updateViewport();
			fsQuoteView.initDrawer();

    }

    /**
     * 设置涨跌的颜色
     */
    public static String applyChangeText(final TextView view, final String text) {
        // An empty string returns null and leaves the color untouched; otherwise the first
        // character picks the color and the rest is returned. Example: "+12.30" sets riseColor and
        // returns "12.30"; "-0.50" sets fallColor and returns "0.50".
        String s = null;
        if (text.length() == 0)
            s = null;
        else {
            final char c = text.charAt(0);
            switch (c) {
            	// 涨
	            case '+':
	                view.setTextColor(ChartColors.riseColor);
	                break;
	            // 跌
	            case '-':
	                view.setTextColor(ChartColors.fallColor);
	                break;
	            // 平
	            case ' ':
	            // A space or any other first character falls through to the fixed color -7; the
	            // character is still stripped.
	            default:
	                view.setTextColor(-7);
	                break;
            }
            s = text.substring(1);
        }
        return s;
    }

    /**
     * Redraws the header from the session record; called on command 89, and on command 6 after the
     * active quote view refreshes.
     */
    private void refreshQuoteInfo() {
    	// The validity test uses currentRecord, but the figures below are copied from lastRecord.
    	if (!TextUtils2.checkCode(this.selectManager.currentRecord)) {
    	    resetPriceViews();
        } else {
            spriteRecord.assignFrom(this.selectManager.lastRecord);
            StockInfo stockInfo = ScaleHelper.getInstance().findRegionById(
                    spriteRecord.helper.market);
            if (stockInfo != null) {
                byte p = spriteRecord.kind;
                // Bit 0 of the first presence flag marks a record that carries name and header, so
                // title and subtitle are only replaced when it is set.
                byte flag = (byte) spriteRecord.presenceFlags[0];
                int isFullRecord = flag & 1;
                if (isFullRecord == 1) {
                	titleView.setText(TextUtils2.readUtf16String(spriteRecord.nameBytes));
                    subTitleView.setText(TextUtils2.decodeUtf8String(spriteRecord.header));
                }
                // 参考价
                float avgPrice = 0;
                // The reference price depends on the level's price type: type 0 prefers floatH and
                // falls back to floatG when it is zero, any other type prefers floatG and falls
                // back to floatH.
                int priceFlag = TradeSession.getPriceType(stockInfo.level);
                if(priceFlag == 0){
                    Log.i("tttted", "flastavg");
                	avgPrice = spriteRecord.floatH;
                	if(avgPrice==0)
                		avgPrice = spriteRecord.floatG;
            			
                }else{
                	avgPrice = spriteRecord.floatG;
                	if(avgPrice==0)
                		avgPrice = spriteRecord.floatH;
                }
                short tag = stockInfo.tag;
                String s = TextUtils2.formatSignedDelta(spriteRecord.floatA,
                    avgPrice, p);
                // applyChangeText colors priceView by the sign and strips it; the remainder is
                // then re-rounded to p places, and a parse failure keeps the string as is.
                s = applyChangeText(priceView, s);
                
                try {
                	s = TextUtils2.formatDecimalPlaces(Float.parseFloat(s), p);
				} catch (Exception e) {
				}
                // Strings longer than 8 characters drop to size 30 so long prices fit; shorter
                // ones use 35.
                if(s.length()>8)
                	priceView.setTextSize(30);
                else
                	priceView.setTextSize(35);
                
                priceView.setText(s);
                float zde = 0;
                String str ="";
                // Example: floatA 10.5 and reference 10.0 give a change of 0.5, a "+" prefix and a
                // percent of 0.5 / 10.0 * 100 = 5.00, shown as "+5.00%".
                zde = spriteRecord.floatA
                        - avgPrice;
                // str is "+" only for a positive change and stays empty otherwise.
                if(zde>0)
                	str="+";
                // A zero price, zero reference or zero change shows "--" for both change and
                // percent.
                if(spriteRecord.floatA == 0 || avgPrice == 0 || zde == 0){
                	changeView.setText("--");
                }else{
                	// The first character of the formatted string is dropped and replaced by str,
                	// and the color is copied from priceView so all three views share the sign
                	// color.
                	String result2 = TextUtils2.formatSignedDelta(zde, avgPrice, p);
                	changeView.setTextColor(priceView.getTextColors());
                	changeView.setText(str+result2.substring(1));
                }
                if(spriteRecord.floatA == 0 || avgPrice == 0 || zde == 0){
                	changePercentView.setText("--");
                }else {
                	if (avgPrice != 0) {
                		String per = TextUtils2.formatDecimalPlaces(zde / avgPrice * 100, 2);
                		changePercentView.setText(str+per+"%");
                		changePercentView.setTextColor(changeView.getTextColors());
                	} else {
                		changePercentView.setText("--");
                		changePercentView.setTextColor(-7);
                	}
                }
                // These two fields take the formatted floatH and floatB with their first character
                // dropped, so their color is not changed.
                s = TextUtils2.formatSignedDelta(spriteRecord.floatH,
                        avgPrice, p);
                turnoverView.setText(s.substring(1));
                s = TextUtils2.formatSignedDelta(spriteRecord.floatB,
                		avgPrice, p);
                capitalView.setText(s.substring(1));
                  // The large-number formatting also depends on priceFlag: type 0 uses the level's
                  // tag and p, other types use the abbreviated form.
                  if(priceFlag == 0){
                  	s = TextUtils2.formatLargeNumberScaled(spriteRecord.floatI, p, false, tag);
                  }
                  else{
                	  s = TextUtils2.formatAbbreviated(spriteRecord.floatI);
                  }
                "0".equals(s);

                // floatC and floatD go through applyChangeText, so indexView and volumeView are
                // colored by their own sign.
                s = TextUtils2
                        .formatSignedDelta(spriteRecord.floatC,
                                avgPrice, p);
                s = applyChangeText(indexView, s);
                indexView.setText(s);

                s = TextUtils2.formatSignedDelta(spriteRecord.floatD,
                        avgPrice, p);
                s = applyChangeText(volumeView, s);
                volumeView.setText(s);
            }
        }
    }

    /**
     * Dispatches session command codes after the base class has seen them. Codes not listed here
     * are ignored.
     */
    @Override
    public final void handleCommand(int command) {
        super.handleCommand(command);
        switch (command) {
            case 6:
                // Only the high byte of displayMode is compared, so a mode like 0x8401 still
                // matches FS_MARKET; the DEAL mode has no case here and refreshes nothing.
                switch ((TradeSession.getInstance().displayMode & 0xff00)) {
                case FS_MARKET:
                    if(fsQuoteView != null){
                    	 fsQuoteView.postRefresh();
                         refreshQuoteInfo();

                    }
                	break;
                case KX_MARKET:
                    if(kxQuoteView != null){
                    	kxQuoteView.postRefresh();
                    	refreshQuoteInfo();
                    }
                    break;
                }
                break;
            // 9 refreshes only the fs view and 16 only the kx view, without touching the header.
            case 9:
                if(fsQuoteView != null)
	              fsQuoteView.postRefresh();
                break;
            case 16:
            	Log.e("走势刷新333", "走势刷新");
            	if(kxQuoteView != null)
            	    kxQuoteView.postRefresh();
            	break;
            	
            case 81:
                DialogHelper.showReconnectDialog(this);
                break;
            case 89:
                refreshQuoteInfo();
                break;
                //显示提示框  并播放声音和震动
            case 870: {
            	// When the keyguard is locked, the screen is woken and this thread sleeps 500 ms
            	// before the ringtone, a 500 ms vibration and alert 424.
            	Log.e("消息对话框","消息对话框");
                Context context = getApplicationContext();
                if(!isKeyguardUnlocked(context)){
                	//等待手机解锁
            		wakeScreen();
            		try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
    	  		playRingtone(context);
    			  
    			vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
    			vibrator.vibrate(500);
    	        showAlert(424);
                break;
            }
            case 871: {
            	// Same sequence as 870 except alert 2 is shown first, before any wake or sound.
            	showAlert(2);
                Context context = getApplicationContext();
                if(!isKeyguardUnlocked(context)){
                	//等待手机解锁
            		wakeScreen();
            		try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
                }
    	  		playRingtone(context);
    			  
    			vibrator=(Vibrator)getSystemService(VIBRATOR_SERVICE);
    			vibrator.vibrate(500);
                break;
            }
            // Reply sent once a swipe to another record has finished refreshing.
            case 882://左右切换时刷新。
            	Log.e("左右切换商品刷新完成", "左右切换商品刷新完成");
            	selectManager.notifier.send(87);
            	break;
            // A swipe changed the current record: favourite text and spriteRecord are updated,
            // header text is reset only in fs mode, and then a tab is clicked so the matching
            // chart view reloads.
            case 14199:
            	Log.e("左右切换商品", "MESSAGE_GZ_CHANGEVIEW");
            	updateFavoriteButton();
            	spriteRecord.assignFrom(selectManager.currentRecord);
                if((selectManager.displayMode&0xff00) == FS_MARKET){
                	resetPriceViews();
                	titleView.setText(TextUtils2.readUtf16String(selectManager.currentRecord.nameBytes));
                	System.out.println("MESSAGE_GZ_CHANGEVIEW"+TextUtils2.readUtf16String(selectManager.currentRecord.nameBytes));
                	subTitleView.setText(TextUtils2.decodeUtf8String(selectManager.currentRecord.header));
                }
                showCallLayout();
                // Records failing checkCode go to the kx tab, others to the fs tab, mirroring the
                // choice made in onCreate.
                if(!TextUtils2.checkCode(selectManager.currentRecord)){
                    findViewById(R.id.kx_btn).performClick();
                } else {
                	findViewById(R.id.fs_btn).performClick();
                }
                // displayMode is read after the tab click and compared unmasked, so only an exact
                // FS_MARKET value resizes the fs chart.
                switch (TradeSession.getInstance().displayMode) {
                case FS_MARKET:
                    updateLayoutSizes();
                    break;

                }

                break;
        }

        return;
    }

    /**
     * Requires NewsPagerActivity.currentData to be set, since the matrix is sized from its item
     * count: two rows of that many entries.
     */
    public final void initNewsView() {
        webInited = true;
        chartDataMatrix = new int[2][NewsPagerActivity.currentData.items.length];
        
        footView = LayoutInflater.from(this).inflate(R.layout.f10_footview_layout, null);
        newsList = (ListViewForScrollView) findViewById(R.id.news_list);
        footView.setOnClickListener(new OpenNewsClickListener(this));
        newsList.addFooterView(footView);
        newsList.setAdapter(newsAdapter);
        webView = (MyWebView) findViewById(R.id.webview);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setUseWideViewPort(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setAppCacheEnabled(true);
        // Images load automatically only on API 19 and above.
        if (Build.VERSION.SDK_INT >= 19) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            webView.getSettings().setLoadsImagesAutomatically(false);
        }

        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.setScrollListener(new StockNewsListener(this));
        // Script in the loaded page can call PageHolder methods through the name "demo".
        webView.addJavascriptInterface(new PageHolder(this), "demo");

        webView.loadUrl("https://news.example/cjrl2/cjrl.html");
        webView.setWebViewClient(new NewsWebViewClient(this));
        newsList.setOnItemClickListener(new NewsItemClickListener(this));
        // Scrolls the outer view 20px down once the news views are set up.
        parentScrollView.smoothScrollTo(0, 20);
        
    }

    /**
     * Back first walks the web view's history; with no history it finishes the page and still
     * passes the event to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
                return true;
            } else {
                this.finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Handles back on ACTION_DOWN before onKeyDown sees it, with the same web history rule.
     */
    @Override
    public boolean dispatchKeyEvent(final KeyEvent event) {
        if (KeyEvent.KEYCODE_BACK == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (null != webView && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            finish();
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Converts dp to whole pixels by truncation; for example 277dp at density 2.0 gives 554px.
     */
    @Override
    public final int dpToPx(final int len) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, len, this.getResources()
                .getDisplayMetrics());
    }
    /**
     * Handles taps from views that registered this page as their listener.
     */
    @Override
    public void onClick(View view) {
    	switch (view.getId()) {
        case R.id.back_btn_layout:
        case R.id.back_btn:
            this.finish();
            break;
        case R.id.search_btn:
            Intent intent = new Intent(this, SearchActivity.class);
            // NO_HISTORY keeps the search page off the back stack once the user leaves it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
        // Rotates the button and restarts the current mode's view.
        case R.id.left_btn:
            leftButton.startAnimation(rotateAnimation);
            switchMarket(currentMarket);
            break;
        case R.id.add_zx:
        	// Rapid repeat taps are ignored; otherwise the favourite state is toggled, a toast
        	// shown and the button text updated directly.
        	if (ClickThrottle.isRapidClick()) {
            } else{
            	if (selectManager.isFavorite()) {
                	TradeSession.getInstance().removeFavorite();
                    Toast.makeText(this, "删除自选成功", Toast.LENGTH_SHORT).show();
                    addSelfButton.setText(R.string.jrzx);
                }
                else { // 否则加入
                	TradeSession.getInstance().addFavorite();
                    Toast.makeText(this, "添加自选成功", Toast.LENGTH_SHORT).show();
                    addSelfButton.setText(R.string.pop_del_mystock);
                }
            }
            break;
        case R.id.change_yj:
        	// The alert editor receives the decoded code and name from spriteRecord as extras.
        	Intent intentAlert = new Intent(this,EditStockWarningPage.class);
        	intentAlert.putExtra("code", TextUtils2.decodeUtf8String(spriteRecord.header));
        	intentAlert.putExtra("name", TextUtils2.readUtf16String(spriteRecord.nameBytes));
        	this.startActivity(intentAlert);
        	break;
        }
    }
}
