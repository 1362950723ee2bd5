/*
 * Loads, merges and rescales candlestick bars for one symbol and keeps the visible window and axis
 * bounds the chart draws from. Server packets enter through onPacket, which sends bar batches to
 * readKLineBatch or readMultiDayKLine, live quotes to readSingleKLine and quote lists to an inline
 * loop. Batch reads merge bars into KLineData, repair them in prepareBars, place the window with
 * initCanvasPos and recompute the selected indicator through requestPeriod and calcRange.
 * TradeConstants.holdWidth is shared static state naming that indicator, and applyIndicatorRange
 * reads it to pick which series bounds the secondary axis. loadFromCache and saveToCache move a
 * whole snapshot in and out of MarketDataCache, and cacheRecord must be set by reset,
 * loadFromCache or saveToCache before packets are read.
 */
package com.melvirex.session;

import android.util.Log;

import com.welmefen.AppConfig;
import com.welmefen.DosDateTime;
import com.welmefen.TextUtils2;
import com.market.cache.KLine;
import com.market.cache.MarketDataCache;
import com.syrelin.ScheduleTime;
import com.syrelin.TechnicalIndicators;
import com.stock.protocol.BaseRecord;
import com.stock.protocol.GlobalState;
import com.stock.protocol.JQuoteClientHead;
import com.stock.protocol.KLineData;
import com.stock.protocol.KLineRecord;
import com.stock.protocol.PriceSnapshot;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.melvirex.session.protocol.SymbolRequest;
import com.stock.protocol.SymbolTable;
import com.stock.protocol.TimeRange;
import com.stock.protocol.TradeRecord;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.io.DataInputStream;
import java.util.Vector;

public final class KLineLoader {
   /**
    * Number of bars held in klineData.periods; a batch arriving while bars already exist adds
    * received - 1, because one bar overlaps the cached data.
    */
   public int barCount;
   /**
    * Set by saveToCache when chartPeriod's high byte is 35072 and cleared by loadFromCache on a
    * cache miss; while true, initCanvasPos leaves the window untouched.
    */
   public boolean loading;
   /**
    * Record of the symbol being charted; every incoming packet's symbol is compared with its
    * helper, and saveToCache stores the snapshot under it.
    */
   public SpriteRecord cacheRecord;
   /**
    * Copies of startIndex and endIndex taken at the start of each calcRange.
    */
   private int savedStart;
   private int savedEnd;
   /**
    * Number of bars the window shows; set from a cached window in loadFromCache and used by
    * initCanvasPos to place startIndex.
    */
   public int visibleCount;
   /**
    * Width of the window calcRange last scanned, endIndex - startIndex + 1.
    */
   public int selectedCount;
   /**
    * When true, loadFromCache applies no cached snapshot and instead clears this flag and loading.
    */
   public boolean busy;
   /**
    * Copy of the symbol's trading schedule made in reset; loadFromCache reads its first session
    * start and last session end.
    */
   public StockInfo periodTable;
   /**
    * Becomes true once a bar batch or quote list has been read; live single-bar packets (type 250)
    * are dropped until then, and loadFromCache clears it before asking for missing bars.
    */
   public boolean loaded;
   /**
    * Set equal to barCount by each batch read; initCanvasPos compares against it and caps the
    * window with it.
    */
   public int maxCount;
   public int selectionIndex;
   /**
    * Session that issues requests and subscriptions and owns currentRecord, baseRecord and
    * chartPeriod, all of which this loader overwrites.
    */
   public TradeSession listener;
   /**
    * Largest value in AppSettings.klinePeriods, found in reset; initCanvasPos offsets the window
    * by it.
    */
   public int baseIndex;
   /**
    * startIndex and endIndex form an inclusive window into the bar and series arrays; endIndex -1
    * with startIndex 0 is an empty window.
    */
   public int startIndex;
   public int endIndex;
   /**
    * Secondary-axis bounds kept alongside klineData.maxVol/minVol and stored with the snapshot in
    * saveToCache.
    */
   private double displayMax;
   private double displayMin;
   /**
    * Trading schedule built in reset from the server time; passed to the live-bar update.
    */
   private TimeRange calcResult;
   /**
    * Holds the packed DOS date-time of the schedule's first entry, set in reset.
    */
   public int precision;
   /**
    * Passed unchanged to the live-bar update; nothing in this class moves it from 0.
    */
   public int sequence;
   /**
    * Starts at 10 and is set to barCount by every batch read, so afterwards the whole bar set
    * counts as one page.
    */
   public int pageSize;
   /**
    * Passed to the live-bar update; reset sets it false and nothing in this class sets it true.
    */
   private boolean reloadPending;
   /**
    * Bar and indicator arrays for the chart; replaced wholesale by reset and by loadFromCache, so
    * a reference taken through getKlineData goes stale after either.
    */
   private KLineData klineData;
   /** Price format of the loaded stock. */
   public PriceFormat quoteInfo = new PriceFormat();
   /** Keep the zoom (visible bar count) across a reload; cleared when the user zooms or drags. */
   public boolean keepVisibleCount;

   /**
    * Starts with an empty window (endIndex -1) and a fresh KLineData, and gives the listener a new
    * currentRecord, so listener must not be null; cacheRecord stays null until reset,
    * loadFromCache or saveToCache sets it.
    */
   public KLineLoader(TradeSession listener) {
      this.loaded = false;
      this.maxCount = 0;
      this.selectionIndex = 0;
      this.baseIndex = 0;
      this.startIndex = 0;
      this.endIndex = -1;
      this.displayMax = 0.0D;
      this.displayMin = 0.0D;
      this.loading = false;
      this.busy = false;
      this.calcResult = null;
      this.precision = 0;
      this.sequence = 0;
      this.listener = listener;
      this.pageSize = 10;
      this.reloadPending = false;
      this.startIndex = 0;
      this.endIndex = -1;
      this.listener.currentRecord = new SpriteRecord();
      this.klineData = null;
      this.klineData = new KLineData();
      this.selectionIndex = 0;
   }

   /**
    * Takes range in the {max, min} order rangeOf returns and writes it both to
    * klineData.maxVol/minVol and to displayMax/displayMin.
    */
   private void applyRange(double[] range) {
      this.klineData.maxVol = range[0];
      this.klineData.minVol = range[1];
      this.displayMax = this.klineData.maxVol;
      this.displayMin = this.klineData.minVol;
   }

   /**
    * Writes count wire records into snapshots starting at slot offset, creating any empty slot
    * first. Fields move as shown: close also goes to amount, the record's volume lands in
    * prevClose and its amount in time, and prepareBars and calcRange take the secondary-axis
    * bounds from prevClose and the step bounds from time. Example: offset 99 and count 50 fill
    * slots 99 to 148.
    */
   private static void copyBars(PriceSnapshot[] snapshots, KLineRecord[] records, int count, int offset) {
      for(int i = 0; i < count; ++i) {
         if (snapshots[offset + i] == null) {
            snapshots[offset + i] = new PriceSnapshot();
         }

         PriceSnapshot snapshot = snapshots[offset + i];
         KLineRecord record = records[i];
         snapshot.code = record.date;
         snapshot.open = record.open;
         snapshot.high = record.high;
         snapshot.low = record.low;
         snapshot.close = record.close;
         snapshot.amount = record.close;
         snapshot.prevClose = record.volume;
         snapshot.time = record.amount;
      }

   }

