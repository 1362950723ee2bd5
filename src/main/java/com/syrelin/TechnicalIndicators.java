/*
 * Computes technical-indicator series from the bars held in a KLineData, stores each result in one
 * of that object's series fields, and folds realtime quotes into its last bar. Every compute
 * method reads data.pointCount and data.periods, produces one value per bar, usually writes EMPTY
 * where a window lacks history, and replaces its target array or slots wholesale; no compute
 * method reads another's output, so they can run in any order once bars are loaded. Rolling
 * statistics come from two kinds of private helper: mean and sum over an ArrayList queue that a
 * loop grows by one value per bar, and sma, ema, runningAverage and smoothWeighted over whole
 * arrays. updateRealtime is the only synchronized method, and when it opens a new bar it calls
 * computePriceMa and computeVolumeMa itself so those lines match the new bar count.
 */
package com.syrelin;

import com.welmefen.DosDateTime;
import com.stock.protocol.KLineData;
import com.stock.protocol.PriceSnapshot;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.TimeRange;

import java.util.ArrayList;

/**
 * 多种技术指标算法集合，计算结果写回 KLineData
 */
public final class TechnicalIndicators {

    // 无效数据标记
    private static final double EMPTY = 2.147483647E09;

    /**
     * The bar container every method reads and writes. updateRealtime may swap in a new periods
     * array and new openSeries and volSeries line arrays, so a reference to an older array will
     * not see later bars.
     */
    public KLineData data;

    /**
     * Stores the reference itself, so results appear in the caller's KLineData object.
     */
    public TechnicalIndicators(KLineData kLineData) {
        this.data = kLineData;
    }

    // ============================================================
    //  振动升降指标（ASI）
    // ============================================================
    private static final int MA45 = 6;

    /**
     * Accumulates a per-bar swing value into a running total (series 0) and averages the last MA45
     * totals (series 1), both written to ma10Series. Bar 0 has no previous bar and is EMPTY on
     * both series. EMPTY is never pushed into the queues, so it cannot leak into the sums.
     * ma10Series must already have two slots.
     */
    public final void computeSwingIndex() {
        int nDay = data.pointCount;
        PriceSnapshot[] pPar = data.periods;
        double lastR = 0.0;
        ArrayList queue = new ArrayList();
        ArrayList sumQueue = new ArrayList();
        double[] asi = new double[nDay + 0];
        double[] asiAvg = new double[nDay + 0];

        for (int i = 0; i < nDay; i++) {
            if (i == 0) {
                asi[i] = EMPTY;
                asiAvg[i] = EMPTY;
            } else {
                // aa and bb measure how far this bar's high and low moved from the previous close.
                // cc spans this high to the previous low, and dd is the previous bar's body.
                double lastClose = pPar[i - 1].close;
                double aa = Math.abs(pPar[i].high - lastClose);
                double bb = Math.abs(pPar[i].low - lastClose);
                double cc = Math.abs(pPar[i].high - pPar[i - 1].low);
                double dd = Math.abs(lastClose - pPar[i - 1].open);
                // These steps pick the divisor r. It is aa + bb/2 + dd/4 when aa is the strict
                // maximum of aa, bb and cc. Otherwise it is bb + aa/2 + dd/4 when bb is the strict
                // maximum, and otherwise cc + dd/4; ties fall through to the cc form. Example:
                // aa=3, bb=1, cc=2, dd=4 gives r = 3 + 0.5 + 1 = 4.5.
                double r1 = dd / 4.0 + (aa / 2.0 + bb);
                double r2 = dd / 4.0 + cc;
                if (!(bb > cc && bb > aa)) {
                    r1 = r2;
                }
                double r = bb / 2.0 + aa + dd / 4.0;
                if (!(aa > bb && aa > cc)) {
                    r = r1;
                }
                // R 为 0 时沿用上一次的值
                if (0.0 != r) {
                    lastR = r;
                } else {
                    r = lastR;
                }
                // The swing value is (close + (close - open)/2 - previous open) * 16 / r * max(aa,
                // bb). Example: close 11, open 10, previous open 10, r 4.5 and max 3 give (11 +
                // 0.5 - 10) * 16 / 4.5 * 3 = 16.
                queue.add(Double.valueOf((pPar[i].close + (pPar[i].close - pPar[i].open) / 2.0 - pPar[i - 1].open)
                        * 16.0 / r * Math.max(aa, bb)));
                // sum with a count of 0 adds the whole queue, so asi is the cumulative total of
                // every swing value so far. sumQueue then feeds mean, which averages in float
                // precision.
                asi[i] = sum(queue, 0);
                sumQueue.add(Double.valueOf(asi[i]));
                asiAvg[i] = mean(sumQueue, MA45);
            }
        }
        data.ma10Series[0] = asi;
        data.ma10Series[1] = asiAvg;
    }

    // ============================================================
    //  收盘价均线
    // ============================================================
    public final void computePriceMa(int[] maPeriods) {
        // Each price line i gets the plain average of the last maPeriods[i] closes at every bar j,
        // recomputed from scratch for each bar. Example with period 5: bar 4 averages closes 0 to
        // 4 and bars 0 to 3 are EMPTY. A period of 0 or less blanks the whole line. maPeriods
        // needs at least subGraphCount entries and each openSeries line at least pointCount slots.
        // Nothing happens when there are no bars.
        if (data.pointCount > 0) {
            for (int i = 0; i < data.subGraphCount; i++) {
                if (maPeriods[i] <= 0) {
                    for (int j = 0; j < data.pointCount; j++) {
                        data.openSeries[i][j] = EMPTY;
                    }
                } else {
                    for (int j = 0; j < data.pointCount; j++) {
                        if (j >= maPeriods[i] - 1) {
                            double total = 0.0;
                            for (int k = j + 1 - maPeriods[i]; k <= j; k++) {
                                total += data.periods[k].close;
                            }
                            data.openSeries[i][j] = total / maPeriods[i];
                        } else {
                            data.openSeries[i][j] = EMPTY;
                        }
                    }
                }
            }
        }
    }

    // ============================================================
    //  实时行情更新
    // ============================================================
    public final synchronized boolean updateRealtime(int count, SpriteRecord quote, int amountMode, int lastIndex,
            int keepCount, int maxCount, boolean keepRedrawIndex, int[] maPeriods, int periodType,
            TimeRange timeRange) {
        // Returns false without touching data when count is not positive, the price is not
        // positive, flagByte is 0, flagByte is 2 for one of the four listed market types, or the
        // period status is neither 1 nor 2. Otherwise it either refreshes the last bar or opens a
        // new one, refreshes cached extremes when lastIndex matches, and returns true. The
        // caller's count, not data.pointCount, locates the last bar. The null-slot check in the
        // new-bar path can return false after updateMode and arrays have already changed.
        boolean updated;
        if (count <= 0) {
            updated = false;
        } else {
            int quoteTime = quote.widthValue;
            double price = quote.floatA;
            int marketType = data.marketType;
            long totalVolume = quote.longA;
            long volume = quote.longC;
            // longB is held as a double here and truncated back to long when stored as the amount.
            double amount = quote.longB;
            long openInterest = quote.longE;
            if (!(price <= 0.0) && quote.flagByte != 0) {
                if (quote.flagByte == 2 && (marketType == 35084 || marketType == 35082 || marketType == 35083
                        || marketType == 35092)) {
                    updated = false;
                } else {
                    // 2：仍在最后一根K线的周期内；1：进入新周期
                    int periodState = ScheduleTime.computeStatus((int) data.periods[count - 1].time, quoteTime, data,
                            periodType, timeRange);
                    int updatedIndex;
                    if (periodState == 2) {
                        // updateMode records which path ran: 0 for an in-place refresh, 1 for an
                        // appended bar, 2 for a full-buffer shift.
                        data.updateMode = 0;
                        // The last bar's close follows the quote, while high and low only widen.
                        // Open and time stay as they were.
                        data.periods[count - 1].close = price;
                        if (data.periods[count - 1].high < price) {
                            data.periods[count - 1].high = price;
                        }
                        if (data.periods[count - 1].low > price) {
                            data.periods[count - 1].low = price;
                        }
                        // For market type 35082 the quote's running total replaces prevClose;
                        // every other type adds the per-quote increment. Example: prevClose 1000
                        // and an increment of 50 give 1050.
                        if (marketType == 35082) {
                            data.periods[count - 1].prevClose = totalVolume;
                        } else {
                            data.periods[count - 1].prevClose += (double) volume;
                        }
                        // amountMode 1 stores longE as the bar amount; any other mode stores longB
                        // truncated to a whole number.
                        if (amountMode == 1) {
                            data.periods[count - 1].amount = openInterest;
                        } else {
                            data.periods[count - 1].amount = (long) amount;
                        }
                        updatedIndex = count - 1;
                    } else {
                        if (periodState != 1) {
                            return false;
                        }
                        // Below maxCount the buffers grow by one. Each existing bar is copied
                        // through copyFrom into a new PriceSnapshot in an array one longer, and
                        // the new last slot gets a fresh PriceSnapshot that is filled below.
                        if (count < maxCount) {
                            // 追加一根新K线
                            data.updateMode = 1;
                            count++;
                            PriceSnapshot[] periods = new PriceSnapshot[count];
                            for (int i = 0; i < count - 1; i++) {
                                periods[i] = new PriceSnapshot();
                                periods[i].copyFrom(data.periods[i]);
                            }
                            periods[count - 1] = new PriceSnapshot();
                            data.periods = periods;
                            int lastPos = count - 1;
                            // The price lines and the first two volume lines are reallocated to
                            // the new length, keeping their first count - 2 old values. The
                            // remaining positions hold zero until computePriceMa and
                            // computeVolumeMa below rewrite them. Volume lines with a non-positive
                            // period are not rewritten.
                            for (int k = 0; k < data.subGraphCount; k++) {
                                double[] old = data.openSeries[k];
                                data.openSeries[k] = new double[count];
                                System.arraycopy(old, 0, data.openSeries[k], 0, lastPos - 1);
                            }
                            for (int k = 0; k < 2; k++) {
                                double[] old = data.volSeries[k];
                                data.volSeries[k] = new double[count];
                                System.arraycopy(old, 0, data.volSeries[k], 0, lastPos - 1);
                            }
                        } else {
                            // 已达上限，整体前移
                            data.updateMode = 2;
                            // At maxCount the array is not resized; once count reaches keepCount
                            // the newest bars slide to the front. Example: count 300 and keepCount
                            // 250 give shift 51, so bars 51..299 move to 0..248. Slots 249..298
                            // keep their previous contents, and slot 299 is reused for the new
                            // bar. count stays unchanged.
                            if (count >= keepCount) {
                                int shift = count - keepCount + 1;
                                for (int i = shift; i < count; i++) {
                                    data.periods[i - shift].copyFrom(data.periods[i]);
                                }
                            }
                        }
                        // In the append path this slot was just created. In the shift path it
                        // holds whatever the array already had, and a null there ends the call
                        // with false.
                        if (data.periods[count - 1] == null) {
                            return false;
                        }
                        // A new bar opens flat at the quote price: open, high, low, close and
                        // lastPrice all equal it.
                        data.periods[count - 1].close = price;
                        data.periods[count - 1].open = price;
                        data.periods[count - 1].lastPrice = price;
                        data.periods[count - 1].high = price;
                        data.periods[count - 1].low = price;
                        // The new bar's volume is set rather than accumulated. Here the amount
                        // takes longE without consulting amountMode.
                        if (marketType == 35082) {
                            data.periods[count - 1].prevClose = totalVolume;
                        } else {
                            data.periods[count - 1].prevClose = volume;
                        }
                        data.periods[count - 1].amount = openInterest;
                        // The bar's time comes from ScheduleTime.nextTime packed through
                        // DosDateTime, not from the quote's own time.
                        DosDateTime now = new DosDateTime();
                        ScheduleTime.fillDateTime(ScheduleTime.nextTime, now);
                        int time = now.packDateTime();
                        data.periods[count - 1].time = time;
                        // pointCount must change before the two moving-average calls, because both
                        // loop up to pointCount and would otherwise skip the new bar.
                        data.pointCount = count;
                        updatedIndex = data.pointCount - 1;
                        computePriceMa(maPeriods);
                        computeVolumeMa(maPeriods);
                    }
                    // Cached display values are refreshed only when lastIndex equals the index of
                    // the bar just written; after an append, that is the new last index. The
                    // redraw indexes start at that bar and drop to 0 when it sets a new maximum
                    // high, volume or amount. keepRedrawIndex false forces both to 0 regardless.
                    if (count - 1 == lastIndex) {
                        data.lastPrice = data.periods[data.pointCount - 1].close;
                        data.priceRedrawIndex = updatedIndex;
                        if (data.maxPrice < data.periods[data.pointCount - 1].high) {
                            data.maxPrice = data.periods[data.pointCount - 1].high;
                            data.priceRedrawIndex = 0.0;
                        }
                        data.volumeRedrawIndex = updatedIndex;
                        if (data.maxVol < data.periods[data.pointCount - 1].prevClose) {
                            data.maxVol = data.periods[data.pointCount - 1].prevClose;
                            data.volumeRedrawIndex = 0;
                        }
                        if (data.maxAmount < data.periods[data.pointCount - 1].amount) {
                            data.maxAmount = data.periods[data.pointCount - 1].amount;
                            data.volumeRedrawIndex = 0;
                        }
                        if (!keepRedrawIndex) {
                            data.priceRedrawIndex = 0.0;
                            data.volumeRedrawIndex = 0;
                        }
                    }
                    updated = true;
                }
            } else {
                updated = false;
            }
        }
        return updated;
    }

