/*
 * Draws an intraday chart on a Canvas: background and grid, price labels, two price series, a time
 * axis with half-hour grid lines, a secondary curve and an optional crosshair with a detail panel.
 * updateLayout (run by the constructor) fills the layout rectangles and the x/y position arrays in
 * trendLayout that every drawing helper reads. onDraw copies summary values from the data source's
 * ChartData into fields (basePrice, highPrice, lowPrice, startIndex, dataCount, sessionVolume),
 * then calls drawTrendLines, drawMinuteCurve and drawPriceTag in that order, and drawDetailBox
 * when the crosshair is shown. The crosshair flag, its ratio and the selected index are static, so
 * they are shared by every instance. Touch handlers record a horizontal swipe direction, which
 * handleScroll later turns into a move to the previous or next entry of the session's watch list.
 */
package com.lorsaren.bacai.market;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.Log;

import com.welmefen.ChartColors;
import com.welmefen.ChartRect;
import com.welmefen.TextCellPainter;
import com.welmefen.TextMeasurer;
import com.welmefen.TextUtils2;
import com.melvirex.session.ChartDrawer;
import com.melvirex.session.TradeSession;
import com.melvirex.session.TrendManager;
import com.stock.protocol.ChartData;
import com.stock.protocol.DrawParams;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.ShortPair;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

public final class TrendChartView extends MarketPlaceholder {
    /**
     * Index of the data point under the crosshair. selectPrevious and selectNext move it without
     * bounds, and onDraw clamps it to 0..pointCount-1 before drawDetailBox reads it.
     */
    private static int selectedIndex;
    private Context context;
    /**
     * Cycles through 0, 1 and 2. selectPrevious steps it up and selectNext steps it down, each
     * wrapping at the ends.
     */
    private int cursorStep;
    /**
     * Number of points to draw. onDraw sets it from dataSource.pointCount; a value of 0 makes
     * drawTrendLines and drawMinuteCurve stop before any series is plotted.
     */
    private int dataCount;
    /**
     * onDraw sets this twice: from openInterest before drawTrendLines, then from settle before
     * drawMinuteCurve and drawDetailBox. Each helper therefore sees a different value.
     */
    private long startIndex;
    /**
     * Taken from the ChartData startTime field and passed to drawVolumeLabel as the value to
     * print.
     */
    private long sessionVolume;
    TradeSession quoteState = null;
    TrendManager dataSource = null;
    private ChartRect headerRect;
    private ChartRect volumeRect;
    private DrawParams trendLayout;
    private DrawParams volumeLayout;
    /**
     * Starts at -1 and is refreshed on every onDraw from the quote's market region level. Only 0
     * enables the secondary curve, and drawDetailBox passes it to TradeSession.getPriceType to
     * pick its label set.
     */
    private byte marketType;
    private TextCellPainter textDrawer;
    /**
     * Static visibility flag for the crosshair and detail panel. selectPrevious and selectNext set
     * it, and dismissCrosshair clears it.
     */
    private static boolean crosshairShown;
    /**
     * Crosshair height as a fraction of the chart: 0 at topRect.top, 1 at topRect.bottom.
     * drawDetailBox writes it after clamping crosshairY.
     */
    private static float crosshairRatio = 1.0F;
    private float avgPrice;
    private float basePrice;
    private float highPrice;
    private float lowPrice;
    public ChartRect contentRect;
    private ChartRect chartBounds;
    /**
     * Vertical crosshair position in canvas pixels. Within this class only the constructor assigns
     * it, and drawDetailBox clamps it into the chart's top..bottom.
     */
    private float crosshairY;
    public int labelTextSize;
    public ChartDrawer lineRenderer;
    private JViewQuote quoteView;
    /**
     * The last touch position. onTouchMove measures each move as a delta from it and then
     * overwrites it.
     */
    private float touchX;
    private float touchY;

    /**
     * Pending swipe: 0 for none, 1 << 12 after a leftward swipe and 1 << 8 after a rightward one.
     * handleScroll consumes it.
     */
    private int scrollDirection;
    ChartRect timeRect;

    /**
     * Takes the trend data source from the session and copies the primary view's viewport into
     * contentRect before calling updateLayout, because updateLayout reads both. It also reads
     * TextMeasurer.sharedPaint, which must already be set.
     */
    public TrendChartView(TradeSession tC, JViewQuote primary, Context c) {
        quoteView = null;

        headerRect = new ChartRect(0, 0, 0, 0);
        volumeRect = new ChartRect(0, 0, 0, 0);
        timeRect = new ChartRect(0, 0, 0, 0);
        trendLayout = new DrawParams();
        volumeLayout = new DrawParams();
        marketType = -1;

        textDrawer = new TextCellPainter(null, Dimens.rowHeight);

        crosshairY = 0f;
        labelTextSize = 18;
        touchX = 0f;
        touchY = 0f;

        scrollDirection = 0;
        quoteView = primary;
        context = c;
        quoteState = tC;
        dataSource = quoteState.trendManager;
        contentRect = new ChartRect(primary.viewport);
        lineRenderer = new ChartDrawer();
        updateLayout();
    }

    /**
     * Returns the largest absolute distance from base over indices start (inclusive) to end
     * (exclusive), or 0 when the range is empty. Example: values {10, 12, 7}, base 10, range 0..3
     * gives max(0, 2, 3) = 3.
     */
    private static float maxDeviation(float[] values, long start, int end, float base) {
        float maxDev = 0.0f;
        int idx = (int) start;
        for (; idx < end; idx++)
            if (Math.abs(values[idx] - base) > maxDev)
                maxDev = Math.abs(values[idx] - base);

        return maxDev;
    }

    // minutes -> "HH:mm", shifted by 8 hours
    private static String formatTime(long totalMinutes) {
        // Java division and remainder truncate toward zero, so a negative input gives a negative
        // minute and the hour is lowered by one to compensate. Example: -30 gives hour 0 and
        // minute -30, then hour -1, then (-1 + 8 + 24) % 24 = 7, and minute (-30 + 60) % 60 = 30,
        // so "07:30". An input of 570 gives "17:30".
        long hour = totalMinutes / 60;
        long minute = totalMinutes % 60;
        if (minute < 0) {
            hour--;
        }

        hour = (hour + 8 + 24) % 24;
        minute = (minute + 60) % 60;

        String padded_hour = TextUtils2.padTwoDigitsLong(hour);
        String padded_minute = TextUtils2.padTwoDigitsLong(minute);

        return padded_hour + ":" + padded_minute;
    }