   /**
    * Copies count bars from bars[offset...] into a fresh klineData.periods, repairs missing
    * prices, recomputes all bounds and refreshes the moving averages for AppSettings.klinePeriods.
    * Both callers pass offset 0 and count equal to bars.length, so every slot of the new array is
    * filled. Always returns true.
    */
   private boolean prepareBars(PriceSnapshot[] bars, int offset, int count) {
      this.klineData.periods = null;
      this.klineData.periods = new PriceSnapshot[bars.length];

      int i;
      for(i = 0; i < count; ++i) {
         this.klineData.periods[i] = null;
         this.klineData.periods[i] = new PriceSnapshot();
         this.klineData.periods[i].copyFrom(bars[i + offset]);
      }

      // Bounds are seeded so the first bar replaces them: maximums start at 0 and minimums at
      // 2.147483647E9, and any smaller value takes over.
      this.klineData.maxPrice = 0.0D;
      this.klineData.minPrice = 2.147483647E9D;
      this.klineData.maxVol = 0.0D;
      this.klineData.minVol = 2.147483647E9D;
      // pointCount marks how many bars calcRange may scan.
      this.klineData.pointCount = count;
      this.displayMax = this.klineData.maxVol;
      this.displayMin = this.klineData.minVol;
      this.klineData.volStep = 0.0D;
      this.klineData.priceStep = 2.147483647E9D;
      bars = this.klineData.periods;

      // Zero or negative prices are filled forward: open from the previous close (0 for the first
      // bar), high from open, low from high, close from open. Example: open 0 after a close of
      // 10.5, with high 0, low 0 and close 11, becomes 10.5/10.5/10.5/11. Negative prevClose,
      // which holds volume, is clamped to 0.
      for(i = 0; i < count; ++i) {
         if (bars[i].open <= 0.0D) {
            if (i == 0) {
               bars[i].open = 0.0D;
            } else {
               bars[i].open = bars[i - 1].close;
            }
         }

         if (bars[i].high <= 0.0D) {
            bars[i].high = bars[i].open;
         }

         if (bars[i].low <= 0.0D) {
            bars[i].low = bars[i].high;
         }

         if (bars[i].close <= 0.0D) {
            bars[i].close = bars[i].open;
         }

         if (bars[i].prevClose < 0.0D) {
            bars[i].prevClose = 0.0D;
         }

         // Price bounds come from high and low, the secondary-axis bounds from prevClose and the
         // step pair from time; displayMax/displayMin follow maxVol/minVol on every bar.
         this.klineData.maxPrice = Math.max(bars[i].high, this.klineData.maxPrice);
         this.klineData.minPrice = Math.min(bars[i].low, this.klineData.minPrice);
         this.klineData.maxVol = Math.max(bars[i].prevClose, this.klineData.maxVol);
         this.klineData.minVol = Math.min(bars[i].prevClose, this.klineData.minVol);
         this.displayMax = this.klineData.maxVol;
         this.displayMin = this.klineData.minVol;
         this.klineData.volStep = Math.max(bars[i].time, this.klineData.volStep);
         this.klineData.priceStep = Math.min(bars[i].time, this.klineData.priceStep);
      }

      // The averages are computed after the repair loop, so they read filled-in prices rather than
      // zeros.
      TechnicalIndicators indicators = new TechnicalIndicators(this.klineData);
      indicators.computePriceMa(AppSettings.klinePeriods);
      indicators.computeVolumeMa(AppSettings.klinePeriods);
      // periodCount and lowPrice are zeroed on every load.
      this.klineData.periodCount = 0;
      this.klineData.lowPrice = 0.0D;
      return true;
   }

   /**
    * Returns {max, min} across the first lineCount lines of series over the window
    * startIndex..endIndex, skipping entries equal to 2.147483647E9. If series or its first line is
    * null, or the window is empty or runs past the first line's length, the seeds -1.879048193E9
    * and 2.147483647E9 come back unchanged. Example: lines {3, 5, 2} and {4, 1, 6} over window
    * 0..2 give {6, 1}.
    */
   private double[] rangeOf(double[][] series, int lineCount) {
      double[] range = new double[]{-1.879048193E9D, 2.147483647E9D};
      if (series != null && series[0] != null) {
         int length = series.length;
         int first = this.startIndex;
         int last = this.endIndex + 1;
         if (first < last && first >= 0 && last <= series[0].length) {
            for(int line = 0; line < lineCount && line <= length; ++line) {
               for(int index = first; index < last; ++index) {
                  if (series[line][index] != 2.147483647E9D) {
                     if (range[0] < series[line][index]) {
                        range[0] = series[line][index];
                     }

                     if (range[1] > series[line][index]) {
                        range[1] = series[line][index];
                     }
                  }
               }
            }
         }
      }

      return range;
   }

   /**
    * Turns a period number into a chart-period code. Numbers 1 to 12 map to 35072 + n and 20 maps
    * to 35092; a value already among those codes is returned as is; any other value of 100 or more
    * is treated as 10; anything else gives -1. Examples: 7 gives 35079, 500 gives 35082, 13 gives
    * -1.
    */
   static int mapPeriod(int period) {
      if (period >= 100) {
         switch(period) {
         case 35073:
         case 35074:
         case 35075:
         case 35076:
         case 35077:
         case 35078:
         case 35079:
         case 35080:
         case 35081:
         case 35082:
         case 35083:
         case 35084:
         case 35092:
            return period;
         default:
            period = 10;
         }
      }

      int code = -1;
      switch(period) {
      case 1:
         code = 35073;
         break;
      case 2:
         code = 35074;
         break;
      case 3:
         code = 35075;
         break;
      case 4:
         code = 35076;
         break;
      case 5:
         code = 35077;
         break;
      case 6:
         code = 35078;
         break;
      case 7:
         code = 35079;
         break;
      case 8:
         code = 35080;
         break;
      case 9:
         code = 35081;
         break;
      case 10:
         code = 35082;
         break;
      case 11:
         code = 35083;
         break;
      case 12:
         code = 35084;
         break;
      case 20:
         code = 35092;
      }

      return code;
   }

   /**
    * Handles a live-quote packet: reads records until originalLen less 15 is used up, and for each
    * one matching cacheRecord copies it into listener.currentRecord and lets
    * TechnicalIndicators.updateRealtime fold it into the bars and indicators before the axis
    * bounds are refreshed. Returns true if a record matched or the payload was empty.
    */
   private boolean readSingleKLine(DataInputStream stream, JQuoteClientHead head) {
      SpriteRecord record = new SpriteRecord();
      int remaining = head.originalLen - 15;
      boolean matched;
      if (remaining == 0) {
         matched = true;
      } else {
         SpriteRecord[] copies = new SpriteRecord[]{new SpriteRecord()};
         copies[0].assignFrom(this.cacheRecord);
         boolean finished = false;
         matched = false;

         while(!finished) {
            record.read(stream);
            remaining -= record.totalLength;
            if (remaining == 0) {
               finished = true;
            }

            // Records for other symbols are read only to advance the stream.
            if (record.helper.matches(this.cacheRecord.helper)) {
               this.listener.currentRecord.copyFrom(record);
               SpriteRecord source = this.listener.currentRecord;
               SpriteRecord current = this.listener.currentRecord;
               current.assignFrom(source);
               // The region's level decides which price type the live update uses.
               byte level = ScaleHelper.getInstance().findRegionById(this.cacheRecord.helper.market).level;
               int levelIndex = TradeSession.getPriceType(level);
               TechnicalIndicators indicators = new TechnicalIndicators(this.klineData);
               indicators.updateRealtime(this.barCount, current, levelIndex, this.endIndex, this.pageSize, this.sequence, this.reloadPending, AppSettings.klinePeriods, this.listener.getInterval(), this.calcResult);
               // Bounds are refreshed for the selected indicator because the live bar can move
               // them.
               this.applyIndicatorRange();
               StatusNotifier.sendMessage(16);
               StatusNotifier.sendMessage(6);
               StatusNotifier.sendMessage(89);
               matched = true;
            }

            // Message 89 goes out once per record read, matched or not.
            StatusNotifier.sendMessage(89);
         }
      }

      return matched;
   }