    // ============================================================
    //  成交量变异率（VR）
    // ============================================================
    private static final int MA46 = 26;
    private static final int MA47 = 6;

    /**
     * Splits each bar's prevClose into up, down and flat buckets by comparing its close with the
     * previous close, and sums each bucket over the last MA46 bars. It then computes vr = 100 *
     * (2*up + flat) / (2*down + flat) into rsiSeries[0]; rsiSeries[1] is the mean of the last MA47
     * vr entries. Example: up 300, down 100, flat 50 give 100 * 650 / 250 = 260.
     */
    public final void computeVolumeRatio() {
        int nDay = data.pointCount;
        PriceSnapshot[] pPar = data.periods;
        double[] upVol = new double[nDay + 0];
        double[] downVol = new double[nDay + 0];
        double[] flatVol = new double[nDay + 0];
        ArrayList upQueue = new ArrayList();
        ArrayList downQueue = new ArrayList();
        ArrayList flatQueue = new ArrayList();
        double[] vr = new double[nDay + 0];
        ArrayList vrQueue = new ArrayList();
        double[] vrAvg = new double[nDay + 0];

        for (int i = 0; i < nDay; i++) {
            if (i > 0) {
                upQueue.add(Double.valueOf(pPar[i].close > pPar[i - 1].close ? pPar[i].prevClose : 0.0));
                upVol[i] = sum(upQueue, MA46);
                downQueue.add(Double.valueOf(pPar[i].close < pPar[i - 1].close ? pPar[i].prevClose : 0.0));
                downVol[i] = sum(downQueue, MA46);
                flatQueue.add(Double.valueOf(pPar[i].close == pPar[i - 1].close ? pPar[i].prevClose : 0.0));
                flatVol[i] = sum(flatQueue, MA46);
                // The division runs before the check below. In double arithmetic a zero
                // denominator yields infinity or NaN instead of throwing, and the check then
                // replaces that value with EMPTY.
                vr[i] = 100.0 * (upVol[i] * 2.0 + flatVol[i]) / (downVol[i] * 2.0 + flatVol[i]);
                // A zero vr or zero denominator marks the bar EMPTY. A 0.0 still enters vrQueue,
                // so the queue keeps one entry per bar and such bars count as zeros in later
                // averages.
                if (vr[i] != 0.0 && downVol[i] * 2.0 + flatVol[i] != 0.0) {
                    vrQueue.add(Double.valueOf(vr[i]));
                    vrAvg[i] = mean(vrQueue, MA47);
                } else {
                    vr[i] = EMPTY;
                    vrQueue.add(Double.valueOf(0.0));
                    vrAvg[i] = EMPTY;
                }
            } else {
                vr[i] = EMPTY;
                vrQueue.add(Double.valueOf(0.0));
                vrAvg[i] = EMPTY;
            }
        }
        // Blanks the leading averages: MA47 of them when there are at least MA47 bars, otherwise
        // all but the last. Example: 4 bars blank indexes 0 to 2. The count comes from the periods
        // array length rather than pointCount.
        int emptyCount = pPar.length < MA47 ? pPar.length - 1 : MA47;
        for (int i = 0; i < emptyCount; i++) {
            vrAvg[i] = EMPTY;
        }
        data.rsiSeries[0] = vr;
        data.rsiSeries[1] = vrAvg;
    }

    // ============================================================
    //  成交量均线
    // ============================================================
    public final void computeVolumeMa(int[] maPeriods) {
        // Works like computePriceMa over lineCount volume lines averaging prevClose, except that a
        // non-positive period leaves its line untouched instead of blanking it. The running total
        // is a long, so each step truncates the partial sum. Example with period 3 and the value
        // 10.7 three times: totals 10, 20, 30, result 10.
        if (data.pointCount > 0) {
            for (int i = 0; i < data.lineCount; i++) {
                if (maPeriods[i] > 0) {
                    for (int j = 0; j < data.pointCount; j++) {
                        if (j >= maPeriods[i] - 1) {
                            long total = 0L;
                            for (int k = j + 1 - maPeriods[i]; k <= j; k++) {
                                total = (long) (total + data.periods[k].prevClose);
                            }
                            // 整数除法
                            data.volSeries[i][j] = total / maPeriods[i];
                        } else {
                            data.volSeries[i][j] = EMPTY;
                        }
                    }
                }
            }
        }
    }

    // ============================================================
    //  扩展指标 1：随机指标（KDJ）
    // ============================================================
    private static final int MA1 = 6;
    private static final int MA2 = 10;

    /**
     * Produces two range-position lines in wrSeries for windows of MA2 and MA1 bars. Each value is
     * (highest high - close) * 100 / (highest high - lowest low), 0 when the window range is flat,
     * and EMPTY for the first period - 1 bars. Example: window high 12, low 8, close 9 gives 75.
     * Series 0 uses the 10-bar window because ma lists MA2 first.
     */
    public final void computeStochastic() {
        int i;
        int n = data.pointCount;                       // 数组元素个数
        PriceSnapshot[] para = data.periods;     // K线数据（索引从0）
        int[] ma = {MA2, MA1};

        // 存放 2 条交易曲线
        // stochastic[0] -> 第1条曲线（线索引0）
        // stochastic[1] -> 第2条曲线（线索引1）
        double[][] stochastic = new double[2][n + 0];

        for (i = 0; i <= 1; i++) {
            double realmax = 0.0;
            double realmin = 0.0;
            if (ma[i] <= 0) {
                // 0 - n-1 都置为空值
                for (int j = 0; j < n; j++) {
                    stochastic[i][j] = EMPTY;
                }
            } else {
                for (int j = 0; j < n; j++) {
                    if (j < ma[i] - 1) {
                        // 第 0 到第 ma-2 个数据
                        stochastic[i][j] = EMPTY;
                    } else {
                        // 第 j 个
                        // 第 j -(ma-1) 到 j 位置
                        for (int k = j + 1 - ma[i]; k <= j; k++) {
                            // The first bar of each window resets realmax and realmin, so nothing
                            // carries over between bars or between the two lines.
                            if (k == j + 1 - ma[i]) {
                                // 第 j-(ma-1) 位置
                                realmax = para[k].high;
                                realmin = para[k].low;
                                continue;
                            }

                            if (realmax < para[k].high) {
                                realmax = para[k].high;
                            }
                            if (realmin > para[k].low) {
                                realmin = para[k].low;
                            }
                        }

                        if (realmax - realmin == 0.0) {
                            stochastic[i][j] = 0.0;
                        } else {
                            double dOverflow = (realmax - para[j].close) * 100.0
                                    / (realmax - realmin);
                            stochastic[i][j] = dOverflow;
                        }
                    }
                }
            }
        }

        data.wrSeries = stochastic;
    }