    /**
     * Draws the start and end times at the two ends of timeRect, then dashed vertical lines every
     * 30 minutes across the chart. When there is more than one session, the line at the end of the
     * first session is drawn solid.
     */
    private void drawTimeAxis(Canvas canvas, Paint pPaint, long startTime, long endTime, ShortPair[] tradeSessions) {
        pPaint.setTextSize(pPaint.getTextSize());



        String[] timeLabels = {
                formatTime(startTime), formatTime(endTime)
        };

        pPaint.setColor(Color.rgb(128, 128, 128));
        pPaint.setTextSize(20);
        pPaint.setAntiAlias(true);


        // The width of a sample "HH:mm" string, plus 2 pixels, is used to right-align the end
        // label against timeRect.right.
        String sText = "15:00";
        float iTimeFontNewSize = pPaint.measureText(sText);
        int iGap = (int) iTimeFontNewSize + 2;
        int iTimeFontSize = (int) pPaint.getTextSize();


        canvas.drawText(timeLabels[0], timeRect.left, timeRect.top + iTimeFontSize, pPaint);    // 开盘时间

        canvas.drawText(timeLabels[1], timeRect.right - iGap, iTimeFontSize + timeRect.top, pPaint);    // 收市时间
        String sTest = "";
        if (tradeSessions != null && tradeSessions.length >= 2) {
            sTest = formatTime(tradeSessions[0].end) + "/" + formatTime(tradeSessions[tradeSessions.length - 1].start);
        }
        int minsPerSession = 0;

        // The two end labels are already drawn; without session data no grid lines follow.
        if (tradeSessions == null) {
            return;
        }

        if (tradeSessions.length == 1) {
            // Despite its name, minsPerSession counts half-hour slots, summed over the first and
            // last session only. Example: sessions 570..690 and 780..900 give 120/30 + 120/30 = 8
            // slots.
            minsPerSession = (tradeSessions[0].end - tradeSessions[0].start) / 30;

        } else {
            minsPerSession = ((tradeSessions[0].end - tradeSessions[0].start)
                    + (tradeSessions[tradeSessions.length - 1].end - tradeSessions[tradeSessions.length - 1].start))
                    / 30;
        }
        int minsFirstSession = 0;

        // Number of half-hour slots in the first session. In the example above this is 4, so the
        // line with k = 3 (the fourth one) falls on the session break.
        minsFirstSession = (tradeSessions[0].end - tradeSessions[0].start) / 30;
        // Pixels per half-hour slot. With 8 slots on a 400-pixel-wide chart, each slot is 50
        // pixels.
        float stepPixels = trendLayout.topRect.width() / minsPerSession;


        Paint smallPointPaint = new Paint();
        smallPointPaint.setColor(Color.rgb(50, 62, 76));
        smallPointPaint.setStrokeWidth(1);
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);
        smallPointPaint.setPathEffect(effect);


        // The loop draws totalRows - 1 interior lines at (k + 1) * stepPixels. The outer edges are
        // skipped because onDraw draws solid lines at topRect.left and topRect.right.
        int totalRows = minsPerSession;