   /**
    * Handles a bar-batch packet (type 150): reads a header and the bar records, merges them with
    * any cached bars, rebuilds klineData, places the window and recomputes the selected indicator.
    * Returns true when the packet holds no bars or was merged, false when its symbol differs from
    * cacheRecord.
    */
   private boolean readKLineBatch(DataInputStream stream, JQuoteClientHead head) {
      BaseRecord header = new BaseRecord();
      header.read(stream);
      // Bar count comes from what remains of originalLen after 15 bytes and the header, at 28
      // bytes per bar. Example: originalLen 355 with a 20-byte header gives (355 - 15 - 20) / 28 =
      // 11 bars, the remainder dropped by integer division.
      int received = (head.originalLen - 15 - header.getLength()) / 28;
      if (received <= 0) {
         return true;
      } else if (!header.head.matches(this.cacheRecord.helper)) {
         return false;
      } else {
         // The packet's pubHead.id selects the merge: 1 appends the new bars after the cached
         // ones, any other value puts them in front.
         int end = head.pubHead.id;
         int previousCount = this.barCount;
         KLineRecord[] records = new KLineRecord[received];

         for(int i = 0; i < received; ++i) {
            records[i] = new KLineRecord();
            records[i].read(stream);
         }

         // header.flag1 carries the period number that mapPeriod turns into a code.
         this.klineData.dataCount = mapPeriod(header.flag1);
         this.listener.chartPeriod = this.klineData.dataCount;
         Log.e("请求回了数据根数", (new StringBuilder(String.valueOf(received))).toString());
         Log.e("上一次的根数", (new StringBuilder(String.valueOf(this.barCount))).toString());
         // Example: 100 cached bars and 50 received give 149, since one bar overlaps.
         if (this.barCount > 0) {
            this.barCount = this.barCount + received - 1;
         } else {
            this.barCount += received;
         }

         // maxCount tracks barCount so initCanvasPos sees no growth beyond it.
         this.maxCount = this.barCount;
         PriceSnapshot[] bars = new PriceSnapshot[this.barCount];

         for(int i = 0; i < this.barCount; ++i) {
            bars[i] = new PriceSnapshot();
         }

         int total = this.barCount;
         this.pageSize = total;
         int offset;
         // With no series arrays yet, all six are allocated at full length and the bars are
         // written from slot 0.
         if (this.klineData.openSeries[0] == null) {
            this.klineData.openSeries[0] = new double[total];
            this.klineData.openSeries[1] = new double[total];
            this.klineData.openSeries[2] = new double[total];
            this.klineData.volSeries[0] = new double[total];
            this.klineData.volSeries[1] = new double[total];
            this.klineData.highSeries[0] = new double[total];
            offset = 0;
         } else if (previousCount > 0) {
            if (end != 1) {
               // older bars go in front of the cached ones
               int length = this.klineData.periods.length;
               double[] open0 = this.klineData.openSeries[0];
               double[] open1 = this.klineData.openSeries[1];
               double[] open2 = this.klineData.openSeries[2];
               double[] low0 = this.klineData.volSeries[0];
               double[] low1 = this.klineData.volSeries[1];
               double[] high0 = this.klineData.highSeries[0];
               // Example: 100 cached, 50 received, total 149: the cached bars and series move to
               // slots 49..148, then copyBars writes the new bars into slots 0..49, so the newest
               // received bar replaces the oldest cached one.
               int shift = received - 1;
               bars = new PriceSnapshot[total];
               System.arraycopy(this.klineData.periods, 0, bars, shift, length);
               this.klineData.openSeries[0] = null;
               this.klineData.openSeries[0] = new double[total];
               System.arraycopy(open0, 0, this.klineData.openSeries[0], shift, length);
               this.klineData.openSeries[1] = null;
               this.klineData.openSeries[1] = new double[total];
               System.arraycopy(open1, 0, this.klineData.openSeries[1], shift, length);
               this.klineData.openSeries[2] = null;
               this.klineData.openSeries[2] = new double[total];
               System.arraycopy(open2, 0, this.klineData.openSeries[2], shift, length);
               this.klineData.volSeries[0] = null;
               this.klineData.volSeries[0] = new double[total];
               System.arraycopy(low0, 0, this.klineData.volSeries[0], shift, length);
               this.klineData.volSeries[1] = null;
               this.klineData.volSeries[1] = new double[total];
               System.arraycopy(low1, 0, this.klineData.volSeries[1], shift, length);
               this.klineData.highSeries[0] = null;
               this.klineData.highSeries[0] = new double[total];
               System.arraycopy(high0, 0, this.klineData.highSeries[0], shift, length);
               offset = 0;
            } else {
               // new bars replace the last cached bar and follow it
               int length = this.klineData.periods.length;
               double[] open0 = this.klineData.openSeries[0];
               double[] open1 = this.klineData.openSeries[1];
               double[] open2 = this.klineData.openSeries[2];
               double[] low0 = this.klineData.volSeries[0];
               double[] low1 = this.klineData.volSeries[1];
               double[] high0 = this.klineData.highSeries[0];
               bars = new PriceSnapshot[total];
               // Example: 100 cached, 50 received, total 149: cached slots 0..98 are kept, the
               // last cached bar is dropped, and copyBars writes the new bars into slots 99..148.
               System.arraycopy(this.klineData.periods, 0, bars, 0, length - 1);
               this.klineData.openSeries[0] = null;
               this.klineData.openSeries[0] = new double[total];
               System.arraycopy(open0, 0, this.klineData.openSeries[0], 0, length - 1);
               this.klineData.openSeries[1] = null;
               this.klineData.openSeries[1] = new double[total];
               System.arraycopy(open1, 0, this.klineData.openSeries[1], 0, length - 1);
               this.klineData.openSeries[2] = null;
               this.klineData.openSeries[2] = new double[total];
               System.arraycopy(open2, 0, this.klineData.openSeries[2], 0, length - 1);
               this.klineData.volSeries[0] = null;
               this.klineData.volSeries[0] = new double[total];
               System.arraycopy(low0, 0, this.klineData.volSeries[0], 0, length - 1);
               this.klineData.volSeries[1] = null;
               this.klineData.volSeries[1] = new double[total];
               System.arraycopy(low1, 0, this.klineData.volSeries[1], 0, length - 1);
               this.klineData.highSeries[0] = null;
               this.klineData.highSeries[0] = new double[total];
               System.arraycopy(high0, 0, this.klineData.highSeries[0], 0, length - 1);
               offset = length - 1;
            }
         } else {
            // Series arrays exist but barCount was 0, so the new bars fill the freshly allocated
            // array from slot 0.
            offset = 0;
         }

         copyBars(bars, records, received, offset);
         if (this.barCount > 0) {
            // lastVol takes the newest bar's close and lastPrice its prevClose, which holds
            // volume.
            this.klineData.lastVol = bars[bars.length - 1].close;
            this.klineData.lastPrice = bars[bars.length - 1].prevClose;
            this.klineData.highPrice = 0.0D;
         }

         // pageSize was set to barCount above, so start stays 0 and visible is the whole bar
         // count.
         int start = 0;
         int visible = this.barCount;
         Log.e("fffffff", (new StringBuilder(String.valueOf(visible))).toString());
         if (visible > this.pageSize) {
            start = visible - this.pageSize;
            visible = this.pageSize;
            Log.e("hhhhhhhhh", (new StringBuilder(String.valueOf(visible))).toString());
         }

         this.prepareBars(bars, start, this.barCount);
         this.displayMax = this.klineData.maxVol;
         // Bars put in front get a window over all bars through initCanvasPos(visible, false);
         // appended bars move the window only when more than one arrived, since a single bar
         // replaced the last cached one without adding a slot.
         if (end != 1) {
            Log.e("111111111", (new StringBuilder(String.valueOf(visible))).toString());
            this.initCanvasPos(visible, false);
         } else if (received > 1) {
            this.initCanvasPos(this.barCount, true);
         }

         // requestPeriod recomputes the selected indicator on the new bars; for 440 it already
         // runs calcRange, so calcRange is called here only for other codes.
         this.requestPeriod(TradeConstants.holdWidth);
         if (TradeConstants.holdWidth != 440) {
            this.calcRange();
         }

         // Message 87 is posted here on success and again by onPacket after this returns.
         StatusNotifier.sendMessage(87);
         return true;
      }
   }

