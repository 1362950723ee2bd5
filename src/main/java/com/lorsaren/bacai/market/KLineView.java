/*
 * Draws a candlestick chart with a price pane, a lower indicator pane, a strip of seven period
 * tabs, zoom buttons and a crosshair with a detail box, and turns touch input into zooming, period
 * changes, stock switching and cursor moves. drawChart is the per-frame entry: it asks klineState
 * to recalculate its range, pulls the current KLineData, draws the frame, axis labels, tabs and
 * buttons, then the main series, the indicator pane and, when shown, the crosshair. layoutRects
 * must run before bars can be placed, because it fills each DrawParams with bar x positions
 * (zValues) and gridline y positions (xValues); zooming and reloadChart run it again. Touch
 * handling is split across three calls: touchDown records which region was hit, touchMove swipes,
 * zooms or drags the cursor, and handleClick acts on those flags on release. The crosshair flag,
 * its bar index, its vertical proportion and the selected tab are static, so every instance shares
 * them.
 */
package com.lorsaren.bacai.market;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.elsalix.view.StockDetailPage;
import com.welmefen.AppConfig;
import com.welmefen.ChartColors;
import com.welmefen.ChartRect;
import com.welmefen.DosDateTime;
import com.welmefen.Point2F;
import com.welmefen.TextCellPainter;
import com.welmefen.TextMeasurer;
import com.welmefen.TextUtils2;
import com.melvirex.session.AppSettings;
import com.melvirex.session.ChartDrawer;
import com.melvirex.session.KLineLoader;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.syrelin.TechnicalIndicators;
import com.stock.protocol.DrawParams;
import com.stock.protocol.KLineData;
import com.stock.protocol.StockInfo;
import com.stock.protocol.PriceSnapshot;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.util.Locale;

/**
 * The tab rectangles, rightGapRect and the button rectangles in mainChart are assigned inside
 * drawChart, so touchDown hit-tests against the geometry of the last drawn frame; before the first
 * frame the tab and gap rectangles created below are zero-sized, and their strict comparisons
 * match nothing.
 */
public final class KLineView extends MarketPlaceholder {

	/** 十字光标是否显示 */
	private static boolean crosshairVisible;

	/** 十字光标所在K线序号 */
	private static int selectedIndex;

	public static int[] reservedCodes;

	/**
	 * Fraction of the price pane's height at which the crosshair sits, from 0 at the top to 1 at
	 * the bottom; layoutRects turns it back into crosshairY, so after a relayout the cursor keeps
	 * its relative height. For example 0.5 over a 200 px pane whose top is at 50 restores
	 * crosshairY to 150.
	 */
	private static float landProportion = 1.0F;

	/**当前所选周期索引号*/
	static int selectedPeriod = 0;

	public static int[] klineTypeCodes = { 20, 11, 10, 1, 4, 2, 5, 6, 3, 7,
			8, 9, 12 };

	/**
	 * Period codes indexed by tab position through requestMinuteType: tab 0 sends 10, tab 1 sends
	 * 1, and tab 6 (the multi tab, via requestMultiMinuteType) sends 9.
	 */
	public static int[] minuteTypeCodes = { 10, 1, 2, 5, 6, 3, 9 };

	/**
	 * Position in this array is the index used for the indicator names in uiStore.allLoadNames and
	 * for the radio-button ids in the indicator dialog, so the two lists must stay in the same
	 * order; indexOfIndicator turns TradeConstants.holdWidth into that position.
	 */
	public static int[] indicatorCodes = new int[] { 440, 441, 442, 443, 444,
			447, 461, 462, 463, 464, 457, 445, 446, 448, 449, 450, 451, 452,
			453, 454, 455, 456, 458, 459, 460 };

	/**
	 * The values drawMainChart dispatches on through TradeConstants.dealWidth; indexOfChartType
	 * turns a code into the position used for klineTypeNames and the type dialog's radio-button
	 * ids.
	 */
	public static int[] chartTypeCodes = { 501, 502, 503, 504, 505 };

	public static int[] candleColors;

	/**
	 * When true, drawMainChart returns before drawing and drawChart skips the price-axis labels.
	 */
	private boolean paused;

	/**
	 * Passed as the last argument to formatLargeNumberScaled for lower-pane axis labels.
	 */
	private int digitCount;

	/**
	 * Set in layoutRects to the measured width of a seven-digit sample plus 4 px; used as the
	 * right x of each pane's bottomRect, the label column.
	 */
	private int axisWidth;

	/**
	 * Bounds of the detail box drawn in the last crosshair frame; handleClick hides the crosshair
	 * when a tap lands inside it.
	 */
	private ChartRect selectionRect;

	private float currentX;

	private float currentY;

	/**
	 * Touch-down coordinates; touchMove moves them to the current point after each move it acts
	 * on, so later deltas are measured from the last acted-on position rather than from the
	 * original press.
	 */
	private float downX;

	private float downY;

	/**
	 * Popup for choosing the multi-minute value; a new one is inflated and shown on every tap of
	 * the multi tab.
	 */
	PopupWindow minutePopup;

	/**
	 * Zoom button images are decoded again and rescaled to 35 dp on every frame according to the
	 * pressed flags.
	 */
	private Bitmap zoomInBitmap;

	private Bitmap zoomOutBitmap;

	/** 指标、K线类型按钮背景 */
	private Bitmap buttonBitmap;

	/**指标名*/
	private String[] indicatorNames;

	/**K线数据对象*/
	private KLineData chartData;

	public boolean active = true;

	/** 上下滑动缩放的上次时间 */
	long lastScrollTime = 0L;

	/**k线视图*/
	JViewQuote quoteView = null;

	/**
	 * Session that supplies the watch list, the kline loader, history requests and the data-type
	 * code checked before drawing.
	 */
	TradeSession dataManager = null;

	/**
	 * Loader holding the visible window (startIndex, endIndex, visibleCount), the bar count and
	 * range data; layout, zoom and scroll code write its fields directly and then call calcRange.
	 */
	public KLineLoader klineState = null;

	/**k线坐标轴的字号*/
	public int labelTextSize = 22;

	/** K线图顶部区域 */
	private ChartRect headerRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	/** 底部坐标 */
	private ChartRect footerRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	private ChartRect leftGapRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	private ChartRect rightGapRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	/**主图 绘制参数*/
	private DrawParams mainChart = new DrawParams();

	/**副图 绘制参数*/
	private DrawParams volumeChart = new DrawParams();

	/**
	 * Pixels per bar slot, computed in layoutGrid as the pane width divided by visibleCount; for
	 * example a 640 px pane showing 80 bars gives 8.
	 */
	private float barWidth = 8.0F;

	/**
	 * Half of the candle body width on each side of a bar's centre x; layoutGrid sets both halves
	 * to the same value.
	 */
	private float barLeftWidth = 1.0F;

	private float barRightWidth = 1.0F;

	/**
	 * Upper limit on visibleCount when expandVisibleRange requests more history in its second
	 * branch.
	 */
	public int seriesId = 10001;

	/**
	 * Minimum request size; in the capped branch of expandVisibleRange a smaller request returns
	 * without asking for data.
	 */
	public int minBarCount = 20;

	/**
	 * Set in touchDown when the press starts more than 5 px below footerRect.bottom; touchMove
	 * ignores the whole gesture while it is set.
	 */
	private boolean touchSuppressed = false;

	private boolean touchEnabled = true;

	/**
	 * Set once a move goes past 10 px so the release is not treated as a tap; handleClick clears
	 * it on the next release that reaches its crosshair branch.
	 */
	private boolean ignoreTouch = false;

	/**
	 * Shared text painter; several methods change its cell height for a smaller font and must
	 * restore it afterwards, since the next drawing step reuses it.
	 */
	private TextCellPainter renderer = new TextCellPainter(null, Dimens.lineHeight);

	private boolean volumeAreaPressed = false;

	/**
	 * Set in touchDown when the press lands on the indicator button; handleClick shows the
	 * indicator dialog on release.
	 */
	private boolean indicatorDialogRequested = false;

	private boolean klineTypeDialogRequested = false;

	/**
	 * Time of the last touchDown; touchMove ignores moves within the first 100 ms after it.
	 */
	private long touchDownTime = 0L;

	/**主图 均线颜色*/
	private int[] maColors = { -7, -14592, Color.RED };

	/**
	 * Six line colours used only by the 463 indicator case, which draws six series.
	 */
	private int[] volColors = { Color.BLACK, -11462, Color.MAGENTA, Color.BLACK, -11462, Color.MAGENTA };

	/**
	 * Height reserved for the footer row; layoutRects sets it to Dimens.lineHeight and it also
	 * sizes the button bitmap and the strip at the top of the lower pane.
	 */
	private int footerHeight = 0;

	/**
	 * Vertical cursor position in pixels; the selection drawers clamp it into the price pane and
	 * derive landProportion from it.
	 */
	private float crosshairY = 0.0F;

	/**
	 * Pixels kept free to the right of each plotting area; frame lines and the crosshair's
	 * horizontal line extend to topRect.right plus this value.
	 */
	private final int rightPadding = 18;

	private boolean zoomInPressed = false;

	private boolean zoomOutPressed = false;

	/**
	 * Hit rectangles of the seven period tabs, laid out from left to right in drawChart; each has
	 * a matching pressed flag set in touchDown and consumed in handleClick.
	 */
	private ChartRect dayTabRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	private boolean dayTabPressed = false;

	private ChartRect min1TabRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	private boolean min1TabPressed = false;

	private ChartRect min5TabRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	private boolean min5TabPressed = false;

	private ChartRect min15TabRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	private boolean min15TabPressed = false;

	private ChartRect min30TabRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	private boolean min30TabPressed = false;

	private ChartRect min60TabRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	private boolean min60TabPressed = false;

	private ChartRect multiTabRect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

	/**
	 * Package-visible so resetMultiTab can clear it from the popup's listeners.
	 */
	boolean multiTabPressed = false;

	/**
	 * Defaults only; the constructor replaces them with the string array resource, whose order
	 * must match chartTypeCodes.
	 */
	private String[] klineTypeNames = { "\u9633\u5fc3\u5b9e\u7ebf", "\u7a7a\u5fc3\u9633\u7ebf",
			"\u7af9\u8282\u7ebf", "\u6536\u76d8\u7ebf", "\u5b9d\u5854\u7ebf" };

	int[] klineTypeIds = { 501, 502, 503, 504, 505 };

	/**
	 * Pending stock switch from a horizontal swipe: 256 after a move of more than 60 px to the
	 * right, 4096 after more than 60 px to the left; handleClick consumes it and resets it to 0.
	 */
	private int swipeDirection = 0;

	/**均线开关图标*/
	int toggleIconRes;

	/**
	 * The constructor casts this to StockDetailPage for the type dialog, so it must be that
	 * activity.
	 */
	Context context;

	/**
	 * Copy of quoteView.viewport; every rectangle computed in layoutRects is derived from it.
	 */
	public ChartRect chartRect;

	/**
	 * Source image for both pane buttons and for the highlight behind the selected tab; it is
	 * rescaled each frame.
	 */
	private Bitmap cycleBtnBitmap;

	/**
	 * Height of the period-tab strip, 36 dp converted to pixels in the constructor.
	 */
	private int topBarHeight;

	private Bitmap cycleBgBitmap;

	private Bitmap arrowBitmap;

	AlertDialog indicatorDialog;

	private RadioGroup indicatorRadioGroup;

	public AlertDialog klineTypeDialog;

	private RadioGroup klineTypeRadioGroup;

	/**
	 * Both dialogs are built here with their radio groups filled, so handleClick only has to show
	 * them; klineState is read from the session before any layout uses it.
	 */
	public KLineView(TradeSession dataManager, JViewQuote quoteView, Context context) {
		toggleIconRes = AppConfig.settings.klineStore.showAverageLine ? R.drawable.icon_menu_kaverage_off
				: R.drawable.icon_menu_kaverage_on;
		this.quoteView = quoteView;
		this.context = context;
		this.dataManager = dataManager;
		klineState = dataManager.klineLoader;
		// A copy of the viewport, not the same object, so later changes to quoteView.viewport do
		// not move this view's layout.
		chartRect = new ChartRect(quoteView.viewport);

		// The resource array decides how many chart-type radio buttons setupKlineTypeGroup
		// creates.
		klineTypeNames = context.getResources().getStringArray(R.array.klinetype);//K线类型名称

		this.cycleBtnBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.kline_zq_btn);