        // one grid line per 30 minutes; the break between the first and last session is drawn solid
        for (int k = 0; k < totalRows - 1; k++) {


            // The path effect is set again on every pass because the break line clears it; without
            // this, every line after the break would also be solid.
            if (k != minsFirstSession - 1 || tradeSessions.length == 1) {
                smallPointPaint.setPathEffect(effect);

            } else {
                smallPointPaint.setPathEffect(null);
            }


            canvas.drawLine(stepPixels * (k + 1) + trendLayout.topRect.left, trendLayout.leftRect.top,
                    stepPixels * (k + 1) + trendLayout.topRect.left, trendLayout.leftRect.bottom, smallPointPaint);


        }
        pPaint.setPathEffect(null);


    }

    /**
     * Draws rtParam.offset + 1 price labels in the left margin, one per horizontal grid line in
     * xValues from the bottom up. Labels start at curPrice - 2 * posSpan and rise by posSpan per
     * row. With offset 4 and posSpan 0.5 around 10, they read 9, 9.5, 10, 10.5, 11. Nothing is
     * drawn when curPrice is not positive.
     */
    private void drawPriceAxis(Canvas canvas, Paint pPaint, DrawParams rtParam, float curPrice, float posSpan, int posDec) {
        float textSize = pPaint.getTextSize();
        pPaint.setTextSize(textSize);
        double textPrice = (double) curPrice - 2.0F * posSpan;
        float yLabel;
        ChartRect rcLabel = new ChartRect(0, 0, 0, 0);

        // The middle row holds curPrice. With offset 4 it is row (4 + 1) / 2 = 2, so rows 0 and 1
        // use the fall colour, row 2 uses the neutral colour, and rows 3 and 4 use the rise
        // colour.
        int iSplitIndex = ((rtParam.offset + 1) / 2);


        pPaint.setColor(ChartColors.fallColor);
        if (curPrice > 0.0F) {
            for (int i = 0; i < rtParam.offset + 1; i++) {
                if (i == iSplitIndex) {
                    pPaint.setColor(-7);
                } else if (i == iSplitIndex + 1) {
                    pPaint.setColor(ChartColors.riseColor);
                }

                yLabel = rtParam.xValues[i];
                rcLabel.left = contentRect.left + 1;
                rcLabel.right = rtParam.topRect.left - 1;
                int iInnerFontSize = Dimens.rowHeight / 2;
                rcLabel.bottom = (yLabel + iInnerFontSize);
                rcLabel.top = rcLabel.bottom - iInnerFontSize;

                String lcl_price_str = TextUtils2.formatDecimalPlaces(textPrice, posDec);
                this.textDrawer.setCanvas(canvas);
                if (i == 0) {
                    pPaint.setTextSize(pPaint.getTextSize() + 8);

                    // The bottom label's cell ends on the bottom grid line and is aligned to the
                    // bottom, so its text sits just above the chart's lower edge.
                    rcLabel.bottom = yLabel;
                    rcLabel.top = yLabel - Dimens.rowHeight + 1;
                    this.textDrawer.drawCell(lcl_price_str, rcLabel, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_BOTTOM, pPaint);
                } else if (i == 4) {
                    // The top label's cell starts on the top grid line and is aligned to the top,
                    // so its text sits just below the chart's upper edge.
                    rcLabel.bottom = yLabel + (Dimens.rowHeight) - (int) (Dimens.rowHeight * 0.382) + 2;
                    rcLabel.top = yLabel;
                    this.textDrawer.drawCell(lcl_price_str, rcLabel, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_TOP, pPaint);
                } else if (i == 2) {
                    rcLabel.bottom -= 5;
                    this.textDrawer.drawCell(lcl_price_str, rcLabel, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_BOTTOM, pPaint);
                } else if (i == 3) {
                    rcLabel.bottom -= 7;
                    this.textDrawer.drawCell(lcl_price_str, rcLabel, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_BOTTOM, pPaint);
                } else if (i == 1) {
                    rcLabel.bottom -= 7;
                    this.textDrawer.drawCell(lcl_price_str, rcLabel, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_BOTTOM, pPaint);
                }

                textPrice += posSpan;
            }
        }
        pPaint.setTextSize(textSize);
    }

    /**
     * Prints a single formatted value near the top of rtParam's left area. It draws only when
     * rtParam.offset and lMaxVol are both positive. Values below volumeLayout.offset are shown as
     * 1.
     */
    private void drawVolumeLabel(Canvas canvas, Paint pPaint, DrawParams rtParam, long lMaxVol) {
        ChartRect rcLabel;
        String rtStr;
        int iGap;
        float textSize = pPaint.getTextSize();
        pPaint.setTextSize(textSize);

        long lMaxVolShow;

        if (lMaxVol < volumeLayout.offset) {
            lMaxVolShow = 1;
        } else {
            lMaxVolShow = lMaxVol;
        }

        if (rtParam.offset > 0) {
            if (lMaxVol > 0) {
                // This loop body runs exactly once, with i = 0.
                for (int i = 0; i <= 0; i++) {
                    rtStr = TextUtils2.formatLargeNumberScaled(lMaxVolShow, 0, true, dataSource.tradeDay.tag);

                    iGap = Dimens.rowHeight / 2;
                    if (lMaxVolShow >= 0) {

                        rcLabel = new ChartRect(0, 0, 0, 0);
                        rcLabel.left = contentRect.left + 1;
                        rcLabel.right = rtParam.topRect.left - 1;
                        rcLabel.top = rtParam.leftRect.top + 10;
                        rcLabel.bottom = (rcLabel.top + iGap);


                        pPaint.setColor(-7);
                        this.textDrawer.setCanvas(canvas);

                        this.textDrawer.drawCell(rtStr, rcLabel, TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_BOTTOM, pPaint);
                    }
                }
            }
            pPaint.setTextSize(textSize);
        }
    }

    /**
     * Draws the crosshair lines, a price tag at the crosshair height, and a seven-row panel for
     * the point at selectedIndex. It returns without drawing when there is no trend data or the
     * index is outside 0..pointCount-1. The panel covers the left margin, from just below
     * headerRect down to the chart bottom.
     */
    private void drawDetailBox(Canvas canvas, Paint pPaint) {
        float fontSize = pPaint.getTextSize();
        String[] theValues;
        int[] rtColor;
        int itemCount;
        ChartRect overlayRect;

        ChartData tC = dataSource.trendData;
        if (tC == null
                || selectedIndex < 0
                || selectedIndex >= dataSource.pointCount) {
            return;
        }

        overlayRect = new ChartRect(0, 0, 0, 0);
        // When getPriceType returns 1, the seventh row uses a different caption and shows the
        // value as a plain integer instead of a scaled number.
        int bFutures = TradeSession.getPriceType(marketType);
        {
            theValues = new String[7];
            rtColor = new int[7];

            itemCount = theValues.length;
            String[] rtNames;
            if (bFutures == 1) {
                rtNames = new String[]{
                        StatusNotifier.activity.getString(R.string.hq_time),
                        StatusNotifier.activity.getString(R.string.hq_price),
                        StatusNotifier.activity.getString(R.string.hq_average_price),
                        StatusNotifier.activity.getString(R.string.hq_zd),
                        StatusNotifier.activity.getString(R.string.hq_zf),
                        StatusNotifier.activity.getString(R.string.hq_fl),
                        StatusNotifier.activity.getString(R.string.hq_chicang)};
            } else {
                rtNames = new String[]{
                        StatusNotifier.activity.getString(R.string.hq_time),
                        StatusNotifier.activity.getString(R.string.hq_price),
                        StatusNotifier.activity.getString(R.string.hq_average_price),
                        StatusNotifier.activity.getString(R.string.hq_zd),
                        StatusNotifier.activity.getString(R.string.hq_zf),
                        StatusNotifier.activity.getString(R.string.hq_fl),
                        StatusNotifier.activity.getString(R.string.hq_jine)};
            }
            this.textDrawer.setCanvas(canvas);

            pPaint.setColor(Color.BLACK);
            float centerX = trendLayout.zValues[selectedIndex];

            overlayRect.left = 1;
            overlayRect.right = trendLayout.topRect.left - 1;
            overlayRect.top = headerRect.top + 1;
            overlayRect.bottom = trendLayout.topRect.bottom;
            // Row height is one thirteenth of the panel. The time row uses one line, and the other
            // six rows use a caption line plus a value line each, so 1 + 6 * 2 = 13 lines fill the
            // panel.
            float value = (overlayRect.bottom - overlayRect.top) / 13;
            pPaint.setTextSize(value);
            // The ChartData high field serves as the reference price here, matching basePrice in
            // onDraw. The change and percent rows are measured against it.
            float lcl_preclose = tC.high;
            byte lcl_price_dec_cnt = dataSource.currentRecord.kind;
            int ido = selectedIndex;
            ScaleHelper.getInstance();
            // The aligned time is in minutes and is converted the same way formatTime does, with
            // an 8-hour shift. Example: 90 gives ulTime 1 and redun 30, so the hour is (1 + 8 +
            // 24) % 24 = 9 and the time reads "09:30".
            int xiostd = ScaleHelper.alignToRegions((long) dataSource.lastTime, ido, dataSource.tradeDay);
            int ulTime = xiostd / 60;
            int redun = xiostd % 60;
            if ((redun < 0) && (redun != 0)) {
                ulTime--;
            }
            ulTime += 8;
            int ret_hour = (ulTime + 24) % 24;

            redun = (redun + 60);
            int ret_minute = redun % 60;

            String ret_hour_str = TextUtils2.padTwoDigits(ret_hour);
            String ret_minute_str = TextUtils2.padTwoDigits(ret_minute);
            theValues[0] = "" + " " + ret_hour_str + ":" + ret_minute_str;
            theValues[1] = TextUtils2.formatTrimmedFloat(tC.opens[selectedIndex], lcl_price_dec_cnt);
            theValues[2] = TextUtils2.formatTrimmedFloat(tC.closes[selectedIndex], lcl_price_dec_cnt);
            theValues[3] = TextUtils2.formatTrimmedFloat(tC.opens[selectedIndex] - lcl_preclose, lcl_price_dec_cnt);

            String curZf = TextUtils2.formatTrimmedFloat((tC.opens[selectedIndex] - lcl_preclose) * 100 / lcl_preclose, 2);
            theValues[4] = curZf + "%";
            if (lcl_preclose == 0.0F)
                theValues[4] = "-";
            if (bFutures == 1)
                theValues[5] = tC.times[selectedIndex] + "";
            else
                theValues[5] = TextUtils2.formatLargeNumberScaled(tC.times[selectedIndex], 0, true, dataSource.tradeDay.tag);
            if (bFutures == 1)
                theValues[6] = (long) tC.values[selectedIndex] + "";
            else
                theValues[6] = TextUtils2.formatLargeNumberScaled(tC.values[selectedIndex], lcl_price_dec_cnt, true, 1);

            rtColor[0] = -3872769;
            rtColor[1] = colorFor(tC.opens[selectedIndex], lcl_preclose);
            rtColor[2] = colorFor(tC.closes[selectedIndex], lcl_preclose);
            rtColor[3] = colorFor(tC.opens[selectedIndex], lcl_preclose);
            rtColor[4] = colorFor(tC.opens[selectedIndex], lcl_preclose);
            rtColor[5] = -11462;
            if (bFutures == 1)
                rtColor[6] = -11462;
            else
                rtColor[6] = -16588044;

            pPaint.setColor(Color.BLACK);
            canvas.drawLine(
                    centerX,
                    trendLayout.topRect.top,
                    centerX,
                    trendLayout.topRect.bottom,
                    pPaint);
            canvas.drawLine(
                    centerX,
                    trendLayout.topRect.top,
                    centerX,
                    trendLayout.topRect.bottom,
                    pPaint);
            // Clamping keeps the horizontal line and the price tag inside the chart. crosshairY
            // starts at 0, so it is first pulled to topRect.top.
            if (crosshairY < trendLayout.topRect.top)
                crosshairY = trendLayout.topRect.top;
            if (crosshairY > trendLayout.topRect.bottom)
                crosshairY = trendLayout.topRect.bottom;
            canvas.drawLine(
                    trendLayout.topRect.left - 1,
                    crosshairY,
                    trendLayout.topRect.right,
                    crosshairY,
                    pPaint);
            crosshairRatio = (crosshairY - trendLayout.topRect.top)
                    / trendLayout.topRect.height();
            float lcl_preclose_diff;
            float lcl_trend_data_low;
            float lcl_trend_data_high_diff;
            float lcl_trend_data_low_diff;
            float lcl_trend_data_min_diff;
            float lcl_scale_size_p;
            String lcl_trend_data_value_str;
            float xy = crosshairY;
            float[] m_trendValues = tC.opens;
            float[] m_aTrendCache = tC.closes;
            // Repeats the vertical scaling of drawTrendLines so the tag price matches the plotted
            // lines. The low bound is the smallest of highPrice, lowPrice and basePrice.
            lcl_trend_data_low = (this.highPrice < this.lowPrice) ? this.highPrice : this.lowPrice;
            lcl_trend_data_low = (lcl_trend_data_low < this.basePrice) ? lcl_trend_data_low : this.basePrice;
            lcl_trend_data_min_diff = 0;
            lcl_trend_data_high_diff = 0;
            lcl_trend_data_low_diff = 0;

            // When highPrice equals lowPrice, the range comes from the largest distance of either
            // series from basePrice. The scan starts at startIndex, which at this point holds the
            // value onDraw set from settle.
            if (this.highPrice == this.lowPrice) {
                int iStart = 0;
                int iEnd = 0;

                iStart = (int) this.startIndex;

                iEnd = this.dataCount;
                lcl_trend_data_high_diff = lcl_trend_data_min_diff = 0;

                lcl_trend_data_min_diff = lcl_trend_data_high_diff = maxDeviation(
                        m_trendValues, iStart, iEnd,
                        this.basePrice);

                lcl_trend_data_low_diff = maxDeviation(
                        m_aTrendCache, iStart, iEnd,
                        this.basePrice);
                lcl_preclose_diff = (lcl_trend_data_min_diff > lcl_trend_data_low_diff) ? lcl_trend_data_min_diff
                        : lcl_trend_data_low_diff;
            } else {
                lcl_trend_data_high_diff = this.highPrice - this.basePrice;
                lcl_trend_data_low_diff = this.basePrice - lcl_trend_data_low;
                lcl_preclose_diff = (lcl_trend_data_high_diff > lcl_trend_data_low_diff) ? lcl_trend_data_high_diff
                        : lcl_trend_data_low_diff;
            }

            // A zero or negative range is replaced by 1 so that the price step below is never
            // zero.
            if (lcl_preclose_diff <= 0) {
                lcl_trend_data_min_diff = 1.0F;

            } else {
                lcl_trend_data_min_diff = lcl_preclose_diff;
            }
            // Price per grid row. With offset 4 this is half the range; a range of 1 gives 0.5 per
            // row.
            lcl_scale_size_p = lcl_trend_data_min_diff / (trendLayout.offset / 2);
            // price at the crosshair's height
            float res_yScaleCurrent = this.basePrice + trendLayout.offset / 2 * lcl_scale_size_p
                    - (lcl_scale_size_p * (float) trendLayout.offset / trendLayout.topRect.height())
                    * (xy - trendLayout.topRect.top);
            lcl_trend_data_value_str = TextUtils2.formatTrimmedFloat(res_yScaleCurrent, lcl_price_dec_cnt);
            float yScaleCurrent = crosshairY;
            try {
                synchronized (this) {
                    int iFontSize = (int) (pPaint.getTextSize() * 0.8f);
                    textDrawer.setCanvas(canvas);
                    Paint localPaint = new Paint();
                    localPaint.setAntiAlias(true);
                    localPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    localPaint.setTextSize(iFontSize);
                    TextMeasurer fschartfont = new TextMeasurer(localPaint.getTypeface(), iFontSize);
                    TextMeasurer.applyStyle(fschartfont, localPaint);
                    this.textDrawer.setCellHeight(fschartfont.getTextHeight());
                    float iXPos = contentRect.width();
                    float iYPos = fschartfont.getTextHeight() + 1;

                    // iStartYPos holds the tag's x position and iStartXPos its y position. The tag
                    // is as wide as the sample text "1.2345" plus 2 pixels and ends at
                    // contentRect.width().
                    float iStartYPos = iXPos - TextMeasurer.measureTextWidth("1.2345") - 2;
                    ChartRect tmp3 = new ChartRect(0, 0, 0, 0);
                    float iStartXPos = yScaleCurrent;
                    // If the tag would extend below the chart bottom, it is moved to sit above the
                    // crosshair line instead.
                    if (yScaleCurrent + iYPos > trendLayout.topRect.bottom) {
                        iStartXPos = yScaleCurrent - fschartfont.getTextHeight() - 2;
                    }
                    Bitmap sb = BitmapFactory.decodeResource(quoteView.getContext().getResources(), R.drawable.rightbox);
                    sb = Bitmap.createScaledBitmap(sb, TextMeasurer.measureTextWidth("1.2345") + 2, fschartfont.getTextHeight() + 2, false);

                    canvas.drawBitmap(sb, iStartYPos, iStartXPos, pPaint);

                    tmp3.set(iStartYPos, iStartXPos, iXPos, iStartXPos + iYPos);
                    localPaint.setColor(Color.BLACK);

                    this.textDrawer.drawCell(lcl_trend_data_value_str, tmp3, TextCellPainter.ALIGN_CENTER | TextCellPainter.ALIGN_MIDDLE,
                            localPaint);

                    // Restores the default cell height for the other text drawn with textDrawer.
                    this.textDrawer.setCellHeight(Dimens.rowHeight);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Points the shared static paint at this paint; updateLayout later reads its text
            // size.
            TextMeasurer.sharedPaint = pPaint;
            pPaint.setColor(-12501184);
            pPaint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(
                    overlayRect.left,
                    overlayRect.top,
                    overlayRect.right,
                    overlayRect.bottom,
                    pPaint);

            pPaint.setStyle(Paint.Style.FILL);
            pPaint.setColor(-7);
            canvas.drawRect(
                    overlayRect.left + 1,
                    overlayRect.top + 1,
                    overlayRect.right,
                    overlayRect.bottom,
                    pPaint);

            // Keeps a copy of the panel bounds before the inset is applied for the text rows
            // below.
            this.chartBounds = new ChartRect(
                    overlayRect.left,
                    overlayRect.top,
                    overlayRect.left + overlayRect.width(),
                    overlayRect.top + overlayRect.height());
            overlayRect.left += 1;
            overlayRect.right -= 1;
            overlayRect.bottom -= 1;

            float detailTextSize = pPaint.getTextSize();
            Paint valuePaint = new Paint();
            valuePaint.setAntiAlias(true);
            valuePaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            valuePaint.setTextSize(labelTextSize);
            TextMeasurer trendSizer = new TextMeasurer(valuePaint.getTypeface(), labelTextSize);
            TextMeasurer.applyStyle(trendSizer, valuePaint);
            this.textDrawer.setCellHeight(trendSizer.getTextHeight());

            // each row after the first shows its caption above the value
            for (int i = 0; i < itemCount; i++) {
                if (i != 0) {
                    overlayRect.bottom = overlayRect.top + value;
                    pPaint.setColor(Color.BLACK);
                    this.textDrawer.drawCellText(rtNames[i], overlayRect,
                            TextCellPainter.ALIGN_LEFT | TextCellPainter.ALIGN_MIDDLE,
                            pPaint);
                    overlayRect.top += value;
                }

                overlayRect.bottom = overlayRect.top + value;
                valuePaint.setColor(rtColor[i]);
                this.textDrawer.drawCell(theValues[i], overlayRect,
                        TextCellPainter.ALIGN_RIGHT | TextCellPainter.ALIGN_MIDDLE,
                        valuePaint);
                overlayRect.top += value;
            }


            // Restores textDrawer's cell height to the caller's original font size so the next
            // draw starts from the same state.
            valuePaint.setTextSize(detailTextSize);
            TextMeasurer sharedPaint2 = new TextMeasurer(valuePaint.getTypeface(), (int) detailTextSize);
            TextMeasurer.applyStyle(sharedPaint2, valuePaint);
            this.textDrawer.setCellHeight(sharedPaint2.getTextHeight());
            pPaint.setTextSize(fontSize);
            TextMeasurer sharedPaint3 = new TextMeasurer(pPaint.getTypeface(), (int) fontSize);
            TextMeasurer.applyStyle(sharedPaint3, pPaint);
            this.textDrawer.setCellHeight(sharedPaint3.getTextHeight());
        }
    }

    /**
     * Returns the rise colour above preClose, the fall colour below it, and the neutral colour
     * when the two are equal.
     */
    private static int colorFor(float current, float preClose) {
        if (current < preClose)
            return ChartColors.fallColor;
        if (current > preClose)
            return ChartColors.riseColor;
        else
            return -7;
    }


    public static void releaseStatic() {
    }

    /**
     * Issues no draw calls. Its lasting effects are setting the canvas on textDrawer, pointing
     * TextMeasurer.sharedPaint at localPaint, and leaving the cell height at Dimens.rowHeight.
     */
    private void drawPriceTag(Canvas canvas, Paint localPaint) {
        synchronized (this) {
            int iFontSize = (int) (localPaint.getTextSize() * 0.8f);
            textDrawer.setCanvas(canvas);
            Paint localPaint2 = new Paint();
            localPaint2.setAntiAlias(true);
            localPaint2.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            localPaint2.setTextSize(iFontSize);
            TextMeasurer fschartfont = new TextMeasurer(localPaint2.getTypeface(), iFontSize);
            TextMeasurer.applyStyle(fschartfont, localPaint2);
            this.textDrawer.setCellHeight(fschartfont.getTextHeight());
            TextMeasurer.sharedPaint = localPaint;
            this.textDrawer.setCellHeight(Dimens.rowHeight);
        }
    }


    public static void clearState() {
    }

    /**
     * Scales both series symmetrically around basePrice, draws the opens series and then the
     * closes series as connected lines, and finally draws the price labels using the same per-row
     * step.
     */
    private void drawTrendLines(Canvas canvas, Paint pPaint) {
        float yScale;
        float yValueTop;
        float yValueBase;
        ChartData tSource = dataSource.trendData;
        float preClose = this.basePrice;
        byte decimalScale = dataSource.currentRecord.kind;
        pPaint.setColor(-8618884);
        float[] priceSeries = tSource.opens;
        float[] volSeries = tSource.closes;
        float value = (highPrice > lowPrice) ? highPrice : lowPrice;
        value = (value > basePrice) ? value : basePrice;
        // Despite its name, max holds the smallest of highPrice, lowPrice and basePrice.
        float max = (highPrice < lowPrice) ? highPrice : lowPrice;
        max = (max < basePrice) ? max : basePrice;
        float value1;
        float value2;
        if (highPrice == lowPrice) {
            int rangeStart = (int) startIndex;
            int rangeEnd = dataCount;

            value1 = maxDeviation(priceSeries, rangeStart, rangeEnd, basePrice);

            value2 = maxDeviation(volSeries, rangeStart, rangeEnd, basePrice);
            value1 = (value1 > value2) ? value1 : value2;
        } else {
            // The range is the larger distance of the high or the low from basePrice. Example:
            // base 10, high 10.6 and low 9.8 give max(0.6, 0.2) = 0.6.
            value1 = Math.max(highPrice - basePrice,
                    basePrice - max);
        }

        if (value1 <= 0)
            value1 = 1;
        // With offset 4, the 0.6 range gives a step of 0.3 per row, so the plot spans 9.4..10.6.
        // The bounds are centred on basePrice, so that price always falls on the middle grid line.
        yScale = value1 / (trendLayout.offset / 2);
        yValueTop = basePrice + (trendLayout.offset / 2 * yScale);
        yValueBase = basePrice - (trendLayout.offset / 2 * yScale);
        // The scale is computed before this check, but with no points the function returns before
        // drawing the lines or the price labels.
        if (dataCount == 0)
            return;
        // A decimal count of 0 is raised to 1 before it is passed to the line drawer.
        if (decimalScale == 0) {
            decimalScale = 1;
        }

        // The float series are widened to double arrays because ChartDrawer.drawConnectedLines
        // takes double values.
        double[] volValues = new double[volSeries.length];
        double[] priceValues = new double[priceSeries.length];
        for (int i = 0; i < volSeries.length; i++) {
            volValues[i] = (double) volSeries[i];
        }
        for (int i = 0; i < priceSeries.length; i++) {
            priceValues[i] = (double) priceSeries[i];
        }


        pPaint.setStrokeWidth(2f);
        ChartDrawer.drawConnectedLines(
                canvas,
                pPaint,
                trendLayout,
                -11622698,
                priceValues,
                yValueTop,
                yValueBase,
                0,
                dataCount,
                0,
                decimalScale,
                true);
        pPaint.setStrokeWidth(2f);
        ChartDrawer.drawConnectedLines(
                canvas,
                pPaint,
                trendLayout,
                -8704,
                volValues,
                yValueTop,
                yValueBase,
                0,
                dataCount,
                0,
                decimalScale,
                false);

        drawPriceAxis(canvas, pPaint, trendLayout, preClose,
                yScale, decimalScale);
    }

    /**
     * Draws the single value label (only when startIndex, now holding the settle value, is 0) and
     * the time axis. It then draws the secondary curve only when marketType is 0 and there are
     * points. Any exception is printed and the rest of onDraw carries on.
     */
    private void drawMinuteCurve(Canvas canvas, Paint pPaint) {
        try {
            ChartData tSource;
            tSource = dataSource.trendData;
            long[] timestamps = tSource.times;

            float[] tZTTrendCache = tSource.opens;

            if (startIndex == 0) {
                drawVolumeLabel(canvas, pPaint, volumeLayout, sessionVolume);
            }

            drawTimeAxis(canvas, pPaint,
                    dataSource.lastTime, dataSource.endTime,
                    dataSource.tradeDay.items);

            if (dataCount == 0)
                return;

			/* 只有分时图有这条线 */
            if (marketType == 0) {
                drawMinuteDataCurve(
                        canvas,
                        pPaint,
                        volumeLayout,
                        tSource.values,
                        tSource.lastPrice,
                        tSource.prevPrice,
                        dataCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plots values as a polyline in the upper half of rtParam.topRect, with baseValue at the
     * bottom and topValue at the top. Example: topRect 100..300 shrinks to 100..200; with base 0
     * and top 50, a value of 25 lands at y = 200 - 50 = 150.
     */
    private void drawMinuteDataCurve(Canvas canvas, Paint pPaint, DrawParams rtParam, double[] values,
                                     double topValue, double baseValue, int count) {
        try {
            ChartRect area = new ChartRect(rtParam.topRect);
            // only the upper half of the area is used
            area.bottom = ((int) (area.bottom - area.top) >> 1) + area.top;
            // Equal bounds would make the divisor zero, so the top is raised by 1.
            if (topValue == baseValue) {
                topValue += 1.0;
            }
            pPaint.setColor(-7);
            float lastY = -1.0F;
            for (int i = 0; i < count; i++) {
                if (i >= values.length) {
                    return;
                }
                // Integer.MAX_VALUE marks a missing point
                if (values[i] == 2.147483647E09) {
                    lastY = -1.0F;
                } else {
                    // The distance is taken as an absolute value, so a value below baseValue is
                    // plotted the same height above the bottom as one equally far above it.
                    double span = area.height() * Math.abs(values[i] - baseValue) / Math.abs(topValue - baseValue);
                    float y = area.bottom - (int) span;
                    if (y <= area.top) {
                        y = area.top + 1.0F;
                    }
                    if (!(y >= area.bottom + 1.0F)) {
                        // A segment is drawn only when the previous point exists and is not a gap.
                        // After a gap lastY is -1, so the previous point's y is recomputed and
                        // clamped just inside the area.
                        if (i > 0 && values[i - 1] != 2.147483647E09) {
                            if (lastY < 0.0F) {
                                float areaBottom = area.bottom;
                                double areaHeight = (long) area.height();
                                lastY = areaBottom - (int) ((values[i - 1] - baseValue) * areaHeight / (topValue - baseValue));
                                if (lastY <= area.top) {
                                    lastY = area.top + 1.0F;
                                }
                                if (lastY >= area.bottom) {
                                    lastY = area.bottom - 1.0F;
                                }
                            }
                            canvas.drawLine(rtParam.zValues[i - 1], lastY, rtParam.zValues[i], (int) y, pPaint);
                        }
                        // y is truncated to whole pixels, matching the coordinates used for
                        // drawing.
                        lastY = (int) y;
                    }
                }
            }
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
    }


    /**
     * Splits contentRect into a chart area and a time strip, then fills trendLayout's arrays: one
     * x position per data point, vertical split positions, and horizontal grid positions. Example:
     * contentRect 0..500 with rowHeight 40 gives a chart from 1 to 450 and a time strip from 450
     * to 490, leaving 10 pixels below.
     */
    public final void updateLayout() {
        ChartRect rt = contentRect;
        int length;

        float left = rt.left;
        float right = rt.right;
        float top = rt.top;
        float bottom = rt.bottom;

        float iMaxHigh = rt.height() - 10;
        float iTimeHeight = Dimens.rowHeight;
        float iTrendTop = top + 1;
        float iTimeTop = iMaxHigh - iTimeHeight + top;

        float curPaintSize = TextMeasurer.sharedPaint.getTextSize();
        TextMeasurer.sharedPaint.setTextSize(curPaintSize);
        TextMeasurer.sharedPaint.setTextSize(curPaintSize);
        // headerRect and volumeRect are zero-height lines at the top and bottom of contentRect.
        // onDraw uses their edges for the background fill and the left border line.
        this.headerRect.set(left, top, right, top);

        this.volumeRect.set(left, bottom, right, bottom);
        {
            this.trendLayout.leftRect.set(
                    left,
                    iTrendTop,
                    right,
                    iTimeTop);
            // The chart area's left edge is fixed at 1, not at contentRect.left.
            this.trendLayout.topRect.set(
                    1.0F,
                    iTrendTop,
                    right,
                    iTimeTop);
            this.trendLayout.bottomRect.set(
                    left,
                    iTrendTop,
                    0.0f,
                    iTimeTop);
            DrawParams rt1 = this.trendLayout;
            if (rt1 != null) {
                rt1.offset = 4;
                int iData = 0;
                iData = dataSource.maxPoints;
                // gap serves as the capacity of zValues. The array is reallocated only when
                // maxPoints outgrows it, so it may be longer than maxPoints.
                if (iData > rt1.gap) {
                    rt1.zValues = new float[iData];
                    rt1.gap = iData;
                }

                // x position of every data point
                float removeScale = 0;
                float iTmp = rt1.topRect.width();
                iTmp += 1;
                // Spacing is (width + 1) / (maxPoints - 1), so maxPoints must be at least 2.
                // Example: width 239 with 241 points gives 1 pixel per point, starting at left +
                // 1; positions past the right edge are clamped to right - 1.
                removeScale = iTmp / (dataSource.maxPoints - 1);
                Log.e("jqdtQuoteDataTrend.iDataNumPerPage11", rt1.topRect.width() + "dd" + dataSource.maxPoints);
                rt1.zValues[0] = rt1.topRect.left + 1;
                for (int i = 1; i < dataSource.maxPoints; i++) {
                    rt1.zValues[i] = rt1.zValues[i - 1] + removeScale;
                    if (rt1.zValues[i] >= rt1.topRect.right) {
                        rt1.zValues[i] = rt1.topRect.right - 1;
                    }
                }
                // The second-to-last point is always placed at right - 1.
                rt1.zValues[dataSource.maxPoints - 2] = rt1.topRect.right - 1;


                rt1.margin = 2;

                length = rt1.margin + 1;
                // With margin 2, yValues holds three x positions: the left edge, the x of the
                // point at the middle of zValues, and the right edge.
                if (length > rt1.cols) {
                    rt1.yValues = new float[length];
                    rt1.cols = length;
                }
                rt1.yValues[0] = rt1.topRect.left;
                int delta = rt1.zValues.length / rt1.margin;
                int y;
                for (y = 1; y < rt1.margin; y++) {
                    rt1.yValues[y] = rt1.zValues[y * delta];

                }
                rt1.yValues[rt1.margin] = rt1.topRect.right;


                // count is the chart height divided into offset equal bands.
                rt1.count = (int) (rt1.topRect.height() / rt1.offset);


                // y position of every horizontal grid line, from the bottom up
                length = rt1.offset + 1;
                if (length > rt1.rows) {
                    rt1.xValues = new float[length];
                    rt1.rows = length;
                }
                float fDeltaY = rt1.topRect.height() / rt1.offset;
                rt1.xValues[0] = rt1.topRect.bottom;
                for (y = 1; y < rt1.offset; y++) {
                    rt1.xValues[y] = rt1.xValues[y - 1] - fDeltaY;
                }
                rt1.xValues[rt1.offset] = rt1.topRect.top;
            }

            this.timeRect.set(left, iTimeTop, right, iTimeTop + iTimeHeight);
        }
    }

    /**
     * Starts a gesture. The call to onTouchMove at the same point has dx = dy = 0, which fails the
     * direction test, so scrollDirection stays 0.
     */
    public final void onTouchDown(float lx, float ly) {

        this.touchX = lx;
        this.touchY = ly;
        this.scrollDirection = 0;
        this.onTouchMove(lx, ly);
    }

    /**
     * Draws the frame first, then either a placeholder (when the data's flags differ from the
     * session's current flags) or the full chart. The full chart is followed by the crosshair
     * panel when crosshairShown is set and there are points.
     */
    public final void onDraw(Canvas canvas, Paint pPaint) {
        int desiredRecordCount;
        ChartData tC;
        pPaint.setAntiAlias(true);

        tC = dataSource.trendData;
        if (tC == null) {
            return;
        }

        if (this.textDrawer == null)
            this.textDrawer = new TextCellPainter(canvas, Dimens.rowHeight);
        tC = dataSource.trendData;
        desiredRecordCount = dataSource.pointCount;

        // marketType is refreshed on every draw, so the helpers called below see the current
        // market.
        marketType = ScaleHelper.getInstance().findRegionById(this.quoteState.quote.market).level;
        pPaint.setColor(ChartColors.backgroundColor);
        canvas.drawRect(0,
                0,
                volumeRect.right,
                volumeRect.bottom + 8
                , pPaint);
        pPaint.setColor(Color.rgb(50,
                62,
                76));
        DashPathEffect effect = new DashPathEffect(new float[]{5, 5, 5, 5}, 1);

        canvas.drawLine(contentRect.left,
                headerRect.bottom,
                contentRect.left,
                trendLayout.topRect.bottom,
                pPaint);
        {

            pPaint.setStrokeWidth(1f);
            canvas.drawLine(trendLayout.topRect.left,
                    trendLayout.leftRect.top,
                    trendLayout.topRect.left,
                    trendLayout.topRect.bottom,
                    pPaint);
            canvas.drawLine(trendLayout.topRect.right,
                    trendLayout.leftRect.top,
                    trendLayout.topRect.right,
                    trendLayout.topRect.bottom,
                    pPaint);

            pPaint.setStrokeWidth(1f);
            canvas.drawLine(0,
                    trendLayout.leftRect.top,
                    contentRect.right,
                    trendLayout.leftRect.top,
                    pPaint);

            // The quarter lines at height / 4 match trendLayout.xValues for offset 4, so the price
            // labels line up with them. The half line is dashed.
            float height = trendLayout.leftRect.height();
            canvas.drawLine(trendLayout.topRect.left,
                    trendLayout.leftRect.top + height / 4f,
                    contentRect.right,
                    trendLayout.leftRect.top + height / 4f,
                    pPaint);
            pPaint.setPathEffect(effect);
            canvas.drawLine(trendLayout.topRect.left,
                    trendLayout.leftRect.top + height / 2f,
                    contentRect.right,
                    trendLayout.leftRect.top + height / 2f,
                    pPaint);
            pPaint.setPathEffect(null);
            canvas.drawLine(trendLayout.topRect.left,
                    trendLayout.leftRect.top + 3 * height / 4f,
                    contentRect.right,
                    trendLayout.leftRect.top + 3 * height / 4f,
                    pPaint);

            canvas.drawLine(0,
                    trendLayout.leftRect.bottom,
                    contentRect.right,
                    trendLayout.leftRect.bottom,
                    pPaint);
            float iwidth = trendLayout.leftRect.height();

            pPaint.setPathEffect(effect);
            canvas.drawLine(trendLayout.topRect.left,
                    trendLayout.leftRect.top + iwidth / 2f
                    , contentRect.right,
                    trendLayout.leftRect.top + iwidth / 2f,
                    pPaint);
            pPaint.setPathEffect(null);

            trendLayout.topRect.width();
        }
        // On a flags mismatch, the axes are drawn with a zero price step and no decimals, so every
        // price label shows basePrice. The linked view's caches are cleared, avgPrice and
        // trendData.low are zeroed, and no series is drawn.
        if (tC.flags != quoteState.currentFlags) {

            drawPriceAxis(canvas, pPaint, trendLayout, this.basePrice, 0, 0);

            drawVolumeLabel(canvas, pPaint, this.volumeLayout, 0);
            drawTimeAxis(canvas, pPaint,
                    dataSource.lastTime, dataSource.endTime,
                    dataSource.tradeDay.items);

            drawPriceTag(canvas, pPaint);
            if (this.quoteState.linkedView != null) {
                this.quoteState.linkedView.lineCache = null;
                this.quoteState.linkedView.labelCache = null;
            }
            this.avgPrice = 0;
            dataSource.trendData.low = 0;
            return;
        }


        // These ChartData fields feed the drawing helpers: high becomes the reference price, close
        // and low the range bounds, and openInterest the start index for drawTrendLines.
        this.avgPrice = tC.amount;
        this.startIndex = tC.openInterest;
        this.dataCount = desiredRecordCount;
        this.basePrice = tC.high;
        this.highPrice = tC.close;
        this.lowPrice = tC.low;
        this.sessionVolume = tC.startTime;

        this.drawTrendLines(
                canvas,
                pPaint);
        // startIndex is replaced before drawMinuteCurve, so drawMinuteCurve and drawDetailBox read
        // settle, not openInterest.
        this.startIndex = (long) tC.settle;
        drawMinuteCurve(
                canvas,
                pPaint);
        drawPriceTag(
                canvas,
                pPaint);
        if (crosshairShown == true) {
            if (desiredRecordCount > 0) {
                // Clamping here keeps drawDetailBox's array reads in range. Example: with 100
                // points, an index of 120 becomes 99 and -3 becomes 0, and the static index keeps
                // the clamped value.
                if (selectedIndex < 0)
                    selectedIndex = 0;
                if (selectedIndex >= desiredRecordCount)
                    selectedIndex = desiredRecordCount - 1;
                drawDetailBox(
                        canvas,
                        pPaint);
            }
        }
        return;
    }

    @Override
    public final void onTouchMove(float lx, float ly) {
        // The stored position is updated before the test, so each event is judged only by its own
        // delta, not by the whole gesture.
        float dx = lx - this.touchX;
        float dy = ly - this.touchY;

        this.touchX = lx;
        this.touchY = ly;

        // only mostly horizontal swipes longer than 30 pixels count
        if (3 * Math.abs(dx) / 2.0f <= Math.abs(dy))
            return;
        if (dx < -30)
            this.scrollDirection = 1 << 12;
        else if (dx > 30)
            this.scrollDirection = 1 << 8;
    }


    /**
     * Returns true and requests a redraw only when the crosshair was visible. Otherwise it does
     * nothing and returns false.
     */
    public final boolean dismissCrosshair() {
        if (crosshairShown == true) {
            crosshairShown = false;
            this.quoteView.postRefresh();
            return true;
        } else {
            return false;
        }
    }


    /**
     * Acts only when the data's flags match the session's current flags. It shows the crosshair
     * and moves the selection one point left; onDraw clamps the index at 0.
     */
    public final void selectPrevious() {
        if (dataSource.trendData == null) {
            return;
        }
        if (dataSource.trendData.flags == quoteState.currentFlags) {
            cursorStep++;
            if (cursorStep > 2) {
                cursorStep = 0;
            }

            crosshairShown = true;
            selectedIndex--;
            this.quoteView.postRefresh();
        }
    }


    /**
     * Same as selectPrevious, but moves the selection one point right; onDraw clamps it at the
     * last point.
     */
    public final void selectNext() {

        if (dataSource.trendData == null) {
            return;
        }
        if (dataSource.trendData.flags == quoteState.currentFlags) {
            cursorStep--;
            if (cursorStep < 0) {
                cursorStep = 2;
            }

            crosshairShown = true;
            selectedIndex++;
            this.quoteView.postRefresh();
        }
    }


    // a swipe moves to the neighbouring entry of the list, wrapping around at both ends
    public final void handleScroll() {
        int desiredRecordCount, rd;
        // position is 1-based, so the selected entry is at index position - 1. rd keeps the value
        // from before the change.
        desiredRecordCount = quoteState.watchList.items.length;
        rd = quoteState.watchList.position;
        if (desiredRecordCount > 0) {
            switch (this.scrollDirection) {
                // A rightward swipe moves to the previous entry; from position 1 it wraps to the
                // last. Example: 5 entries at position 1 become position 5, selecting index 4.
                case 1 << 8: {
                    this.quoteState.notifier.send(86);
                    if (rd <= 1) {
                        quoteState.watchList.position = desiredRecordCount;
                    } else {
                        quoteState.watchList.position--;
                    }
                }
                Log.e("--22---", "----22--");
                quoteState.selectStock(quoteState.watchList.position - 1);
                return;
                // A leftward swipe moves to the next entry; from the last position it wraps to 1.
                // Example: 5 entries at position 5 become position 1, selecting index 0.
                case 1 << 12: {
                    this.quoteState.notifier.send(86);
                    if (rd >= desiredRecordCount) {
                        quoteState.watchList.position = 1;
                    } else {
                        quoteState.watchList.position++;
                    }
                }
                Log.e("--22---", "----22--");
                quoteState.selectStock(quoteState.watchList.position - 1);
                return;
            }
        }
        // Reached only when the list is empty or no swipe is pending. After a handled swipe, the
        // method returns first and scrollDirection keeps its value.
        this.scrollDirection = 0;
    }

}