   /**
    * Handles a multi-minute or multi-day packet (type 156) like readKLineBatch, except the header
    * is a TradeRecord counted as 27 bytes and the period comes from its kind and length. Returns
    * true when there are no bars or they were merged, false on a symbol mismatch.
    */
   private boolean readMultiDayKLine(DataInputStream stream, JQuoteClientHead head) {
      TradeRecord header = new TradeRecord();
      header.read(stream);
      System.out.println("---返回类型--->" + (int) header.kind);
      System.out.println("---返回几分钟或几日--->" + (int) header.length);
      System.out.println("---返回最旧时间--->" + header.value);
      System.out.println("---返回K线类型--->" + (int) header.flag2);
      // Example: originalLen 322 gives (322 - 15 - 27) / 28 = 10 bars.
      int received = (head.originalLen - 15 - 27) / 28;
      if (received <= 0) {
         return true;
      } else if (!header.head.matches(this.cacheRecord.helper)) {
         return false;
      } else {
         int end = head.pubHead.id;
         int previousCount = this.barCount;
         KLineRecord[] records = new KLineRecord[received];

         for(int i = 0; i < received; ++i) {
            records[i] = new KLineRecord();
            records[i].read(stream);
         }

         int period;
         // kind 1 with length 120 gives period 7 (35079), 240 gives 8 (35080), any other length 9
         // (35081); any other kind gives 12 (35084). These kind/length pairs are the ones
         // loadFromCache sends for periods 7, 8, 9 and 12.
         if (header.kind == 1) {
            if (header.length == 120) {
               period = 7;
            } else if (header.length == 240) {
               period = 8;
            } else {
               period = 9;
            }
         } else {
            period = 12;
         }

         this.klineData.dataCount = mapPeriod(period);
         this.listener.chartPeriod = this.klineData.dataCount;
         if (this.barCount > 0) {
            this.barCount = this.barCount + received - 1;
         } else {
            this.barCount += received;
         }

         this.maxCount = this.barCount;
         PriceSnapshot[] bars = new PriceSnapshot[this.barCount];

         for(int i = 0; i < this.barCount; ++i) {
            bars[i] = new PriceSnapshot();
         }

         int total = this.barCount;
         this.pageSize = total;
         // offset stays 0 unless the append branch below moves it.
         int offset = 0;
         if (this.klineData.openSeries[0] == null) {
            this.klineData.openSeries[0] = new double[total];
            this.klineData.openSeries[1] = new double[total];
            this.klineData.openSeries[2] = new double[total];
            this.klineData.volSeries[0] = new double[total];
            this.klineData.volSeries[1] = new double[total];
            this.klineData.highSeries[0] = new double[total];
         } else if (previousCount > 0) {
            if (end != 1) {
               // older bars go in front of the cached ones
               int length = this.klineData.periods.length;
               double[] open0 = this.klineData.openSeries[0];
               double[] open1 = this.klineData.openSeries[1];
               double[] open2 = this.klineData.openSeries[2];
               double[] low0 = this.klineData.volSeries[0];
               double[] low1 = this.klineData.volSeries[1];
               double[] high0 = this.klineData.highSeries[0];
               // Same prepend layout as in readKLineBatch: with 100 cached and 50 received the old
               // data lands at 49..148 and the new bars at 0..49.
               int shift = received - 1;
               bars = new PriceSnapshot[total];
               System.arraycopy(this.klineData.periods, 0, bars, shift, length);
               this.klineData.openSeries[0] = null;
               this.klineData.openSeries[0] = new double[total];
               System.arraycopy(open0, 0, this.klineData.openSeries[0], shift, length);
               this.klineData.openSeries[1] = null;
               this.klineData.openSeries[1] = new double[total];
               System.arraycopy(open1, 0, this.klineData.openSeries[1], shift, length);
               this.klineData.openSeries[2] = null;
               this.klineData.openSeries[2] = new double[total];
               System.arraycopy(open2, 0, this.klineData.openSeries[2], shift, length);
               this.klineData.volSeries[0] = null;
               this.klineData.volSeries[0] = new double[total];
               System.arraycopy(low0, 0, this.klineData.volSeries[0], shift, length);
               this.klineData.volSeries[1] = null;
               this.klineData.volSeries[1] = new double[total];
               System.arraycopy(low1, 0, this.klineData.volSeries[1], shift, length);
               this.klineData.highSeries[0] = null;
               this.klineData.highSeries[0] = new double[total];
               System.arraycopy(high0, 0, this.klineData.highSeries[0], shift, length);
            } else {
               // new bars replace the last cached bar and follow it
               int length = this.klineData.periods.length;
               double[] open0 = this.klineData.openSeries[0];
               double[] open1 = this.klineData.openSeries[1];
               double[] open2 = this.klineData.openSeries[2];
               double[] low0 = this.klineData.volSeries[0];
               double[] low1 = this.klineData.volSeries[1];
               double[] high0 = this.klineData.highSeries[0];
               bars = new PriceSnapshot[total];
               // Same append layout as in readKLineBatch: the last cached bar is dropped and the
               // new bars start at slot length - 1.
               System.arraycopy(this.klineData.periods, 0, bars, 0, length - 1);
               this.klineData.openSeries[0] = null;
               this.klineData.openSeries[0] = new double[total];
               System.arraycopy(open0, 0, this.klineData.openSeries[0], 0, length - 1);
               this.klineData.openSeries[1] = null;
               this.klineData.openSeries[1] = new double[total];
               System.arraycopy(open1, 0, this.klineData.openSeries[1], 0, length - 1);
               this.klineData.openSeries[2] = null;
               this.klineData.openSeries[2] = new double[total];
               System.arraycopy(open2, 0, this.klineData.openSeries[2], 0, length - 1);
               this.klineData.volSeries[0] = null;
               this.klineData.volSeries[0] = new double[total];
               System.arraycopy(low0, 0, this.klineData.volSeries[0], 0, length - 1);
               this.klineData.volSeries[1] = null;
               this.klineData.volSeries[1] = new double[total];
               System.arraycopy(low1, 0, this.klineData.volSeries[1], 0, length - 1);
               this.klineData.highSeries[0] = null;
               this.klineData.highSeries[0] = new double[total];
               System.arraycopy(high0, 0, this.klineData.highSeries[0], 0, length - 1);
               offset = length - 1;
            }
         }

         copyBars(bars, records, received, offset);
         if (this.barCount > 0) {
            this.klineData.lastVol = bars[bars.length - 1].close;
            this.klineData.lastPrice = bars[bars.length - 1].prevClose;
            this.klineData.highPrice = 0.0D;
         }

         int start = 0;
         int visible = this.barCount;
         if (visible > this.pageSize) {
            start = visible - this.pageSize;
            visible = this.pageSize;
         }

         // As in readKLineBatch, pageSize equals barCount, so every bar is prepared from slot 0.
         this.prepareBars(bars, start, this.barCount);
         this.displayMax = this.klineData.maxVol;
         // Window placement and the indicator refresh follow the same rules as in readKLineBatch.
         if (end != 1) {
            this.initCanvasPos(visible, false);
         } else if (received > 1) {
            this.initCanvasPos(this.barCount, true);
         }

         this.requestPeriod(TradeConstants.holdWidth);
         if (TradeConstants.holdWidth != 440) {
            this.calcRange();
         }

         StatusNotifier.sendMessage(87);
         return true;
      }
   }