		// 36 dp in pixels; at a display density of 2 this gives 72.
		topBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 36.0F,
				context.getResources().getDisplayMetrics());

		this.cycleBgBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.kline_cycle_bg);

		this.arrowBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.zhibiao_arrow);

		//指标选择提示框
		indicatorDialog = new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.kline_zb_dialog_style))
				.create();

		// The same dialog layout is inflated once for each dialog, giving each its own radio
		// group.
		LinearLayout klineIndicatorLayout = (LinearLayout) LayoutInflater
				.from(context).inflate(R.layout.kline_zb_dialog_view, null);
		// Zero spacing around the view so the inflated layout fills the dialog.
		indicatorDialog.setView(klineIndicatorLayout, 0, 0, 0, 0);
		indicatorDialog.setCancelable(true);
		indicatorDialog.setCanceledOnTouchOutside(true);
		indicatorRadioGroup = (RadioGroup) klineIndicatorLayout
				.findViewById(R.id.kline_zb_rg);
		// Must follow the lookup above, since the group receives one radio button per indicator
		// name.
		setupIndicatorGroup(indicatorRadioGroup);

		//k线类型选择提示框
		klineTypeDialog = new AlertDialog.Builder(new ContextThemeWrapper((StockDetailPage) context,
				R.style.kline_zb_dialog_style)).create();

		// The cast fails with a ClassCastException if the context is not a StockDetailPage.
		LinearLayout klineTypeLayout = (LinearLayout) LayoutInflater.from((StockDetailPage) context).inflate(
				R.layout.kline_zb_dialog_view, null);
		klineTypeDialog.setView(klineTypeLayout, 0, 0, 0, 0);
		klineTypeDialog.setCancelable(true);
		klineTypeDialog.setCanceledOnTouchOutside(true);
		klineTypeRadioGroup = (RadioGroup) klineTypeLayout.findViewById(
				R.id.kline_zb_rg);
		// Fills the type radio group and checks the button for the current
		// TradeConstants.dealWidth.
		setupKlineTypeGroup(klineTypeRadioGroup);
	}

	/**
	 * Linear search; a code not in indicatorCodes returns 0, so the first indicator name and radio
	 * button are used for it.
	 */
	private static int indexOfIndicator(int indicator) {
		for (int i = 0; i < indicatorCodes.length; i++) {
			if (indicatorCodes[i] == indicator) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Linear interpolation from the crosshair's y to a price, with the pane top at maxPrice and
	 * the bottom at minPrice. For example max 110, min 100, pane height 200 and the cursor 50 px
	 * below the top give 110 - 10 / 200 * 50 = 107.5.
	 */
	private String formatPrice(double maxPrice, double minPrice, int precision) {
		return TextUtils2.formatTrimmedFloat(
				(float) (maxPrice - (maxPrice - minPrice)
						/ mainChart.topRect.height()
						* (crosshairY - mainChart.topRect.top)), precision);
	}

	/**
	 * Formats a bar's time for the footer labels: one group of dataCount codes goes through
	 * formatTime, another through formatDate, and any other code gives an empty string.
	 */
	private static String formatCell(DosDateTime datetime, int dataCount) {
		String x = "";

		switch (dataCount) {
		case 35073:
		case 35074:
		case 35075:
		case 35076:
		case 35077:
		case 35078:
		case 35079:
		case 35080:
		case 35081:
			x = datetime.formatTime(false, true);
			break;

		case 35082:
		case 35083:
		case 35084:
		case 35092:
			x = datetime.formatDate(true);
			break;
		default:
			break;
		}

		return x;
	}

	/**
	 * Draws the value labels along a pane's left edge at the gridline heights in
	 * drawParams.xValues, stepping the value by priceRange per gridline. The price pane starts
	 * from minPrice at the bottom line; the lower pane starts one step above minVol because its
	 * bottom line is skipped.
	 */
	private void drawPriceAxis(Canvas g, Paint paint, double priceRange, int precision, int flags, boolean isMainChart) {
		StockInfo header = klineState.periodTable;
		int unit = TradeSession.getPriceType(header.level);
		DrawParams drawParams;

		if (isMainChart) {
			drawParams = mainChart;
		} else {
			drawParams = volumeChart;
			// For the 440 indicator the lower-pane labels use no decimals; when the price type is
			// 0 as well, minVol and the step are divided by the header's tag, treated as 1 when
			// not positive. For example a tag of 100 turns a 5000 step into 50. minVol is changed
			// on chartData itself.
			if (TradeConstants.holdWidth == 440) {
				precision = 0;
			}
			if (unit == 0 && TradeConstants.holdWidth == 440) {
				short scale = header.tag;
				if (scale <= 0) {
					scale = 1;
				}
				chartData.minVol /= (double) scale;
				priceRange /= (double) scale;
			}
		}
		if (drawParams == null || drawParams.xValues == null) {
			return;
		}
		paint.setColor(-8618884);
		// Trace with offset 2: the price pane labels minPrice, minPrice + step and minPrice + 2
		// steps; the lower pane skips i = 0 without advancing, then labels minVol + step and
		// minVol + 2 steps.
		double price = isMainChart ? chartData.minPrice : chartData.minVol + priceRange;

		ChartRect rect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
		renderer.setCanvas(g);
		paint.setColor(-8618884);
		// Runs offset + 1 times, once per gridline from the bottom (i = 0) to the top (i =
		// offset).
		for (int i = 0; i <= drawParams.offset; i++) {
			if (!isMainChart && i == 0)
				continue;

			String text;
			if (precision > 0) {
				if (isMainChart) {
					text = TextUtils2.formatTrimmedFloat((float) price, precision);
				} else if (unit == 1) {
					text = TextUtils2.formatTrimmedFloat((float) price, precision);
				} else {
					text = TextUtils2.formatLargeNumberScaled(price, precision, true, this.digitCount);
				}
				// Some formatted values carry a leading plus sign, which axis labels drop.
				if (text.charAt(0) == '+') {
					text = text.substring(1, text.length());
				}
			} else if (unit == 1) {
				text = TextUtils2.formatTrimmedFloat((float) price, precision);
			} else {
				text = TextUtils2.formatLargeNumberScaled(price, precision, true, this.digitCount);
			}
			// 无数据的标记值不显示
			if (price == -1.879048193E09 || price == 1.34217727E08) {
				text = "";
			}
			price += priceRange;

			// Bit 0x08 of flags enables the label at i = 1 and bit 0x10 the one at offset - 1;
			// both callers pass values with both bits set.
			if ((i == 1 && (flags & 8) == 0) ||
					(i == drawParams.offset - 1 && (flags & 0x10) == 0))
				continue;
			// The label cell sits half a line above the gridline, between xValues[i] - cy and
			// xValues[i] + cy.
			int cy = Dimens.lineHeight / 2;

			rect.left = drawParams.bottomRect.left + 1.0F;
			rect.right = drawParams.bottomRect.right - 1.0F;
			rect.bottom = drawParams.xValues[i] + cy;
			rect.top = rect.bottom - cy;

			// The bottom label is bottom-aligned on its gridline and the top label top-aligned
			// under it; middle labels are drawn only in the price pane, so in the lower pane only
			// the i = 2 row reaches drawCell.
			if (i == 0) {
				rect.bottom = drawParams.xValues[i];
				renderer.drawCell(text, rect, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_BOTTOM, paint);
			} else if (i == 2) {
				// Makes the top cell 0.618 of a line plus 2 px tall; with a 30 px line height, 30
				// - 11 + 2 gives 21.
				rect.bottom = rect.top + Dimens.lineHeight - (int) ((float) Dimens.lineHeight * 0.382) + 2.0F;
				renderer.drawCell(text, rect, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_TOP, paint);
			} else if (isMainChart) {
				rect.bottom -= 5.0F;
				renderer.drawCell(text, rect, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_BOTTOM, paint);
			}
		}
	}

	/**
	 * Draws the price under the crosshair in a small box at the right edge of the chart, or just
	 * left of the price pane when isLeft is true. The box is as wide as the sample text plus 2 px,
	 * and it moves up by one text height if it would cross the pane bottom.
	 */
	private void drawCursorLabel(Canvas g, Paint paint, String text,
			float crossY, boolean isLeft) {

		try {

			// Locks on the view, as drawChart's title block does, because both change the shared
			// renderer's canvas and cell height.
			synchronized (this) {

				int fontSize = (int) (paint.getTextSize() * 0.8F);
				renderer.setCanvas(g);
				Paint paint2 = new Paint();
				paint2.setAntiAlias(true);
				paint2.setTypeface(Typeface.create(Typeface.DEFAULT,
						Typeface.NORMAL));
				paint2.setTextSize(fontSize);

				TextMeasurer measurer = new TextMeasurer(paint2.getTypeface(),
						fontSize);
				TextMeasurer.applyStyle(measurer, paint2);

				renderer.setCellHeight(measurer.getTextHeight());

				float right = chartRect.width();
				float textHeight = measurer.getTextHeight() + 1;
				// Box width comes from a six-character sample, so longer prices may not fit inside
				// it.
				float left = right - TextMeasurer.measureTextWidth("1.2345") - 2.0F;
				if (isLeft) {
					left = mainChart.topRect.left - 1.0F;
					right = TextMeasurer.measureTextWidth("1.2345") + left;
				}

				ChartRect rect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

				// Keeps the label inside the pane: near the bottom it is drawn above the cursor
				// line instead of below it.
				if (crossY + textHeight > mainChart.topRect.bottom) {
					crossY = crossY - measurer.getTextHeight() - 2.0F;
				}

				// The box image is decoded and scaled again on each call, at the sample text width
				// plus 2 px and the text height plus 2 px.
				g.drawBitmap(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(context.getResources(),
						R.drawable.rightbox), TextMeasurer.measureTextWidth("1.2345") + 2,
						measurer.getTextHeight() + 2, false), left, crossY, paint);

				rect.set(left, crossY, right, crossY + textHeight);
				paint2.setColor(Color.BLACK);

				renderer.drawCell(text, rect,
						TextCellPainter.ALIGN_CENTER
								| TextCellPainter.ALIGN_MIDDLE, paint2);

				// Restores the standard line height for the following draws; the catch below does
				// not restore it if an exception is thrown first.
				renderer.setCellHeight(Dimens.lineHeight);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Put back for later text measurement, whatever happened inside the try.
		TextMeasurer.sharedPaint = paint;
	}

	/**
	 * 选择技术指标布局组件
	 * @param indicatorgroup
	 */
	private void setupIndicatorGroup(RadioGroup indicatorgroup) {

		// The indicator names must line up with indicatorCodes, since the checked position comes
		// from indexOfIndicator.
		indicatorNames = AppConfig.settings.uiStore.allLoadNames;//指标名称

		// Position of the current indicator code, or 0 if it is not listed.
		int checkedIndex = indexOfIndicator(TradeConstants.holdWidth);

		// Each button spans three fifths of the screen width, matching the dialog width set in
		// handleClick.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Dimens.screenWidth * 3 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < indicatorNames.length; i++) {
			RadioButton radioButton = (RadioButton) LayoutInflater.from(context).inflate(R.layout.kline_zb_radiobutton_view, null);
			radioButton.setText(indicatorNames[i]);
			radioButton.setLayoutParams(lp);
			// The id equals the position, so the checked id received by the listener is an index
			// into the name list.
			radioButton.setId(i);

			if (checkedIndex == i) {
				radioButton.setChecked(true);
			}

			indicatorgroup.addView(radioButton);
		}
		// Attached after the initial check so that building the group does not report a selection.
		indicatorgroup.setOnCheckedChangeListener(new RadioTaxiSelectListener(this));// 监听事件
	}

	/**图层绘制单元格参数: zValues[],xValues[],
	 * xValues[]存放网格线的纵坐标,zValues[]存放每根K线的横坐标
	 * @param dp
	 */
	private void layoutGrid(DrawParams dp) {
		int row = 1;
		float barSpace = 1.0F;

		if (dp == null) {
			return;
		}

		// Two grid intervals, giving three horizontal gridlines at bottom, middle and top.
		dp.offset = 2;

		// A visibleCount of 0 or less means none was chosen: bars default to 8 px and the count
		// follows from the width, so a 640 px pane shows 80.
		if (klineState.visibleCount <= 0) {
			barWidth = 8.0F;
			klineState.visibleCount = (int) dp.topRect.width() / 8;
		} else {
			// For example 640 px divided among 50 bars gives 12.8 px per slot.
			barWidth = dp.topRect.width() / klineState.visibleCount;
		}

		if (barWidth < 1.0F) {
			barWidth = 1.0F;
		}
		dp.margin = klineState.visibleCount;
		// With fewer than 10 bars the slot width is fixed at a sixteenth of the pane, so a few
		// bars do not become very wide.
		if (dp.margin < 10 || klineState.visibleCount < 10) {
			barWidth = dp.topRect.width() / 16.0F;
		}
		if (dp.margin > 0) {
			if (barWidth > 1.0F) {
				// zValues is reallocated only when it must grow; gap records its current capacity,
				// so shrinking the count keeps the larger array.
				if (dp.margin + 1 > dp.gap) {
					dp.zValues = null;
					dp.zValues = new float[dp.margin + 1];
					dp.gap = dp.margin + 1;
				}

				float barWidth2 = barWidth;
				float space;

				//0.618 黄金比例
				if (barWidth2 <= 8.0F) {
					space = barWidth * 0.618F;
				} else {
					space = barWidth * 0.8F;
				}

				if (!(space < 3.0F)) {
					barSpace = space;
				}

				barRightWidth = barSpace / 2.0F;
				barLeftWidth = barSpace / 2.0F;

				// Bar centres start half a slot inside the left edge and step one slot at a time.
				dp.zValues[0] = dp.topRect.left + barWidth2 / 2.0F;

				for (int i = 1; i < dp.margin; i++) {
					dp.zValues[i] = dp.zValues[i - 1] + barWidth;
				}
				// The extra last slot holds the pane's right edge rather than a bar centre.
				dp.zValues[dp.margin] = dp.topRect.right;
			} else {

				// One pixel or less per slot: points are spread evenly over maxCount positions
				// instead; maxCount is raised to margin + 1 when it is smaller.
				if (klineState.maxCount < dp.margin) {
					klineState.maxCount = dp.margin + 1;
				}

				if (klineState.maxCount + 1 > dp.gap) {
					dp.zValues = null;
					dp.zValues = new float[klineState.maxCount + 1];
					dp.gap = klineState.maxCount + 1;
				}

				// Spacing between points inside a 1 px inset; positions that reach the right edge
				// are pulled back 1 px.
				float v = (dp.topRect.width() - 2.0F) / (klineState.maxCount - 1);
				dp.zValues[0] = dp.topRect.left + 1.0F;

				for (int i = 1; i < klineState.maxCount; i++) {
					dp.zValues[i] = dp.zValues[i - 1] + v;

					if (dp.zValues[i] >= dp.topRect.right) {
						dp.zValues[i] = dp.topRect.right - 1.0F;
					}
				}
			}
			// Pixel height of one grid interval, stored as an int in count.
			dp.count = (int) (dp.topRect.height() / dp.offset);
			// Three gridline slots are enough for offset 2, so the array is created once.
			if (3 > dp.rows) {
				dp.xValues = null;
				dp.xValues = new float[3];
				dp.rows = 3;
			}
			float dy = dp.topRect.height() / dp.offset;

			// Gridlines run from the pane bottom upward; index offset is set to the exact top to
			// avoid rounding drift.
			dp.xValues[0] = dp.topRect.bottom;
			for (; row < dp.offset; row++) {
				dp.xValues[row] = dp.xValues[row - 1] - dy;// 纵坐标一小格
			}

			dp.xValues[dp.offset] = dp.topRect.top;
		}
	}

	/**
	 * Stores the multi-minute value under "multiMinute" in the "multiSettings" preferences;
	 * handleClick reads it back, defaulting to 1, to preset the seek bar.
	 */
	static void saveMultiMinute(KLineView view, int minutes) {
		view.context.getSharedPreferences("multiSettings", Context.MODE_PRIVATE).edit()
				.putInt("multiMinute", minutes).commit();
	}

	/**
	 * Linear search over chartTypeCodes; an unknown code returns 0, the first chart type.
	 */
	private static int indexOfChartType(int dealWidth) {
		for (int i = 0; i < KLineView.chartTypeCodes.length; i++) {
			if (KLineView.chartTypeCodes[i] == dealWidth) {
				return i;
			}
		}

		return 0;
	}

	/**
	 * Draws the price series for the visible window in the style selected by
	 * TradeConstants.dealWidth, then the moving-average lines when enabled. Any exception resets
	 * the window to the latest bars and schedules a redraw.
	 */
	private void drawMainChart(Canvas g, Paint paint) {
		try {
			int startIndex = klineState.startIndex;
			// The end is made exclusive here, so the loops below run to endIndex inclusive.
			int endIndex = klineState.endIndex + 1;
			if (paused)
				return;

			// divisor becomes 10 to the power of the price precision, for example 100 for two
			// decimals, and is passed to the average-line drawer.
			int n2 = 0;
			int divisor = 1;
			while (n2 < klineState.quoteInfo.precision) {
				n2++;
				divisor *= 10;
			}

			float maxPrice = (float) chartData.maxPrice;
			float minPrice = (float) chartData.minPrice;

			// 501 and 502 draw candles that differ only in how rising bodies are painted, 503
			// delegates to drawLineSeries, 504 joins closes with a line, and 505 draws two-colour
			// bars; any other code draws no series.
			switch (TradeConstants.dealWidth) {

			case 501:
			case 502: {
				KLineData s = chartData;
				float barWidth2 = barWidth;
				float leftWidth = this.barLeftWidth;
				float rightWidth = this.barRightWidth;
				DrawParams dp = mainChart;
				// Skips drawing when the window is empty or starts before index 0.
				if (startIndex < endIndex && startIndex >= 0) {
					float price = (float) s.minPrice;
					float topPrice = (float) s.maxPrice;
					ChartRect rect2 = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

					paint.setColor(ChartColors.fallColor);

					// Also stops when bars outnumber the slots in zValues, so a window larger than
					// the laid-out grid draws only what fits.
					for (int i = startIndex; i < endIndex && i - startIndex < dp.zValues.length; i++) {
						// Wide slots use the body widths from layoutGrid; narrow ones centre a
						// body of the full slot width.
						if (barWidth2 > 1.0F) {
							rect2.left = dp.zValues[i - startIndex] - leftWidth;
							rect2.right = dp.zValues[i - startIndex] + rightWidth;
						} else {
							rect2.left = dp.zValues[i - startIndex] - barWidth2 / 2.0F;
							rect2.right = rect2.left + barWidth2;
						}

						// Window positions beyond the loaded data leave their slots empty.
						if (i < s.pointCount) {
							float highY = ChartDrawer.scaleToY(dp, (float) s.periods[i].high, price, topPrice);
							float lowY = ChartDrawer.scaleToY(dp, (float) s.periods[i].low, price, topPrice) + 1.0F;

							rect2.top = ChartDrawer.scaleToY(dp, (float) s.periods[i].open, price, topPrice);
							rect2.bottom = ChartDrawer.scaleToY(dp, (float) s.periods[i].close, price, topPrice);

							// An open equal to the close would give a zero-height body, so it is
							// stretched by 1 px.
							rect2.normalize();

							if (rect2.bottom == rect2.top)
								rect2.bottom -= 1.0F;

							int c3;

							// Rising bars (close above open) use the rise colour, unchanged bars
							// -7, and falling bars the fall colour.
							if (s.periods[i].open < s.periods[i].close) {
								c3 = ChartColors.riseColor;
							} else if (s.periods[i].open == s.periods[i].close) {
								c3 = -7;
							} else {
								c3 = ChartColors.fallColor;
							}
							//上下影线
							paint.setColor(c3);
							// Upper wick from the high down to the body top, lower wick from the
							// body bottom down to the low.
							g.drawLine(dp.zValues[i - startIndex], highY,
									dp.zValues[i - startIndex], rect2.top, paint);
							g.drawLine(dp.zValues[i - startIndex], rect2.bottom,
									dp.zValues[i - startIndex], lowY, paint);

							// Bodies 2 px wide or less are drawn as a single vertical line.
							if (rect2.right - rect2.left <= 2.0F) {
								paint.setColor(c3);
								g.drawLine(dp.zValues[i - startIndex], rect2.top,
										dp.zValues[i - startIndex], rect2.bottom, paint);
							} else {
								// Falling bodies are painted twice: once in -7, then again in the
								// fall colour by the drawRect after this block.
								if (c3 == ChartColors.fallColor) {
									paint.setColor(-7);
									g.drawRect(rect2.left, rect2.top, rect2.right, rect2.bottom, paint);

									paint.setColor(ChartColors.fallColor);
								} else {
									paint.setColor(c3);

									// Rising bodies are filled for 501 and outlined for 502; the
									// style is reset to FILL after the body so later drawing is
									// not outlined.
									switch (TradeConstants.dealWidth) {
									case 501:
										paint.setStyle(Paint.Style.FILL);
										break;

									case 502:
										paint.setStyle(Paint.Style.STROKE);
										break;
									default:
										break;
									}
								}

								g.drawRect(rect2.left, rect2.top, rect2.right, rect2.bottom, paint);// 绘制柱状

								paint.setStyle(Paint.Style.FILL);
							}
						}
					}
				}
				break;
			}
			case 503:
				ChartDrawer.drawLineSeries(g, paint, mainChart, startIndex, endIndex,
						maxPrice, minPrice, barWidth, this.barLeftWidth,
						this.barRightWidth, this.chartData);
				break;

			// Line through closes; each segment joins the previous bar's point to the current one,
			// using slot positions counted from the first drawn bar.
			case 504: {
				DrawParams dp = mainChart;
				int c = ChartColors.fallColor;
				PriceSnapshot[] d = chartData.periods;
				double maxPrice1 = maxPrice;

				try {
					double minPrice1 = minPrice;
					ChartRect rect = new ChartRect(dp.topRect);

					if (maxPrice1 != minPrice1) {
						paint.setColor(c);

						int first = (startIndex < 0) ? 0 : startIndex;

						double y0 = -1.0;
						for (int s = first; s < endIndex; s++) {
							if (s < 0)
								continue;
							if (s >= d.length)
								break;

							// 无数据时断开连线
							if (d[s].close == 2.147483647E09) {
								y0 = -1.0;
								continue;
							}

							// Maps a close into the pane; with bottom 300, height 200, min 100 and
							// max 110, a close of 105 gives 300 - 200 * 5 / 10 = 200.
							double y1 = rect.bottom
									- rect.height() * Math.abs(d[s].close - minPrice1)
									/ Math.abs(maxPrice1 - minPrice1);

							// Points at or above the top are pulled 1 px inside; points below the
							// bottom by more than a pixel are skipped.
							if (y1 <= rect.top)
								y1 = rect.top + 1.0F;

							if (y1 >= rect.bottom + 1.0F)
								continue;

							// A segment is drawn only from a valid previous bar whose slot exists
							// in zValues.
							if (s > first
									&& s - first < dp.zValues.length - 1
									&& d[s - 1].close != 2.147483647E09) {
								// When the previous point was not kept, its y is computed again
								// here and clamped inside the pane.
								if (y0 < 0.0) {
									y0 = rect.bottom
											- rect.height()
											* (d[s - 1].close - minPrice1)
											/ (maxPrice1 - minPrice1)
											/ 1.0;

									if (y0 <= rect.top)
										y0 = rect.top + 1.0F;
									if (y0 >= rect.bottom)
										y0 = rect.bottom - 1.0F;
								}

								paint.setColor(c);
								g.drawLine(dp.zValues[s - first - 1],
										(float) y0, dp.zValues[s - first],
										(float) y1, paint);
							}
							y0 = y1;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}

			// Each bar is split at the body top: high to body top in the rise colour, body top to
			// the low in the fall colour.
			case 505: {
				KLineData s = chartData;
				float barWidth2 = barWidth;
				float leftWidth = this.barLeftWidth;
				float rightWidth = this.barRightWidth;
				DrawParams dp = mainChart;
				if (startIndex < endIndex && startIndex >= 0) {
					float price = (float) s.minPrice;
					float topPrice = (float) s.maxPrice;

					ChartRect rect2 = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

					paint.setColor(ChartColors.fallColor);

					for (int i = startIndex; i < endIndex && i - startIndex < dp.zValues.length; i++) {
						if (barWidth2 > 1.0F) {
							rect2.left = dp.zValues[i - startIndex] - leftWidth;
							rect2.right = dp.zValues[i - startIndex] + rightWidth;
						} else {
							rect2.left = dp.zValues[i - startIndex] - barWidth2 / 2.0F;
							rect2.right = rect2.left + barWidth2;
						}

						if (i < s.pointCount) {
							float top = ChartDrawer.scaleToY(dp, (float) s.periods[i].high, price, topPrice);
							float topPriceBO = ChartDrawer.scaleToY(dp, (float) s.periods[i].low, price, topPrice) + 1.0F;

							rect2.top = ChartDrawer.scaleToY(dp, (float) s.periods[i].open, price, topPrice);
							rect2.bottom = ChartDrawer.scaleToY(dp, (float) s.periods[i].close, price, topPrice);

							rect2.normalize();

							if (rect2.bottom == rect2.top)
								rect2.bottom -= 1.0F;

							// The open/close body only sets the split point; it is not drawn as a
							// separate shape here.
							paint.setColor(ChartColors.riseColor);
							g.drawRect(rect2.left, top, rect2.right, rect2.top, paint);

							paint.setColor(ChartColors.fallColor);
							g.drawRect(rect2.left, rect2.top, rect2.right, topPriceBO, paint);
						}
					}
				}
				break;
			}
			default:
				break;
			}

			// One average line per series in openSeries, each with its own colour and removal
			// period; maColors has three entries, so i must stay below three.
			if (AppConfig.settings.klineStore.showAverageLine) {
				for (int i = 0; i < chartData.subGraphCount; i++) {
					paint.setAntiAlias(true);
					ChartDrawer.drawConnectedLines(g, paint, mainChart,
							maColors[i], chartData.openSeries[i], maxPrice,
							minPrice, startIndex, endIndex,
							AppSettings.klineRemovePeriods[i], divisor, false);
				}
			}
		} catch (Exception e) {
			// Recovery: the window is reset to the latest barCount bars, the layout and range are
			// rebuilt and a redraw is posted, followed by message 89.
			e.printStackTrace();
			dataManager.klineLoader.initCanvasPos(dataManager.klineLoader.barCount, true);
			this.layoutRects();
			klineState.calcRange();
			quoteView.postRefresh();
			StatusNotifier.sendMessage(89);
		}
	}

	/**K线类型选择提示框*/
	private void setupKlineTypeGroup(RadioGroup group) {
		// Position of the current chart type, or 0 if the code is not listed.
		int index = indexOfChartType(TradeConstants.dealWidth);

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Dimens.screenWidth * 3 / 5,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		for (int i = 0; i < klineTypeNames.length; i++) {
			RadioButton rb = (RadioButton) LayoutInflater.from(this.context)
					.inflate(R.layout.kline_zb_radiobutton_view, null);
			rb.setText(klineTypeNames[i]);
			rb.setLayoutParams(lp);
			// The id equals the position in klineTypeNames and chartTypeCodes, which the listener
			// relies on.
			rb.setId(i);

			if (index == i) {
				rb.setChecked(true);
			}

			group.addView(rb);
		}

		// Attached after the initial check so that building the group does not report a selection.
		group.setOnCheckedChangeListener(new RadioSelectListener(this));
	}

	/**
	 * Draws the lower pane: start and end time labels, the captions of the indicator and
	 * chart-type buttons, then the series of the indicator chosen by TradeConstants.holdWidth,
	 * computing it on demand, and finally the pane's axis labels.
	 */
	private void drawIndicatorPanel(Canvas g, Paint paint) {

		// Line colours for indicators with up to five series; the 450 case uses all five.
		int[] note = { -7, -11462, Color.MAGENTA, -16719605, -16776961 };
		Paint p = new Paint();
		p.setAntiAlias(true);
		p.setTextSize(paint.getTextSize() - 8.0F);

		if (chartData.pointCount > 0) {
			int indexBegin = klineState.startIndex;
			int indexEnd = klineState.endIndex;
			//获取K线所要显示的点数
			if (indexEnd >= chartData.pointCount) {
				indexEnd = chartData.pointCount - 1;
			}
			// Both labels are drawn only when the start and end indices are real bars.
			if (indexBegin >= 0 && indexBegin < chartData.pointCount
					&& indexEnd >= 0 && indexEnd < chartData.pointCount) {
				// 起止日期
				ChartRect rect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
				rect.left = volumeChart.topRect.left + 1.0F;
				rect.right = volumeChart.topRect.right - 1.0F;
				rect.bottom = footerRect.bottom;
				// The label row sits 16 dp above the footer, spanning the lower pane's width.
				rect.top = chartRect.bottom - footerHeight - TextUtils2.dpToPx(context, 16);
				DosDateTime datetime = new DosDateTime();
				datetime.unpack(chartData.periods[indexBegin].code);
				String beginDate = formatCell(datetime, chartData.dataCount);
				datetime.unpack(chartData.periods[indexEnd].code);
				String endDate = formatCell(datetime, chartData.dataCount);
				p.setColor(-8355712);
				renderer.setCanvas(g);
				renderer.drawCell(beginDate, rect, TextCellPainter.ALIGN_LEFT, p);
				renderer.drawCell(endDate, rect, TextCellPainter.ALIGN_RIGHT, p);
				paint.setAntiAlias(true);
				rect.left = 1.0F;
				paint.setAntiAlias(false);
			}
		}

		// 指标按钮文字
		String text = AppConfig.settings.uiStore.allLoadNames[indexOfIndicator(TradeConstants.holdWidth)];
		int textWidth = Dimens.measureText(text.toString());
		int areaWidth = (int) mainChart.indicatorButtonRect.width();
		int areaHeight = (int) mainChart.indicatorButtonRect.height();
		// Centring: with a 120 px button and 80 px of text, the text starts 20 px in.
		int startPaddingX = (areaWidth - textWidth) / 2;
		ChartRect rect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
		rect.set(mainChart.indicatorButtonRect.left + startPaddingX,
				mainChart.indicatorButtonRect.top + (areaHeight - paint.getTextSize()) / 2.0F,
				textWidth + (startPaddingX + mainChart.indicatorButtonRect.left),
				mainChart.indicatorButtonRect.bottom - (areaHeight - paint.getTextSize()) / 2.0F);
		paint.setColor(-7);
		renderer.drawCell(text, rect, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_MIDDLE, paint);

		// K线类型按钮文字
		String typeText = klineTypeNames[indexOfChartType(TradeConstants.dealWidth)];
		int typeTextWidth = Dimens.measureText(typeText.toString());
		int typeAreaWidth = (int) rightGapRect.width();
		int typeAreaHeight = (int) rightGapRect.height();
		// The chart-type caption is centred the same way inside rightGapRect, the right-hand
		// button set in drawChart.
		int typePaddingX = (typeAreaWidth - typeTextWidth) / 2;
		ChartRect rect2 = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
		rect2.set(rightGapRect.left + typePaddingX,
				rightGapRect.top + (typeAreaHeight - paint.getTextSize()) / 2.0F,
				typeTextWidth + (typePaddingX + rightGapRect.left),
				rightGapRect.bottom - (typeAreaHeight - paint.getTextSize()) / 2.0F);
		paint.setColor(-7);
		renderer.drawCell(typeText, rect2, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_MIDDLE, paint);

		// Value step per gridline; a range of 0 to 1000 over two intervals gives 500.
		double priceRange = (chartData.maxVol - chartData.minVol) / volumeChart.offset;

		byte precision = klineState.quoteInfo.precision;

		// L is the first visible bar and R one past the last, the same half-open window
		// drawMainChart uses.
		final int L = klineState.startIndex;
		int R = klineState.endIndex + 1;
		paint.setColor(-8618884);

		if (chartData == null) {
			chartData = klineState.getKlineData();
		}
		// Each case below computes its series only when the first slot is still null; the results
		// stay in chartData, so later frames reuse them.
		TechnicalIndicators calculator = new TechnicalIndicators(chartData);

		int market = TradeSession.getPriceType(klineState.periodTable.level);

		// The chosen code selects both the series drawn and, for some cases, the decimals used for
		// the axis labels.
		switch (TradeConstants.holdWidth) {
		case 440:
			ChartDrawer.drawBarSeries(g, paint, L, R, chartData,
					barWidth, barLeftWidth, barRightWidth, volumeChart);

			for (int i = 0; i < chartData.lineCount; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.volSeries[i], chartData.maxVol, 0.0,
						L, R, AppSettings.klineRemovePeriods[i], 1, false);
			}

			// For price type 1 an extra line from highSeries[0] is drawn, scaled against volStep.
			if (market == 1) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, Color.MAGENTA,
						chartData.highSeries[0], chartData.volStep, 0.0,
						L, R, AppSettings.klineRemovePeriods[0], 1, false);
			}
			// Axis labels for this case are whole numbers.
			precision = 0;
			break;

		case 441:
			// The first two series are drawn as connected lines and the third with
			// drawSignedLines.
			if (chartData.topGraph[0] == null) {
				calculator.computeSmoothedOscillator();
			}
			// The three series share note colours 0 to 2.
			for (int i = 0; i < 3; i++) {
				if (i <= 1) {
					ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
							chartData.topGraph[i], chartData.maxVol, chartData.minVol,
							L, R, AppSettings.klineRemovePeriods[i], 1, false);
				} else {
					ChartDrawer.drawSignedLines(g, paint, volumeChart, note[2],
							chartData.topGraph[2], chartData.maxVol, chartData.minVol,
							L, R);
				}
			}
			break;

		case 442:
			if (chartData.extraGraph1[0] == null) {
				calculator.computeSmoothedStochastic();
			}
			for (int i = 0; i < 3; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.extraGraph1[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			// This indicator and several below label their axis with two decimals.
			precision = 2;
			break;

		case 443:
			if (chartData.cciSeries[0] == null) {
				calculator.computeSmaDifference();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.cciSeries[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			precision = 2;
			break;

		case 444:
			if (chartData.vmaSeries[0] == null) {
				calculator.computeUpDownPercent();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.vmaSeries[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			precision = 2;
			break;

		case 445:
			if (chartData.ma10Series[0] == null) {
				calculator.computeSwingIndex();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.ma10Series[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 446:
			if (chartData.bottomGraph[0] == null) {
				calculator.computeMaDeviations();
			}
			for (int i = 0; i < 3; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.bottomGraph[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			precision = 2;
			break;

		case 447:
			if (chartData.midGraph[0] == null) {
				calculator.computeBollingerBands();
			}
			for (int i = 0; i < 3; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.midGraph[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 448:
			if (chartData.ma30Series[0] == null) {
				calculator.computeBuySellRatio();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.ma30Series[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 449:
			if (chartData.closeSeries[0] == null) {
				calculator.computeCci();
			}
			ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[0],
					chartData.closeSeries[0], chartData.maxVol, chartData.minVol,
					L, R, 0, 1, false);
			break;

		case 450:
			if (chartData.extraGraph5[0] == null) {
				calculator.computeMultiPeriodRatios();
			}
			for (int i = 0; i < 5; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.extraGraph5[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 451:
			if (chartData.extraGraph4[0] == null) {
				calculator.computeVolatilityOscillator();
			}
			for (int i = 0; i < 4; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.extraGraph4[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			precision = 2;
			break;

		case 452:
			if (chartData.bollSeries[0] == null) {
				calculator.computeSmoothedRatio();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.bollSeries[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 453:
			if (chartData.ma20Series[0] == null) {
				calculator.computeMomentum();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.ma20Series[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 454:
			if (chartData.ma60Series[0] == null) {
				calculator.computeDirectionalSum();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.ma60Series[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 455:
			if (chartData.kdjSeries[0] == null) {
				calculator.computeUpDayPercent();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.kdjSeries[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 456:
			if (chartData.ma5Series[0] == null) {
				calculator.computeRateOfChangeAverage();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.ma5Series[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 457: {
			if (chartData.extraGraph2[0] == null) {
				calculator.computeTrailingStop();
			}
			int[] colors2 = new int[] { ChartColors.riseColor, ChartColors.fallColor };

			// The line series and the dots share one range covering both price and indicator
			// values, so they stay aligned.
			double b2 = Math.max(chartData.maxVol, chartData.maxPrice);
			double c2 = Math.min(chartData.minVol, chartData.minPrice);

			ChartDrawer.drawLineSeries(g, paint, volumeChart, L, R,
					b2, c2, barWidth, barLeftWidth,
					barRightWidth, chartData);

			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawDotSeries(g, paint, volumeChart, colors2[i],
						chartData.extraGraph2[i], b2, c2, L, R,
						barWidth);
			}
			break;
		}

		case 458:
			if (chartData.macdSeries[0] == null) {
				calculator.computeRateOfChange();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.macdSeries[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 459:
			if (chartData.rsiSeries[0] == null) {
				calculator.computeVolumeRatio();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.rsiSeries[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 460:
			if (chartData.wrSeries[0] == null) {
				calculator.computeStochastic();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.wrSeries[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 461:
			if (chartData.auxSeries1[0] == null) {
				calculator.computeMovingAveragePair();
			}
			for (int i = 0; i < 2; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.auxSeries1[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 462:
			if (chartData.auxSeries2[0] == null) {
				calculator.computeEmaTriplet();
			}
			for (int i = 0; i < 3; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, note[i],
						chartData.auxSeries2[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		case 463:
			if (chartData.auxSeries3[0] == null) {
				calculator.computeTripleSmoothed();
			}
			// Six series, coloured from volColors rather than note.
			for (int i = 0; i < 6; i++) {
				ChartDrawer.drawConnectedLines(g, paint, volumeChart, volColors[i],
						chartData.auxSeries3[i], chartData.maxVol, chartData.minVol,
						L, R, 0, 1, false);
			}
			break;

		// No series is drawn for this code.
		case 464:
			break;
		default:
			break;
		}

		// 470 is not among indicatorCodes, so for every listed indicator the axis labels are
		// drawn.
		if (TradeConstants.holdWidth != 470) {
			float pointValueWidth = paint.getTextSize();

			Paint pa = new Paint();
			pa.setAntiAlias(true);
			pa.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			pa.setTextSize(labelTextSize);

			TextMeasurer measurer = new TextMeasurer(pa.getTypeface(), labelTextSize);
			TextMeasurer.applyStyle(measurer, pa);

			renderer.setCellHeight(measurer.getTextHeight());

			// Flags 26 enable both optional labels; the paint's size is then restored for the code
			// that follows.
			drawPriceAxis(g, pa, priceRange, precision, 26, false);

			pa.setTextSize(pointValueWidth);

			TextMeasurer measurer1 = new TextMeasurer(pa.getTypeface(), (int) pointValueWidth);
			TextMeasurer.applyStyle(measurer1, pa);

			renderer.setCellHeight(measurer1.getTextHeight());
		}
	}

	/**
	 * Static helper so the popup listeners can clear the multi tab's pressed flag.
	 */
	static void resetMultiTab(KLineView view) {
		view.multiTabPressed = false;
	}

	/**
	 * Eight labels in the order the detail box uses; only the last one depends on whether the
	 * price type is 1.
	 */
	private static String[] getDetailLabels(int unit) {
		if (unit == 1) {
			return new String[] {
					StatusNotifier.activity.getString(R.string.hq_time),
					StatusNotifier.activity.getString(R.string.hq_close),
					StatusNotifier.activity.getString(R.string.hq_zd),
					StatusNotifier.activity.getString(R.string.hq_open),
					StatusNotifier.activity.getString(R.string.min),
					StatusNotifier.activity.getString(R.string.hq_max),
					StatusNotifier.activity.getString(R.string.hq_trade_acount),
					StatusNotifier.activity.getString(R.string.hq_chicang) };
		} else {
			return new String[] {
					StatusNotifier.activity.getString(R.string.hq_time),
					StatusNotifier.activity.getString(R.string.hq_close),
					StatusNotifier.activity.getString(R.string.hq_zd),
					StatusNotifier.activity.getString(R.string.hq_open),
					StatusNotifier.activity.getString(R.string.min),
					StatusNotifier.activity.getString(R.string.hq_max),
					StatusNotifier.activity.getString(R.string.hq_trade_acount),
					StatusNotifier.activity.getString(R.string.hq_jine) };
		}
	}

	//黄金分割法:除以0.618
	private static int scaleByGolden(int visibleCount2) {
		// Integer division: 50 becomes 50000 / 618 = 80.
		return visibleCount2 * 1000 / 618;
	}

	/** 竖屏十字光标及信息框 */
	private void drawSelectionPortrait(Canvas g, Paint paint) {
		// Nothing is drawn unless the cursor's bar is inside the visible window.
		if ((chartData == null) || (selectedIndex < klineState.startIndex)
				|| (selectedIndex > klineState.endIndex))
			return;

		renderer.setCanvas(g);

		StockInfo cur_period = klineState.periodTable;

		int market_geo = TradeSession.getPriceType(cur_period.level);

		//标签,[时间,收盘价,涨跌,开盘,最低,最高,成交量,持仓量]
		String[] labels = getDetailLabels(market_geo);

		PriceSnapshot[] periods = this.chartData.periods;

		ChartRect rect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

		String[] values = new String[10];
		int[] colors = new int[10];

		paint.setColor(Color.BLACK);

		// Rows are 4 px shorter than a standard line.
		int rowHeight = Dimens.lineHeight - 4;

		float lineX = mainChart.zValues[selectedIndex - klineState.startIndex];
		if (barWidth > 3.0F) {
			lineX -= 1.0F;
		}
		paint.setColor(Color.BLACK);

		//纵向辅助线
		g.drawLine(lineX, mainChart.topRect.top, lineX,
				mainChart.topRect.bottom, paint);
		g.drawLine(lineX, volumeChart.topRect.top, lineX,
				volumeChart.topRect.bottom, paint);

		// The cursor height is clamped into the price pane and saved as a proportion; a y of 150
		// in a pane from 50 with height 200 saves 0.5.
		if (crosshairY < mainChart.topRect.top) {
			crosshairY = mainChart.topRect.top;
		}
		if (crosshairY > mainChart.topRect.bottom) {
			crosshairY = mainChart.topRect.bottom;
		}
		landProportion = (crosshairY - mainChart.topRect.top) / mainChart.topRect.height();

		//横向辅助线
		g.drawLine(mainChart.topRect.left - 1.0F, crosshairY, rightPadding + mainChart.topRect.right,
				crosshairY, paint);
		// The cursor line is drawn for any slot, but values only for bars that have data.
		if (selectedIndex < chartData.pointCount) {

			// In portrait the box fills the margin left of the price pane.
			rect.left = 1.0F;
			rect.right = mainChart.topRect.left - 1.0F;

			// The box starts at the top of the price pane and is 15 rows tall: the first value row
			// plus a label row and a value row for each of the seven other fields.
			rect.top = headerRect.top + 1.0F;
			//弹出信息框
			rect.bottom = rect.top + rowHeight * 15;

			int date_code = periods[selectedIndex].code;

			DosDateTime displayTime = new DosDateTime();
			DosDateTime date = new DosDateTime();
			date.unpack(date_code);
			// Codes outside this group show month, day, hour and minute with the year zeroed;
			// codes in the group show year, month and day.
			if (chartData.dataCount != 35082 && chartData.dataCount != 35083
					&& chartData.dataCount != 35092 && chartData.dataCount != 35084) {
				displayTime.year = 0;
				displayTime.month = date.month;
				displayTime.day = date.day;
				displayTime.hour = date.hour;
				displayTime.minute = date.minute;
				values[0] = displayTime.formatTime(false, false);
			} else {
				displayTime.year = date.year;
				displayTime.month = date.month;
				displayTime.day = date.day;
				values[0] = displayTime.formatDate(false);
			}
			//价格小数点后位数
			byte precision2 = klineState.quoteInfo.precision;
			//收盘
			values[1] = TextUtils2.formatTrimmedFloat(
					(float) periods[selectedIndex].close, precision2);
			//涨跌
			if (selectedIndex > 0) {
				// Change from the previous bar's close, or from the bar's own open for the first
				// bar.
				values[2] = TextUtils2.formatTrimmedFloat(
						(float) (periods[selectedIndex].close - periods[selectedIndex - 1].close),
						precision2);
			} else {
				values[2] = TextUtils2.formatTrimmedFloat(
						(float) (periods[selectedIndex].close - periods[selectedIndex].open),
						precision2);
			}
			//开盘
			values[3] = TextUtils2.formatTrimmedFloat(
					(float) periods[selectedIndex].open, precision2);
			//最低
			values[4] = TextUtils2.formatTrimmedFloat(
					(float) periods[selectedIndex].low, precision2);
			//最高
			values[5] = TextUtils2.formatTrimmedFloat(
					(float) periods[selectedIndex].high, precision2);
			//成交量
			if (market_geo == 1) {
				// For price type 1 this is shown as a whole number; otherwise it is scaled by the
				// header's tag.
				values[6] = String.valueOf((long) periods[selectedIndex].prevClose);
			} else {
				values[6] = TextUtils2.formatLargeNumberScaled(
						periods[selectedIndex].prevClose, 0, true, cur_period.tag);
			}
			if (market_geo == 1) {
				values[7] = TextUtils2.formatLargeNumberScaled(
						periods[selectedIndex].time, 0, true, 1);
			} else {
				values[7] = TextUtils2.formatLargeNumberScaled(
						periods[selectedIndex].time, precision2, true, 1);
			}
			//日期
			colors[0] = -3872769;
			// Closing, open, low and high colours compare with this reference: the previous close,
			// or the bar's own open for the first bar.
			float fc;
			if (selectedIndex > 0) {
				fc = (float) periods[selectedIndex - 1].close;
			} else {
				fc = (float) periods[selectedIndex].open;
			}
			// Equal values give black, lower values the fall colour and higher values the rise
			// colour.
			colors[1] = colorForCompare((float) periods[selectedIndex].close, fc);
			colors[2] = colors[1];
			colors[3] = colorForCompare((float) periods[selectedIndex].open, fc);
			colors[4] = colorForCompare((float) periods[selectedIndex].low, fc);
			colors[5] = colorForCompare((float) periods[selectedIndex].high, fc);
			colors[6] = -11462;
			if (market_geo == 1) {
				colors[7] = -11462;
			} else {
				colors[7] = -16588044;
			}
			colors[8] = -11462;
			colors[9] = -11462;

			// Price label at the cursor height, on the right edge in portrait.
			drawCursorLabel(g, paint, formatPrice(chartData.maxPrice,
					chartData.minPrice, precision2), crosshairY, false);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			//绘制弹窗
			g.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
			paint.setStyle(Paint.Style.FILL);

			paint.setColor(-7);
			g.drawRect(1.0F + rect.left, 1.0F + rect.top, rect.right, rect.bottom, paint);

			// Saved so a later tap inside the box hides the crosshair.
			selectionRect = new ChartRect(rect.left, rect.top, rect.left + rect.width(),
					rect.top + rect.height());

			float textSize = paint.getTextSize();

			Paint pointLabel = new Paint();
			pointLabel.setAntiAlias(true);
			pointLabel.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			pointLabel.setTextSize(labelTextSize);

			TextMeasurer measurer = new TextMeasurer(pointLabel.getTypeface(), labelTextSize);
			TextMeasurer.applyStyle(measurer, pointLabel);

			renderer.setCellHeight(measurer.getTextHeight());

			// In portrait, labels and values sit on separate rows: row 0 holds the time, then each
			// field adds a label row and a value row, for 1 + 7 * 2 = 15 rows.
			for (int i = 0; i < 8; i++) {
				if (i != 0) {
					rect.bottom = rect.top + rowHeight;
					paint.setColor(Color.BLACK);
					renderer.drawCellText(labels[i], rect, TextCellPainter.ALIGN_LEFT
							| TextCellPainter.ALIGN_MIDDLE, paint);
					rect.top += rowHeight;
				}

				rect.bottom = rect.top + rowHeight;
				pointLabel.setColor(colors[i]);

				renderer.drawCell(values[i], rect, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_MIDDLE, pointLabel);
				rect.top += rowHeight;
			}

			// The caller's text size and cell height are restored after the box.
			pointLabel.setTextSize(textSize);

			TextMeasurer measurer1 = new TextMeasurer(pointLabel.getTypeface(), (int) textSize);
			TextMeasurer.applyStyle(measurer1, pointLabel);

			renderer.setCellHeight(measurer1.getTextHeight());
		}
	}

	/**
	 * Strict bounds, so a point on the pane's edge counts as outside.
	 */
	private boolean inVolumeArea(float x, float y) {
		return x > volumeChart.topRect.left
				&& x < volumeChart.topRect.right
				&& y > volumeChart.topRect.top
				&& y < volumeChart.topRect.bottom;
	}

	/**
	 * Goes through the session singleton, not this view's dataManager.
	 */
	static void requestMinuteType(int index) {
		TradeSession.getInstance().setPeriod(minuteTypeCodes[index]);
	}

	/** 横屏十字光标及信息框 */
	private void drawSelectionLandscape(Canvas g, Paint paint) {
		// Nothing is drawn unless the cursor's bar is inside the visible window.
		if ((chartData == null) || (selectedIndex < klineState.startIndex)
				|| (selectedIndex > klineState.endIndex))
			return;

		renderer.setCanvas(g);

		StockInfo cur_period = klineState.periodTable;

		int market_geo = TradeSession.getPriceType(cur_period.level);

		String[] labels = getDetailLabels(market_geo);

		PriceSnapshot[] periods = this.chartData.periods;

		ChartRect rect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);

		String[] values = new String[10];
		int[] colors = new int[10];

		paint.setColor(Color.BLACK);

		int rowHeight = Dimens.lineHeight - 4;

		float lineX = mainChart.zValues[selectedIndex - klineState.startIndex];

		if (barWidth > 3.0F) {
			lineX -= 1.0F;
		}

		paint.setColor(Color.BLACK);

		g.drawLine(lineX, mainChart.topRect.top, lineX,
				mainChart.topRect.bottom, paint);
		g.drawLine(lineX, volumeChart.topRect.top, lineX,
				volumeChart.topRect.bottom, paint);

		if (crosshairY < mainChart.topRect.top) {
			crosshairY = mainChart.topRect.top;
		}
		if (crosshairY > mainChart.topRect.bottom) {
			crosshairY = mainChart.topRect.bottom;
		}
		landProportion = (crosshairY - mainChart.topRect.top) / mainChart.topRect.height();

		// Prints the proportion to standard output on each landscape cursor frame.
		System.out.println("Land-proportion--->" + landProportion);

		g.drawLine(mainChart.topRect.left - 1.0F, crosshairY,
				mainChart.topRect.right + rightPadding, crosshairY, paint);

		// The box is placed on the side opposite the cursor: if the line is right of centre, the
		// box goes to the left and the price label stays right; otherwise both sides swap. The box
		// is 1.7 times the pane's left margin wide.
		if (selectedIndex < chartData.pointCount) {
			boolean atLeft;

			//光标在右半边时信息框显示在左边
			if (lineX > chartRect.width() / 2.0F) {
				rect.left = 1.0F;
				rect.right = mainChart.topRect.left * 17.0F / 10.0F;
				atLeft = false;
			} else {
				rect.right = chartRect.right - 1.0F;
				rect.left = rect.right - mainChart.topRect.left * 17.0F / 10.0F;
				atLeft = true;
			}

			rect.top = headerRect.top + 1.0F;
			// Eight rows, because in landscape each label shares its row with its value.
			rect.bottom = rect.top + rowHeight * 8;

			int date_code = periods[selectedIndex].code;

			DosDateTime displayTime = new DosDateTime();
			DosDateTime date = new DosDateTime();
			date.unpack(date_code);
			if (chartData.dataCount != 35082 && chartData.dataCount != 35083
					&& chartData.dataCount != 35092 && chartData.dataCount != 35084) {
				displayTime.year = 0;
				displayTime.month = date.month;
				displayTime.day = date.day;
				displayTime.hour = date.hour;
				displayTime.minute = date.minute;
				values[0] = displayTime.formatTime(true, true);
			} else {
				displayTime.year = date.year;
				displayTime.month = date.month;
				displayTime.day = date.day;
				values[0] = displayTime.formatDate(true);
			}
			byte precision2 = klineState.quoteInfo.precision;
			values[1] = TextUtils2.formatTrimmedFloat(
					(float) periods[selectedIndex].close, precision2);
			if (selectedIndex > 0) {
				values[2] = TextUtils2.formatTrimmedFloat(
						(float) (periods[selectedIndex].close - periods[selectedIndex - 1].close),
						precision2);
			} else {
				values[2] = TextUtils2.formatTrimmedFloat(
						(float) (periods[selectedIndex].close - periods[selectedIndex].open),
						precision2);
			}
			values[3] = TextUtils2.formatTrimmedFloat(
					(float) periods[selectedIndex].open, precision2);
			values[4] = TextUtils2.formatTrimmedFloat(
					(float) periods[selectedIndex].low, precision2);
			values[5] = TextUtils2.formatTrimmedFloat(
					(float) periods[selectedIndex].high, precision2);
			if (market_geo == 1) {
				values[6] = String.valueOf((long) periods[selectedIndex].prevClose);
			} else {
				values[6] = TextUtils2.formatLargeNumberScaled(
						periods[selectedIndex].prevClose, 0, true, cur_period.tag);
			}
			if (market_geo == 1) {
				// In landscape this field is shown unformatted for price type 1, where portrait
				// uses the large-number formatter.
				values[7] = String.valueOf(periods[selectedIndex].time);
			} else {
				values[7] = TextUtils2.formatLargeNumberScaled(
						periods[selectedIndex].time, precision2, true, 1);
			}
			colors[0] = -3872769;
			float fc;
			if (selectedIndex > 0) {
				fc = (float) periods[selectedIndex - 1].close;
			} else {
				fc = (float) periods[selectedIndex].open;
			}
			colors[1] = colorForCompare((float) periods[selectedIndex].close, fc);
			colors[2] = colors[1];
			colors[3] = colorForCompare((float) periods[selectedIndex].open, fc);
			colors[4] = colorForCompare((float) periods[selectedIndex].low, fc);
			colors[5] = colorForCompare((float) periods[selectedIndex].high, fc);
			colors[6] = -11462;
			if (market_geo == 1) {
				colors[7] = -11462;
			} else {
				colors[7] = -16588044;
			}
			colors[8] = -11462;
			colors[9] = -11462;

			// atLeft moves the price label to the left edge when the box occupies the right side.
			drawCursorLabel(g, paint, formatPrice(chartData.maxPrice,
					chartData.minPrice, precision2), crosshairY, atLeft);
			paint.setColor(Color.BLACK);
			paint.setStyle(Paint.Style.STROKE);
			//绘制弹窗
			g.drawRect(rect.left, rect.top, rect.right, rect.bottom, paint);
			paint.setStyle(Paint.Style.FILL);

			paint.setColor(-7);
			g.drawRect(1.0F + rect.left, 1.0F + rect.top, rect.right, rect.bottom, paint);

			selectionRect = new ChartRect(rect.left, rect.top, rect.left + rect.width(),
					rect.top + rect.height());
			float textSize = paint.getTextSize();

			Paint p = new Paint();
			p.setAntiAlias(true);
			p.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
			// Landscape box text uses a fixed 16 px size instead of labelTextSize.
			p.setTextSize(16.0F);

			TextMeasurer measurer = new TextMeasurer(p.getTypeface(), 16);
			TextMeasurer.applyStyle(measurer, p);

			renderer.setCellHeight(measurer.getTextHeight());

			// Label on the left and value on the right of the same row; rect.top advances once per
			// field.
			for (int i = 0; i < 8; i++) {
				if (i != 0) {
					rect.bottom = rect.top + rowHeight;
					paint.setColor(Color.BLACK);
					renderer.drawCellText(labels[i], rect, TextCellPainter.ALIGN_LEFT
							| TextCellPainter.ALIGN_MIDDLE, paint);
				}

				rect.bottom = rect.top + rowHeight;
				p.setColor(colors[i]);
				renderer.drawCell(values[i], rect, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_MIDDLE, p);
				rect.top += rowHeight;
			}

			p.setTextSize(textSize);

			TextMeasurer measurer1 = new TextMeasurer(p.getTypeface(), (int) textSize);
			TextMeasurer.applyStyle(measurer1, p);

			renderer.setCellHeight(measurer1.getTextHeight());
		}
	}

	/**
	 * Strict bounds against the rectangle that drawChart assigns on each frame.
	 */
	private boolean inIndicatorButton(float x, float y) {
		return x > mainChart.indicatorButtonRect.left && x < mainChart.indicatorButtonRect.right
				&& y > mainChart.indicatorButtonRect.top && y < mainChart.indicatorButtonRect.bottom;
	}

	private boolean inZoomInButton(float x, float y) {
		return x > mainChart.zoomInRect.left && x < mainChart.zoomInRect.right
				&& y > mainChart.zoomInRect.top && y < mainChart.zoomInRect.bottom;
	}

	/**
	 * 6 is the multi tab's position in the tab strip.
	 */
	static void selectMultiPeriod() {
		selectedPeriod = 6;
	}

	private boolean inZoomOutButton(float x, float y) {
		return x > mainChart.zoomOutRect.left && x < mainChart.zoomOutRect.right
				&& y > mainChart.zoomOutRect.top && y < mainChart.zoomOutRect.bottom;
	}

	/**
	 * Returns black when equal, the fall colour when f is lower and the rise colour when it is
	 * higher.
	 */
	private static int colorForCompare(float f, float f2) {
		return f == f2 ? Color.BLACK
				: (f < f2 ? ChartColors.fallColor : ChartColors.riseColor);
	}

	/**
	 * Index 6 of minuteTypeCodes sends period code 9.
	 */
	static void requestMultiMinuteType() {
		requestMinuteType(6);
	}

	/**
	 * Lays out both panes from chartRect and rebuilds their grids. The price pane gets two thirds
	 * of the height left after two footer rows; the lower pane takes the rest down to the footer.
	 */
	private void layoutRects() {
		// One line plus 2 px is kept between the tab strip and the price pane.
		int divVertLocal = Dimens.lineHeight + 2;

		// Panes are inset 8 dp from each side of the chart.
		float left = chartRect.left + TextUtils2.dpToPx(context, 8);
		float right = chartRect.right - TextUtils2.dpToPx(context, 8);
		float top = chartRect.top + divVertLocal + topBarHeight;
		float bottom = chartRect.bottom - 0.0F;
		float n4 = chartRect.height() - 0.0F - divVertLocal;

		axisWidth = Dimens.measureText("2007010") + 4;
		footerHeight = Dimens.lineHeight;

		headerRect.set(left, top, right, top);
		footerRect.set(left, bottom - footerHeight, right, bottom);

		float mainTop = top + 1.0F;
		// For example a 900 px chart with 30 px lines: 868 px remain after the gap, minus 60 is
		// 808, two thirds is about 539, and adding a top of 104 then subtracting 20 puts the pane
		// bottom near 623.
		float mainBottom = (n4 - footerHeight * 2) * 2.0F / 3.0F + top - 20.0F;

		mainChart.leftRect.set(left, mainTop, right, mainBottom);
		// topRect is the plotting area and stops rightPadding short of the right edge; leftRect
		// spans the full width for frame lines.
		mainChart.topRect.set(left, mainTop, right - rightPadding, mainBottom);
		// The label column runs from the left edge to the absolute x given by axisWidth.
		mainChart.bottomRect.set(left, mainTop, axisWidth, mainBottom);

		// At most one bar per 2 px of plotting width.
		klineState.maxCount = (int) (mainChart.topRect.width() / 2.0F);
		klineState.sequence = klineState.maxCount;

		layoutGrid(mainChart);

		// Restores the cursor height from the saved proportion, after the price pane's new size is
		// known.
		crosshairY = landProportion * mainChart.topRect.height() + mainChart.topRect.top;

		float volumeTop = mainBottom + 3.0F;
		// The lower pane ends 2 dp above the footer.
		float volumeBottom = bottom - footerHeight - TextUtils2.dpToPx(context, 2);

		volumeChart.leftRect.set(left, volumeTop, right, volumeBottom);
		// The plotting area starts one footer height below the pane top, leaving a strip for the
		// line drawn there in drawChart.
		volumeChart.topRect.set(left + 1.0F, footerHeight + volumeTop,
				right - rightPadding, volumeBottom);
		volumeChart.bottomRect.set(left, volumeTop, axisWidth, volumeBottom);

		layoutGrid(volumeChart);
	}

	/**
	 * 缩小显示范围(放大K线)
	 */
	private void shrinkVisibleRange() {
		// Shrinks the window to 0.618 of its bars, keeping the left edge in place unless the
		// window ends at the latest bar, in which case the right edge stays anchored.
		KLineLoader state = this.klineState;
		// Cleared so reloadChart later resets the count instead of keeping the zoomed value.
		state.keepVisibleCount = false;

		int startIndex = state.startIndex;
		int endIndex = state.endIndex;

		//乘以黄金分割比0.618
		int visibleCount = state.visibleCount * 618 / 1000;
		// For example 80 becomes 49; 15 would become 9, so the zoom stops there.
		if (visibleCount < 10)
			return;

		state.visibleCount = visibleCount;

		// Not at the latest bar: keep the start and move the end in.
		if (endIndex != state.barCount - 1) {
			state.startIndex = startIndex;
			state.endIndex = state.startIndex + visibleCount - 1;
		} else {
			// At the latest bar: keep the end anchored and move the start, clamped at 0.
			state.startIndex = state.barCount - visibleCount;
			if (state.startIndex < 0) {
				state.startIndex = 0;
			}
			state.endIndex = state.startIndex + visibleCount - 1;
			if (state.endIndex >= state.barCount) {
				state.endIndex = state.barCount - 1;
			}
			// When the end passes baseIndex plus the count, both ends are re-anchored on barCount
			// + baseIndex - 1.
			if (state.endIndex >= state.baseIndex + visibleCount) {
				state.endIndex = state.barCount + state.baseIndex - 1;
				state.startIndex = state.endIndex - (visibleCount - 1);
				if (state.startIndex < 0) {
					state.startIndex = 0;
				}
			}
		}

		// The slot width changes with the count, so layout must be rebuilt before the range is
		// recalculated.
		layoutRects();

		state.calcRange();

		quoteView.postRefresh();
	}

	/**
	 * 扩大显示范围(缩小K线), 数据不足时向服务器请求
	 */
	private void expandVisibleRange() {
		// Widens the window by 1 / 0.618 and, when fewer bars are loaded than the new count,
		// requests the missing older bars from the session.
		KLineLoader state = this.klineState;
		state.keepVisibleCount = false;

		int startIndex = state.startIndex;
		int endIndex = state.endIndex;
		int visibleCount = state.visibleCount;

		// The first branch handles counts below maxCount; the second, from maxCount up, uses 1 px
		// slots.
		if (visibleCount < state.maxCount) {
			// Returns without change when barCount equals selectedCount.
			if (state.barCount == state.selectedCount) {
				return;
			}

			// For example 49 becomes 79.
			visibleCount = scaleByGolden(visibleCount);

			state.visibleCount = visibleCount;

			if (endIndex != state.barCount - 1) {
				state.startIndex = startIndex;
				state.endIndex = state.startIndex + visibleCount - 1;
				// If the new end passes the last loaded bar, the window is re-anchored on the end
				// and its start clamped at 0.
				if (state.endIndex > state.barCount - 1) {
					state.endIndex = state.barCount + state.baseIndex - 1;
					state.startIndex = state.endIndex - (visibleCount - 1);
					if (state.startIndex < 0) {
						state.startIndex = 0;
					}
				}
			} else {
				state.startIndex = state.barCount - visibleCount;
				if (state.startIndex < 0) {
					state.startIndex = 0;
				}
				state.endIndex = state.startIndex + visibleCount - 1;
				if (state.endIndex >= state.barCount) {
					state.endIndex = state.barCount - 1;
				}
				if (state.endIndex >= state.baseIndex + visibleCount) {
					state.endIndex = state.barCount + state.baseIndex - 1;
					state.startIndex = state.endIndex - (visibleCount - 1);
					if (state.startIndex < 0) {
						state.startIndex = 0;
					}
				}
			}

			// Layout is rebuilt before the request so the grid already has room for the larger
			// count.
			layoutRects();

			// Asks for the shortfall ending at the oldest loaded bar's code. refreshLimit selects
			// the call: 7 and 8 request minute history with 120 and 240, 9 and 12 use the stored
			// multi-minute value with first argument 1 and 0, and any other value calls
			// requestHistory. Message 86 goes out first and 87 if the call returns false.
			if (state.barCount < state.visibleCount) {
				StatusNotifier.sendMessage(86);

				int reqSize = state.visibleCount - state.barCount;
				if (TradeConstants.refreshLimit == 7) {
					if (!this.dataManager.requestMinuteHistory(1, 120, 2,
							chartData.periods[0].code, reqSize, 0)) {
						StatusNotifier.sendMessage(87);
					}
				} else if (TradeConstants.refreshLimit == 8) {
					if (!this.dataManager.requestMinuteHistory(1, 240, 2,
							chartData.periods[0].code, reqSize, 0)) {
						StatusNotifier.sendMessage(87);
					}
				} else if (TradeConstants.refreshLimit == 9) {
					if (!this.dataManager.requestMinuteHistory(1, dataManager.getMultiMinute(), 2,
							chartData.periods[0].code, reqSize, 0)) {
						StatusNotifier.sendMessage(87);
					}
				} else if (TradeConstants.refreshLimit == 12) {
					if (!this.dataManager.requestMinuteHistory(0, dataManager.getMultiMinute(), 2,
							chartData.periods[0].code, reqSize, 0)) {
						StatusNotifier.sendMessage(87);
					}
				} else {
					if (!this.dataManager.requestHistory(chartData.dataCount, 2,
							chartData.periods[0].code, reqSize, 0)) {
						StatusNotifier.sendMessage(87);
					}
				}
			}

		} else {

			// From maxCount upward each bar gets a 1 px slot.
			barWidth = 1.0F;

			// Stops once the count is more than two above the loaded bar count.
			if (state.visibleCount > state.barCount + 2) {
				return;
			}

			visibleCount = scaleByGolden(state.visibleCount);

			state.visibleCount = visibleCount;

			// Enough bars are loaded: adjust the window locally, redraw and return without a
			// request.
			if (state.barCount >= visibleCount) {
				if (endIndex != state.barCount - 1) {
					state.startIndex = startIndex;
					state.endIndex = state.startIndex + visibleCount - 1;
					if (state.endIndex - state.startIndex >= state.barCount - 1) {
						state.endIndex = state.barCount + state.baseIndex - 1;
						state.startIndex = state.endIndex - (visibleCount - 1);
						if (state.startIndex < 0) {
							state.startIndex = 0;
						}
					}
				} else {
					// At the latest bar the loader places the window itself from the new count.
					state.initCanvasPos(visibleCount, false);
				}
				layoutRects();
				state.calcRange();
				quoteView.postRefresh();
				return;
			}

			// Number of bars still missing for the new count.
			int reqSize = visibleCount - state.barCount;
			// When the count passes seriesId, the request becomes seriesId - visibleCount, which
			// is negative here, so the minBarCount check returns without a request.
			if (visibleCount > seriesId) {
				reqSize = seriesId - visibleCount;
				if (reqSize < minBarCount) {
					return;
				}
			}
			// Layout is rebuilt before the request, as in the first branch.
			layoutRects();

			StatusNotifier.sendMessage(86);

			if (TradeConstants.refreshLimit == 7) {
				if (!this.dataManager.requestMinuteHistory(1, 120, 2,
						chartData.periods[0].code, reqSize, 0)) {
					StatusNotifier.sendMessage(87);
				}
			} else if (TradeConstants.refreshLimit == 8) {
				if (!this.dataManager.requestMinuteHistory(1, 240, 2,
						chartData.periods[0].code, reqSize, 0)) {
					StatusNotifier.sendMessage(87);
				}
			} else if (TradeConstants.refreshLimit == 9) {
				if (!this.dataManager.requestMinuteHistory(1, dataManager.getMultiMinute(), 2,
						chartData.periods[0].code, reqSize, 0)) {
					StatusNotifier.sendMessage(87);
				}
			} else if (TradeConstants.refreshLimit == 12) {
				if (!this.dataManager.requestMinuteHistory(0, dataManager.getMultiMinute(), 2,
						chartData.periods[0].code, reqSize, 0)) {
					StatusNotifier.sendMessage(87);
				}
			} else {
				if (!this.dataManager.requestHistory(chartData.dataCount, 2,
						chartData.periods[0].code, reqSize, 0)) {
					StatusNotifier.sendMessage(87);
				}
			}
		}

		// Reached after either branch sends a request or after the first branch's adjustments.
		this.klineState.calcRange();
		quoteView.postRefresh();
	}

	/**
	 * Restores the default layout after a period change, keeping the current bar count only when
	 * keepVisibleCount is set.
	 */
	public final void reloadChart() {
		// 0x8900 is 35072; every dataCount code handled by formatCell (35073 to 35092) shares its
		// high byte 0x89, which is what drawChart compares before drawing.
		this.dataManager.dataType = 0x8900;

		// A count of 0 makes layoutGrid choose the default 8 px slots.
		if (!klineState.keepVisibleCount) {
			klineState.visibleCount = 0;
		}

		layoutRects();
	}

	/**
	 * 抬起时处理点击
	 * @param x 横坐标
	 * @param y 纵坐标
	 */
	public final void handleClick(float x, float y) {
		// watchList.position is one-based, while selectStock takes a zero-based index.
		int v = dataManager.watchList.items.length;
		int selectGrail = dataManager.watchList.position;
		if (v > 0) {
			// A pending swipe switches stock and ends the click: 256 moves to the previous item
			// and 4096 to the next, wrapping at both ends. For example with 5 items, position 1
			// wraps to 5 and selectStock receives 4.
			switch (swipeDirection) {
			case 256:
				dataManager.notifier.send(86);
				if (selectGrail <= 1) {
					dataManager.watchList.position = v;
				} else {
					dataManager.watchList.position--;
				}
				swipeDirection = 0;
				dataManager.selectStock(dataManager.watchList.position - 1);
				return;
			// Next item; at the last position it wraps to 1.
			case 4096:
				dataManager.notifier.send(86);
				if (selectGrail >= v) {
					dataManager.watchList.position = 1;
				} else {
					dataManager.watchList.position++;
				}
				swipeDirection = 0;
				dataManager.selectStock(dataManager.watchList.position - 1);
				return;
			default:
				break;
			}
		}

		// Dialogs take precedence over the other flags; ignoreTouch blocks them when the gesture
		// moved more than 10 px.
		if (indicatorDialogRequested && !ignoreTouch) {

			indicatorDialog.show();
			// Both dialogs are sized to three fifths of the screen after showing.
			indicatorDialog.getWindow().setLayout(Dimens.screenWidth * 3 / 5, Dimens.screenHeight * 3 / 5);

		} else if (klineTypeDialogRequested && !ignoreTouch) {
			// 选择k线类型对话框
			klineTypeDialog.show();
			klineTypeDialog.getWindow().setLayout(Dimens.screenWidth * 3 / 5, Dimens.screenHeight * 3 / 5);

		} else {

			// Zoom buttons apply one step per release; their flags are cleared at the end of the
			// crosshair branch.
			if (zoomInPressed && !ignoreTouch) {
				this.shrinkVisibleRange();
			}
			if (zoomOutPressed && !ignoreTouch) {
				this.expandVisibleRange();
			}
			// The day tab requests its period before reloading the chart, the other tabs reload
			// first; in both cases the tab index is saved in selectedPeriod for the strip's
			// highlight.
			if (dayTabPressed && !ignoreTouch) {
				selectedPeriod = 0;
				if (this.chartRect != null) {
					requestMinuteType(0);
					this.reloadChart();
				}
				dayTabPressed = false;
			} else if (min1TabPressed && !ignoreTouch) {
				selectedPeriod = 1;
				if (this.chartRect != null) {
					this.reloadChart();
					requestMinuteType(1);
				}
				min1TabPressed = false;
			} else if (min5TabPressed && !ignoreTouch) {
				selectedPeriod = 2;
				if (this.chartRect != null) {
					this.reloadChart();
					requestMinuteType(2);
				}
				min5TabPressed = false;
			} else if (min15TabPressed && !ignoreTouch) {
				selectedPeriod = 3;
				if (this.chartRect != null) {
					this.reloadChart();
					requestMinuteType(3);
				}
				min15TabPressed = false;
			} else if (min30TabPressed && !ignoreTouch) {
				selectedPeriod = 4;
				if (this.chartRect != null) {
					this.reloadChart();
					requestMinuteType(4);
				}
				min30TabPressed = false;
			} else if (min60TabPressed && !ignoreTouch) {
				selectedPeriod = 5;
				if (this.chartRect != null) {
					this.reloadChart();
					requestMinuteType(5);
				}
				min60TabPressed = false;
			} else if (multiTabPressed && !ignoreTouch) {
				// The multi tab opens a centred popup with a seek bar from 0 to 240 preset to the
				// stored value; the listeners update the text, save the choice or dismiss the
				// popup.
				LinearLayout viewLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_multi_minorday, null);

				minutePopup = new PopupWindow(viewLayout, LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				minutePopup.setBackgroundDrawable(new ColorDrawable(0));
				minutePopup.setFocusable(true);
				minutePopup.setOutsideTouchable(true);
				minutePopup.showAtLocation(quoteView, Gravity.CENTER, 0, 0);

				ImageButton btnReduceNum = (ImageButton) viewLayout
						.findViewById(R.id.btnreducenum);
				ImageButton btnIncreaseNum = (ImageButton) viewLayout
						.findViewById(R.id.btnincreasenum);
				Button btnSettingDone = (Button) viewLayout
						.findViewById(R.id.settingDone);
				Button btnSettingCancel = (Button) viewLayout
						.findViewById(R.id.settingCancel);
				TextView tvSetNum = (TextView) viewLayout
						.findViewById(R.id.tvsettingnum);
				TextView tvMaxValue = (TextView) viewLayout
						.findViewById(R.id.tvmaxvalue);
				SeekBar skSeekBar = (SeekBar) viewLayout
						.findViewById(R.id.skklinetype);

				// Defaults to 1 when no value has been saved yet.
				int curTimeKLineSetting = context.getSharedPreferences("multiSettings",
						Context.MODE_PRIVATE).getInt("multiMinute", 1);
				skSeekBar.setProgress(curTimeKLineSetting);
				tvSetNum.setText(new StringBuilder(String.valueOf(curTimeKLineSetting)).toString());
				tvMaxValue.setText("240");
				skSeekBar.setMax(240);

				// Each listener gets this view so it can reach the view's helpers and the popup.
				btnReduceNum.setOnClickListener(new SeekDecrementListener(this, skSeekBar, tvSetNum));
				btnIncreaseNum.setOnClickListener(new SeekIncrementListener(this, skSeekBar, tvMaxValue, tvSetNum));
				skSeekBar.setOnSeekBarChangeListener(new SeekBarProgressListener(this, tvSetNum));
				btnSettingDone.setOnClickListener(new SettingsConfirmListener(this, skSeekBar));
				btnSettingCancel.setOnClickListener(new DialogDismissListener(this));
			} else {

				// A tap that did not move shows the crosshair at the tapped bar when it is above
				// the footer bottom and not on a zoom button.
				if (!ignoreTouch) {
					if (!zoomInPressed && !zoomOutPressed && y < footerRect.bottom) {
						crosshairVisible = true;
						// findSegmentIndex turns the x into a slot index, and the window start
						// makes it a bar index.
						selectedIndex = ChartDrawer.findSegmentIndex(x, mainChart.zValues)
								+ klineState.startIndex;
						crosshairY = y;
						// Since y is already above footerRect.bottom here, only a null chartData
						// leads to this early return.
						if (chartData == null || selectedIndex >= 0 && selectedIndex <= chartData.pointCount
								&& y >= footerRect.bottom) {
							return;
						}
						quoteView.postRefresh();
					}
				} else {
					// A moved gesture does not place the crosshair; the flag is cleared so the
					// next tap works.
					ignoreTouch = false;
				}

				// The box bounds come from the previous frame, so a tap inside the box closes the
				// crosshair even when the same tap just set it.
				if (selectionRect != null && crosshairVisible) {
					ChartRect rect = selectionRect;
					Point2F point = new Point2F(x, y);
					float minX = Math.min(rect.left, rect.right);
					float maxX = Math.max(rect.left, rect.right);
					boolean inside;
					if (!(point.posX < minX) && !(point.posX > maxX)) {
						float minY = Math.min(rect.top, rect.bottom);
						float maxY = Math.max(rect.top, rect.bottom);
						inside = !(point.posY < minY) && !(point.posY > maxY);
					} else {
						inside = false;
					}
					// 点击信息框时关闭十字光标
					if (inside) {
						crosshairVisible = false;
						quoteView.postRefresh();
						return;
					}
				}
				// Cleared so the zoom buttons draw in their released state on the next frame.
				zoomInPressed = false;
				zoomOutPressed = false;
			}
		}
	}

	/**
	 * Per-frame drawing: range and data first, then the title line with average values, frame and
	 * gridlines, buttons, price axis, the period strip and zoom buttons, and finally the series
	 * and crosshair when the data type matches. Exceptions are printed and the frame is abandoned.
	 */
	protected final void drawChart(Canvas canvas, Paint paint) {
		try {
			// The range is recalculated before fetching data so the max and min used below match
			// the current window.
			klineState.calcRange();
			chartData = null;
			chartData = klineState.getKlineData();
			paint.setColor(ChartColors.backgroundColor);
			// Clears the whole view down to 8 px below the footer before anything else is drawn.
			canvas.drawRect(0.0F, 0.0F, this.footerRect.right, 8.0F + this.footerRect.bottom, paint);
			try {
				// Locks on the view, like drawCursorLabel, because both retune the shared
				// renderer.
				synchronized (this) {
					int fontSize = (int) (paint.getTextSize() * 0.8F);
					renderer.setCanvas(canvas);
					Paint titlePaint = new Paint();
					titlePaint.setAntiAlias(true);
					titlePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
					titlePaint.setTextSize(fontSize);
					TextMeasurer measurer = new TextMeasurer(titlePaint.getTypeface(), fontSize);
					TextMeasurer.applyStyle(measurer, titlePaint);
					renderer.setCellHeight(measurer.getTextHeight());
					float width = chartRect.width();
					float lineHeight = measurer.getTextHeight() + 2.0F;
					StringBuffer buffer = new StringBuffer();
					ChartRect rect = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
					float left = mainChart.topRect.left;
					byte precision = klineState.quoteInfo.precision;
					float gap = Dimens.measureText("a.");
					// Change text built from the last values, with the given precision.
					String change = TextUtils2.formatChange((float) chartData.lastVol,
							(float) chartData.lastPrice, precision);
					rect.set(0.0F, topBarHeight, width, topBarHeight + lineHeight);
					String period = context.getString(R.string.kline_dayline);
					switch (TradeConstants.refreshLimit) {
					case 1:
						period = "1" + context.getString(R.string.kline_minite);
						break;
					case 2:
						period = "5" + context.getString(R.string.kline_minite);
						break;
					case 3:
						period = "60" + context.getString(R.string.kline_minite);
						break;
					case 4:
						period = "3" + context.getString(R.string.kline_minite);
						break;
					case 5:
						period = "15" + context.getString(R.string.kline_minite);
						break;
					case 6:
						period = "30" + context.getString(R.string.kline_minite);
						break;
					case 7:
						period = "120" + context.getString(R.string.kline_minite);
						break;
					case 8:
						period = "240" + context.getString(R.string.kline_minite);
						break;
					case 9:
						period = "\u591a" + context.getString(R.string.kline_minite);
						break;
					case 10:
						period = context.getString(R.string.kline_dayline);
						break;
					case 11:
						period = context.getString(R.string.kline_weekline);
						break;
					case 20:
						period = context.getString(R.string.kline_monthline);
						break;
					default:
						break;
					}
					buffer.append(period);
					titlePaint.setColor(-8355712);
					new StringBuilder(String.valueOf(context.getString(R.string.kline_nPrice)))
							.append(" ").toString();
					rect.set(left, topBarHeight, width, topBarHeight + lineHeight);
					if (change.startsWith("+")) {
						titlePaint.setColor(ChartColors.riseColor);
						change.substring(1);
					} else if (change.startsWith("-")) {
						titlePaint.setColor(ChartColors.fallColor);
						change.substring(1);
					} else {
						titlePaint.setColor(Color.BLACK);
					}
					rect.set(left, topBarHeight, width, topBarHeight + lineHeight);
					float ma1 = 0.0F;
					float ma2 = 0.0F;
					float ma3 = 0.0F;
					// Average values are read at the cursor's bar, clamped into the loaded data,
					// or at the last bar when the crosshair is hidden.
					int index;
					if (crosshairVisible) {
						index = selectedIndex;
						if (index < 0) {
							index = 0;
						}
						if (index > chartData.pointCount - 1) {
							index = chartData.pointCount - 1;
						}
					} else {
						index = chartData.pointCount - 1;
					}
					if (chartData.openSeries[0] != null) {
						ma1 = (float) chartData.openSeries[0][index];
					}
					if (chartData.openSeries[1] != null) {
						ma2 = (float) chartData.openSeries[1][index];
					}
					if (chartData.openSeries[2] != null) {
						ma3 = (float) chartData.openSeries[2][index];
					}
					// The no-data marker is shown as 0.
					if (ma1 == 2.147483647E09) {
						ma1 = 0.0F;
					}
					if (ma2 == 2.147483647E09) {
						ma2 = 0.0F;
					}
					if (ma3 == 2.147483647E09) {
						ma3 = 0.0F;
					}
					String ma1Text = TextUtils2.formatTrimmedFloat(ma1, precision);
					String ma2Text = TextUtils2.formatTrimmedFloat(ma2, precision);
					String ma3Text = TextUtils2.formatTrimmedFloat(ma3, precision);
					if ((int) ma1 == 2.147483647E09) {
						ma1Text = "-";
					}
					if ((int) ma2 == 2.147483647E09) {
						ma2Text = "-";
					}
					if ((int) ma3 == 2.147483647E09) {
						ma3Text = "-";
					}
					buffer.delete(0, buffer.length());
					buffer.append("MA");
					buffer.append(String.valueOf(AppSettings.klinePeriods[0]));
					buffer.append(":");
					buffer.append(ma1Text);
					rect.set(left, topBarHeight, width, topBarHeight + lineHeight);
					titlePaint.setColor(maColors[0]);
					if (AppConfig.settings.klineStore.showAverageLine) {
						renderer.drawCell(buffer.toString(), rect, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_MIDDLE, titlePaint);
					}
					// Each next label starts after the previous one's measured width plus a small
					// gap; the positions advance even when the lines are hidden.
					float ma2Left = Dimens.measureText(buffer.toString()) + left + gap;
					buffer.delete(0, buffer.length());
					buffer.append("MA");
					buffer.append(String.valueOf(AppSettings.klinePeriods[1]));
					buffer.append(":");
					buffer.append(ma2Text);
					rect.set(ma2Left, topBarHeight, width, topBarHeight + lineHeight);
					titlePaint.setColor(maColors[1]);
					if (AppConfig.settings.klineStore.showAverageLine) {
						renderer.drawCell(buffer.toString(), rect, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_MIDDLE, titlePaint);
					}
					float ma3Left = Dimens.measureText(buffer.toString()) + ma2Left + gap;
					buffer.delete(0, buffer.length());
					buffer.append("MA").append(String.valueOf(AppSettings.klinePeriods[2])).append(":")
							.append(ma3Text);
					rect.set(ma3Left, topBarHeight, width, topBarHeight + lineHeight);
					titlePaint.setColor(maColors[2]);
					if (AppConfig.settings.klineStore.showAverageLine) {
						renderer.drawCell(buffer.toString(), rect, TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_MIDDLE, titlePaint);
					}
					renderer.setCellHeight(Dimens.lineHeight);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Put back for later text measurement.
			TextMeasurer.sharedPaint = paint;
			paint.setColor(-13484468);
			// Dash pattern of 5 px on and 5 px off, used for the middle line of the price pane.
			DashPathEffect effect = new DashPathEffect(new float[] { 5.0F, 5.0F, 5.0F, 5.0F }, 1.0F);
			StatusNotifier.activity.getResources().getConfiguration().locale.equals(Locale.TAIWAN);
			// Button background twice the source width plus 10 px wide and one footer row plus 2
			// px tall.
			buttonBitmap = Bitmap.createScaledBitmap(cycleBtnBitmap, cycleBtnBitmap.getWidth() * 2 + 10,
					footerHeight + 2, false);
			int zoomSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35.0F,
					context.getResources().getDisplayMetrics());
			// The image is chosen by the pressed flag and decoded again each frame.
			if (zoomInPressed) {
				zoomInBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.btn_zoom_up_normal);
			} else {
				zoomInBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.btn_zoom_up_pressed);
			}
			zoomInBitmap = Bitmap.createScaledBitmap(zoomInBitmap, zoomSize, zoomSize, false);
			if (zoomOutPressed) {
				zoomOutBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.btn_zoom_down_normal);
			} else {
				zoomOutBitmap = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.btn_zoom_down_pressed);
			}
			zoomOutBitmap = Bitmap.createScaledBitmap(zoomOutBitmap, zoomSize, zoomSize, false);

			// 坐标框
			canvas.drawLine(mainChart.topRect.left - 1.0F, mainChart.leftRect.top,
					mainChart.topRect.left - 1.0F, mainChart.leftRect.bottom, paint);
			canvas.drawLine(volumeChart.topRect.left - 1.0F, volumeChart.topRect.top,
					volumeChart.topRect.left - 1.0F, volumeChart.topRect.bottom, paint);
			paint.setAntiAlias(true);
			// Right frame lines sit at the plotting area's right edge plus rightPadding.
			canvas.drawLine(rightPadding + (volumeChart.topRect.right - 1.0F), mainChart.leftRect.top,
					rightPadding + volumeChart.topRect.right, mainChart.leftRect.bottom, paint);
			canvas.drawLine(rightPadding + (volumeChart.topRect.right - 1.0F), volumeChart.topRect.top,
					rightPadding + volumeChart.topRect.right, volumeChart.topRect.bottom, paint);
			canvas.drawLine(mainChart.leftRect.left, mainChart.leftRect.top,
					mainChart.leftRect.right, mainChart.leftRect.top, paint);
			float mainHeight = mainChart.leftRect.height();
			// Only the middle gridline of the price pane is dashed; the effect is cleared right
			// after.
			paint.setPathEffect(effect);
			canvas.drawLine(mainChart.topRect.left, mainChart.leftRect.top + mainHeight / 2.0F,
					mainChart.leftRect.right, mainChart.leftRect.top + mainHeight / 2.0F, paint);
			paint.setPathEffect(null);
			canvas.drawLine(mainChart.topRect.left, mainChart.leftRect.bottom,
					mainChart.leftRect.right, mainChart.leftRect.bottom, paint);
			float volumeHeight = volumeChart.leftRect.height();
			float rowHeight = Dimens.lineHeight;
			// 指标按钮与K线类型按钮
			canvas.drawBitmap(buttonBitmap, mainChart.leftRect.left, mainChart.leftRect.bottom, paint);
			// Left button area between the two panes; the indicator button rectangle below extends
			// one row into the lower pane.
			leftGapRect.set(mainChart.topRect.left, mainChart.topRect.bottom,
					mainChart.topRect.left + buttonBitmap.getWidth(), volumeChart.topRect.top);
			// Hit area tested by inIndicatorButton in touchDown and touchMove.
			mainChart.indicatorButtonRect.set(mainChart.topRect.left, mainChart.leftRect.bottom,
					mainChart.topRect.left + buttonBitmap.getWidth(), volumeChart.leftRect.top + rowHeight);
			canvas.drawBitmap(buttonBitmap, mainChart.leftRect.right - buttonBitmap.getWidth(),
					mainChart.leftRect.bottom, paint);
			rightGapRect.set(mainChart.leftRect.right - buttonBitmap.getWidth(), mainChart.topRect.bottom,
					mainChart.leftRect.right, volumeChart.topRect.top);
			// Divider under the lower pane's caption strip, one row below its top.
			canvas.drawLine(volumeChart.topRect.left, volumeChart.leftRect.top + rowHeight,
					volumeChart.leftRect.right, volumeChart.leftRect.top + rowHeight, paint);
			canvas.drawLine(volumeChart.topRect.left, rowHeight / 2.0F + (volumeChart.leftRect.top + volumeHeight / 2.0F),
					volumeChart.leftRect.right, rowHeight / 2.0F + (volumeChart.leftRect.top + volumeHeight / 2.0F), paint);
			canvas.drawLine(volumeChart.leftRect.left, volumeChart.leftRect.bottom,
					rightPadding + volumeChart.topRect.right, volumeChart.leftRect.bottom, paint);
			byte precision = klineState.quoteInfo.precision;
			// A minimum equal to the no-data marker is replaced by 0 on chartData itself before
			// the axis step is computed.
			if (chartData.minPrice == 2.147483647E09) {
				chartData.minPrice = 0.0;
			}
			// Price step per grid interval, split over offset intervals.
			double priceRange = (chartData.maxPrice - chartData.minPrice) / mainChart.offset;
			// Price labels are drawn only when highPrice is 0 and the view is not paused; flags 25
			// enable both optional labels.
			if (chartData.highPrice == 0.0 && !paused) {
				float textSize = paint.getTextSize();
				Paint axisPaint = new Paint();
				axisPaint.setAntiAlias(true);
				axisPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
				axisPaint.setTextSize(this.labelTextSize);
				TextMeasurer measurer = new TextMeasurer(axisPaint.getTypeface(), this.labelTextSize);
				TextMeasurer.applyStyle(measurer, axisPaint);
				renderer.setCellHeight(measurer.getTextHeight());
				drawPriceAxis(canvas, axisPaint, priceRange, precision, 25, true);
				axisPaint.setTextSize(textSize);
				TextMeasurer measurer1 = new TextMeasurer(axisPaint.getTypeface(), (int) textSize);
				TextMeasurer.applyStyle(measurer1, axisPaint);
				renderer.setCellHeight(measurer1.getTextHeight());
			}
			// 周期选择栏
			Paint tabBgPaint = new Paint();
			tabBgPaint.setColor(Color.WHITE);
			tabBgPaint.setStrokeWidth(1.0F);
			tabBgPaint.setStyle(Paint.Style.FILL);
			// The strip background is rescaled to the pane width on every frame.
			canvas.drawBitmap(Bitmap.createScaledBitmap(cycleBgBitmap, (int) mainChart.leftRect.width(), topBarHeight, true),
					mainChart.leftRect.left, 2.0F, tabBgPaint);
			int period = KLineView.selectedPeriod;
			// Seven equal tabs with the leftover pixels split on both sides; a 703 px pane gives
			// 100 px tabs and a 1 px offset.
			int tabWidth = (int) mainChart.leftRect.width() / 7;
			int tabHeight = topBarHeight - 1;
			// Half of the width left over after seven tabs.
			int tabOffset = (int) mainChart.leftRect.width() % 7 / 2;
			int dayLeft = (int) mainChart.leftRect.left + tabOffset;
			int min1Left = dayLeft + tabWidth;
			// Each tab's hit rectangle stops 1 px short of the next tab.
			dayTabRect.set(dayLeft, 1.0F, min1Left - 1, topBarHeight);
			int min5Left = min1Left + tabWidth;
			min1TabRect.set(min1Left, 1.0F, min5Left - 1, topBarHeight);
			int min15Left = min5Left + tabWidth;
			min5TabRect.set(min5Left, 1.0F, min15Left - 1, topBarHeight);
			int min30Left = min15Left + tabWidth;
			min15TabRect.set(min15Left, 1.0F, min30Left - 1, topBarHeight);
			int min60Left = min30Left + tabWidth;
			min30TabRect.set(min30Left, 1.0F, min60Left - 1, topBarHeight);
			int multiLeft = min60Left + tabWidth;
			min60TabRect.set(min60Left, 1.0F, multiLeft - 1, topBarHeight);
			multiTabRect.set(multiLeft, 1.0F, multiLeft + tabWidth - 1, topBarHeight);
			Paint tabPaint = new Paint();
			int tabTextSize = (int) (Dimens.density * 16.0F);
			tabPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
			tabPaint.setTextSize(tabTextSize);
			tabPaint.setColor(-14209482);
			Paint.FontMetrics fontMetrics = tabPaint.getFontMetrics();
			int textHeight = (int) (fontMetrics.bottom - fontMetrics.top);
			// Text is inset by half the space left beside a sample label, measured with the tab
			// paint.
			int textInset = (tabWidth - Dimens.measureText("60\u5206", tabPaint)) / 2;
			int nudge = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3.0F,
					context.getResources().getDisplayMetrics());
			int halfHeight = tabHeight / 2;
			// Vertical centre of the tab shifted up by 3 dp.
			int baseline = textHeight / 2 + halfHeight - nudge;
			int textX = tabOffset + textInset + ((int) mainChart.leftRect.left + 2);
			// Highlight image for the selected tab, 2 px wider and 2 px shorter than a tab.
			Bitmap tabBitmap = Bitmap.createScaledBitmap(cycleBtnBitmap, tabWidth + 2, tabHeight - 2, false);
			// The selected tab gets the highlight and white text; the others get grey text on the
			// plain strip.
			if (period == 0) {
				tabPaint.setColor(-14209482);
				canvas.drawBitmap(tabBitmap, textX - textInset - 2, 4.0F, tabPaint);
				tabPaint.setColor(Color.WHITE);
				canvas.drawText(context.getString(R.string.kline_dayline), textX, baseline, tabPaint);
			} else {
				tabPaint.setColor(-6710887);
				canvas.drawText(context.getString(R.string.kline_dayline), textX, baseline, tabPaint);
			}
			textX += tabWidth;
			if (period == 1) {
				tabPaint.setColor(-14209482);
				canvas.drawBitmap(tabBitmap, textX - textInset - 2, 4.0F, tabPaint);
				tabPaint.setColor(Color.WHITE);
				canvas.drawText("1\u5206", textX, baseline, tabPaint);
			} else {
				tabPaint.setColor(-6710887);
				canvas.drawText("1\u5206", textX, baseline, tabPaint);
			}
			textX += tabWidth;
			if (period == 2) {
				tabPaint.setColor(-14209482);
				canvas.drawBitmap(tabBitmap, textX - textInset - 1, 4.0F, tabPaint);
				tabPaint.setColor(Color.WHITE);
				canvas.drawText("5\u5206", textX + 1, baseline, tabPaint);
			} else {
				tabPaint.setColor(-6710887);
				canvas.drawText("5\u5206", textX + 1, baseline, tabPaint);
			}
			textX += tabWidth;
			if (period == 3) {
				tabPaint.setColor(-14209482);
				canvas.drawBitmap(tabBitmap, textX - textInset - 2, 4.0F, tabPaint);
				tabPaint.setColor(Color.WHITE);
				canvas.drawText(" 15\u5206", textX, baseline, tabPaint);
			} else {
				tabPaint.setColor(-6710887);
				canvas.drawText(" 15\u5206", textX, baseline, tabPaint);
			}
			textX += tabWidth;
			if (period == 4) {
				tabPaint.setColor(-14209482);
				canvas.drawBitmap(tabBitmap, textX - textInset, 4.0F, tabPaint);
				tabPaint.setColor(Color.WHITE);
				canvas.drawText("30\u5206", textX, baseline, tabPaint);
			} else {
				tabPaint.setColor(-6710887);
				canvas.drawText("30\u5206", textX, baseline, tabPaint);
			}
			textX += tabWidth;
			if (period == 5) {
				tabPaint.setColor(-14209482);
				canvas.drawBitmap(tabBitmap, textX - textInset, 4.0F, tabPaint);
				tabPaint.setColor(Color.WHITE);
				canvas.drawText("60\u5206", textX, baseline, tabPaint);
			} else {
				tabPaint.setColor(-6710887);
				canvas.drawText("60\u5206", textX, baseline, tabPaint);
			}
			textX = tabWidth + textX;
			if (period == 6) {
				tabPaint.setColor(-14209482);
				canvas.drawBitmap(tabBitmap, textX - textInset - 1, 4.0F, tabPaint);
				tabPaint.setColor(Color.WHITE);
				canvas.drawText("\u591a\u5206", textX, baseline, tabPaint);
			} else {
				tabPaint.setColor(-6710887);
				canvas.drawText("\u591a\u5206", textX, baseline, tabPaint);
			}

			// 缩放按钮
			float zoomInX = mainChart.topRect.right - zoomInBitmap.getWidth();
			// Zoom-in sits at the bottom-right corner of the price pane and zoom-out one button
			// width plus 4 px to its left; the hit rectangles set here are tested in touchDown.
			float zoomInY = mainChart.topRect.bottom - zoomInBitmap.getHeight();
			float zoomOutX = zoomInX - zoomInBitmap.getWidth() - 4.0F;
			float zoomOutY = mainChart.topRect.bottom - zoomInBitmap.getHeight();
			canvas.drawBitmap(zoomOutBitmap, zoomOutX - 5.0F, zoomOutY - 5.0F, paint);
			mainChart.zoomOutRect.set(zoomOutX - 5.0F, zoomOutY - 5.0F, zoomInX - 2.0F, mainChart.topRect.bottom);
			canvas.drawBitmap(zoomInBitmap, zoomInX - 2.0F, zoomInY - 5.0F, paint);
			mainChart.zoomInRect.set(zoomInX, zoomInY - 5.0F, mainChart.topRect.right, mainChart.topRect.bottom);

			// Series are drawn only when the data's high byte matches the session's data type,
			// which keeps data of another type from being drawn.
			if ((chartData.dataCount & 0xff00) == (dataManager.dataType & 0xff00)) {
				StatusNotifier.sendMessage(86);
				drawMainChart(canvas, paint);
				drawIndicatorPanel(canvas, paint);
				StatusNotifier.sendMessage(87);
				// The cursor index is clamped into the visible window before drawing, and the
				// orientation picks the portrait or landscape detail box.
				if (crosshairVisible && chartData.pointCount > 0) {
					if (selectedIndex < klineState.startIndex) {
						selectedIndex = klineState.startIndex;
					}
					if (selectedIndex > klineState.endIndex) {
						selectedIndex = klineState.endIndex;
					}
					if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
						drawSelectionPortrait(canvas, paint);
					} else {
						drawSelectionLandscape(canvas, paint);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the cursor one bar left; at the window's left edge it shifts the whole window one bar
	 * left, if possible, and shows the crosshair on the new first bar.
	 */
	public final void scrollLeft() {
		try {
			// The cursor can move within the window without changing the range.
			if (selectedIndex - 1 >= klineState.startIndex) {
				StatusNotifier.sendMessage(87);
				selectedIndex--;
				quoteView.postRefresh();
			} else if (klineState.startIndex > 0) {
				StatusNotifier.sendMessage(87);
				crosshairVisible = true;
				klineState.startIndex--;
				klineState.endIndex--;

				selectedIndex = klineState.startIndex;

				klineState.calcRange();

				quoteView.postRefresh();
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	/** 按下时记录命中的区域 */
	public final void touchDown(float x, float y) {
		// Flags are updated only when the session has a current record; otherwise they keep their
		// previous values.
		if (dataManager.currentRecord != null) {
			downX = x;
			downY = y;
			indicatorDialogRequested = inIndicatorButton(x, y);
			klineTypeDialogRequested = x > rightGapRect.left && x < rightGapRect.right
					&& y > rightGapRect.top && y < rightGapRect.bottom;
			zoomInPressed = inZoomInButton(x, y);
			zoomOutPressed = inZoomOutButton(x, y);
			dayTabPressed = x > dayTabRect.left && x < dayTabRect.right && y > dayTabRect.top && y < dayTabRect.bottom;
			min1TabPressed = x > min1TabRect.left && x < min1TabRect.right && y > min1TabRect.top && y < min1TabRect.bottom;
			min5TabPressed = x > min5TabRect.left && x < min5TabRect.right && y > min5TabRect.top && y < min5TabRect.bottom;
			min15TabPressed = x > min15TabRect.left && x < min15TabRect.right && y > min15TabRect.top && y < min15TabRect.bottom;
			min30TabPressed = x > min30TabRect.left && x < min30TabRect.right && y > min30TabRect.top && y < min30TabRect.bottom;
			min60TabPressed = x > min60TabRect.left && x < min60TabRect.right && y > min60TabRect.top && y < min60TabRect.bottom;
			multiTabPressed = x > multiTabRect.left && x < multiTabRect.right && y > multiTabRect.top && y < multiTabRect.bottom;
			volumeAreaPressed = inVolumeArea(x, y);
			touchDownTime = System.currentTimeMillis();
			// Presses more than 5 px below the footer are excluded from move handling while
			// touchEnabled is set.
			touchSuppressed = touchEnabled && y > footerRect.bottom + 5.0F;
		}
	}

	/**
	 * Moves the cursor one bar right; at the right edge with the crosshair hidden it only redraws,
	 * otherwise it shifts the window one bar right while data remains beyond it.
	 */
	public final void scrollRight() {
		try {
			// Within the window only the cursor index changes.
			if (selectedIndex + 1 <= klineState.endIndex) {
				StatusNotifier.sendMessage(87);
				selectedIndex++;
				quoteView.postRefresh();
			} else if (selectedIndex + 1 > klineState.endIndex
					&& !crosshairVisible) {
				StatusNotifier.sendMessage(87);
				quoteView.postRefresh();
			} else if (klineState.endIndex < chartData.pointCount + klineState.baseIndex - 1) {
				// Both ends shift and the cursor follows the new last bar.
				StatusNotifier.sendMessage(87);
				klineState.startIndex++;
				klineState.endIndex++;

				selectedIndex = klineState.endIndex;

				klineState.calcRange();

				quoteView.postRefresh();
			}
		} catch (Exception e) {
			e.toString();
		}
	}

	/** 滑动: 横向切换合约, 纵向缩放, 十字光标跟随 */
	public final void touchMove(float x, float y) {
		// Moves within 100 ms of the press, or in a suppressed gesture, are ignored.
		long elapsed = System.currentTimeMillis() - touchDownTime;
		if (!touchSuppressed && elapsed > 100L) {
			currentX = x;
			currentY = y;
			float dx = currentX - downX;
			// Movement of more than 10 px on either axis marks the gesture as a drag so its
			// release is not taken as a tap.
			if (Math.abs(currentY - downY) > 10.0F || Math.abs(dx) > 10.0F) {
				ignoreTouch = true;
				// With the crosshair hidden a drag swipes or zooms; the press point moves to the
				// current point so each step measures from the last one.
				if (!crosshairVisible) {
					klineState.keepVisibleCount = false;
					float moveX = currentX - downX;
					float moveY = currentY - downY;
					downX = currentX;
					downY = currentY;
					// Mostly horizontal moves (1.5 times |dx| above |dy|) record a swipe; for
					// example dx -80 and dy 30 give 120 > 30, and -80 passes -60, so the swipe is
					// 4096.
					if (3.0F * Math.abs(moveX) / 2.0F > Math.abs(moveY) && !crosshairVisible) {
						if (moveX < -60.0F) {
							swipeDirection = 4096;
						} else if (moveX > 60.0F) {
							swipeDirection = 256;
						}
					} else {
						long currentTimeMillis = System.currentTimeMillis();
						// Vertical zoom is limited to one step per 600 ms: dragging down more than
						// 20 px widens the window and dragging up shrinks it.
						if (currentTimeMillis - lastScrollTime >= 600L) {
							if (moveY > 20.0F) {
								expandVisibleRange();
							} else if (moveY < -20.0F) {
								shrinkVisibleRange();
							}
							lastScrollTime = currentTimeMillis;
						}
					}
				}
			}
			// With the crosshair visible the cursor follows the finger, unless the gesture started
			// on a tab or the finger is over a button or the lower pane.
			if (!dayTabPressed && !min1TabPressed && !min5TabPressed && !min15TabPressed && !min30TabPressed
					&& !min60TabPressed && !multiTabPressed && crosshairVisible && !inIndicatorButton(x, y)
					&& !inVolumeArea(x, y) && !inZoomInButton(x, y) && !inZoomOutButton(x, y)) {
				// Same index calculation as a tap in handleClick.
				selectedIndex = ChartDrawer.findSegmentIndex(x, mainChart.zValues) + klineState.startIndex;
				crosshairY = y;
				if (selectedIndex >= 0 && selectedIndex <= chartData.pointCount && !(y >= footerRect.bottom)) {
					quoteView.postRefresh();
				}
			}
		}
	}

	/**
	 * Sends message 87 and then applies one shrink step.
	 */
	public final void zoomIn() {
		StatusNotifier.sendMessage(87);
		this.shrinkVisibleRange();
	}

	/**
	 * Sends message 87 and then applies one widening step, which may request more history.
	 */
	public final void zoomOut() {
		StatusNotifier.sendMessage(87);
		this.expandVisibleRange();
	}

	/**
	 * Returns true only when the crosshair was visible and has just been hidden.
	 */
	public final boolean clearCrosshair() {
		boolean cleared = false;
		if (crosshairVisible) {
			crosshairVisible = false;
			quoteView.postRefresh();
			cleared = true;
		}
		return cleared;
	}
}