    // ============================================================
    //  扩展指标 2：动量线
    // ============================================================
    private static final int MA3 = 12;
    private static final int MA4 = 6;

    /**
     * Series 0 is the close change over MA3 bars, close[i] - close[i - 12], EMPTY for the first 12
     * bars; series 1 averages the last MA4 defined changes. Only defined changes enter the queue,
     * so the first average at bar 12 is that single change. Example: close 15 now and 12 twelve
     * bars back give 3.
     */
    public final void computeMomentum() {
        int nDay = data.pointCount;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA3, MA4};

        double[] tmpInc = new double[nDay + 0];
        double[] extraAvg = new double[nDay + 0];
        ArrayList queue = new ArrayList();

        for (int i = 0; i < nDay; i++) {
            if (i < ma[0]) {
                tmpInc[i] = EMPTY;
                extraAvg[i] = EMPTY;
            } else {
                tmpInc[i] = pPar[i].close - pPar[i - ma[0]].close;
                queue.add(Double.valueOf(tmpInc[i]));
                extraAvg[i] = mean(queue, ma[1]);
            }
        }
        // 存放结果数据
        data.ma20Series[0] = tmpInc;
        data.ma20Series[1] = extraAvg;
    }

    // ============================================================
    //  扩展指标 3：变动率
    // ============================================================
    private static final int MA5 = 9;

    /**
     * Smooths the closes three times with smoothWeighted. The bar-to-bar percent change of the
     * result goes to macdSeries[0], and its mean over the last MA5 changes to macdSeries[1].
     * Example: smoothed 10.0 then 10.2 gives (10.2 - 10.0) * 100 / 10.0 = 2. A zero previous value
     * gives 0 instead of dividing. Needs at least one bar, since index 0 is written
     * unconditionally.
     */
    public final void computeRateOfChange() {
        int nDay = data.pointCount;
        PriceSnapshot[] pPar = data.periods;

        double[] tmpClose = new double[nDay + 0];
        for (int i = 0; i < nDay; i++) {
            tmpClose[i] = pPar[i].close;
        }
        // 三次加权平滑收盘价
        double[] multiTrueRange = smoothWeighted(tmpClose);
        multiTrueRange = smoothWeighted(multiTrueRange);
        multiTrueRange = smoothWeighted(multiTrueRange);

        double[] extraInc = new double[nDay + 0];
        double[] extraAvg = new double[nDay + 0];
        ArrayList queue = new ArrayList();

        for (int i = 1; i < nDay; i++) {
            double d = multiTrueRange[i - 1];
            if (0.0 != d) {
                extraInc[i] = (multiTrueRange[i] - d) * 100 / d;
            } else {
                extraInc[i] = 0.0;
            }
            queue.add(Double.valueOf(extraInc[i]));
            extraAvg[i] = mean(queue, MA5);
        }
        data.macdSeries[0] = extraInc;
        // The loop leaves bar 0 at 0 because bar 0 has no previous value. The stored arrays are
        // the same objects as extraInc and extraAvg, so these writes mark bar 0 EMPTY in place.
        data.macdSeries[0][0] = EMPTY;
        data.macdSeries[1] = extraAvg;
        data.macdSeries[1][0] = EMPTY;
    }

    // ============================================================
    //  扩展指标 4：成交量比率
    // ============================================================
    private static final int MA6 = 14;
    private static final int MA7 = 9;

    /**
     * Builds a ratio series in bollSeries from working arrays indexed one behind the bars, so
     * entry i - 1 describes bar i. Each entry multiplies three factors: the percent change of high
     * + low, the 14-bar average volume over the bar's own volume, and the bar's range over its
     * 14-bar average range. That product is averaged over 14 entries for series 0, and that again
     * over 9 for series 1. sma uses shortened windows at the start, so only bar 0 is EMPTY. Needs
     * at least one bar.
     */
    public final void computeSmoothedRatio() {
        int i;
        int nDay = data.pointCount;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA6, MA7};
        // 放两条曲线
        //extra[0] 第一条曲线
        //extra[1] 第二条曲线
        double[][] extra = new double[2][nDay + 0];

        double[] tmpVol = new double[nDay + 0 - 1];
        double[] shadowPhase = new double[nDay + 0 - 1];
        double[] mA1Raw = new double[nDay + 0 - 1];
        double[] mA2Raw = new double[nDay + 0 - 1];

        for (i = 1; i < nDay; i++) {
            // 放成交量数据
            tmpVol[i - 1] = pPar[i].prevClose;
            // 中轨数据
            mA1Raw[i - 1] = (pPar[i].high + pPar[i].low);
            // 计算份子
            double d = pPar[i].high + pPar[i].low;
            double d1 = pPar[i - 1].high + pPar[i - 1].low;
            if (0.0 != d) {
                // The percent change divides by the current bar's high + low, not the previous
                // one. Example: previous sum 20 and current 21 give 1 * 100 / 21 ≈ 4.76.
                shadowPhase[i - 1] = (d - d1) * 100 / d;
            } else {
                shadowPhase[i - 1] = 0.0;
            }

            // 计算分母
            mA2Raw[i - 1] = pPar[i].high - pPar[i].low;
        }

        double[] ma1 = sma(tmpVol, ma[0]);

        double[] ma6 = new double[ma1.length];
        // 将 ma1 除以当期成交量
        for (i = 0; i < ma1.length; i++) {
            double d = ma1[i];
            // ma1[i] belongs to bar i + 1, so its own volume sits at periods[i + 1]. With zero
            // volume the average is kept undivided.
            if (0.0 != pPar[i + 1].prevClose) {
                d = ma1[i] / pPar[i + 1].prevClose;
            }
            ma6[i] = d;
        }


        // MA(high-low, 14)
        double[] ma2 = sma(mA2Raw, ma[0]);

        // 中价涨幅 * 量比 * (high-low) / MA(high-low,14)
        double[] ma3 = new double[shadowPhase.length];
        for (i = 0; i < shadowPhase.length; i++) {
            double d1 = shadowPhase[i];
            double d2 = ma6[i];

            double d4 = mA2Raw[i];
            double d3 = ma2[i];
            double d = 0;
            // A zero average range would divide by zero, so the previous product is carried
            // forward, or 0 at the first entry.
            if (0.0 != d3) {
                d = d1 * d2 * d4 / d3;
            } else {
                if (i > 0) {
                    d = ma3[i - 1];
                }
            }
            ma3[i] = d;
        }

        // MA(ma3,14)
        double[] ma4 = sma(ma3, ma[0]);

        // MA(ma4, 9)
        double[] ma5 = sma(ma4, ma[1]);

        // Shifts the working arrays forward by one bar so entry i - 1 lands on bar i.
        for (i = 1; i < nDay; i++) {
            extra[0][i] = ma4[i - 1];
            extra[1][i] = ma5[i - 1];
        }
        extra[0][0] = EMPTY;
        extra[1][0] = EMPTY;
        // 存放结果数据
        data.bollSeries = extra;
    }

    // ============================================================
    //  扩展指标 5：大单动向
    // ============================================================
    private static final int MA12 = 30;

    /**
     * Series 0 in ma60Series is the running total of signed volume. prevClose counts positive on
     * an up close, negative on a down close and zero on an unchanged close. Series 1 is the mean
     * of the last MA12 totals. Example: volumes 100 up, 50 down, 30 flat give totals 100, 50, 50.
     */
    public final void computeDirectionalSum() {
        int i;

        int nDay = data.pointCount - 1;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA12};

        double[][] tmpVol = new double[2][nDay + 0 + 1];
        ArrayList queue1 = new ArrayList();
        ArrayList queue2 = new ArrayList();

        for (i = 0; i <= nDay; i++) {
            if (i <= 0) {
                tmpVol[0][i] = EMPTY;
                tmpVol[1][i] = EMPTY;
            } else {
                double t = pPar[i].prevClose;
                if (pPar[i].close > pPar[i - 1].close) {
                    t = t;
                } else {
                    t = -t;
                }
                // An unchanged close falls into the negative branch above, so this override to
                // zero must come after it.
                if (pPar[i].close == pPar[i - 1].close) {
                    t = 0;
                }
                queue1.add(Double.valueOf(t));
                t = sum(queue1, 0);
                tmpVol[0][i] = t;
                queue2.add(Double.valueOf(t));
                t = mean(queue2, ma[0]);
                tmpVol[1][i] = t;
            }
        }
        data.ma60Series = tmpVol;
    }

    // ============================================================
    //  扩展指标 6：中间意愿
    // ============================================================

    public final void computeMultiPeriodRatios() {
        // Series 0 is 100 times the ratio of two 26-bar sums: how far each high rose above, and
        // each low fell below, the previous bar's midpoint. Negative distances count as zero, and
        // the result is 0 when the lower sum is zero. Series 1 to 4 are simple averages of series
        // 0 over 10, 20, 40 and 62 bars, each moved forward by period / 2.5 bars. Needs at least
        // two bars, since index 1 is read.
        int nDay = data.pointCount - 1;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {26, 10, 20, 40, 62};

        double[][] tmpVol = new double[5][nDay + 0 + 1];
        ArrayList queue1 = new ArrayList();
        ArrayList queue2 = new ArrayList();
        double dMA = 0;
        double dMB = 0;
        double d = 0;
        for (int i = 0; i <= nDay; i++) {
            if (i <= 0) {
                tmpVol[0][i] = EMPTY;
                tmpVol[1][i] = EMPTY;
                tmpVol[2][i] = EMPTY;
                tmpVol[3][i] = EMPTY;
                tmpVol[4][i] = EMPTY;
            } else {
                // d is the previous bar's midpoint. Example: previous high 12 and low 8 give 10; a
                // high of 11 adds 1 to queue1 and a low of 9 adds 1 to queue2.
                d = (pPar[i - 1].high + pPar[i - 1].low) / 2;
                queue1.add(Double.valueOf(
                        0 > pPar[i].high - d ? 0 : pPar[i].high - d));
                queue2.add(Double.valueOf(
                        0 > d - pPar[i].low ? 0 : d - pPar[i].low));
                dMA = sum(queue1, ma[0]);
                dMB = sum(queue2, ma[0]);
                if (dMB != 0) {
                    d = dMA / dMB;
                    d = 100 * d;
                    tmpVol[0][i] = d;
                } else {
                    tmpVol[0][i] = 0;
                }
            }
        }
        // Index 0 holds EMPTY. Copying index 1 over it while the averages run keeps the marker out
        // of the sma windows, and the saved value is restored afterwards.
        d = tmpVol[0][0];
        tmpVol[0][0] = tmpVol[0][1];
        double[] tmpAvg;
        for (int k = 1; k < tmpVol.length; k++) {
            tmpAvg = sma(tmpVol[0], ma[k]);
            for (int i = 1; i <= nDay; i++) {
                // Each average is read period / 2.5 bars after it was computed, truncated to an
                // integer index. Example: period 10 leaves bars 1 to 4 EMPTY and bar 5 reads
                // average 0. Period 62 leaves bars up to 25 EMPTY and bar 26 reads index (int) 0.2
                // = 0.
                if (i < 1 + ma[k] / 2.5) {
                    tmpVol[k][i] = EMPTY;
                } else {
                    tmpVol[k][i] = tmpAvg[(int) (i - 1 - ma[k] / 2.5)];
                }
            }
        }
        tmpVol[0][0] = d;

        data.extraGraph5 = tmpVol;
    }

    // ============================================================
    //  扩展指标 7：买卖气势
    // ============================================================
    private static final int MA13 = 26;

    /**
     * Writes two 26-bar ratios into ma30Series. Series 0 sums positive high minus previous close
     * against positive previous close minus low. Series 1 sums positive high minus open against
     * positive open minus low. Each is multiplied by 100 and is 0 when either sum is zero;
     * example: sums 30 and 20 give 150. The window starts at i - 25 and reads k - 1, so values
     * begin at bar 26, where the earliest bar read is bar 0.
     */
    public final void computeBuySellRatio() {
        int nDay = data.pointCount - 1;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA13};

        double[][] tmpVol = new double[2][nDay + 0 + 1];

        double dMA1 = 0;
        double dMA2 = 0;
        double dMB1 = 0;
        double dMB2 = 0;

        for (int i = 0; i <= nDay; i++) {
            if (i >= ma[0]) {
                dMA1 = 0;
                dMA2 = 0;
                for (int k = i - ma[0] + 1; k <= i; k++) {
                    if (pPar[k].high - pPar[k - 1].close >= 0) {
                        dMA1 += pPar[k].high - pPar[k - 1].close;
                    }
                    if (pPar[k - 1].close - pPar[k].low >= 0) {
                        dMA2 += pPar[k - 1].close - pPar[k].low;
                    }
                }
                if ((dMA1 != 0) && (dMA2 != 0)) {
                    tmpVol[0][i] = dMA1 / dMA2 * 100;
                } else {
                    tmpVol[0][i] = 0;
                }
                dMB1 = 0;
                dMB2 = 0;
                for (int k = i - ma[0] + 1; k <= i; k++) {
                    if (pPar[k].high - pPar[k].open > 0) {
                        dMB1 += pPar[k].high - pPar[k].open;
                    }
                    if (pPar[k].open - pPar[k].low > 0) {
                        dMB2 += pPar[k].open - pPar[k].low;
                    }
                }
                if ((dMB1 != 0) && (dMB2 != 0)) {
                    tmpVol[1][i] = dMB1 / dMB2 * 100;
                } else {
                    tmpVol[1][i] = 0;
                }
            } else {
                tmpVol[0][i] = EMPTY;
                tmpVol[1][i] = EMPTY;
            }
        }
        data.ma30Series = tmpVol;
    }

    // ============================================================
    //  扩展指标 8：涨幅比
    // ============================================================
    private static final int MA14 = 12;
    private static final int MA15 = 6;

    /**
     * Series 0 in ma5Series is the percent change of the close over MA14 bars, and series 1 is the
     * mean of the last MA15 of those values. Example: close 11 against 10 twelve bars back gives
     * 10. A zero base close gives EMPTY, and that value still enters the queue and the mean.
     */
    public final void computeRateOfChangeAverage() {
        int nDay = data.pointCount - 1;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA14, MA15};

        double[][] collect = new double[2][nDay + 0 + 1];

        ArrayList queue = new ArrayList();
        double dMA = 0;

        for (int i = 0; i <= nDay; i++) {
            if (i < ma[0]) {
                collect[0][i] = EMPTY;
                collect[1][i] = EMPTY;
            } else {
                dMA = pPar[i - ma[0]].close;
                if (dMA == 0) {
                    collect[0][i] = EMPTY;
                } else {
                    collect[0][i] = (pPar[i].close - dMA) * 100 / dMA;
                }
                queue.add(Double.valueOf(collect[0][i]));
                collect[1][i] = mean(queue, ma[1]);
            }
        }
        // 存放结果数据
        data.ma5Series = collect;
    }

    // ============================================================
    //  扩展指标 9：布林通道
    // ============================================================
    private static final int MA16 = 20;
    /**
     * Band offset in standard deviations.
     */
    private static final int NORMWIDTH = 2;

    /**
     * Writes the MA16-bar middle line, and bands two standard deviations above and below it, into
     * midGraph. The middle line comes from sma, which averages shortened windows at the start, so
     * it has values from bar 0. Both bands stay EMPTY until bar 20, even though a deviation exists
     * from bar 19.
     */
    public final void computeBollingerBands() {
        int nDay = data.pointCount - 1;
        int lCount = data.pointCount;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA16};

        double[][] extraSd = new double[3][nDay + 0 + 1];
        double[] tmpClose = new double[lCount];
        for (int i = 0; i < lCount; i++) {
            tmpClose[i] = pPar[i].close;
        }
        long days = ma[0];
        double d = 0.0;
        double d1 = 0.0;

        int subtract = (int) (days - 1);

        // 标准差
        double[] tmpBolI = new double[tmpClose.length];
        int i = 0;
        for (i = 0; i < subtract && i < tmpClose.length; i++) {
            tmpBolI[i] = EMPTY;
        }
        for (; i < tmpClose.length; i++) {
            d = 0;
            d1 = 0;
            for (int i0 = (int) (i - days + 1); i0 <= i; i0++) {
                d += tmpClose[i0] * tmpClose[i0];
                d1 += tmpClose[i0];
            }
            // Computes the sample standard deviation from running sums: sqrt(|n * Σx² - (Σx)²| / n
            // / (n - 1)) with n = 20. The abs keeps tiny negative rounding results out of sqrt.
            // Example: Σx 200 and Σx² 2010 give sqrt(200 / 20 / 19) ≈ 0.725.
            double calculateInfo = Math.sqrt(Math.abs(d * days - d1 * d1) / days / (days - 1));
            tmpBolI[i] = calculateInfo;
        }

        // 均线
        double[] extraQ = sma(tmpClose, ma[0]);

        for (i = 0; i <= nDay; i++) {
            if (i < ma[0]) {
                extraSd[0][i] = extraQ[i];
                extraSd[1][i] = EMPTY;
                extraSd[2][i] = EMPTY;
            } else {
                extraSd[0][i] = extraQ[i];
                extraSd[1][i] = extraQ[i] + NORMWIDTH * tmpBolI[i];
                extraSd[2][i] = extraQ[i] - NORMWIDTH * tmpBolI[i];
            }
        }

        data.midGraph = extraSd;
    }

    // ============================================================
    //  扩展指标 10：K线距离平均线
    // ============================================================
    private static final int MA17 = 6;
    private static final int MA18 = 12;
    private static final int MA19 = 24;

    /**
     * Writes the percent distance of each close from its 6, 12 and 24-bar simple averages into
     * bottomGraph. Example: close 10.5 against an average of 10 gives 5. No bar is EMPTY because
     * sma averages shortened windows at the start, so bar 0 reads 0 for a nonzero close. A zero
     * average yields infinity or NaN rather than an exception.
     */
    public final void computeMaDeviations() {
        int nDay = data.pointCount - 1;
        int lCount = data.pointCount;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA17, MA18, MA19};

        double[][] deviation = new double[3][nDay + 0 + 1];
        double[] tmpClose = new double[lCount];

        for (int i = 0; i < lCount; i++) {
            tmpClose[i] = pPar[i].close;
        }
        // 均线
        double[] tmpAvg1 = sma(tmpClose, ma[0]);
        double[] tmpAvg2 = sma(tmpClose, ma[1]);
        double[] tmpAvg3 = sma(tmpClose, ma[2]);

        for (int i = 0; i <= nDay; i++) {
            deviation[0][i] = (tmpClose[i] - tmpAvg1[i]) / tmpAvg1[i] * 100;
            deviation[1][i] = (tmpClose[i] - tmpAvg2[i]) / tmpAvg2[i] * 100;
            deviation[2][i] = (tmpClose[i] - tmpAvg3[i]) / tmpAvg3[i] * 100;
        }

        data.bottomGraph = deviation;
    }

    // ============================================================
    //  扩展指标 11：双线动量线
    // ============================================================

    private static final double TA1FAST = 1538;
    private static final double TA1FASTSUM = 10000;
    /**
     * 741 / 10000 ≈ 2 / 27, the smoothing factor of a 26-bar exponential average. TA1FAST = 1538 /
     * 10000 ≈ 2 / 13 plays the same role for 12 bars.
     */
    private static final double TA1SLOW = 741;
    private static final double TA1SLOWSUM = 10000;
    /**
     * 2 / 10 = 0.2 = 2 / (9 + 1), the signal-line smoothing factor.
     */
    private static final double TA1VSIGNAL = 2;
    private static final double TA1VSIGNALSUM = 10;

    /**
     * Takes fast and slow exponential averages of the weighted price (high + low + 2 * close) / 4
     * and writes them into topGraph. Series 0 is fast minus slow, series 1 a 9-bar signal of it,
     * and series 2 twice their gap. Each average is seeded with the simple mean of its first
     * period of prices and then moves by its fixed factor, so series 0 starts at bar 25 and series
     * 1 and 2 at bar 33. trA, trB and dif carry state between bars, so the loop must run in order
     * from bar 0.
     */
    public final void computeSmoothedOscillator() {
        int nDay = data.pointCount - 1;
        PriceSnapshot[] slot = data.periods;

        double[][] extraUp = new double[3][nDay + 0 + 1];

        double trA = 0.0;
        double trB = 0.0;
        double dif = 0.0;
        int phase;
        int[] ma = new int[3];
        ma[0] = 12;
        ma[1] = 26;
        ma[2] = 9;

        int iPos;
        for (phase = 0; phase <= nDay; phase++) {
            iPos = phase + 0;
            double TA2or3 = 0.0;
            // Highs above 10,000,000 have each price term divided by 1000 first, so such series
            // come out a thousand times smaller.
            if (slot[phase].high > 10000 * 1000) {
                TA2or3 = (slot[phase].high / 1000 + slot[phase].low / 1000 +
                        2 * slot[phase].close / 1000) / 4.0;
            } else {
                TA2or3 = (slot[phase].high +
                        slot[phase].low +
                        2 * slot[phase].close) / 4.0;
            }


            // Until bar 11 trA only sums prices; at bar 11 it becomes their mean. Afterwards it
            // moves toward each new price by 0.1538 of the gap. Example: trA 10 and price 11.3
            // give about 10.2.
            if (iPos < ma[0] - 1) {
                trA = trA + TA2or3;
            } else if (iPos == ma[0] - 1) {
                trA = (trA + TA2or3) / ma[0];
            } else {
                trA = trA + (TA2or3 - trA) * TA1FAST / TA1FASTSUM;
            }

            if (iPos < ma[1] - 1) {
                extraUp[0][iPos] = EMPTY;  // 全部设成无效数据
                extraUp[1][iPos] = EMPTY;
                extraUp[2][iPos] = EMPTY;
                trB = trB + TA2or3;
            } else if (iPos == ma[1] - 1) {
                trB = (trB + TA2or3) / ma[1];
                dif = trA - trB;
                extraUp[0][iPos] = dif;
                extraUp[1][iPos] = EMPTY;
                extraUp[2][iPos] = EMPTY;
            } else {
                trB = trB + (TA2or3 - trB) * TA1SLOW / TA1SLOWSUM;
                extraUp[0][iPos] = (trA - trB);

                // dif first sums the nine differences from bar 25 to bar 33 and becomes their mean
                // at bar 33. From then on it moves toward each new difference by 0.2. Series 2 is
                // 2 * (difference - signal).
                if (iPos < ma[1] - 1 + ma[2] - 1) {
                    dif = trA - trB + dif;
                    extraUp[1][iPos] = EMPTY;
                    extraUp[2][iPos] = EMPTY;
                } else if (iPos == ma[1] - 1 + ma[2] - 1) {
                    dif = (trA - trB + dif) / ma[2];
                    extraUp[1][iPos] = dif;
                    extraUp[2][iPos] = 2.0 * (trA - trB - dif);
                } else {
                    dif = (extraUp[0][iPos] - dif) * TA1VSIGNAL / TA1VSIGNALSUM + dif;
                    extraUp[1][iPos] = dif;
                    extraUp[2][iPos] = 2.0 * (trA - trB - dif);
                }
            }
        }

        data.topGraph = extraUp;
    }

    // ============================================================
    //  扩展指标 12：平均线差
    // ============================================================

    public final void computeSmaDifference() {
        // Series 0 in cciSeries is the difference of the 10-bar and 50-bar simple averages of the
        // close, from bar 49. Series 1 is the mean of the last 10 differences, from bar 58, the
        // first bar with ten defined differences. The swap keeps ma[0] the shorter period. Each
        // average is recomputed from its full window at every bar.
        int nDay = data.pointCount - 1;
        PriceSnapshot[] pPar = data.periods;

        double[][] extraUp = new double[2][nDay + 0 + 1];
        double d1 = 0.0;
        double d2 = 0.0;
        double dMA = 0.0;
        int[] ma = new int[2];
        ma[0] = 10;
        ma[1] = 50;
        if (ma[0] > ma[1]) {
            int iTemp = ma[0];
            ma[0] = ma[1];
            ma[1] = iTemp;
        }

        for (int i = 0; i <= nDay; i++) {
            int j = i + 0;
            if (j >= ma[1] - 1) {
                d1 = 0.0;
                d2 = 0.0;
                for (int ik = i - ma[0] + 1; ik <= i; ik++) {
                    d1 += pPar[ik].close;
                }
                d1 = d1 / ma[0];
                for (int ik = i - ma[1] + 1; ik <= i; ik++) {
                    d2 += pPar[ik].close;
                }
                d2 = d2 / ma[1];
                extraUp[0][j] = d1 - d2;
                if (j < ma[0] + ma[1] - 2) {
                    extraUp[1][j] = EMPTY;
                } else {
                    dMA = 0.0;
                    for (int ik = 0; ik < ma[0]; ik++) {
                        dMA = dMA + extraUp[0][j - ik];
                    }
                    extraUp[1][j] = dMA / ma[0];
                }
            } else {
                extraUp[0][j] = EMPTY;
                extraUp[1][j] = EMPTY;
            }
        }
        data.cciSeries = extraUp;
    }

    // ============================================================
    //  扩展指标 13：强弱指标
    // ============================================================
    private static final int MA22 = 6;
    private static final int MA23 = 12;

    /**
     * Writes two up-move share lines over 6 and 12 bars into vmaSeries. During warm-up each line
     * sums raw gains and losses, and at bar p the value is 100 * gains / (gains + losses) from
     * those sums. Afterwards both averages decay by (p - 1) / p, and the new move, scaled by 10,
     * is added to its side. Example, p = 6: gains 6 and losses 2 give 75. The factor 10 cancels in
     * the ratio, and 0 is written when both sides are zero.
     */
    public final void computeUpDownPercent() {
        int nDay = data.pointCount - 1;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA22, MA23};

        double[][] extraUp1 = new double[2][nDay + 0 + 1];

        double tmpUp1 = 0.0;
        double tmpDown1 = 0.0;
        double tmpUp1Avg = 0.0;
        double tmpDown1Avg = 0.0;

        double tmpUp2 = 0.0;
        double tmpDown2 = 0.0;
        double tmpUp2Avg = 0.0;
        double tmpDown2Avg = 0.0;

        for (int i = 0; i <= nDay; i++) {
            int j = i + 0;
            if (i == 0) {
                extraUp1[0][j] = EMPTY;
                extraUp1[1][j] = EMPTY;
            } else {
                if (i < ma[0]) {
                    if (pPar[i].close > pPar[i - 1].close) {
                        tmpUp1 += pPar[i].close - pPar[i - 1].close;
                    } else if (pPar[i].close < pPar[i - 1].close) {
                        tmpDown1 += pPar[i - 1].close - pPar[i].close;
                    }
                    extraUp1[0][j] = EMPTY;
                } else if (i == ma[0]) {
                    if (pPar[i].close > pPar[i - 1].close) {
                        tmpUp1 += pPar[i].close - pPar[i - 1].close;
                    } else if (pPar[i].close < pPar[i - 1].close) {
                        tmpDown1 += pPar[i - 1].close - pPar[i].close;
                    }
                    tmpUp1Avg = 10 * tmpUp1 / ma[0];
                    tmpDown1Avg = 10 * tmpDown1 / ma[0];

                    if (tmpUp1Avg + tmpDown1Avg != 0) {
                        extraUp1[0][j] = 1000 * tmpUp1 / (tmpUp1 + tmpDown1) / 10;
                    } else {
                        extraUp1[0][j] = 0;
                    }
                } else {
                    if (pPar[i].close > pPar[i - 1].close) {
                        // Example, p = 6: a scaled gain average of 5 and a rise of 0.6 give (6 + 5
                        // * 5) / 6 ≈ 5.17, while the loss average shrinks to 5/6 of itself.
                        tmpUp1Avg = (10 * (pPar[i].close - pPar[i - 1].close) +
                                tmpUp1Avg * (ma[0] - 1)) / ma[0];
                        tmpDown1Avg = tmpDown1Avg * (ma[0] - 1) / ma[0];
                    } else if (pPar[i].close < pPar[i - 1].close) {
                        tmpUp1Avg = tmpUp1Avg * (ma[0] - 1) / ma[0];
                        tmpDown1Avg = (10 *
                                (pPar[i - 1].close - pPar[i].close) +
                                tmpDown1Avg * (ma[0] - 1)) / ma[0];
                    } else {
                        tmpUp1Avg = tmpUp1Avg * (ma[0] - 1) / ma[0];
                        tmpDown1Avg = tmpDown1Avg * (ma[0] - 1) / ma[0];
                    }
                    if (tmpUp1Avg + tmpDown1Avg != 0) {
                        extraUp1[0][j] = 1000 * tmpUp1Avg / (tmpUp1Avg + tmpDown1Avg) / 10;
                    } else {
                        extraUp1[0][j] = 0;
                    }
                }

                if (i < ma[1]) {
                    if (pPar[i].close > pPar[i - 1].close) {
                        tmpUp2 += pPar[i].close - pPar[i - 1].close;
                    } else if (pPar[i].close < pPar[i - 1].close) {
                        tmpDown2 += pPar[i - 1].close - pPar[i].close;
                    }
                    extraUp1[1][j] = EMPTY;
                } else if (i == ma[1]) {
                    if (pPar[i].close > pPar[i - 1].close) {
                        tmpUp2 += pPar[i].close - pPar[i - 1].close;
                    } else if (pPar[i].close < pPar[i - 1].close) {
                        tmpDown2 += pPar[i - 1].close - pPar[i].close;
                    }
                    tmpUp2Avg = 10 * tmpUp2 / ma[1];
                    tmpDown2Avg = 10 * tmpDown2 / ma[1];
                    if (tmpUp2Avg + tmpDown2Avg != 0) {
                        extraUp1[1][j] = 1000 * tmpUp2 / (tmpUp2 + tmpDown2) / 10;
                    } else {
                        extraUp1[1][j] = 0;
                    }
                } else {
                    if (pPar[i].close > pPar[i - 1].close) {
                        tmpUp2Avg = (10 * (pPar[i].close - pPar[i - 1].close) +
                                tmpUp2Avg * (ma[1] - 1)) / ma[1];
                        tmpDown2Avg = tmpDown2Avg * (ma[1] - 1) / ma[1];
                    } else if (pPar[i].close < pPar[i - 1].close) {
                        tmpUp2Avg = tmpUp2Avg * (ma[1] - 1) / ma[1];
                        tmpDown2Avg = (10 *
                                (pPar[i - 1].close - pPar[i].close) +
                                tmpDown2Avg * (ma[1] - 1)) / ma[1];
                    } else {
                        tmpUp2Avg = tmpUp2Avg * (ma[1] - 1) / ma[1];
                        tmpDown2Avg = tmpDown2Avg * (ma[1] - 1) / ma[1];
                    }

                    if (tmpUp2Avg + tmpDown2Avg != 0) {
                        extraUp1[1][j] = 1000 * tmpUp2Avg / (tmpUp2Avg + tmpDown2Avg) / 10;
                    } else {
                        extraUp1[1][j] = 0;
                    }
                }
            }
        }

        data.vmaSeries = extraUp1;
    }

    // ============================================================
    //  扩展指标 14：弹簧通道
    // ============================================================

    public final void computeSmoothedStochastic() {
        // Writes smoothed range-position lines over a 9-bar window into extraGraph1. rsv places
        // the close between the window's lowest low (0) and highest high (100), or is 0 on a flat
        // window. K = (rsv + 2 * previous K) / 3, D = (K + 2 * previous D) / 3 and J = 3K - 2D.
        // Bar 8 seeds K and D at 50, and earlier bars are EMPTY. Example: rsv 80 after K = D = 50
        // gives K 60, D ≈ 53.33, J ≈ 73.33.
        int nDay = data.pointCount - 1;
        PriceSnapshot[] pPar = data.periods;

        double[][] tmpExtra = new double[3][nDay + 0 + 1];
        int[] ma = new int[1];
        ma[0] = 9;

        double d1 = 0.0;
        double d2 = 0.0;

        for (int i = 0; i <= nDay; i++) {
            int j = i + 0;
            if (j < ma[0] - 1) {
                tmpExtra[0][j] = EMPTY;
                tmpExtra[1][j] = EMPTY;
                tmpExtra[2][j] = EMPTY;
            } else {
                if (j == ma[0] - 1) {
                    tmpExtra[0][j] = 50.0f;
                    tmpExtra[1][j] = 50.0f;
                    tmpExtra[2][j] = 3 * tmpExtra[1][j] - 2 * tmpExtra[0][j];
                } else {
                    // 求n日内的最高价，最低价
                    for (int iNum = i + 1 - ma[0]; iNum <= i; iNum++) {
                        if (iNum == i + 1 - ma[0]) {
                            d1 = pPar[iNum].high;
                            d2 = pPar[iNum].low;
                        } else {
                            if (d1 < pPar[iNum].high)
                                d1 = pPar[iNum].high;
                            if (d2 > pPar[iNum].low)
                                d2 = pPar[iNum].low;
                        }
                    }

                    double rsv = 0.0;
                    if (d1 - d2 != 0.0) {
                        rsv = (pPar[i].close - d2) * 100.0 / (d1 - d2);
                    }

                    tmpExtra[0][j] = (rsv + 2 * tmpExtra[0][j - 1]) / 3.0;
                    tmpExtra[1][j] = (tmpExtra[0][j] + 2 * tmpExtra[1][j - 1]) / 3.0;
                    tmpExtra[2][j] = 3 * tmpExtra[0][j] - 2 * tmpExtra[1][j];
                }
            }
        }

        data.extraGraph1 = tmpExtra;
    }

    // ============================================================
    //  扩展指标 15：停损点转向
    // ============================================================
    private static final int MA25 = 10;
    private static final double DB_DIGITALBEGIN2 = 0.04;
    private static final double DB_DIGITALEND2 = 0.2;

    /**
     * Computes a trailing stop for extraGraph2 with a four-state loop. States 2 and 3 start a
     * rising or falling run, with the stop at the lowest low or highest high of the last CALLNUM
     * bars. States 0 and 1 then move the stop toward the previous bar's high or low by a factor
     * that starts at 0.04, grows 0.04 on each new extreme and stops at 0.2. The first state
     * depends on whether bar lCPos closes at or above bar 0. Entries before lCPos stay 0.
     */
    public final void computeTrailingStop() {
        int nDay = data.pointCount - 1;
        PriceSnapshot[] para = data.periods;
        int CALLNUM = MA25;

        double[] extraC = new double[data.pointCount];
        int indx = 0;
        int k = 0;

        int lCPos = MA25 - 1;
        // With fewer than MA25 bars, the starting bar shrinks to the last index and the lookback
        // to that same count.
        if (para.length < MA25) {
            lCPos = para.length - 1;
            CALLNUM = lCPos;
        }

        if (para[lCPos].close >= para[0].close) {
            indx = 2;
        } else {
            indx = 3;
        }
        double d = -2147483647;
        double danHigH = d;
        double d1 = 2147483647;
        double danLow = d1;
        double TR1 = 0.0;

        for (k = 0; k <= lCPos; k++) {
            if (para[k].high > danHigH) {
                danHigH = para[k].high;
            }
            if (para[k].low < danLow) {
                danLow = para[k].low;
            }
        }

        int i = lCPos;
        while (i <= nDay) {
            switch (indx) {
                case 0: // 多头
                    // Example: stop 9.0, previous high 10.0 and factor 0.04 give 9.04. The factor
                    // grows before the stop moves, so a new high raises it for the same bar.
                    if (para[i].high > para[i - 1].high) {
                        TR1 = TR1 + DB_DIGITALBEGIN2;
                    }
                    if (TR1 > DB_DIGITALEND2) TR1 = DB_DIGITALEND2;
                    extraC[i] = extraC[i - 1] + (para[i - 1].high - extraC[i - 1]) * TR1;

                    // A low below the stop reverses the trend. i is stepped back so that, after
                    // the i++ below, the same bar is recomputed in state 3 and its stop is
                    // overwritten with the new high-side level.
                    if (para[i].low < extraC[i]) {
                        i--;
                        indx = 3;
                    }
                    break;
                case 1: // 空头
                    if (para[i].low < para[i - 1].low) {
                        TR1 = TR1 + DB_DIGITALBEGIN2;
                    }
                    if (TR1 > DB_DIGITALEND2) TR1 = DB_DIGITALEND2;
                    extraC[i] = extraC[i - 1] + (para[i - 1].low - extraC[i - 1]) * TR1;

                    if (para[i].high > extraC[i]) {
                        i--;
                        indx = 2;
                    }
                    break;
                case 2: // 转换成多头趋势，求CALLNUM天内最低点
                    d1 = para[i - CALLNUM + 1].low;
                    for (k = i - CALLNUM + 2; k <= i; k++) {
                        if (para[k].low < d1) {
                            d1 = para[k].low;
                        }
                    }
                    extraC[i] = d1;
                    indx = 0;
                    TR1 = DB_DIGITALBEGIN2;
                    break;
                case 3: // 转换成空头趋势，求CALLNUM天内最高点
                    d = para[i - CALLNUM + 1].high;
                    for (k = i - CALLNUM + 2; k <= i; k++) {
                        if (para[k].high > d) {
                            d = para[k].high;
                        }
                    }
                    extraC[i] = d;
                    indx = 1;
                    TR1 = DB_DIGITALBEGIN2;
                    break;
            }
            i++;
        }

        // 开始填充数据
        int COLORLINEMAX = extraC.length;
        double[] lineA = new double[COLORLINEMAX];
        double[] lineB = new double[COLORLINEMAX];
        PriceSnapshot[] date = data.periods;
        int icolor = 0;
        // Splits the stop by side: below the close it goes to series 0, at or above the close to
        // series 1, with EMPTY in the other. Series 2 keeps every stop value.
        for (icolor = 0; icolor < COLORLINEMAX; icolor++) {
            if (extraC[icolor] < date[icolor].close) {
                lineA[icolor] = extraC[icolor];
                lineB[icolor] = EMPTY;
            } else {
                lineA[icolor] = EMPTY;
                lineB[icolor] = extraC[icolor];
            }
        }
        // 第一条曲线
        data.extraGraph2[0] = lineA;
        // 第二条曲线
        data.extraGraph2[1] = lineB;
        // 存放第三条曲线 tmpAux
        data.extraGraph2[2] = extraC;
    }

    // ============================================================
    //  扩展指标 16：波动率振荡指标
    // ============================================================
    private static final int MA26 = 6;
    private static final int MA27 = 14;
    private static final int MA28 = 6;
    private static final int MA29 = 6;

    /**
     * Writes directional lines into extraGraph4. Series 0 and 1 are the smoothed upward and
     * downward movement as percentages of the smoothed true range. Series 2 smooths how far apart
     * they are, and series 3 smooths series 2 again. All smoothing goes through ema with periods
     * of 14, then 6 and 6. Bar 0 of series 0 and 1, and the first six bars of series 2 and 3 (all
     * of them when there are fewer), are EMPTY.
     */
    public final void computeVolatilityOscillator() {
        int[] ma = new int[4];
        ma[0] = MA26;
        ma[1] = MA27;
        ma[2] = MA28;
        ma[3] = MA29;
        PriceSnapshot[] Date = data.periods;
        int lb = data.pointCount;
        int cur = 0;
        int valueAmount = ma[0];
        int Mopt = ma[1];
        int M2 = ma[2];
        int M3 = ma[3];
        double[] BWINTM1 = new double[lb];  // BWINTM1   1,#O
        double[] BWINTM2 = new double[lb];  // BWINTM2   1,#O
        double[] BWINTTR = new double[lb];  // BWINTTR   1,#O
        //TR:=max(max(high-low,abs(high-ref(close,1))),abs(ref(close,1)-low));
        for (cur = 1; cur < lb; cur++) {
            BWINTTR[cur] = Math.max(Math.max(
                    Date[cur].high - Date[cur].low,
                    Math.abs(Date[cur].high - Date[cur - 1].close)),
                    Math.abs(Date[cur - 1].close - Date[cur].low));
            BWINTM1[cur] = Date[cur].high - Date[cur - 1].high;
            BWINTM2[cur] = Date[cur - 1].low - Date[cur].low;
        }
        double[] tmpAvg12 = ema(BWINTTR, Mopt);
        // Bar 0 has no previous bar, so its true range is 0 and ema starts at 0. Copying bar 1
        // gives bar 0 the same divisor, which is nonzero whenever bar 1's is.
        if (lb > 1) {
            tmpAvg12[0] = tmpAvg12[1];
        }

        double[] tm1 = new double[lb];
        double[] tm2 = new double[lb];
        for (cur = 0; cur < lb; cur++) {
            double d = 0.0;
            // Only the larger of the two moves counts, and only if it is positive; equal moves
            // count as 0 on both sides.
            if (BWINTM1[cur] > 0 &&
                    BWINTM1[cur] > BWINTM2[cur]) {
                d = BWINTM1[cur];
            } else {
                d = 0.0;
            }
            tm1[cur] = d;

            d = 0.0;
            if (BWINTM2[cur] > 0 &&
                    BWINTM2[cur] > BWINTM1[cur]) {
                d = BWINTM2[cur];
            }
            tm2[cur] = d;
        }
        // DM1:=EMA(if(dmp>0 and dmp>dmm,dmp,0),Mopt),
        double[] pdiTmp = ema(tm1, Mopt);
        // DM2:=EMA(if(dmm>0 and dmm>dmp,dmm,0),Mopt),
        double[] mdiTmp = ema(tm2, Mopt);
        // DI1:=DM1*100/TR,
        // DI2:=DM2*100/TR,
        double[] tm4 = new double[lb];
        double[] tm5 = new double[lb];
        for (cur = 0; cur < lb; cur++) {
            // Where the smoothed range is 0 the bar is skipped, leaving both percentages at their
            // initial 0.
            if (tmpAvg12[cur] != 0) {
                tm4[cur] = pdiTmp[cur] * 100 / tmpAvg12[cur];
                tm5[cur] = mdiTmp[cur] * 100 / tmpAvg12[cur];
            } else {
                continue;
            }
        }
        // ADX:=abs(DI2-DI1)/(DI1+DI2)*100,
        double[] tm6 = new double[lb];
        double d = 0.0;
        for (cur = 0; cur < lb; cur++) {
            d = tm5[cur] + tm4[cur];
            // A zero sum copies the previous bar's value, or leaves 0 at bar 0. Example: 30 and 10
            // give |10 - 30| / 40 * 100 = 50.
            if (0 == d) {
                if (cur > 0) {
                    tm6[cur] = tm6[cur - 1];
                }
            } else {
                tm6[cur] = Math.abs(tm5[cur] - tm4[cur]) / d * 100;
            }
        }
        // ADXR:=EMA(ADX,M2),
        double[] tm7 = ema(tm6, M2);
        // MADX:=EMA(ADXR,M3);
        double[] tm8 = ema(tm7, M3);

        if (lb > 0) {
            tm4[0] = EMPTY;
            tm5[0] = EMPTY;
        }
        if (valueAmount > lb) {
            cur = lb;
        } else {
            cur = valueAmount;
        }
        for (int i = 0; i < cur; i++) {
            tm7[i] = EMPTY;
            tm8[i] = EMPTY;
        }

        data.extraGraph4[0] = tm4;
        data.extraGraph4[1] = tm5;
        data.extraGraph4[2] = tm7;
        data.extraGraph4[3] = tm8;
    }

    // ============================================================
    //  扩展指标 17： 顺势指标（CCI)
    // ============================================================
    private static final int MA31 = 14;

    /**
     * Writes to closeSeries[0] the gap between the typical price (high + low + close) / 3 and its
     * 14-bar average, divided by 0.015 times the 14-bar mean absolute deviation. Example: typical
     * 105, average 100 and deviation 2 give 5 / 0.03 ≈ 166.7. The deviation is computed only from
     * bar 13 on. Earlier bars keep 0 and so come out EMPTY, as does any flat window.
     */
    public final void computeCci() {
        PriceSnapshot[] Date = data.periods;
        int lb = data.pointCount;
        int valueAmount = MA31;
        int cur = 0;

        double[] vAvlPrice = new double[lb];  // AvlPrice  1,#O
        for (cur = 0; cur < lb; cur++) {
            vAvlPrice[cur] = (Date[cur].high + Date[cur].low + Date[cur].close) / 3;
        }
        // 求出平均成交价的 n 天移动平均值
        double[] tmpAvg12 = sma(vAvlPrice, valueAmount);

        int nDay = data.pointCount - 1;
        double[] vPlMD = new double[data.pointCount];
        // For full windows d34 recomputes the same mean that sma stored, and the deviation is
        // measured against it.
        for (cur = valueAmount - 1; cur <= nDay; cur++) {
            double d12 = 0.0;
            double d34 = 0.0;
            for (int i = cur - valueAmount + 1; i <= cur; i++) {
                d12 += vAvlPrice[i];
            }
            d34 = d12 / valueAmount;
            d12 = 0.0;
            for (int i = cur - valueAmount + 1; i <= cur; i++) {
                d12 += Math.abs(vAvlPrice[i] - d34);
            }
            vPlMD[cur] = d12 / valueAmount; // v_PlMD 是 cur 值
        }

        double vCCI = 0;
        double[] colCCI = new double[lb];
        for (cur = 0; cur < lb; cur++) {
            if (vPlMD[cur] != 0) {
                vCCI = (vAvlPrice[cur] - tmpAvg12[cur]) / (vPlMD[cur] * 0.015);
            } else {
                vCCI = EMPTY;
            }
            colCCI[cur] = vCCI;
        }
        data.closeSeries[0] = colCCI;
    }

    // ============================================================
    //  扩展指标 18：心理线
    // ============================================================
    private static final int MA32 = 12;
    private static final int MA33 = 6;

    /**
     * Writes the share of up-closes among the last MA32 bars, as a percentage, into kdjSeries[0],
     * and its MA33-bar average into kdjSeries[1]. Early windows start at bar 0 but still divide by
     * 12, so the first values are smaller than the share within the shorter window. Example: 8
     * up-closes in 12 bars give 66.67.
     */
    public final void computeUpDayPercent() {
        int i;
        int lCurPos = 0;
        PriceSnapshot[] Date = data.periods;
        int lb = data.pointCount;
        int valueAmount = MA32;
        int cur = 0;
        int I = MA33;

        double[] xClose = new double[lb];  // xClose 2,#C#O
        for (cur = 0; cur < lb; cur++) {
            xClose[cur] = Date[cur].close;
        }
        int[] xUp = new int[lb];  // xUp 2,#C
        for (cur = 1; cur < lb; cur++) {
            if (xClose[cur] > Date[cur - 1].close) {
                xUp[cur] = 1;
            } else {
                xUp[cur] = 0;
            }
        }
        // CL:=COUNT(xUp, valueAmount);
        double[] CL = new double[data.pointCount];
        for (lCurPos = 0; lCurPos <= data.pointCount - 1; lCurPos++) {
            double d = 0;

            int start = lCurPos - valueAmount + 1;
            if (start < 0) {
                start = 0;
            }
            if (start < 0) start = 0;
            for (i = start; i <= lCurPos; i++) {
                if (xUp[i] != 0) d += 1;
            }
            CL[lCurPos] = d;
        }
        // CCL:=CL/valueAmount*100;
        double[] CCL = new double[lb];  // CCL  1,#O
        for (cur = 1; cur < lb; cur++) {
            CCL[cur] = CL[cur] / (valueAmount) * 100; // CCL 是 cur 值
        }
        // MA(CCL, I)
        double[] tmpAvg12 = sma(CCL, I);

        // sma already ran with CCL[0] at 0, so the EMPTY marker written now stays out of every
        // average.
        CCL[0] = EMPTY;
        tmpAvg12[0] = EMPTY;

        data.kdjSeries[0] = CCL;
        data.kdjSeries[1] = tmpAvg12;
    }

    // ============================================================
    //  扩展指标 19：虎视眈眈
    // ============================================================
    private static final int MA34 = 12;
    private static final int MA35 = 50;

    /**
     * Writes exponential averages of the close over 12 and 50 bars into auxSeries1. Both lines are
     * EMPTY for the first 12 bars, since the test uses ma[0] for each. From bar 12 on, the 50-bar
     * line shows values seeded only with the first close.
     */
    public final void computeMovingAveragePair() {
        int nDay = data.pointCount - 1;
        int lCount = data.pointCount;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA34, MA35};

        double[][] extra = new double[2][nDay + 0 + 1];
        double[] tmpClose1 = new double[lCount];
        double[] tmpClose2 = new double[lCount];

        for (int i = 0; i < lCount; i++) {
            tmpClose1[i] = pPar[i].close;
            tmpClose2[i] = pPar[i].close;
        }

        double[] tmpAvg1 = ema(tmpClose1, ma[0]);
        double[] tmpAvg2 = ema(tmpClose2, ma[1]);

        for (int i = 0; i <= nDay; i++) {
            if (i < ma[0]) {
                extra[0][i] = EMPTY;
                extra[1][i] = EMPTY;
            } else {
                extra[0][i] = tmpAvg1[i];
                extra[1][i] = tmpAvg2[i];
            }
        }
        data.auxSeries1 = extra;
    }

    // ============================================================
    //  扩展指标 20： 胜利在望
    // ============================================================
    private static final int MA36 = 5;
    private static final int MA37 = 10;
    private static final int MA38 = 20;

    /**
     * Writes averages of the close over 5, 10 and 20 bars into auxSeries2, computed by
     * runningAverage, which moves 1 / n of the gap per bar. All three lines are EMPTY for the
     * first 5 bars.
     */
    public final void computeEmaTriplet() {
        int nDay = data.pointCount - 1;
        int lCount = data.pointCount;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA36, MA37, MA38};

        double[][] extra = new double[3][nDay + 0 + 1];
        double[] tmpClose1 = new double[lCount];
        double[] tmpClose2 = new double[lCount];
        double[] tmpClose3 = new double[lCount];

        for (int i = 0; i < lCount; i++) {
            tmpClose1[i] = pPar[i].close;
            tmpClose2[i] = pPar[i].close;
            tmpClose3[i] = pPar[i].close;
        }

        double[] tmpAvg1 = runningAverage(tmpClose1, ma[0]);
        double[] tmpAvg2 = runningAverage(tmpClose2, ma[1]);
        double[] tmpAvg3 = runningAverage(tmpClose3, ma[2]);

        for (int i = 0; i <= nDay; i++) {
            if (i < ma[0]) {
                extra[0][i] = EMPTY;
                extra[1][i] = EMPTY;
                extra[2][i] = EMPTY;
            } else {
                extra[0][i] = tmpAvg1[i];
                extra[1][i] = tmpAvg2[i];
                extra[2][i] = tmpAvg3[i];
            }
        }
        data.auxSeries2 = extra;
    }

    // ============================================================
    //  扩展指标 21：均量线
    // ============================================================
    private static final int MA39 = 3;
    private static final int MA40 = 5;
    private static final int MA41 = 8;
    private static final int MA42 = 13;
    private static final int MA43 = 21;
    private static final int MA44 = 26;

    /**
     * Builds one line in auxSeries3 for each period p of 3, 5, 8, 13, 21 and 26. Each line is the
     * mean of three curves: the exponential average of the close over p bars, and the simple
     * averages of that curve over 2p and 4p bars. The first 3 bars are EMPTY on every line.
     */
    public final void computeTripleSmoothed() {
        int i;
        int nDay = data.pointCount - 1;
        int lCount = data.pointCount;
        PriceSnapshot[] pPar = data.periods;
        int[] ma = {MA39, MA40, MA41, MA42, MA43, MA44};

        double[][] extra = new double[6][nDay + 0 + 1];
        double[] tmpClose1 = new double[lCount];
        double[] tmpClose2 = new double[lCount];
        double[] tmpClose3 = new double[lCount];
        double[] tmpClose4 = new double[lCount];
        double[] tmpClose5 = new double[lCount];
        double[] tmpClose6 = new double[lCount];

        for (i = 0; i < lCount; i++) {
            tmpClose1[i] = pPar[i].close;
            tmpClose2[i] = pPar[i].close;
            tmpClose3[i] = pPar[i].close;
            tmpClose4[i] = pPar[i].close;
            tmpClose5[i] = pPar[i].close;
            tmpClose6[i] = pPar[i].close;
        }

        double[] tmpAvgA1 = ema(tmpClose1, ma[0]);
        double[] tmpAvgA2 = sma(tmpAvgA1, ma[0] * 2);
        double[] tmpAvgA3 = sma(tmpAvgA1, ma[0] * 4);

        double[] tmpAvgB1 = ema(tmpClose2, ma[1]);
        double[] tmpAvgB2 = sma(tmpAvgB1, ma[1] * 2);
        double[] tmpAvgB3 = sma(tmpAvgB1, ma[1] * 4);

        double[] tmpAvgC1 = ema(tmpClose3, ma[2]);
        double[] tmpAvgC2 = sma(tmpAvgC1, ma[2] * 2);
        double[] tmpAvgC3 = sma(tmpAvgC1, ma[2] * 4);

        double[] tmpAvgD1 = ema(tmpClose4, ma[3]);
        double[] tmpAvgD2 = sma(tmpAvgD1, ma[3] * 2);
        double[] tmpAvgD3 = sma(tmpAvgD1, ma[3] * 4);

        double[] tmpAvgE1 = ema(tmpClose5, ma[4]);
        double[] tmpAvgE2 = sma(tmpAvgE1, ma[4] * 2);
        double[] tmpAvgE3 = sma(tmpAvgE1, ma[4] * 4);

        double[] tmpAvgF1 = ema(tmpClose6, ma[5]);
        double[] tmpAvgF2 = sma(tmpAvgF1, ma[5] * 2);
        double[] tmpAvgF3 = sma(tmpAvgF1, ma[5] * 4);

        for (i = 0; i <= nDay; i++) {
            if (i < ma[0]) {
                extra[0][i] = EMPTY;
                extra[1][i] = EMPTY;
                extra[2][i] = EMPTY;
                extra[3][i] = EMPTY;
                extra[4][i] = EMPTY;
                extra[5][i] = EMPTY;
            } else {
                extra[0][i] = (tmpAvgA1[i] + tmpAvgA2[i] + tmpAvgA3[i]) / 3;
                extra[1][i] = (tmpAvgB1[i] + tmpAvgB2[i] + tmpAvgB3[i]) / 3;
                extra[2][i] = (tmpAvgC1[i] + tmpAvgC2[i] + tmpAvgC3[i]) / 3;
                extra[3][i] = (tmpAvgD1[i] + tmpAvgD2[i] + tmpAvgD3[i]) / 3;
                extra[4][i] = (tmpAvgE1[i] + tmpAvgE2[i] + tmpAvgE3[i]) / 3;
                extra[5][i] = (tmpAvgF1[i] + tmpAvgF2[i] + tmpAvgF3[i]) / 3;
            }
        }
        data.auxSeries3 = extra;
    }

    // ================================================================
    //  辅助函数
    // ================================================================

    /**
     * 计算N日平均值
     */
    private static double mean(ArrayList iArray, int iAmount) {
        // Averages the last iAmount entries, or all of them when the list is shorter. It adds in
        // float, so results carry single precision. Example: [1, 2, 3, 4] with 2 gives 3.5. An
        // empty list gives 0 / 0 in float, which is NaN; every caller here adds an element just
        // before calling.
        if (iArray == null) return 0;
        // 以单精度累加
        float fTmp = 0;
        if (iArray.size() < iAmount) iAmount = iArray.size();
        for (int i = iAmount; i > 0; i--) {
            fTmp = (float) (fTmp + ((Double) iArray.get(iArray.size() - i)).doubleValue());
        }
        return fTmp / iAmount;
    }

    /**
     * 求n天和
     */
    private static double sum(ArrayList iArray, int iAmount) {
        // Sums the last iAmount entries. A count of 0 or less, or one larger than the list, sums
        // the whole list, which is how the cumulative callers pass 0. An empty list gives 0.
        if (iArray == null) return 0;
        double dTmp = 0;
        if (iArray.size() < iAmount || iAmount <= 0) iAmount = iArray.size();
        for (int i = iAmount; i > 0; i--) {
            dTmp += ((Double) iArray.get(iArray.size() - i)).doubleValue();
        }
        return dTmp;
    }

    /**
     * 计算简单移动平均
     */
    private static double[] sma(double[] dArray, int iAmount) {
        // Computes a trailing simple average whose window shrinks near the start instead of
        // producing EMPTY. Example: [2, 4, 6] with 2 gives [2, 3, 5]. A period of 0 or less
        // divides 0 by 0 and fills the result with NaN.
        int nCount = dArray.length;
        double[] dTmp = new double[nCount];
        for (int i = 0; i < nCount; i++) {
            double dSum = 0;
            int nCurSum = 0;
            for (int j = i; j > i - iAmount && j >= 0; j--) {
                dSum += dArray[j];
                nCurSum++;
            }
            dTmp[i] = dSum / nCurSum;
        }
        return dTmp;
    }

    /**
     * 计算指数移动平均 (EMA)
     */
    private double[] ema(double[] dArray, int iAmount) {
        // Computes an exponential average with factor 2 / (n + 1), seeded with the first value.
        // The output length is data.pointCount, not the input's, so the input must have at least
        // that many entries; n is clamped to pointCount. Example: n = 3, previous 10 and value 14
        // give (28 + 20) / 4 = 12.
        int nCount = data.pointCount;
        double[] tmpAvg12 = new double[nCount];
        if (nCount > 0) {
            if (iAmount > nCount) iAmount = nCount;
            tmpAvg12[0] = dArray[0];
            for (int i = 1; i < nCount; i++) {
                tmpAvg12[i] = (2.0 * dArray[i] + (iAmount - 1) * tmpAvg12[i - 1]) / (iAmount + 1);
            }
        }
        return tmpAvg12;
    }

    /**
     * 计算滚动平均
     */
    private double[] runningAverage(double[] dArray, int iAmount) {
        // Same scheme as ema, but with factor 1 / n. Example: n = 5, previous 10 and value 15 give
        // (15 + 40) / 5 = 11.
        int nCount = data.pointCount;
        double[] tmpAvg12 = new double[nCount];
        if (nCount > 0) {
            if (iAmount > nCount) iAmount = nCount;
            tmpAvg12[0] = dArray[0];
            for (int i = 1; i < nCount; i++) {
                tmpAvg12[i] = (1.0 * dArray[i] + (iAmount - 1) * tmpAvg12[i - 1]) / iAmount;
            }
        }
        return tmpAvg12;
    }

    /**
     * 加权平滑收盘价
     */
    private static double[] smoothWeighted(double[] tmpClose) {
        // Applies fixed 2 / 13 exponential smoothing seeded with the first value; the output
        // length follows the input. Example: previous 10 and value 23 give (46 + 110) / 13 = 12.
        double[] v = new double[tmpClose.length];
        for (int i = 0; i < tmpClose.length; i++) {
            if (i == 0) {
                v[i] = tmpClose[i];
            } else {
                v[i] = (2.0 * tmpClose[i] + 11.0 * v[i - 1]) / 13.0;
            }
        }
        return v;
    }
}
