/*
 * Draws the market quote screens and turns keys and touches into page changes on the shared
 * TradeSession. The high byte of quoteModel.pageState (masked with 0xFF00) picks the active page.
 * 0x8400 (33792) is drawn by the TrendChartView, 0x8900 (35072) by the KLineView and 0x8F00
 * (36608) by the QuotePainter; 28672 and 34816 are the states set by loadWatchlist and
 * selectStock. Page switches such as enterPage and openTimeline copy the visible records, set
 * pageState, call updateViewport and then create or reuse a drawer, so pageState must change
 * first. Redraws are requested through postRefresh on one static Handler.
 */
package com.lorsaren.bacai.market;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.melvirex.session.AppSettings;
import com.melvirex.session.QuoteChart;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.stock.protocol.NameEntry;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.Symbol;
import com.welmefen.AppConfig;
import com.welmefen.ChartRect;
import com.welmefen.TextMeasurer;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.DensityUtil;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;

public class JViewQuote extends View
    implements DialogInterface.OnClickListener, View.OnTouchListener
{
    private static int pendingAction = 0;
    private static int defaultSize = 80;
    /**
     * Read by the back branch of handleKey in state 36608: pendingMode picks the page to re-enter,
     * and pendingAction is the row given to selectStock in the 34816 case.
     */
    private static int pendingMode = -1;
    /**
     * Value copied into pageState by resetMode.
     */
    private static int restoreMode = -1;
    /**
     * One Handler shared by every instance. postRefresh queues refreshTask here, so the redraw
     * runs later on this handler's looper rather than inside the caller.
     */
    final static Handler uiHandler = new Handler();
    public TradeSession quoteModel;
    public KLineView klineDrawer;
    public TrendChartView timeDrawer;
    public QuotePainter tableDrawer;
    public TextMeasurer textMeasure;
    public Context context;
    public short mode;
    public int index;
    public ChartRect viewport;
    public Paint paint;
    private Canvas canvas;
    public GestureDetector gestureDetector;
    protected int scrollPosition;
    /**
     * Not a pixel width: init stores how many spans of five text sizes fit across the view.
     */
    private int columnWidth;
    public String[] stockNames;
    private String[] labels;
    private String[] extraLabels;
    private int[] stockCodes;
    private int[] typeCodes;
    private int selection;
    private String title;
    private Handler handler;
    final Runnable refreshTask;
    int width;
    int height;
    int scratch;
    /**
     * init falls back to the screen size while viewHeight is still 0.
     */
    public int viewHeight;
    public int viewWidth;

    /**
     * Fields are reset before init because init fetches the TradeSession singleton only when
     * quoteModel is null, and uses the screen size only when viewHeight is 0.
     */
    public JViewQuote(Context paramContext)
    {
        super(paramContext);
        this.quoteModel = null;
        this.klineDrawer = null;
        this.timeDrawer = null;
        this.tableDrawer = null;
        this.textMeasure = null;
        this.context = null;
        this.mode = 0;
        this.index = 0;
        this.viewport = null;
        this.paint = null;
        this.canvas = null;
        this.gestureDetector = null;
        this.scrollPosition = 0;
        this.columnWidth = 0;
        this.stockNames = null;
        this.labels = null;
        this.extraLabels = null;
        this.stockCodes = null;
        this.typeCodes = null;
        this.selection = 0;
        this.title = null;
        this.handler = new QuoteHandler(this);
        this.refreshTask = new QuoteInvalidateRunnable(this);
        this.width = 0;
        this.height = 0;
        this.scratch = 0;
        init(paramContext);
    }

    /**
     * Inflation constructor; it performs the same resets and init as the one-argument form.
     */
    public JViewQuote(Context paramContext, AttributeSet paramAttributeSet)
    {
        super(paramContext, paramAttributeSet);
        this.quoteModel = null;
        this.klineDrawer = null;
        this.timeDrawer = null;
        this.tableDrawer = null;
        this.textMeasure = null;
        this.context = null;
        this.mode = 0;
        this.index = 0;
        this.viewport = null;
        this.paint = null;
        this.canvas = null;
        this.gestureDetector = null;
        this.scrollPosition = 0;
        this.columnWidth = 0;
        this.stockNames = null;
        this.labels = null;
        this.extraLabels = null;
        this.stockCodes = null;
        this.typeCodes = null;
        this.selection = 0;
        this.title = null;
        this.handler = new QuoteHandler(this);
        this.refreshTask = new QuoteInvalidateRunnable(this);
        this.width = 0;
        this.height = 0;
        this.scratch = 0;
        init(paramContext);
    }

    /**
     * Sets up paint and text metrics and publishes them in the global Dimens, then attaches to the
     * TradeSession and sizes the viewport and drawer for the current pageState. If the session has
     * name entries, it loads stored settings and either reads or seeds the indicator tables.
     */
    private void init(Context paramContext)
    {
        setFocusable(true);
        AppSettings localAppSettings = AppConfig.settings;
        initPaint();
        int i;
        // font size depends on the configured font level
        if (localAppSettings.dataStore.font == 0)
            i = (int)(16.0F * Dimens.density);
        else if (localAppSettings.dataStore.font == 1)
            i = (int)(12.0F * Dimens.density);
        else if (localAppSettings.dataStore.font == 2)
            i = (int)(14.0F * Dimens.density);
        else if (localAppSettings.dataStore.font == 3)
            i = (int)(26.0F * Dimens.density);
        else
            i = 0;
        // With density 2.0 and font level 2 the size is (int)(14 × 2.0) = 28 px. An unknown level
        // gives 0.
        this.textMeasure = new TextMeasurer(this.paint.getTypeface(), i);
        TextMeasurer.applyStyle(this.textMeasure, this.paint);
        Dimens.fontSize = i;
        Dimens.textHeight = this.textMeasure.getTextHeight();
        // Line height is one and a half text heights, with integer division on the half: text
        // height 20 gives 30, 21 gives 31.
        Dimens.lineHeight = Dimens.textHeight + Dimens.textHeight / 2;
        Dimens.textSize = this.textMeasure.getTextSize();
        this.context = paramContext;
        if (this.quoteModel == null)
            this.quoteModel = TradeSession.getInstance();
        // Must come after Dimens.textHeight is set, because updateViewport divides by 1.5 ×
        // textHeight to get row counts.
        updateViewport();
        initDrawer();
        NameEntry[] arrayOfNameEntry = this.quoteModel.nameEntries;
        // Without name entries init stops here: stockNames stays null, settings are not loaded and
        // no message is sent.
        if (arrayOfNameEntry == null)
            return;
        int j = arrayOfNameEntry.length;
        String[] arrayOfString = new String[j];
        this.stockCodes = new int[j];
        new ArrayList<>();
        new ArrayList<>();
        for (int k = 0; k < j; k++)
            arrayOfString[k] = arrayOfNameEntry[k].name;
        AppConfig.settings.netStore.load();
        AppConfig.settings.uiStore.load();
        // The saved arrays are used only when allLoadNames and focusSorts exist and allLoadCount
        // is non-zero.
        if ((AppConfig.settings.uiStore.allLoadNames != null) && (AppConfig.settings.uiStore.focusSorts != null) && (AppConfig.settings.uiStore.allLoadCount != 0))
        {
            KLineView.indicatorCodes = AppConfig.settings.uiStore.allLoadSorts;
            KLineView.candleColors = AppConfig.settings.uiStore.focusSorts;
        }
        else
        {
            // no saved indicator setup yet: store the defaults
            KLineView.indicatorCodes = new int[] { 440, 441, 442, 443, 444, 447, 461, 462, 463, 464, 457, 445, 446, 448, 449, 450, 451, 452, 453, 454, 455, 456, 458, 459, 460 };
            // Eleven codes, the same length as the eleven short names saved with them as
            // focusSorts and focusNames.
            KLineView.candleColors = new int[] { 440, 441, 442, 443, 444, 447, 457, 461, 462, 463, 464 };
            String[] arrayOfString1 = { "VOL", "MACD", "KDJ", "DMA", "RSI", "BOLL", "SAR", "EMA", "SMA", "PBX", "MIKE" };
            // Full names come from the Norm string array resource and are saved alongside the full
            // code list.
            AppConfig.settings.uiStore.allLoadNames = getResources().getStringArray(R.array.Norm);
            AppConfig.settings.uiStore.focusNames = arrayOfString1;
            AppConfig.settings.uiStore.allLoadSorts = KLineView.indicatorCodes;
            AppConfig.settings.uiStore.focusSorts = KLineView.candleColors;
            AppConfig.settings.uiStore.save();
        }
        this.stockNames = arrayOfString;
        if (this.viewHeight == 0)
        {
            this.viewHeight = Dimens.screenHeight;
            this.viewWidth = Dimens.screenWidth;
        }
        // For example, a 720 px wide view with text size 24 gives 720 / 120 = 6.
        int m = Dimens.textSize * 5;
        this.columnWidth = (this.viewWidth / m);
        // Takes the second entry of candleColors, which is 441 with the defaults.
        TradeConstants.holdWidth = KLineView.candleColors[1];
        StatusNotifier.sendMessage(87);
    }

    /**
     * Switches to state 28672. An empty watchlist sends a notice and clears the selected symbol,
     * yet the switch still goes on. Any K-line drawer is dropped and the chart is unlocked, so the
     * next enterPage builds a new one. A true argument also resets the page offset to 0 and
     * requests data again. Request 8888 is sent whenever a chart exists.
     */
    private void loadWatchlist(boolean paramBoolean)
    {
        this.quoteModel.clearPending();
        if (this.quoteModel.myStocks.size() == 0)
        {
            StatusNotifier.sendText("\u5f53\u524d\u6ca1\u6709\u81ea\u9009\uff01");
            StatusNotifier.sendMessage(87);
            TradeSession.getInstance().activeChart.hasStocks = false;
            TradeSession.getInstance().selectedSymbol = null;
            postRefresh();
        }
        else
        {
            TradeSession.getInstance().activeChart.hasStocks = true;
        }
        if (this.klineDrawer != null)
        {
            this.quoteModel.chartView.chartLocked = false;
            this.klineDrawer = null;
        }
        this.quoteModel.pageState = 28672;
        if (paramBoolean)
        {
            this.quoteModel.activeChart.offsetIndex = 0;
            this.quoteModel.activeChart.requestData();
        }
        if (this.quoteModel.activeChart != null)
            this.quoteModel.activeChart.sendRequest(8888);
        this.quoteModel.refreshView();
    }

    /**
     * Switches to state 34816 and requests the stock list for a row of nameEntries. Row -2 means
     * market 0 and is passed to requestStock unchanged. Pending requests, a pending redraw and the
     * selected symbol are cleared first.
     */
    private void selectStock(int paramInt)
    {
        this.quoteModel.clearPending();
        if (this.quoteModel.activeChart.pendingRedraw)
            this.quoteModel.activeChart.pendingRedraw = false;
        if (this.klineDrawer != null)
            this.quoteModel.chartView.chartLocked = false;
        this.quoteModel.pageState = 34816;
        if (paramInt == -2)
            this.quoteModel.selectedMarket = 0;
        else
            this.quoteModel.selectedMarket = this.quoteModel.nameEntries[paramInt].marketId;
        this.quoteModel.selectedSymbol = null;
        this.quoteModel.requestStock(paramInt);
    }

    /**
     * Key numbers follow Android KeyEvent: 4 is back, 19 to 22 are D-pad up, down, left and right,
     * and 23 is D-pad center. Back is handled in the first block. Every code then also passes
     * through the second switch, where the arrows act on the current page's drawer.
     */
    private void handleKey(int paramInt)
    {
        // back key: leave the current page
        if (4 == paramInt)
        {
            // Copied records are dropped on any back press; the page that is re-entered copies its
            // own.
            this.quoteModel.records = null;
            StatusNotifier.sendMessage(87);
            switch (0xFF00 & this.quoteModel.pageState)
            {
            // From a list state: clear the symbol, request data again, and return to page offset 0
            // and snapshot 0.
            case 28672:
            case 34816:
                this.quoteModel.clearPending();
                this.quoteModel.setSymbol((Symbol) null);
                this.quoteModel.activeChart.requestData();
                this.quoteModel.activeChart.offsetIndex = 0;
                this.quoteModel.activeChart.snapshot = 0;
                break;
            // From the trend or K-line page, precision picks the target. 0 calls
            // loadWatchlist(false), which keeps the offset. 1 requests the chart again when
            // stockInfo is set, or reselects selectedRow otherwise. Any other value only sets
            // state 34816.
            case 33792:
            case 35072:
                if (this.quoteModel.refresher != null)
                    this.quoteModel.refresher.refresh();
                if (this.quoteModel.activeChart.precision == 0)
                {
                    this.quoteModel.activeChart.precision = 0;
                    loadWatchlist(false);
                }
                else if (this.quoteModel.activeChart.precision == 1)
                {
                    if (this.quoteModel.activeChart.stockInfo)
                    {
                        this.quoteModel.clearPending();
                        this.quoteModel.pageState = 34816;
                        // The start index is page offset times rows per page, e.g. offsetIndex 2
                        // with rowCount 32 starts at 64; colCount entries are asked for.
                        this.quoteModel.requestChart(this.quoteModel.selectedType, this.quoteModel.selectedMarket,
                                (byte)this.quoteModel.activeChart.period, this.quoteModel.activeChart.rangeType,
                                this.quoteModel.activeChart.offsetIndex * Dimens.rowCount, Dimens.colCount, true);
                    }
                    else
                    {
                        selectStock(this.quoteModel.selectedRow);
                    }
                }
                else
                {
                    this.quoteModel.pageState = 34816;
                    this.quoteModel.clearPending();
                }
                if (this.klineDrawer != null)
                    this.quoteModel.chartView.chartLocked = false;
                break;
            // Re-enters the page saved in pendingMode; values other than the four listed do
            // nothing.
            case 36608:
                switch (pendingMode)
                {
                case 28672:
                    loadWatchlist(true);
                    break;
                case 33792:
                    openTimeline();
                    break;
                case 34816:
                    selectStock(pendingAction);
                    break;
                case 35072:
                    enterPage(TradeConstants.refreshLimit);
                    break;
                default:
                    break;
                }
                break;
            case 36864:
                StatusNotifier.sendMessage(12345);
                break;
            default:
                break;
            }
            // Every back press ends with a redraw request, whatever the state.
            postRefresh();
        }
        if (this.quoteModel != null)
        {
            switch (paramInt)
            {
            // On the trend page, up and down call static TrendChartView methods and left and right
            // move the selection. On the K-line page they zoom and scroll instead.
            case 19:
                switch (0xFF00 & this.quoteModel.pageState)
                {
                case 33792:
                    TrendChartView.releaseStatic();
                    break;
                case 35072:
                    this.klineDrawer.zoomIn();
                    break;
                default:
                    break;
                }
                break;
            case 20:
                switch (0xFF00 & this.quoteModel.pageState)
                {
                case 33792:
                    TrendChartView.clearState();
                    break;
                case 35072:
                    this.klineDrawer.zoomOut();
                    break;
                default:
                    break;
                }
                break;
            case 21:
                switch (0xFF00 & this.quoteModel.pageState)
                {
                case 33792:
                    this.timeDrawer.selectPrevious();
                    break;
                case 35072:
                    this.klineDrawer.scrollLeft();
                    break;
                default:
                    break;
                }
                break;
            case 22:
                switch (0xFF00 & this.quoteModel.pageState)
                {
                case 33792:
                    this.timeDrawer.selectNext();
                    break;
                case 35072:
                    this.klineDrawer.scrollRight();
                    break;
                default:
                    break;
                }
                break;
            // Center sends message 86 and then runs handleBack in every state.
            case 23:
                StatusNotifier.sendMessage(86);
                switch (0xFF00 & this.quoteModel.pageState)
                {
                case 28672:
                case 34816:
                    handleBack();
                    break;
                default:
                    handleBack();
                    break;
                }
                break;
            default:
                break;
            }
        }
    }

    public static void noOp()
    {
    }

    /**
     * Anti-aliased paint with the default typeface in normal style (0). onDraw rebuilds it if
     * paint is null.
     */
    private void initPaint()
    {
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
    }

    /**
     * Dismisses an open crosshair first and leaves the page only when there is none. On the trend
     * page leaving means enterPage(10), which opens the K-line page; on the K-line page it means
     * handleKey(4), the back path. Since 4 and 23 take separate branches, handleKey(23) →
     * handleBack → handleKey(4) does not loop.
     */
    private void handleBack()
    {
        StatusNotifier.sendMessage(86);
        switch (0xFF00 & this.quoteModel.pageState)
        {
        case 33792:
            if (!this.timeDrawer.dismissCrosshair())
            {
                enterPage(10);
                break;
            }
            StatusNotifier.sendMessage(87);
            break;
        case 35072:
            if (!this.klineDrawer.clearCrosshair())
            {
                handleKey(4);
                break;
            }
            StatusNotifier.sendMessage(87);
            break;
        default:
            ((Activity) this.context).getParent();
            break;
        }
    }

    /**
     * Recomputes viewport for the current page. The list states refresh Dimens from the display
     * metrics, which needs the context to be an Activity, and derive rowCount and colCount. The
     * trend and K-line states use sizes already in Dimens, and other states leave viewport
     * unchanged.
     */
    public final void updateViewport()
    {
        switch (0xFF00 & this.quoteModel.pageState)
        {
        case 28672:
        case 34816:
        {
            DisplayMetrics localDisplayMetrics = new DisplayMetrics();
            ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
            Dimens.density = localDisplayMetrics.density;
            Dimens.screenWidth = localDisplayMetrics.widthPixels;
            Dimens.screenHeight = localDisplayMetrics.heightPixels;
            Dimens.contentHeight = (Dimens.screenHeight - Dimens.statusBarHeight - Dimens.titleBarHeight);
            Dimens.bottomBarHeight = DensityUtil.dipToPx(getContext(), 55.0F);
            Dimens.titleBarHeight = (int)getResources().getDimension(R.dimen.custom_title_height);
            // Rows per page is screen height minus bottom bar, footer, title bar, status bar and
            // 32 dp, divided by 1.5 text heights. For example, 1280 - 110 - 0 - 96 - 50 - 64 =
            // 960, which with a line of 30 gives rowCount 32.
            int i = Dimens.screenHeight - Dimens.bottomBarHeight;
            int j = i - Dimens.footerHeight;
            int k = j - Dimens.titleBarHeight;
            int l = k - Dimens.statusBarHeight;
            int i1 = l - DensityUtil.dipToPx(getContext(), 32.0F);
            int i2 = Dimens.textHeight + Dimens.textHeight / 2;
            Dimens.rowCount = (i1 / i2);
            int i3 = Dimens.screenWidth;
            // rows that fit along the longer screen side
            int i4 = Dimens.screenHeight > Dimens.screenWidth ? Dimens.screenHeight : i3;
            int i5 = i4 - Dimens.bottomBarHeight;
            int i6 = i5 - Dimens.footerHeight;
            int i7 = i6 - Dimens.titleBarHeight;
            int i8 = i7 - Dimens.statusBarHeight;
            int i9 = Dimens.textHeight + Dimens.textHeight / 2;
            Dimens.colCount = (i8 / i9);
            // The list viewport spans the full width and the height left after the bottom, status
            // and title bars.
            this.viewport = new ChartRect(0.0F, 0.0F, Dimens.screenWidth, Dimens.screenHeight - Dimens.bottomBarHeight - Dimens.statusBarHeight - Dimens.titleBarHeight);
            break;
        }
        case 33792:
            this.viewport = new ChartRect(0.0F, 0.0F, Dimens.trendWidth, Dimens.trendHeight);
            break;
        case 35072:
            this.viewport = new ChartRect(0.0F, 0.0F, Dimens.screenWidth, Dimens.klineHeight);
            break;
        default:
            break;
        }
    }

    /**
     * Opens the K-line page for the chart chosen by paramInt. At most rowCount records are copied
     * into new SpriteRecord objects (50 ticks with rowCount 32 copies 32), and that count goes to
     * ActivityInterface.pendingCount. pageState is set before updateViewport, which switches on
     * it. An existing klineDrawer is reused but reloaded, and a false result from loadData sends
     * message 87.
     */
    public final void enterPage(int paramInt)
    {
        int i = this.quoteModel.activeChart.getTicks();
        int j = Dimens.rowCount;
        if (i >= j)
            i = j;
        this.quoteModel.records = new SpriteRecord[i];
        for (int k = 0; k < i; k++)
        {
            this.quoteModel.records[k] = new SpriteRecord();
            this.quoteModel.records[k].assignFrom(this.quoteModel.activeChart.records[k]);
        }
        ActivityInterface.pendingCount = i;
        this.quoteModel.clearPending();
        this.quoteModel.pageState = 35072;
        updateViewport();
        if (this.klineDrawer == null)
            this.klineDrawer = new KLineView(this.quoteModel, this, this.context);
        this.klineDrawer.reloadChart();
        if (!this.quoteModel.loadData(paramInt))
            StatusNotifier.sendMessage(87);
    }

    /**
     * Creates the drawer for the current pageState without checking for an existing one, and
     * always ends with a redraw request. The table state first initialises QuoteChart and builds
     * its table from the tick count.
     */
    public final void initDrawer()
    {
        switch (0xFF00 & this.quoteModel.pageState)
        {
        case 33792:
            this.timeDrawer = new TrendChartView(this.quoteModel, this, this.context);
            StatusNotifier.sendMessage(89);
            break;
        case 35072:
            this.klineDrawer = new KLineView(this.quoteModel, this, this.context);
            this.klineDrawer.reloadChart();
            this.quoteModel.chartView.applyChartIndex(this.quoteModel.chartView.chartIndex, true);
            this.quoteModel.chartView.refreshChart();
            StatusNotifier.sendMessage(89);
            break;
        case 36608:
            QuoteChart.init();
            this.quoteModel.quoteChart.buildTable(this.quoteModel.quoteChart.getTicks());
            this.tableDrawer = new QuotePainter(this.quoteModel, this);
            break;
        default:
            break;
        }
        postRefresh();
    }

    /**
     * Restores pageState from the static restoreMode and clears AppConfig.pageId.
     */
    public final void resetMode()
    {
        this.quoteModel.pageState = restoreMode;
        AppConfig.pageId = 0;
    }

    /**
     * For the back key, the first down event returns true before super is called, so it reaches
     * neither onKeyDown nor handleKey. Only repeats and the release go on to super.
     */
    public boolean dispatchKeyEvent(KeyEvent paramKeyEvent)
    {
        // swallow the first back-key press; it is handled in onKeyDown
        if (paramKeyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK)
            return (paramKeyEvent.getAction() == KeyEvent.ACTION_DOWN && paramKeyEvent.getRepeatCount() == 0) ? true : super.dispatchKeyEvent(paramKeyEvent);
        return super.dispatchKeyEvent(paramKeyEvent);
    }

    /**
     * The redraw happens when the handler runs refreshTask, not during this call, and each call
     * queues one run.
     */
    public final void postRefresh()
    {
        uiHandler.post(this.refreshTask);
    }

    /**
     * Opens the trend page (33792) with the same record copy as enterPage. The session's
     * startTimeline runs before the drawer is created, or before an existing drawer's layout is
     * updated, and finishTimeline runs after.
     */
    public final void openTimeline()
    {
        int i = this.quoteModel.activeChart.getTicks();
        int j = Dimens.rowCount;
        if (i >= j)
            i = j;
        this.quoteModel.records = new SpriteRecord[i];
        for (int k = 0; k < i; k++)
        {
            this.quoteModel.records[k] = new SpriteRecord();
            this.quoteModel.records[k].assignFrom(this.quoteModel.activeChart.records[k]);
        }
        ActivityInterface.pendingCount = i;
        this.quoteModel.clearPending();
        this.quoteModel.pageState = 33792;
        updateViewport();
        this.quoteModel.startTimeline();
        if (this.timeDrawer == null)
            this.timeDrawer = new TrendChartView(this.quoteModel, this, this.context);
        else
            this.timeDrawer.updateLayout();
        this.quoteModel.finishTimeline();
    }

    public void onClick(DialogInterface paramDialogInterface, int paramInt)
    {
    }

    /**
     * Trend and K-line drawers are created on demand here, but the table state needs the
     * tableDrawer built by initDrawer. An exception from any drawer is printed and ends that frame
     * instead of propagating.
     */
    protected void onDraw(Canvas paramCanvas)
    {
        this.canvas = paramCanvas;
        this.width = getWidth();
        try
        {
            super.onDraw(this.canvas);
            if (this.paint == null)
                initPaint();
            Canvas localCanvas = this.canvas;
            Paint localPaint = this.paint;
            switch (0xFF00 & this.quoteModel.pageState)
            {
            case 33792:
                if (this.timeDrawer == null)
                    this.timeDrawer = new TrendChartView(this.quoteModel, this, this.context);
                this.timeDrawer.onDraw(localCanvas, localPaint);
                break;
            case 35072:
                if (this.klineDrawer == null)
                {
                    this.klineDrawer = new KLineView(this.quoteModel, this, this.context);
                    this.klineDrawer.reloadChart();
                }
                this.klineDrawer.paintChart(localCanvas, localPaint);
                break;
            case 36608:
                this.tableDrawer.draw(localCanvas, localPaint);
                break;
            default:
                break;
            }
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    /**
     * Every key goes through handleKey, but the base-class result is returned, so this view does
     * not itself report the key as consumed.
     */
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent)
    {
        handleKey(paramInt);
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    public boolean onKeyUp(int paramInt, KeyEvent paramKeyEvent)
    {
        return super.onKeyUp(paramInt, paramKeyEvent);
    }

    /**
     * Consumes every touch delivered to this listener.
     */
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
    {
        paramMotionEvent.getAction();
        return true;
    }

    /**
     * Routes actions 0 (down), 1 (up) and 2 (move) to the current page's drawer, with coordinates
     * relative to this view. On release the trend page calls handleScroll and the K-line page
     * calls handleClick; other pages ignore touches. Each event requests a redraw, and returning
     * true keeps the rest of the gesture coming here.
     */
    public boolean onTouchEvent(MotionEvent paramMotionEvent)
    {
        float f1 = paramMotionEvent.getX();
        float f2 = paramMotionEvent.getY();
        switch (paramMotionEvent.getAction())
        {
        case 0:
            switch (0xFF00 & this.quoteModel.pageState)
            {
            case 33792:
                this.timeDrawer.onTouchDown(f1, f2);
                break;
            case 35072:
                this.klineDrawer.touchDown(f1, f2);
                break;
            default:
                break;
            }
            break;
        case 1:
            switch (0xFF00 & this.quoteModel.pageState)
            {
            case 33792:
                this.timeDrawer.handleScroll();
                break;
            case 35072:
                this.klineDrawer.handleClick(f1, f2);
                break;
            default:
                break;
            }
            break;
        case 2:
            switch (0xFF00 & this.quoteModel.pageState)
            {
            case 33792:
                this.timeDrawer.onTouchMove(f1, f2);
                break;
            case 35072:
                this.klineDrawer.touchMove(f1, f2);
                break;
            default:
                break;
            }
            break;
        default:
            break;
        }
        postRefresh();
        return true;
    }
}