   /**
    * Sets the secondary-axis bounds for the indicator named by TradeConstants.holdWidth over the
    * current window. Code 440 merges the two volSeries lines into maxVol/minVol and highSeries
    * into volStep/priceStep, keeping the bar-derived values; codes 441 to 464 replace
    * maxVol/minVol and displayMax/displayMin with the indicator series' range and leave them alone
    * when that series is null; any other code copies maxVol/minVol into the display bounds.
    */
   private void applyIndicatorRange() {
      switch(TradeConstants.holdWidth) {
      case 440: {
         double[] volumeRange = this.rangeOf(this.klineData.volSeries, 2);
         double volumeMax = volumeRange[0];
         double volumeMin = volumeRange[1];
         this.klineData.maxVol = Math.max(volumeMax, this.klineData.maxVol);
         this.klineData.minVol = Math.min(volumeMin, this.klineData.minVol);
         this.displayMax = this.klineData.maxVol;
         this.displayMin = this.klineData.minVol;
         double[] stepRange = this.rangeOf(this.klineData.highSeries, 1);
         double stepMax = stepRange[0];
         double stepMin = stepRange[1];
         this.klineData.volStep = Math.max(stepMax, this.klineData.volStep);
         this.klineData.priceStep = Math.min(stepMin, this.klineData.priceStep);
         break;
      }
      case 441:
         // The second rangeOf argument is the number of lines scanned; for each code it matches
         // the count requestPeriod passes.
         if (this.klineData.topGraph != null) {
            double[] range = this.rangeOf(this.klineData.topGraph, 3);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 442:
         if (this.klineData.extraGraph1 != null) {
            double[] range = this.rangeOf(this.klineData.extraGraph1, 3);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 443:
         if (this.klineData.cciSeries != null) {
            double[] range = this.rangeOf(this.klineData.cciSeries, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 444:
         if (this.klineData.vmaSeries != null) {
            double[] range = this.rangeOf(this.klineData.vmaSeries, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 445:
         if (this.klineData.ma10Series != null) {
            double[] range = this.rangeOf(this.klineData.ma10Series, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 446:
         if (this.klineData.bottomGraph != null) {
            double[] range = this.rangeOf(this.klineData.bottomGraph, 3);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 447:
         if (this.klineData.midGraph != null) {
            double[] range = this.rangeOf(this.klineData.midGraph, 3);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 448:
         if (this.klineData.ma30Series != null) {
            double[] range = this.rangeOf(this.klineData.ma30Series, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 449:
         if (this.klineData.closeSeries != null) {
            double[] range = this.rangeOf(this.klineData.closeSeries, 1);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 450:
         if (this.klineData.extraGraph5 != null) {
            double[] range = this.rangeOf(this.klineData.extraGraph5, 5);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 451:
         if (this.klineData.extraGraph4 != null) {
            double[] range = this.rangeOf(this.klineData.extraGraph4, 4);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 452:
         if (this.klineData.bollSeries != null) {
            double[] range = this.rangeOf(this.klineData.bollSeries, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 453:
         if (this.klineData.ma20Series != null) {
            double[] range = this.rangeOf(this.klineData.ma20Series, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 454:
         if (this.klineData.ma60Series != null) {
            double[] range = this.rangeOf(this.klineData.ma60Series, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 455:
         if (this.klineData.kdjSeries != null) {
            double[] range = this.rangeOf(this.klineData.kdjSeries, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 456:
         if (this.klineData.ma5Series != null) {
            double[] range = this.rangeOf(this.klineData.ma5Series, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 457:
         if (this.klineData.extraGraph2 != null) {
            double[] range = this.rangeOf(this.klineData.extraGraph2, 3);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
            // Code 457 also stretches the bounds to cover maxPrice/minPrice, so the axis spans
            // both the series and the price bars.
            this.klineData.maxVol = Math.max(this.klineData.maxVol, this.klineData.maxPrice);
            this.klineData.minVol = Math.min(this.klineData.minVol, this.klineData.minPrice);
         }
         break;
      case 458:
         if (this.klineData.macdSeries != null) {
            double[] range = this.rangeOf(this.klineData.macdSeries, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 459:
         if (this.klineData.rsiSeries != null) {
            double[] range = this.rangeOf(this.klineData.rsiSeries, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 460:
         if (this.klineData.wrSeries != null) {
            double[] range = this.rangeOf(this.klineData.wrSeries, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 461:
         if (this.klineData.auxSeries1 != null) {
            double[] range = this.rangeOf(this.klineData.auxSeries1, 2);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 462:
         if (this.klineData.auxSeries2 != null) {
            double[] range = this.rangeOf(this.klineData.auxSeries2, 3);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 463:
         if (this.klineData.auxSeries3 != null) {
            double[] range = this.rangeOf(this.klineData.auxSeries3, 6);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      case 464:
         if (this.klineData.extraGraph6 != null) {
            double[] range = this.rangeOf(this.klineData.extraGraph6, 6);
            this.displayMax = range[0];
            this.displayMin = range[1];
            this.klineData.maxVol = this.displayMax;
            this.klineData.minVol = this.displayMin;
         }
         break;
      // For codes outside 440 to 464 the display bounds simply mirror klineData.
      default:
         this.displayMax = this.klineData.maxVol;
         this.displayMin = this.klineData.minVol;
      }

   }

   /**
    * Prepares for a new symbol: clears the window and bars, copies listener.baseRecord into
    * cacheRecord, sets the price format and builds the trading schedule from the server time and
    * the symbol's region. The batch reads compare against cacheRecord and write into the klineData
    * made here.
    */
   public final void reset() {
      int index = 0;
      // 35072 is the base code that mapPeriod's codes are built on; saveToCache tests
      // chartPeriod's high byte against it.
      this.listener.chartPeriod = 35072;
      this.reloadPending = false;
      this.startIndex = 0;
      this.endIndex = -1;
      this.listener.currentRecord = new SpriteRecord();
      this.klineData = null;
      this.klineData = new KLineData();
      this.cacheRecord = null;
      this.cacheRecord = new SpriteRecord();
      this.cacheRecord.assignFrom(this.listener.baseRecord);
      this.quoteInfo.set(this.cacheRecord.kind);
      SpriteRecord record = this.cacheRecord;
      if (record != null) {
         StockInfo region = ScaleHelper.getInstance().findRegionById(record.helper.market);
         StockInfo table = new StockInfo();
         table.copyFrom(region);
         short frameIndex = record.frameIndex;
         int heightValue = record.heightValue;
         this.calcResult = ScheduleTime.buildSchedule(GlobalState.serverTime, table, frameIndex);
         // For frameIndex 1 the schedule is rebuilt from the symbol-table entry at the first
         // schedule's count, when the listener has a table for heightValue.
         if (frameIndex == 1) {
            int count = this.calcResult.count;
            SymbolTable symbolTable = this.listener.findSymbolTable(heightValue);
            if (symbolTable != null) {
               table.copyFromHeader(symbolTable.findEntry(count));
               this.calcResult = ScheduleTime.buildSchedule(GlobalState.serverTime, table, frameIndex);
            }
         }

         DosDateTime dateTime = new DosDateTime();
         ScheduleTime.fillDateTime(this.calcResult.first, dateTime);
         this.precision = dateTime.packDateTime();
         this.periodTable = null;
         this.periodTable = new StockInfo();
         this.periodTable.copyFrom(table);
      }

      // Shows the no-permission notice when no schedule table was built.
      if (this.periodTable == null) {
         StatusNotifier.sendStringResource(R.string.dialog_no_permiss, 0);
      }

      // The bar count, window and klineData are cleared again after the schedule work.
      this.barCount = 0;
      this.startIndex = 0;
      this.endIndex = -1;
      this.klineData = null;
      this.klineData = new KLineData();
      if (this.klineData != null) {
         this.klineData.pointCount = 0;
         this.klineData.lastVol = 0.0D;
      }

      // baseIndex becomes the largest configured average period. Example: periods {5, 10, 20, 60}
      // give 60; an empty array leaves 0.
      this.baseIndex = 0;

      for(; index < AppSettings.klinePeriods.length; ++index) {
         if (AppSettings.klinePeriods[index] > this.baseIndex) {
            this.baseIndex = AppSettings.klinePeriods[index];
         }
      }

   }

   /**
    * Stores period in TradeConstants.holdWidth, which applyIndicatorRange and the cache paths
    * read, then computes that indicator and loads its range over the current window into the
    * secondary axis. Code 440 defers to calcRange, 464 only rescans an existing series, and an
    * unknown code is stored but computes nothing.
    */
   public final void requestPeriod(int period) {
      TradeConstants.holdWidth = period;
      TechnicalIndicators indicators = new TechnicalIndicators(this.klineData);
      switch(period) {
      case 440:
         this.calcRange();
         return;
      case 441:
         indicators.computeSmoothedOscillator();
         this.applyRange(this.rangeOf(this.klineData.topGraph, 3));
         return;
      case 442:
         indicators.computeSmoothedStochastic();
         this.applyRange(this.rangeOf(this.klineData.extraGraph1, 3));
         return;
      case 443:
         indicators.computeSmaDifference();
         this.applyRange(this.rangeOf(this.klineData.cciSeries, 2));
         return;
      case 444:
         indicators.computeUpDownPercent();
         this.applyRange(this.rangeOf(this.klineData.vmaSeries, 2));
         return;
      case 445:
         indicators.computeSwingIndex();
         this.applyRange(this.rangeOf(this.klineData.ma10Series, 2));
         return;
      case 446:
         indicators.computeMaDeviations();
         this.applyRange(this.rangeOf(this.klineData.bottomGraph, 3));
         return;
      case 447:
         indicators.computeBollingerBands();
         this.applyRange(this.rangeOf(this.klineData.midGraph, 3));
         return;
      case 448:
         indicators.computeBuySellRatio();
         this.applyRange(this.rangeOf(this.klineData.ma30Series, 2));
         return;
      case 449:
         indicators.computeCci();
         this.applyRange(this.rangeOf(this.klineData.closeSeries, 1));
         return;
      case 450:
         indicators.computeMultiPeriodRatios();
         this.applyRange(this.rangeOf(this.klineData.extraGraph5, 5));
         return;
      case 451:
         indicators.computeVolatilityOscillator();
         this.applyRange(this.rangeOf(this.klineData.extraGraph4, 4));
         return;
      case 452:
         indicators.computeSmoothedRatio();
         this.applyRange(this.rangeOf(this.klineData.bollSeries, 2));
         return;
      case 453:
         indicators.computeMomentum();
         this.applyRange(this.rangeOf(this.klineData.ma20Series, 2));
         return;
      case 454:
         indicators.computeDirectionalSum();
         this.applyRange(this.rangeOf(this.klineData.ma60Series, 2));
         return;
      case 455:
         indicators.computeUpDayPercent();
         this.applyRange(this.rangeOf(this.klineData.kdjSeries, 2));
         return;
      case 456:
         indicators.computeRateOfChangeAverage();
         this.applyRange(this.rangeOf(this.klineData.ma5Series, 2));
         return;
      case 457:
         indicators.computeTrailingStop();
         this.applyRange(this.rangeOf(this.klineData.extraGraph2, 3));
         return;
      case 458:
         indicators.computeRateOfChange();
         this.applyRange(this.rangeOf(this.klineData.macdSeries, 2));
         return;
      case 459:
         indicators.computeVolumeRatio();
         this.applyRange(this.rangeOf(this.klineData.rsiSeries, 2));
         return;
      case 460:
         indicators.computeStochastic();
         this.applyRange(this.rangeOf(this.klineData.wrSeries, 2));
         return;
      case 461:
         indicators.computeMovingAveragePair();
         this.applyRange(this.rangeOf(this.klineData.auxSeries1, 2));
         return;
      case 462:
         indicators.computeEmaTriplet();
         this.applyRange(this.rangeOf(this.klineData.auxSeries2, 3));
         return;
      case 463:
         indicators.computeTripleSmoothed();
         this.applyRange(this.rangeOf(this.klineData.auxSeries3, 6));
         return;
      case 464:
         this.applyRange(this.rangeOf(this.klineData.extraGraph6, 6));
         return;
      default:
      }
   }

   /**
    * Places the inclusive window for count bars; does nothing while loading is true. If barCount
    * exceeds maxCount and keepBase is false the window ends at the last bar; otherwise it ends at
    * baseIndex + count - 1 and holds visibleCount bars. Both read methods set maxCount to barCount
    * first, so from them the second rule applies. Example: baseIndex 60, count 100, visibleCount
    * 50 give end 159, start 110.
    */
   public final void initCanvasPos(int count, boolean keepBase) {
      if (!this.loading) {
         if (this.barCount > this.maxCount && !keepBase) {
            this.endIndex = this.barCount - 1;
            this.startIndex = this.barCount - count;
         } else {
            this.endIndex = this.baseIndex + count - 1;
            this.startIndex = this.baseIndex + count - this.visibleCount;
         }

         Log.e("----initCanvasPos", (new StringBuilder(String.valueOf(this.endIndex))).append("结束").toString());
         if (this.startIndex < 0) {
            this.startIndex = 0;
         }

         // With AppConfig.clampIndices set, an end at or past maxCount + baseIndex is pulled back
         // to barCount + baseIndex - 1 and the start to maxCount - 1 bars before it. Example:
         // barCount and maxCount 100, baseIndex 60, count 120 give end 179, clamped to 159 with
         // start 60.
         if (AppConfig.clampIndices) {
            if (this.endIndex < 0) {
               this.endIndex = -1;
            }

            if (this.endIndex >= this.maxCount + this.baseIndex) {
               this.endIndex = this.barCount + this.baseIndex - 1;
               this.startIndex = this.endIndex - (this.maxCount - 1);
               if (this.startIndex < 0) {
                  this.startIndex = 0;
               }
            }
         }
      }

   }

   /**
    * Tries to show a cached snapshot for record at period. Only when both the cached quote detail
    * and bar entry exist and busy is false does it reset and adopt the cached bars, window and
    * bounds, then it may ask for bars newer than the last cached one. Returns true when cached
    * bars were applied; when either cache entry is missing or busy is set it clears busy and
    * loading and returns false.
    */
   public final synchronized boolean loadFromCache(SpriteRecord record, int period) {
      boolean result = false;
      if (MarketDataCache.instance != null && record != null) {
         SpriteRecord cachedDetail = MarketDataCache.instance.getDetail(record.helper);
         // The key ORs period into the base code, so period 7 looks up 35079, the same code
         // mapPeriod gives for 7.
         KLine entry = MarketDataCache.instance.getKLine(record.helper, 35072 | period);
         if (cachedDetail != null && entry != null && !this.busy) {
            // reset rebuilds periodTable for the current baseRecord, which the session-hours check
            // below depends on.
            this.reset();
            StatusNotifier.sendMessage(66);
            KLineData data = entry.getData();
            int count = entry.getCount();
            boolean applied;
            if (cachedDetail != null && data != null && count > 0) {
               this.cacheRecord = null;
               this.listener.currentRecord = null;
               this.klineData = null;
               this.cacheRecord = record;
               this.quoteInfo.set(record.kind);
               this.listener.currentRecord = cachedDetail;
               this.klineData = data;
               this.displayMax = entry.getDisplayMax();
               this.displayMin = entry.getDisplayMin();
               this.barCount = count;
               this.startIndex = entry.getStartIndex();
               this.endIndex = entry.getEndIndex();
               Log.e("----pressCacheKLineData", (new StringBuilder(String.valueOf(this.endIndex))).append("结束").toString());
               // Example: a cached window of 50..149 gives visibleCount 100.
               this.visibleCount = this.endIndex - this.startIndex + 1;
               this.listener.chartPeriod = this.klineData.dataCount;
               StockInfo table = this.periodTable;
               byte itemCount = table.itemCount;
               // Session bounds in minutes of the day: start of the first schedule item and end of
               // the last.
               short closeMinute = table.items[itemCount - 1].end;
               short openMinute = table.items[0].start;
               DosDateTime lastTime = new DosDateTime();
               lastTime.unpack(this.klineData.periods[this.barCount - 1].code);
               int minuteOfDay = lastTime.hour * 60 + lastTime.minute;
               // A last bar within margin minutes of the session end triggers no fetch; day and
               // longer codes (35082, 35083, 35084, 35092) set result so the fetch always happens.
               // Example: session 570..900, code 35074 with margin 5: a last bar at minute 890 is
               // below 895 and fetches, one at 896 does not.
               int margin;
               switch(this.klineData.dataCount) {
               case 35073:
                  margin = 1;
                  break;
               case 35074:
                  margin = 5;
                  break;
               case 35075:
               case 35079:
               case 35080:
               case 35081:
                  margin = 45;
                  break;
               case 35076:
                  margin = 3;
                  break;
               case 35077:
               case 35078:
                  margin = 15;
                  break;
               case 35082:
               case 35083:
               case 35084:
               case 35092:
                  margin = 0;
                  result = true;
                  break;
               default:
                  margin = 0;
               }

               // fetch the bars missing since the cached one while the session is open
               if (minuteOfDay >= openMinute && minuteOfDay < closeMinute - margin || result) {
                  this.loaded = false;
                  // Periods 7, 8 and 9 send kind 1 with lengths 120, 240 and the listener's
                  // interval, and 12 sends kind 0; other periods use the plain request. Each asks
                  // from the last cached bar's time to the server time.
                  if (period == 7) {
                     this.listener.requestKline(1, 120, 0, this.klineData.periods[this.barCount - 1].code, GlobalState.serverTime, 1);
                  } else if (period == 8) {
                     this.listener.requestKline(1, 240, 0, this.klineData.periods[this.barCount - 1].code, GlobalState.serverTime, 1);
                  } else if (period == 9) {
                     this.listener.requestKline(1, this.listener.getInterval(), 0, this.klineData.periods[this.barCount - 1].code, GlobalState.serverTime, 1);
                  } else if (period == 12) {
                     this.listener.requestKline(0, this.listener.getInterval(), 0, this.klineData.periods[this.barCount - 1].code, GlobalState.serverTime, 1);
                  } else {
                     this.listener.requestKline(period, 0, this.klineData.periods[this.barCount - 1].code, GlobalState.serverTime, 1);
                  }
               }

               StatusNotifier.sendMessage(16);
               StatusNotifier.sendMessage(6);
               StatusNotifier.sendMessage(89);
               applied = true;
               result = true;
            } else {
               // An entry with no bars still shows the cached quote detail.
               if (cachedDetail != null) {
                  this.listener.currentRecord = cachedDetail;
               }

               applied = false;
            }

            StatusNotifier.sendMessage(96);
            // The selected indicator is recomputed over the cached bars; calcRange is skipped for
            // 440 because requestPeriod(440) runs it.
            if (applied) {
               if (TradeConstants.holdWidth != 440) {
                  this.calcRange();
               }

               this.requestPeriod(TradeConstants.holdWidth);
            }
         } else {
            this.busy = false;
            this.loading = false;
         }
      }

      return result;
   }

   /**
    * Entry point for server packets, decoding by pubHead.type under this object's lock so it does
    * not interleave with loadFromCache or saveToCache. Types 150 and 156 are bar batches, 250 a
    * live quote, 153 a quote list; other types are ignored. Returns false only for a live quote
    * arriving before bars are loaded or failing TextUtils2.checkCode; any exception posts message
    * 87 and still returns true.
    */
   public final boolean onPacket(DataInputStream stream, JQuoteClientHead head) {
      try {
         synchronized(this) {
            if (head.pubHead.type == 150) {
               System.out.println("接收KLIne成功...." + System.currentTimeMillis());
               if (this.readKLineBatch(stream, head)) {
                  this.loaded = true;
                  StatusNotifier.sendMessage(6);
                  StatusNotifier.sendMessage(89);
                  // After a successful load the symbol is subscribed for live updates through the
                  // listener.
                  SymbolRequest[] requests = new SymbolRequest[]{new SymbolRequest()};
                  requests[0].setSymbol(this.cacheRecord.helper);
                  TextUtils2.decodeUtf8String(this.cacheRecord.header);
                  this.listener.subscribe(requests);
               }

               // Messages 882 and 87 are posted whether or not the batch was merged.
               StatusNotifier.sendMessage(882);
               StatusNotifier.sendMessage(87);
            } else if (head.pubHead.type == 156) {
               System.out.println("接收多日多分钟KLine成功...." + System.currentTimeMillis());
               if (this.readMultiDayKLine(stream, head)) {
                  this.loaded = true;
                  StatusNotifier.sendMessage(6);
                  StatusNotifier.sendMessage(89);
                  SymbolRequest[] requests = new SymbolRequest[]{new SymbolRequest()};
                  requests[0].setSymbol(this.cacheRecord.helper);
                  TextUtils2.decodeUtf8String(this.cacheRecord.header);
                  this.listener.subscribe(requests);
               }

               StatusNotifier.sendMessage(87);
            } else if (head.pubHead.type == 250) {
               // Live quotes update bars that must already exist, so they are ignored until a
               // batch has been loaded.
               if (!this.loaded) {
                  return false;
               }

               if (!TextUtils2.checkCode(this.cacheRecord)) {
                  return false;
               }

               this.readSingleKLine(stream, head);
            } else if (head.pubHead.type == 153) {
               // A quote list marks the loader loaded even without bars. Records are read until
               // originalLen less 15 is used up; any matching cacheRecord refreshes both
               // currentRecord and baseRecord.
               this.loaded = true;
               int remaining = head.originalLen - 15;
               Vector<SpriteRecord> records = new Vector<>();
               boolean done = false;

               while(!done) {
                  SpriteRecord record = new SpriteRecord();
                  record.read(stream);
                  records.addElement(record);
                  remaining -= record.totalLength;
                  if (remaining == 0) {
                     done = true;
                  }

                  if (record.helper.matches(this.cacheRecord.helper)) {
                     this.listener.currentRecord.assignFrom(record);
                     this.listener.baseRecord.assignFrom(record);
                  }
               }

               StatusNotifier.sendMessage(16);
               StatusNotifier.sendMessage(882);
               StatusNotifier.sendMessage(6);
               StatusNotifier.sendMessage(89);
               // The collected records are used only inside this handler and are discarded before
               // returning.
               records.removeAllElements();
            }

            return true;
         }
      } catch (Exception e) {
         StatusNotifier.sendMessage(87);
         e.printStackTrace();
         return true;
      } finally {
         // The stream is closed on every path, so each call consumes it and the caller must not
         // read it again.
         if (stream != null) {
            try {
               stream.close();
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   }

   /**
    * Recomputes price, secondary-axis and step bounds over startIndex..endIndex, repairing prices
    * as prepareBars does, then applies the selected indicator's range and widens the price range
    * with the three openSeries lines. Indexes at or past pointCount are skipped. An empty window
    * (endIndex -1) leaves maxPrice at 0 and minPrice at 2.147483647E9.
    */
   public final void calcRange() {
      this.savedStart = this.startIndex;
      this.savedEnd = this.endIndex;
      int index = this.startIndex;
      int end = this.endIndex + 1;
      // Example: window 110..159 gives selectedCount 50.
      this.selectedCount = end - index;
      PriceSnapshot[] bars = this.klineData.periods;
      this.klineData.maxPrice = 0.0D;
      this.klineData.minPrice = 2.147483647E9D;
      this.klineData.maxVol = 0.0D;
      this.klineData.minVol = 2.147483647E9D;
      this.displayMax = this.klineData.maxVol;
      this.displayMin = this.klineData.minVol;
      this.klineData.volStep = 0.0D;
      this.klineData.priceStep = 2.147483647E9D;

      // Repairs write back into klineData.periods, so later draws and saves see the filled prices.
      for(; index < end; ++index) {
         if (index < this.klineData.pointCount) {
            if (bars[index].open <= 0.0D) {
               if (index == 0) {
                  bars[index].open = 0.0D;
               } else {
                  bars[index].open = bars[index - 1].close;
               }
            }

            if (bars[index].high <= 0.0D) {
               bars[index].high = bars[index].open;
            }

            if (bars[index].low <= 0.0D) {
               bars[index].low = bars[index].high;
            }

            if (bars[index].close <= 0.0D) {
               bars[index].close = bars[index].open;
            }

            bars[index].prevClose = bars[index].prevClose;
            if (bars[index].prevClose < 0.0D) {
               bars[index].prevClose = 0.0D;
            }

            this.klineData.maxPrice = Math.max(bars[index].high, this.klineData.maxPrice);
            this.klineData.minPrice = Math.min(bars[index].low, this.klineData.minPrice);
            this.klineData.maxVol = Math.max(bars[index].prevClose, this.klineData.maxVol);
            this.klineData.minVol = Math.min(bars[index].prevClose, this.klineData.minVol);
            this.klineData.volStep = Math.max(bars[index].time, this.klineData.volStep);
            this.klineData.priceStep = Math.min(bars[index].time, this.klineData.priceStep);
         }
      }

      // applyIndicatorRange runs after the scan because code 440 merges into the bar-derived
      // bounds and code 457 reads maxPrice/minPrice.
      this.applyIndicatorRange();
      double[] priceRange = this.rangeOf(this.klineData.openSeries, 3);
      double priceMax = priceRange[0];
      double priceMin = priceRange[1];
      this.klineData.maxPrice = Math.max(priceMax, this.klineData.maxPrice);
      this.klineData.minPrice = Math.min(priceMin, this.klineData.minPrice);
   }

   /**
    * Returns the live object, not a copy; reset and loadFromCache replace it.
    */
   public final KLineData getKlineData() {
      return this.klineData;
   }

   /**
    * Stores the current bars, window and bounds in MarketDataCache under cacheRecord, creating
    * cacheRecord from baseRecord if none is set; loadFromCache reads the same fields back.
    */
   public final synchronized void saveToCache() {
      if (this.cacheRecord == null) {
         this.cacheRecord = new SpriteRecord();
         this.cacheRecord.assignFrom(this.listener.baseRecord);
      }

      // MarketDataCache.prepare is called only when the current record has a non-empty name.
      if (!TextUtils2.readUtf16String(this.listener.currentRecord.nameBytes).equals("")) {
         MarketDataCache.prepare();
      }

      KLine entry = new KLine();
      entry.set(this.klineData, this.barCount, this.startIndex, this.endIndex, this.displayMax, this.displayMin);
      MarketDataCache.instance.putKLine(this.cacheRecord, entry);
      // loading follows the high byte of chartPeriod: 35079 masked with 65280 gives 35072 and sets
      // it true, while -1 from mapPeriod gives 65280 and leaves it false. While it is true
      // initCanvasPos keeps the window as it is.
      if ((this.listener.chartPeriod & '\uff00') == 35072) {
         this.loading = true;
      } else {
         this.loading = false;
      }

   }

   /** Decimal digits of the stock's prices and the scale they stand for (10^digits). */
   public static final class PriceFormat {
      public byte precision;
      public int scale = 1;

      /**
       * scale stays 1 until set runs; reset and loadFromCache call it with the loaded record's
       * kind, so the format follows the record loaded last.
       */
      final void set(byte digits) {
         this.precision = digits;
         this.scale = ScheduleTime.powerOfTen(digits);
      }
   }
}
