/*
 * Keeps one stock's tick-by-tick trades and lays them out as a table. onPacket is the entry for
 * each incoming packet and locks on this object: type 151 loads the full tick list, keeps only
 * ticks inside the trading-time window and picks the price base; types 250 and 251 merge pushed
 * quote records and new ticks; type 153 replaces matching records in the owning session. Pushes of
 * type 250 and 251 are dropped until dataReady is set by a 151 or 153 packet or by requestData.
 * buildTable then turns a tick array into a CellGrid, newest tick at the top, sized from the
 * Dimens values that init fills.
 */
package com.melvirex.session;

import android.graphics.Paint;
import android.util.Log;

import com.elsalix.framework.HomeFramework;
import com.welmefen.DosDateTime;
import com.welmefen.TextCellPainter;
import com.welmefen.TextUtils2;
import com.grid.CellGrid;
import com.syrelin.ScheduleTime;
import com.stock.protocol.ClientPubHead;
import com.stock.protocol.GlobalState;
import com.stock.protocol.JQuoteClientHead;
import com.stock.protocol.PriceRecord;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SessionReply;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.stock.protocol.Symbol;
import com.stock.protocol.SymbolTable;
import com.stock.protocol.TickRecord;
import com.stock.protocol.TimeRange;
import com.quadavex.LogFiles;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class QuoteChart {
	/**
	 * Created on the first buildTable call and not rebuilt, so its column count stays fixed even
	 * if priceMode changes later.
	 */
	private CellGrid table;

	/**
	 * Time of the newest tick kept by a type 151 load, or of the first received tick when none
	 * survive the window filter; static, so every instance shares it.
	 */
	public static int lastTime = 0;
	private TradeSession owner = null;
	/**
	 * Tick list the table shows; null after clearTicks or when a load keeps nothing, and growth
	 * through detail pushes stops at Dimens.maxTicks.
	 */
	public TickRecord[] ticks = null;
	public SpriteRecord stockInfo = null;
	private int[] columnWidths;
	/**
	 * Base price passed to formatSignedDelta for each price cell, taken from the PriceRecord of a
	 * type 151 load.
	 */
	public float decimalScale = 0;
	/**
	 * 1 when the region's level is 0, giving the five-column layout; 0 for any other level, giving
	 * three columns.
	 */
	private int priceMode = 1;
	/**
	 * Region tag, passed as the last argument when volumes are formatted.
	 */
	int precision = 0;
	/**
	 * Count of ticks in use; buildTable fills no rows and returns false while it is zero or less.
	 */
	private int pointCount = 0;
	public boolean dataReady = false;
	/**
	 * Holds the packed date-time of timeRange.first from a type 151 load with ticks, or of an
	 * unfilled DosDateTime when no window exists.
	 */
	public int baseVolume = 0;
	/**
	 * Trading-time window built by setStock; type 151 loads keep only ticks whose epoch seconds
	 * lie between its start and last, both inclusive.
	 */
	public TimeRange timeRange = null;
	public int timeStamp = 0;
	/**
	 * Quote record copy: reset from the session's current record by each 250 push and by
	 * requestData when null, then overwritten by matching 153 or 250 records.
	 */
	public SpriteRecord lastInfo;
	/**
	 * Copy of the region info as adjusted by setStock, replaced on each accepted call.
	 */
	public StockInfo snapshot;

	public final CellGrid getTable() {
		return this.table;
	}

	public final TickRecord[] getTicks() {
		return this.ticks;
	}

	/** 明细表的尺寸: 整个内容区, 每页行数同报价表, 最多保留100笔 */
	public static void init() {
		Dimens.tableWidth = Dimens.screenWidth;
		Dimens.tableHeight = Dimens.contentHeight;
		Dimens.visibleRows = Dimens.rowCount;
		// A nonzero maxTicks set elsewhere is kept; only zero gets the default of 100.
		if (Dimens.maxTicks == 0) {
			Dimens.maxTicks = 100;
		}
	}

	/**
	 * Returns a new array one longer than the first, with element 0 of the second array at the
	 * end; a null first array gives a one-element array. Elements are moved as references. For
	 * example three ticks plus one gives four, the new one at index 3. An empty second array makes
	 * arraycopy throw IndexOutOfBoundsException.
	 */
	public static TickRecord[] appendTick(TickRecord[] paramArrayOfTickRecord,
			TickRecord[] paramArrayOfTickRecord1) {
		TickRecord[] result;
		if (paramArrayOfTickRecord != null) {
			int i = paramArrayOfTickRecord.length;
			result = new TickRecord[i + 1];
			System.arraycopy(paramArrayOfTickRecord, 0, result, 0, i);
		} else {
			result = new TickRecord[1];
		}
		System.arraycopy(paramArrayOfTickRecord1, 0, result, result.length - 1, 1);
		return result;
	}

	public QuoteChart(TradeSession paramTradeSession) {
		this.owner = paramTradeSession;
	}

	public final void clearTicks() {
		this.ticks = null;
	}

	/**
	 * Rebuilds the trading-time window, its packed start time and the region snapshot for a
	 * record; nothing happens for a null record or when the short is non-negative and differs from
	 * the region's count.
	 */
	public final void setStock(SpriteRecord paramTradeRecord,
			short paramShort) {
		if (paramTradeRecord == null)
			return;
		StockInfo localStockInfo1 = ScaleHelper.getInstance().findRegionById(
				paramTradeRecord.helper.market);
		// copyFromHeader below writes into this separate StockInfo rather than into the one
		// ScaleHelper returned.
		StockInfo localStockInfo2 = new StockInfo();
		localStockInfo2.copyFrom(localStockInfo1);
		if ((paramShort < 0) || (paramShort == localStockInfo2.count)) {
			short n = paramTradeRecord.frameIndex;
			int k = paramTradeRecord.heightValue;
			this.timeRange = ScheduleTime.buildSchedule(GlobalState.serverTime,
					localStockInfo2, n);
			// For frame index 1 the region is overlaid with the symbol-table entry at the first
			// window's count and the window is built again; if no table exists for heightValue the
			// first window stays.
			if (n == 1) {
				int m = this.timeRange.count;
				SymbolTable symbolTable = this.owner.findSymbolTable(k);
				if (symbolTable != null) {
					localStockInfo2.copyFromHeader(symbolTable.findEntry(m));
					this.timeRange = ScheduleTime.buildSchedule(
							GlobalState.serverTime, localStockInfo2, n);
				}
			}
			DosDateTime localDosDateTime = new DosDateTime();
			ScheduleTime.fillDateTime(this.timeRange.first, localDosDateTime);
			this.timeStamp = localDosDateTime.packDateTime();
			if (this.snapshot != null)
				this.snapshot = null;
			this.snapshot = new StockInfo();
			this.snapshot.copyFrom(localStockInfo2);
		}
	}

	/**
	 * Handles one packet and closes the stream in every case, early returns included. Returns
	 * false only when a 250 or 251 push arrives before dataReady; an exception is logged, message
	 * 87 is sent and true is still returned; other types do nothing and return true.
	 */
	public final boolean onPacket(DataInputStream paramDataInputStream, // 接收行情数据
			JQuoteClientHead paramJQuoteClientHead) {
		boolean bool = true;
		try {
			synchronized (this) {
				if (paramJQuoteClientHead.pubHead.type == 151) {
					if (this.stockInfo == null)
						this.stockInfo = new SpriteRecord();
					// stockInfo is reused and overwritten with the session's current record on
					// every full load.
					this.stockInfo.assignFrom(this.owner.currentRecord);
					StockInfo region = ScaleHelper
							.getInstance()
							.findRegionById(this.stockInfo.helper.market);
					// Level 0 selects mode 1 (five columns, open price as base first); any other
					// level selects mode 0 (three columns, close first).
					switch (region.level) {
					case 0:
						this.priceMode = 1;
						break;
					default:
						this.priceMode = 0;
					}
					PriceRecord money = new PriceRecord();
					this.precision = region.tag;
					money.readFrom(paramDataInputStream);
					// Number of 19-byte tick records once 15 and 31 are taken off the packet
					// length; originalLen 236 gives (236 - 46) / 19 = 10 ticks, and a length of 46
					// or less gives none.
					int count = (paramJQuoteClientHead.originalLen - 15 - 31) / 19;
					if (count > 0) {
						if (this.stockInfo != null) {
							// Refreshes timeRange for the current record before the ticks are
							// filtered against it.
							setStock(this.stockInfo,
									(short) this.stockInfo.helper.market);
						}

						DosDateTime ddt = new DosDateTime();
						if (timeRange != null)
							ScheduleTime.fillDateTime(timeRange.first, ddt);
						baseVolume = ddt.packDateTime();
						Vector received = new Vector();
						for (int i = 0; i < count; i++) {
							TickRecord record = new TickRecord();
							record.readFrom(paramDataInputStream);
							received.addElement(record);
						}
						ticks = new TickRecord[received.size()];
						received.copyInto(ticks);
						// Provisional; replaced below by the newest kept tick when any survive the
						// filter.
						lastTime = ticks[0].time;
						// ------调整数据，只显示交易时间内的有效数据
						TickRecord[] ticks2 = ticks;
						Vector tmp = new Vector();
						if (ticks2 != null) {
							TickRecord[] arrayOfTradeRecord1;
							int p = (ticks2).length;
							DosDateTime localDosDateTime = new DosDateTime();
							long time1 = this.timeRange.start;
							long time2 = this.timeRange.last;
							// Each tick's packed time becomes epoch seconds and is compared with
							// the window; ticks outside are skipped and kept ones are copied into
							// new TickRecord objects.
							for (int k1 = 0; k1 < p; k1++) {
								localDosDateTime.unpack(ticks2[k1].time);
								long q = ScheduleTime
										.toEpochSeconds(localDosDateTime);
								if ((q < time1) || (q > time2)) {
									continue;
								}
								TickRecord rec = new TickRecord();
								rec.copyFrom(ticks2[k1]);
								tmp.add(rec);
							}
							int size = tmp.size();
							// When no tick falls in the window, ticks becomes null and pointCount
							// zero.
							if (size > 0) {
								arrayOfTradeRecord1 = new TickRecord[size];
							} else
								arrayOfTradeRecord1 = null;
							for (int j = 0; j < size; j++) {
								arrayOfTradeRecord1[j] = new TickRecord();
								arrayOfTradeRecord1[j]
										.copyFrom((TickRecord) tmp
												.elementAt(j));
							}
							ticks = arrayOfTradeRecord1;
						}
						int n = ticks == null ? 0 : ticks.length;
						if (n > 0)
							lastTime = ticks[(n - 1)].time;

						pointCount = n;
						// Mode 0 uses the close price as base and falls back to open when close is
						// 0.0; mode 1 does the reverse.
						if (priceMode == 0) {
							decimalScale = money.close;
							if (decimalScale == 0.0F) {
								decimalScale = money.open;
							}
						} else {
							decimalScale = money.open;
							if (decimalScale == 0.0F) {
								decimalScale = money.close;
							}
						}

						StatusNotifier.sendMessage(4098);
					} else {
						pointCount = 0;
						StatusNotifier.sendStringResource(R.string.price_no_data, 0);
					}
					// Set even when no ticks came, so later 250 and 251 pushes are accepted.
					dataReady = true;
					StatusNotifier.sendMessage(4098);
					StatusNotifier
							.sendMessage(87);
				} else if (paramJQuoteClientHead.pubHead.type == 251) {
					if (!this.dataReady)
						return false;
					System.out.println("获取分笔推送222");
					StatusNotifier.sendMessage(87);
					// The helper's own return value is ignored; this packet still returns true.
					onTickDetailPush(paramDataInputStream,
							paramJQuoteClientHead);
				} else if (paramJQuoteClientHead.pubHead.type == 250) {
					if (!this.dataReady)
						return false;
					System.out.println("行情数据推送~~");
					onTickPush(paramDataInputStream, paramJQuoteClientHead);
				} else if (paramJQuoteClientHead.pubHead.type == 153) {
					// Set before reading, so pushes are accepted even if parsing below throws.
					this.dataReady = true;
					int bytesRead = 0;
					int totalBytesRead = paramJQuoteClientHead.originalLen - 15;
					Vector rates = new Vector();
					// Reads records until their totalLength values add up to the body exactly; a
					// body of 120 with 40-byte records stops after three, and only an exact zero
					// ends the loop.
					while (bytesRead == 0) {
						SpriteRecord spriteRecord = new SpriteRecord();
						spriteRecord.read(paramDataInputStream);
						rates.addElement(spriteRecord);
						totalBytesRead -= spriteRecord.totalLength;
						if (totalBytesRead == 0) {
							bytesRead = 1;
						}
					}

					int count = rates.size();
					for (int i = 0; i < count; i++) {
						SpriteRecord recordInfo = (SpriteRecord) rates
								.elementAt(i);
						Log.e("-----------", TextUtils2.readUtf16String(recordInfo.nameBytes));
						Log.e("+++++++++", TextUtils2.readUtf16String(owner.currentRecord.nameBytes));
						// A record for the current stock replaces its entry in the session list
						// and becomes fresh copies in currentRecord and lastInfo; other records
						// are read and dropped.
						if (recordInfo.helper.matches(this.owner.currentRecord.helper)) {
							this.owner.recordList.replace(recordInfo);
							this.owner.currentRecord = new SpriteRecord();
							this.owner.currentRecord
									.assignFrom(recordInfo);

							this.lastInfo = new SpriteRecord();
							this.lastInfo.assignFrom(recordInfo);
						}
					}
					StatusNotifier.sendMessage(89);
					rates.removeAllElements();
					return bool;
				}

			}
		} catch (Exception localException) {
			StatusNotifier.sendMessage(87);
			localException.printStackTrace();
			LogFiles.writeErrorLog("trycatch错误处理,异常处理逻辑", localException);
		} finally {
			if (paramDataInputStream != null)
				try {
					paramDataInputStream.close();
				} catch (IOException localIOException4) {
					LogFiles.writeErrorLog("trycatch错误处理,异常处理逻辑",
							localIOException4);
				}
		}
		return bool;
	}

	/**
	 * Body is split into 37-byte replies, so originalLen 89 gives (89 - 15) / 37 = 2. Every reply
	 * is read, even for another stock, keeping the stream aligned; only replies whose session
	 * matches stockInfo change the list. Returns false only when no whole reply fits.
	 */
	private boolean onTickDetailPush(DataInputStream paramDataInputStream,
			JQuoteClientHead paramJQuoteClientHead) {
		byte m = this.stockInfo.kind;
		SessionReply localReply = new SessionReply();
		int n = paramJQuoteClientHead.originalLen;
		ClientPubHead h = paramJQuoteClientHead.pubHead;
		int count = (n - 15) / 37;
		if (count <= 0)
			return false;
		for (int i = 0; i < count; i++) {
			ScheduleTime.powerOfTen(m);
			localReply.read(paramDataInputStream);
			int i1 = 0;
			if (this.ticks != null)
				i1 = this.ticks.length;
			else {
				i1 = 0;
			}
			if (this.stockInfo.helper.matches(localReply.session)) {
				TickRecord[] ticks1 = this.ticks;
				// At the cap the list scrolls in place: each tick takes its successor's values and
				// the last slot takes the new trade, so length and objects stay; with maxTicks
				// 100, tick 0 drops out and the new trade lands at index 99.
				if (i1 >= Dimens.maxTicks) {
					for (int i3 = 0; i3 < i1 - 1; i3++){
						ticks1[i3].copyFrom(ticks1[(i3 + 1)]);
					}
					ticks1[(i1 - 1)].copyFrom(localReply.account);
					this.ticks = ticks1;
				} else if (i1 < Dimens.maxTicks) {
					TickRecord[] newTick = { new TickRecord() };
					newTick[0].copyFrom(localReply.account);
					this.ticks = appendTick(ticks1, newTick);
				}
				// pointCount follows the tick count but never goes above maxTicks.
				this.pointCount += 1;
				if (this.pointCount > Dimens.maxTicks)
					this.pointCount = Dimens.maxTicks;
				StatusNotifier.sendMessage(4098);
			}
		}
		return true;
	}

	/**
	 * lastInfo is reset from the owner's current record first, so records are matched against
	 * whichever stock is current at that moment. Matches go to lastInfo and to the session from
	 * getSession(), are added to its record list, and each sends message 89. An empty body returns
	 * true without reading.
	 */
	private boolean onTickPush(DataInputStream paramDataInputStream,
			JQuoteClientHead paramJQuoteClientHead) {
		boolean bool = true;
		if (this.lastInfo == null)
			this.lastInfo = new SpriteRecord();
		this.lastInfo.assignFrom(this.owner.currentRecord);

		int n = paramJQuoteClientHead.originalLen - 15;
		if (n == 0)
			return bool;
		bool = false;
		// reads every record of the packet; bool tells whether one matched
		boolean done = false;
		while (!done) {
			SpriteRecord localStockInfoA = new SpriteRecord();
			localStockInfoA.read(paramDataInputStream);
			n -= localStockInfoA.totalLength;
			if (n == 0)
				done = true;
			// This continue still ends the loop after the last record, because the while condition
			// rechecks done.
			if (!localStockInfoA.helper.matches(this.lastInfo.helper))
				continue;

			this.lastInfo.copyFrom(localStockInfoA);
			TradeSession.getSession().currentRecord.copyFrom(localStockInfoA);
			TradeSession.getSession().recordList.add(localStockInfoA);
			StatusNotifier.sendMessage(89);
			bool = true;
		}
		return bool;
	}

	/**
	 * Fills the grid from a tick array, newest first, one tick per row from row 1 down; row 0
	 * holds the column titles. Returns false for a null array or when pointCount is zero or less,
	 * and true for an empty array or after filling.
	 */
	public final boolean buildTable(TickRecord[] paramArrayOfTradeRecord) {
		if (paramArrayOfTradeRecord == null)
			return false;
		if (this.table == null) {
			String[] arrayOfString;
			if (priceMode == 1)
				arrayOfString = new String[] {
						StatusNotifier.activity.getString(R.string.hq_time),
						StatusNotifier.activity.getString(R.string.hq_price),
						StatusNotifier.activity.getString(R.string.hq_xianshou),
						StatusNotifier.activity.getString(R.string.hq_changcha),
						StatusNotifier.activity
								.getString(R.string.hq_properties) };
			else
				arrayOfString = new String[] {
						StatusNotifier.activity.getString(R.string.hq_time),
						StatusNotifier.activity.getString(R.string.hq_price),
						StatusNotifier.activity.getString(R.string.hq_xianshou) };

			// Equal widths: with tableWidth 720, five columns get 144 each and three get 240 each;
			// any remainder of the division stays unused.
			if (priceMode == 1) {
				int[] widths = { Dimens.tableWidth / 5, Dimens.tableWidth / 5,
						Dimens.tableWidth / 5, Dimens.tableWidth / 5,
						Dimens.tableWidth / 5 };
				this.columnWidths = widths;
			} else {
				int[] widths = { Dimens.tableWidth / 3, Dimens.tableWidth / 3,
						Dimens.tableWidth / 3 };
				this.columnWidths = widths;
			}

			// One title row plus visibleRows data rows share the height left after headerHeight:
			// tableHeight 800, headerHeight 80 and 8 rows give 720 / 9 = 80 per row.
			this.table = new CellGrid(Dimens.visibleRows + 1,
					arrayOfString.length, this.columnWidths,
					(Dimens.tableHeight - Dimens.headerHeight)
							/ (Dimens.visibleRows + 1), columnWidths[0],
					(Dimens.tableHeight - Dimens.headerHeight)
							/ (Dimens.visibleRows + 1), 0 + Dimens.tableWidth,
					Dimens.tableHeight - Dimens.headerHeight,
					Dimens.tableWidth, Dimens.tableHeight, 0, Dimens.rowHeight,
					arrayOfString.length);

			for (int i = 0; i < arrayOfString.length; i++) {
				this.table.cells[0][i].style.setText(arrayOfString[i]);
				this.table.cells[0][i].style.setFillColor(-16711681);
			}

			// Passes TextCellPainter.ALIGN_LEFT to setTextSize for the first title cell, as the
			// time cells below also do.
			this.table.cells[0][0].style.setTextSize(TextCellPainter.ALIGN_LEFT);
		}

		boolean bool = false;
		if (paramArrayOfTradeRecord.length > 0)
			bool = true;
		if (bool) {
			int m = paramArrayOfTradeRecord.length;
			DosDateTime dosDateTime = new DosDateTime();
			byte WEI = stockInfo.kind;
			if (pointCount > 0) {
				int columnCount = 3;
				if (priceMode == 1)
					columnCount = 5;
				// j is the oldest index shown; 20 ticks and 8 visible rows walk indices 19 down to
				// 12 into rows 1 to 8.
				int j = m - Dimens.visibleRows;
				int n = 0;
				String preTime = "";

				int row = 0;
				for (int col = m - 1; col >= j; col--) {
					// Index 0 is never shown, as each row reads the tick before it; with 5 ticks
					// and 8 rows only indices 4 to 1 fill rows 1 to 4.
					if (col <= 0)
						continue;
					TickRecord localTradeRecord = new TickRecord();
					localTradeRecord.copyFrom(paramArrayOfTradeRecord[col]);

					row++;
					long amount = 0;
					// The previous tick's amount, subtracted in columns 3 and 4.
					if ((paramArrayOfTradeRecord.length > col)
							&& (paramArrayOfTradeRecord.length > 1))
						amount = paramArrayOfTradeRecord[(col - 1)].amount;

					DosDateTime dosDateTime2 = new DosDateTime();
					dosDateTime2.unpack(localTradeRecord.time);
					dosDateTime2.packDate();
					StockInfo localStockInfo1 = ScaleHelper.instance.findRegionById(stockInfo.helper.market);
					for (int col1 = 0; col1 < columnCount; col1++) {
						switch (col1) {
						case 0:
							dosDateTime.unpack(localTradeRecord.time);
							// Hour is shifted by 8 and wrapped into 0 to 23, so hour 17 shows as
							// 01 and hour 2 as 10; the string starts with a space.
							String timeStr = " " + TextUtils2.padTwoDigits((dosDateTime.hour + 8 + 24) % 24)
									+ ":" + TextUtils2.padTwoDigits(dosDateTime.minute);

							this.table.cells[row][col1].style
									.setTextSize(TextCellPainter.ALIGN_LEFT);
							this.table.cells[row][col1].style.setText(timeStr);
							// n sets the style of the whole row: the first row and any row whose
							// time equals the row above stay plain on black fill, while a row with
							// a new time is bold on the highlight colour with FILL_AND_STROKE. For
							// times 10:01, 10:01, 10:00 only the third row is highlighted.
							if ((preTime.equals(timeStr)) || (row == 1)) {
								n = 0;
								this.table.cells[row][col1].style.setBgColor(-16777216);
								
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL);
								this.table.cells[row][col1].style
										.setBold(false);
							} else {
								n = 1;
								
								this.table.cells[row][col1].style
										.setBgColor(-8618884);
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL_AND_STROKE);
								this.table.cells[row][col1].style
										.setBold(true);
							}
							preTime = timeStr;
							break;
						case 1:
							String priceStr = TextUtils2.formatSignedDelta(localTradeRecord.price, decimalScale, WEI);
							this.table.cells[row][col1].style.setText(priceStr);
							if (n != 0) {
								this.table.cells[row][col1].style
										.setBgColor(-8618884);
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL_AND_STROKE);
								this.table.cells[row][col1].style
										.setBold(true);
							} else {
								this.table.cells[row][col1].style
										.setBgColor(-16777216);
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL);
								this.table.cells[row][col1].style
										.setBold(false);
							}
							break;
						case 2:
							String tmp4 = "";
							// Flags 2 prefix "+", flags 1 "-", anything else a space; a volume
							// formatted as "0" becomes "-", so flags 1 with zero volume shows
							// "--".
							if (localTradeRecord.flags == 2)
								tmp4 = "+";
							else if (localTradeRecord.flags == 1)
								tmp4 = "-";
							else {
								tmp4 = " ";
							}
							String volStr = TextUtils2.formatLargeNumberScaled(localTradeRecord.volume,
									0, true, precision);
							if (volStr.equals("0"))
								volStr = "-";
							volStr = tmp4 + volStr;
							this.table.cells[row][col1].style.setText(volStr);
							if (n != 0) {
								this.table.cells[row][col1].style
										.setBgColor(-8618884);
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL_AND_STROKE);
								this.table.cells[row][col1].style
										.setBold(true);
							} else {
								this.table.cells[row][col1].style
										.setBgColor(-16777216);
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL);
								this.table.cells[row][col1].style
										.setBold(false);
							}
							break;
						case 3:
							long v12 = 0;
							String s3 = "";
							v12 = localTradeRecord.amount;

							// Change in amount from the previous tick, so 1250 after 1200 shows "
							// 50".
							s3 = " " + String.valueOf(v12 - amount);
							Log.e("ddd", localTradeRecord.amount+"");
							Log.e("ddd", amount+"");
							this.table.cells[row][col1].style
									.setFillColor(-14592);
							this.table.cells[row][col1].style.setText(s3);
							if (n != 0) {
								this.table.cells[row][col1].style
										.setBgColor(-8618884);
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL_AND_STROKE);
								this.table.cells[row][col1].style
										.setBold(true);
							} else {
								this.table.cells[row][col1].style
										.setBgColor(-16777216);
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL);
								this.table.cells[row][col1].style
										.setBold(false);
							}
							break;
						case 4:
							// Labels the trade from volume v14 and amount change v15: zero change
							// picks price_konghuan for flags 1 or price_duohuan for flags 2; a
							// change equal to the volume picks price_shuangkai, its negation
							// price_shuangpin; a change at or above the volume gives "-";
							// otherwise a positive change picks price_kongkai or price_duokai and
							// a negative one price_duopin or price_kongpin for flags 1 or 2.
							// Volume 10, change 4, flags 2 gives price_duokai; unmatched flags
							// leave "-".
							long v14 = localTradeRecord.volume;
							long v15 = localTradeRecord.amount - amount;
							byte b = localTradeRecord.flags;
								String s5 = "-";
								if (v15 == 0) {
									if (b == 1) {
										s5 = HomeFramework.instance.getString(R.string.price_konghuan);
									} else if (b == 2)
										s5 = HomeFramework.instance.getString(R.string.price_duohuan);
								} else {
									if (v14 == v15) {
										s5 = HomeFramework.instance.getString(R.string.price_shuangkai);
									} else {
										if (v14 == -v15) {
											s5 = HomeFramework.instance.getString(R.string.price_shuangpin);
										} else {
											if (v15 >= v14) {
												s5 = "-";
											} else {
												if (v15 > 0)
												{
													if (b == 1) {
														s5 = HomeFramework.instance.getString(R.string.price_kongkai);
													} else if (b == 2) {
														s5 = HomeFramework.instance.getString(R.string.price_duokai);
													}
												} else if (v15 < 0) {
													if (b == 1) {
														s5 = HomeFramework.instance.getString(R.string.price_duopin);
													} else if (b == 2) {
														s5 = HomeFramework.instance.getString(R.string.price_kongpin);
													}
												}
											}
										}
									}
								}
							// The same flags sign as in the volume column prefixes the label.
							switch (b) {
							case 1:
								tmp4 = "-";
								break;
							case 2:
								tmp4 = "+";
								break;
							default:
								tmp4 = " ";
							}
							
							String s6 = tmp4 + s5;
							this.table.cells[row][col1].style.setText(s6);
							if (n != 0) {
								this.table.cells[row][col1].style
										.setBgColor(-8618884);
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL_AND_STROKE);
								this.table.cells[row][col1].style
										.setBold(true);
							} else {
								this.table.cells[row][col1].style
										.setBgColor(-16777216);
								this.table.cells[row][col1].style
										.setPaintStyle(Paint.Style.FILL);
								this.table.cells[row][col1].style
										.setBold(false);
								break;
							}

						}
					}
				}

				return true;
			}
			return false;
		}
		return true;
	}

	/** The ticks page opens: the ticks of the current stock (after `ticks`, the ones shown). */
	public final void sendRequest(TickRecord[] ticks) {
		this.owner.sendRequest();
	}

	/**
	 * Subscribes the current stock's symbol for pushes, seeding lastInfo from the session's
	 * current record when it is still null.
	 */
	public final void requestData() {
		if (this.lastInfo == null) {
			SpriteRecord currentRecord = TradeSession.getSession().currentRecord;
			this.lastInfo = new SpriteRecord();
			this.lastInfo.assignFrom(currentRecord);
		}
		Symbol[] arrayOfStkKind = { new Symbol() };
		arrayOfStkKind[0].copyFrom(this.lastInfo.helper);
		// Set before subscribing, so 250 and 251 pushes that follow are accepted by onPacket
		// instead of rejected.
		this.dataReady = true;
		
		this.owner.subscribe(arrayOfStkKind);
	}
}
