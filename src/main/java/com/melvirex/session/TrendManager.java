/*
 * Keeps the intraday minute chart of one quoted item for a trade session. It builds the day's
 * trading schedule, fills a ChartData from a full trend reply, extends it from pushed snapshots,
 * and keeps the latest few ticks. handlePacket is the entry point: it dispatches on the packet
 * type and closes the input stream in its finally block. initData must run before any packet is
 * handled, because it sets tradeDay, lastTime, endTime, maxPoints and a fresh trendData, which the
 * handlers index into. State is shared with the host TradeSession through hostRecord,
 * displayRecord, autoRefresh and chartType. saveRecord, cacheCurrent and clearExpired move trends
 * into, out of and away from MarketDataCache.
 */
package com.melvirex.session;

import android.util.Log;

import com.welmefen.DosDateTime;
import com.welmefen.TextUtils2;
import com.market.cache.ChannelCache;
import com.market.cache.MarketDataCache;
import com.market.cache.Trend;
import com.syrelin.ScheduleStats;
import com.syrelin.ScheduleTime;
import com.stock.protocol.ChartData;
import com.stock.protocol.ClientPubHead;
import com.stock.protocol.FinanceRes;
import com.stock.protocol.GlobalState;
import com.stock.protocol.JQuoteClientHead;
import com.stock.protocol.PriceRecord;
import com.stock.protocol.QuoteRecord;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SessionReply;
import com.stock.protocol.ShortInfo;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.stock.protocol.Symbol;
import com.stock.protocol.SymbolTable;
import com.stock.protocol.TickRecord;
import com.stock.protocol.TimeRange;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.io.DataInputStream;
import java.util.Timer;
import java.util.Vector;

public final class TrendManager {
    /**
     * lastTime is the start of the first schedule item and endTime the end of the last one.
     * initData sets both, and currentOffset is compared against them.
     */
    public int lastTime; public int endTime;
    /** 前端页面传递过来的查询条件 */
    ShortInfo queryOption = null;
    /** 当前市场的交易日信息 */
    public StockInfo tradeDay;
    /**
     * Chart arrays (times, opens, closes, values) sized by TradeConstants.quoteWidth; slots 0 to
     * pointCount - 1 hold data.
     */
    public ChartData trendData;
    /**
     * Owning session; it supplies hostRecord, displayRecord, autoRefresh and chartType, and
     * receives the pushRecord, requestQuotes, refreshView and notifyUpdate calls.
     */
    public TradeSession host;
    /** 当前走势的日期 */
    public int tradeStatus = 0;
    /** 本市场的交易时段 */
    TimeRange tradingRange = null;
    /** 是否已经获取完成 */
    public boolean dataReady = false;
    /** 走势的最大点数 */
    public int maxPoints = 1440;
    /** 最后一个点的时间（分钟） */
    private int currentOffset = 0;
    /** 分笔请求对应的商品 */
    private SpriteRecord lastRecord;
    /** 走势数据比较类型 */
    private int priceMode;
    /** 当前商品 */
    public SpriteRecord currentRecord;
    /** 走势的点数 */
    public int pointCount;
    /**
     * Minute count of the trading day from ScheduleStats.totalMinutes; maxPoints and
     * TradeConstants.quoteWidth are set from it.
     */
    private int totalPoints;

    public FinanceRes detailData;

    /** 最新的分笔数据 */
    public TickRecord[] priceItems;
    /** 循环轮训的定时器 */
	Timer refreshTimer = null;
    /** 循环轮训的定时任务 */
	TrendTask refreshTask = null;
    /**
     * Only stores the host; initData must still run before the chart is usable.
     */
    public TrendManager(TradeSession aHost) {
        host = aHost;
    }

    /**
     * 定时补齐走势点数并刷新
     */
    static void refreshPoints(TrendManager manager) {
        StockInfo info = manager.tradeDay;
        TimeRange range = manager.tradingRange;
        boolean autoRefresh = manager.host.autoRefresh;
        int date = manager.queryOption.quantity;
        // Active minutes so far. When this exceeds pointCount, the gap is padded with copies of
        // the last point; for example, pointCount 100 and count 103 fill slots 102, 101 and 100
        // from slot 99. This expects pointCount to be at least one.
        int count = ScheduleStats.countActiveMinutes(info, range);
        if (count > manager.pointCount) {
            // Any running timer is cancelled before the padding, so only the timer created below
            // remains.
            manager.stopRefresh();
            //用最后一个点补齐缺少的点
            for (int i = count - 1; i >= manager.pointCount; i--) {
                // Slots past the array length are skipped, but pointCount below still becomes
                // count.
                if (manager.trendData.times.length > i) {
                    manager.trendData.times[i] = manager.trendData.times[manager.pointCount - 1];
                    manager.trendData.opens[i] = manager.trendData.opens[manager.pointCount - 1];
                    manager.trendData.closes[i] = manager.trendData.closes[manager.pointCount - 1];
                    manager.trendData.values[i] = manager.trendData.values[manager.pointCount - 1];
                }
            }
            manager.pointCount = count;
            // A new timer is started only when auto refresh is on and none is running; it first
            // fires after 120000 ms and then every 1000 ms.
            if (manager.host.autoRefresh && manager.refreshTimer == null) {
                manager.refreshTimer = new Timer();
                manager.refreshTask = new TrendTask(manager);
                manager.refreshTimer.schedule(manager.refreshTask, 120000L, 1000L);
            }
        }
        // Messages 9 and 6 go out whether or not any padding happened.
        StatusNotifier.sendMessage(9);
        StatusNotifier.sendMessage(6);
    }

    /**
     * 初始化走势数据
     * */
    public final void initData() {
    	currentRecord = new SpriteRecord();
    	// Without a host record, a blank SpriteRecord is used and its market id drives the lookup
    	// below.
    	if (host.hostRecord != null)
			currentRecord.assignFrom(host.hostRecord);
    	if(currentRecord != null){
    		 ScaleHelper  service =  ScaleHelper.getInstance();
    		 // If the market is unknown, tradeDay is cleared, message 87 is sent and the method
    		 // returns with trendData untouched.
    		 StockInfo myStockInfo = service.findRegionById(currentRecord.helper.market);
    		 if (myStockInfo == null) {
    			 //如果本地不存在tradeDay的交易日
    			 tradeDay = null;
    			 StatusNotifier.sendMessage(87);
    			 return;
    		 }
    		 // snap is a separate StockInfo; the header replacement at 134 changes snap, not the
    		 // object returned by ScaleHelper.
    		 StockInfo snap = new StockInfo();
    		 snap.copyFrom(myStockInfo);
    		 short sessionId = currentRecord.frameIndex;
    		 int exchangeId = currentRecord.heightValue;
    		 tradingRange = ScheduleTime.buildSchedule(GlobalState.serverTime, snap, sessionId);
    		 // For frameIndex 1, the schedule's count selects an entry in the symbol table of
    		 // heightValue. That entry's header replaces snap's, and the schedule is rebuilt from
    		 // it.
    		 if (sessionId == 1) {
    			 System.out.println("\u591c\u76d8\u591c\u76d8");
                 //查看夜盘的起始时间
    			 int dateId = tradingRange.count;
                 SymbolTable info = host.symbolTableFor(exchangeId);
                 if (info != null){
                 	snap.copyFromHeader(info.findEntry(dateId));
                 	tradingRange = ScheduleTime.buildSchedule(GlobalState.serverTime, snap, sessionId);
                 } 
             } else {
                 //如果是正常的交易时间，就取起始时间和结束时间
            	 System.out.println("\u6b63\u5e38\u4ea4\u6613");
                 int count = snap.itemCount;
                 lastTime =snap.items[0].start;
                 endTime = snap.items[count-1].end;
                 System.out.println("Time--"+lastTime);
             }
    		 // These values are read after any header swap, so they reflect the rebuilt schedule;
    		 // items (570,690) and (780,900) give lastTime 570 and endTime 900.
    		 int count = snap.itemCount;
             lastTime =snap.items[0].start;
             endTime = snap.items[count-1].end;
             // The static TradeConstants.quoteWidth is written here and sizes every ChartData
             // created in this class.
             totalPoints = ScheduleStats.totalMinutes(snap);
             maxPoints = totalPoints;
             TradeConstants.quoteWidth = maxPoints;
             tradeDay = null;
             // tradeDay gets its own StockInfo, filled from snap.
             tradeDay = new StockInfo();
             tradeDay.copyFrom(snap);
    	}
    	if (tradeDay == null) {
            //如果本地不存在tradeDay的交易日
            StatusNotifier.sendMessage(87);
            return;
        }
    	int count = tradeDay.itemCount;
        lastTime = tradeDay.items[0].start;
        endTime = tradeDay.items[count-1].end;
        totalPoints =  ScheduleStats.totalMinutes(tradeDay);
        maxPoints = totalPoints;
        TradeConstants.quoteWidth = maxPoints;
        
        // pointCount 0 and currentOffset 0 mark an empty chart; handlePacket then takes the point
        // count from the reply.
        pointCount = 0;
        //设置走势的动态表为null
        trendData = null;
        currentOffset = 0;
        trendData = new ChartData(TradeConstants.quoteWidth);

        // displayRecord must exist, because the packet handlers copy into it without a null check.
        if (host.displayRecord == null) {
            host.displayRecord = new SpriteRecord();
        }
        
    }

    /**
     * 设置查询类型
     * */
    public final void setQueryOption(ShortInfo info) {
    	// Must be set before a type 152 packet arrives, since that path reads type, priceLow,
    	// priceHigh and quantity.
    	queryOption = info;
    }

    /**
     * 设置该商品特有的交易时间
     * */
    public final void setTradingRange(TimeRange range) {
        // Replaces the schedule built by initData; countActiveMinutes and receiveIncrement read
        // this value.
        tradingRange = range;
    }

    /**
     * 从缓存中读取该商品的走势数据
     * */
    public final boolean saveRecord(SpriteRecord record) {
    	// Returns true only when a cached trend exists, is not stale per isInRange, and comes with
    	// a detail record, a chart and a positive count. It locks this object, the same monitor
    	// used by stopRefresh and cacheCurrent.
    	boolean ret = false;
        synchronized (this) {
        	
            StatusNotifier.sendMessage(65);

        	SpriteRecord tmpReport;
            // The detail snapshot for the item; it may be null, and is used only to refresh
            // displayRecord.
            tmpReport = MarketDataCache.instance.getDetail(record.helper);
            ChartData tmpData;
            int tmpCount;
            int tmpTime;
            int tmpStatus;
            Trend result = MarketDataCache.instance.getTrend(record.helper);
            // With no cached trend, only displayRecord may change and the result stays false.
            if (result == null) {
                if(tmpReport != null){

                    host.displayRecord = tmpReport;

                }
            }
            else {
            	tmpData = result.getChart();
            	tmpCount = result.getPointCount();
            	tmpTime = result.getDay();
            	tmpStatus = result.getMinute();

                // The stored day is unpacked and the stored minute added as seconds; minute 600
                // adds 36000 seconds to the day's epoch seconds.
                DosDateTime dateTime = new DosDateTime();
                dateTime.unpack(tmpTime);
                long queryTime = ScheduleTime.toEpochSeconds(dateTime) + tmpStatus*60;
                // A true result means the server time is inside the item's current trading range
                // and the cached point precedes it, so the cache entry is removed.
                if (isInRange(queryTime, currentRecord)) {
                    //缓存已过期，清除
                    MarketDataCache.instance.clear(record.helper);
                    if(tmpReport != null){
                        host.displayRecord = tmpReport;
                    }
                    ret = false;
                }
                else {
                    // The cache is adopted: the record, chart and count are replaced, tradeStatus
                    // takes the cached day and currentOffset the cached minute.
                    if (tmpReport != null && tmpData != null && tmpCount > 0) {
                        currentRecord = null;
                        host.displayRecord = null;
                        trendData = null;

                        currentRecord = record;
                        host.displayRecord = tmpReport;
                        trendData = tmpData;
                        pointCount = tmpCount;
                        tradeStatus =  tmpTime;

                        currentOffset =  tmpStatus;
                        // An offset equal to the first period start is re-derived with
                        // alignToRegions from pointCount - 1 and tradeDay.
                        if (currentOffset == lastTime) {
                            currentOffset =  ScaleHelper.getInstance()
                                .alignToRegions((long) lastTime,
											pointCount - 1, tradeDay);
                        }
                        // Only offsets in [lastTime, endTime - 1) are pushed; with endTime 900,
                        // offset 898 is pushed and 899 is not. The inner lock is the same
                        // reentrant monitor already held.
                        if (currentOffset >= lastTime && currentOffset < endTime-1) {
							synchronized (this) {
								host.pushRecord(currentRecord,
										currentOffset, endTime, 1);
							}
                            
                        }


                        // Messages 9, 6 and 89 are sent only when the cache was adopted.
                        StatusNotifier.sendMessage(9);
						StatusNotifier.sendMessage(6);
						StatusNotifier.sendMessage(89);
                        ret = true;

                    }
                    else {

                    	ret = false;
                    }

                }
            }
        }
        return ret;
    }

    /**
     * 根据报文头做不同的处理
     * */
    public final boolean handlePacket(
        DataInputStream dInStream,
        JQuoteClientHead dataHead) {
    	// Any exception sends 87 and still returns true. The finally block closes dInStream, so
    	// callers must not read from it afterwards.
    	try{
	        // Type 152 is a full trend reply: a PriceRecord header followed by fixed-size quote
	        // records.
	        if (dataHead.pubHead.type == 152) {
	        	boolean isSucess;
	        	ScheduleTime.powerOfTen(currentRecord.kind);
	            PriceRecord head = new PriceRecord();
	            head.readFrom(dInStream);
	            // A reply for another symbol is not applied; it leads to message 87 and a false
	            // success flag.
	            if (head.symbol.matches(currentRecord.helper)) {
	                // The quote count comes from the packet length; originalLen 406 gives (406 -
	                // 15 - 31) / 18 = 20 records, and integer division drops any remainder.
	                int count =  (dataHead.originalLen
					- 15
	                        - 31) / 18;

	                QuoteRecord[] quotes = new QuoteRecord[count];
					for (int i = 0; i < count; i++) {
						quotes[i] = new QuoteRecord();
						quotes[i].readFrom(dInStream);
					}
	                int packetId = dataHead.pubHead.id;
					if (count > 0) {
						// 当前主页session的走势图格式
	                    priceMode = TradeSession.getPriceType(tradeDay.level);
	                    float initPrice;
	                    // Mode 0 prefers the open and falls back to the close when the open is 0;
	                    // other modes prefer the close and fall back to the open. The result seeds
	                    // high and basePrice on a full rebuild.
	                    if(priceMode == 0){

	                    	if(head.open == 0){
	                    		initPrice = head.close;
	                    	}else{
	                    		initPrice = head.open;
	                    	}

	                    }else{

	                    	if(head.close == 0){
	                    		initPrice = head.open;

	                    	}else{
	                    		initPrice = head.close;
	                    	}

	                    }
	                    // Type 0 skips the search; type 1 calls findTimeForward, and any other
	                    // type calls findTimeBackward with the price bounds and lastTime.
	                    if(queryOption.type == 0){
	                    	// 无断优时不需要计算
	                    }else if( queryOption.type == 1){
	                    	ScheduleTime.findTimeForward(tradeDay, queryOption.priceLow, queryOption.priceHigh,lastTime);
	                    }else {
	                    	ScheduleTime.findTimeBackward(tradeDay, queryOption.priceLow, queryOption.priceHigh,lastTime);
	                    }
	                    QuoteRecord[] regular;
	                    StockInfo info = tradeDay;
	                    TimeRange range = tradingRange;
						boolean autoRefresh = host.autoRefresh;
						int date = queryOption.quantity;
	                    // c is the number of active minutes so far; 0 is raised to 1 so the chart
	                    // gets at least one slot.
	                    int c = ScheduleStats.countActiveMinutes(info, range);
	        	       
	        	        if(c == 0){
	        	        	c = 1;
	        	        }
	        	        	// When the reply has fewer or more quotes than active minutes, regular
	        	        	// is rebuilt with exactly one slot per active minute.
	        	        	if(c != count){
	        	        		//按交易时段逐分钟补齐分笔
	        	        		regular = new QuoteRecord[c];

	        		            for(int i = 0;i < c;i++){

	        		            	regular[i] = new QuoteRecord();

	        		            }
	    	        		 TimeRange tR;
	    	        		tR = new TimeRange();
	    	        	    tR.copyFrom(range);
	    	        	    int j = 0;
	    	        	    int p = 0;

	    	        	    int so = quotes.length;
	    	        	    int index = 0;
	    	                int len = info.itemCount;
	    	                 // bse is the server time truncated to a whole minute; 1000 seconds
	    	                 // becomes 960.
	    	                 DosDateTime dateTime = new DosDateTime();
	    	       		 dateTime.unpack(GlobalState.serverTime);
    	       		 long nowSeconds = ScheduleTime.toEpochSeconds(dateTime);
    	       		 //本地的秒数
    	       		 long bse = nowSeconds - (nowSeconds % 60); 

    	       		 DosDateTime dadte = new DosDateTime();
    	       		 dadte.unpack(date);
    	       		 //服务器的秒数
    	       		 long startSeconds =  ScheduleTime.toEpochSeconds(dadte);
    		           
    		           // For each schedule item, a walks from tR.end to tR.first in 60 s steps,
    		           // stopping at bse. Only minutes inside [start, end) fill a slot. p is the
    		           // next quote to match and index the last one used.
    		           long last = tR.end;
    		           long first = tR.first;
    		           for(int i = 0; i < len; i++){
    		        	   long start = tR.entries[i].start;
    		        	   long end = tR.entries[i].end;
    		               for(long a = last;a <=first &&a <= bse; a+=60L){
    		            	   if( a < start || a >= end )continue;
    		            	   // p is clamped to the last quote so the lookup stays in bounds once
    		            	   // the quotes run out.
    		            	   if(p >= so) p = so - 1;
    		                   long nextTime = quotes[p].code*60+startSeconds;
    		                   int next = p;
    		                   // An exact minute match copies that quote and moves p forward.
    		                   if(a == nextTime){

    		                   regular[j].copyFrom(quotes[p]);

    		                   next = p + 1;
    		               }
    		                   else if(a < nextTime){

    	                              regular[j].copyFrom(quotes[index]);
    	                              regular[j].code = (short)((a - startSeconds)/60L);

    	                              regular[j].bidVolume = 0L;
    	                              p = index;

    	    		               }
    	                  else if(a > nextTime){

    	                          regular[j].copyFrom(quotes[index]);
    	                          regular[j].bidVolume = 0L;
    	                          next = p + 1;

    	    		               }
    	                  j++;
    	                  index = p;
    	                  p = next;
    		               }
    		           }


					   }else {
						   // When the counts agree, the quotes are used directly.
						   regular = quotes;

	        	        }

	                       if(maxPoints <= 0) {
							maxPoints = c;
	                       }
	                       if(pointCount == 0){
							pointCount = c;
	                       }
							// Packet id 1 appends starting at slot pointCount - 1, so the first
							// new point overwrites the last old one. With pointCount 100 and c 3,
							// slots 99 to 101 are written and pointCount becomes 102.
							if (packetId == 1) {
								// 尾部补充
								for (int i = 0; i < c; i++) {
									if (pointCount > 0) {
										// The mapping is times from bidVolume, opens from bid,
										// closes from ask and values from askVolume. close/low
										// track the max/min of opens, startTime the max of times,
										// and lastPrice/prevPrice the max/min of values.
										trendData.times[pointCount + i - 1] = regular[i].bidVolume;

										trendData.opens[pointCount + i -1] = regular[i].bid;
										trendData.closes[pointCount + i - 1] = regular[i].ask;

										trendData.values[pointCount + i - 1] = regular[i].askVolume;
										
										//走势最大值和最小值

										trendData.close = Math
												.max(trendData.close,
														trendData.opens[pointCount
																+ i - 1]);
										trendData.low = Math
												.min(
														trendData.low,
														trendData.opens[pointCount
																+ i - 1]);

										trendData.startTime = Math
												.max(
														trendData.startTime,
														trendData.times[pointCount
																+ i - 1]);
										trendData.lastPrice = Math
												.max(
														trendData.lastPrice,
														trendData.values[pointCount
																+ i - 1]);

										trendData.prevPrice = Math
												.min(
														trendData.prevPrice,
														trendData.values[pointCount
																+ i - 1]);

									}
								}
								pointCount += c - 1;
							} else {
								// 切换session和完整刷新，全部新增
								trendData = null;

								// Any other packet id rebuilds from scratch with a new ChartData
								// whose flags come from the host's chart type.
								trendData =  new ChartData(TradeConstants.quoteWidth);
							     trendData.flags = host.chartType;
								
								pointCount = c;
								trendData.high = initPrice;

								trendData.volume = 0L;
								trendData.endTime = 0L;
								trendData.close = 0.0F;

								// low and prevPrice start at 1E08, and close and lastPrice at 0,
								// so the first point replaces each extreme.
								trendData.low = 1E08F;
								trendData.startTime = 0L;

								trendData.lastPrice = 0.0;

								trendData.prevPrice = 1E08;
								trendData.basePrice = initPrice;
								trendData.settle = 0L;
								trendData.openInterest = 0L;

								for (int i = 0; i < pointCount; i++) {
									trendData.times[i] = regular[i].bidVolume;

									trendData.opens[i] = regular[i].bid;

									trendData.closes[i] = regular[i].ask;

									trendData.values[i] = regular[i].askVolume;

									//最大值最小值
									trendData.close = Math.max(
											trendData.close,
											trendData.opens[i]);

									trendData.low = Math.min(
											trendData.low,
											trendData.opens[i]);

									trendData.startTime = Math.max(
											trendData.startTime,
											trendData.times[i]);

									trendData.lastPrice = Math.max(
											trendData.lastPrice,
											trendData.values[i]);

									trendData.prevPrice = Math.min(
											trendData.prevPrice,
											trendData.values[i]);

								}
							}
	                  
	                       // The last slot's code becomes currentOffset, the minute
	                       // receiveIncrement extends from. amount takes the last open.
	                       if(pointCount != 0){
								tradeStatus = head.volume;
								currentOffset =  regular[regular.length-1].code;
								trendData.amount = trendData.opens[pointCount - 1];

	                       }
					}
	                
	                // These messages go out even when the reply held no quotes.
	                StatusNotifier.sendMessage(9);
					StatusNotifier.sendMessage(882);
					StatusNotifier.sendMessage(6);
					isSucess = true;

	            }else {
	            	isSucess = false;
					StatusNotifier.sendMessage(87);
	            }

				// On success, currentRecord is refreshed from the host record and a quote request
				// is sent for its symbol.
				if (isSucess) {
					if (currentRecord == null) {
						SpriteRecord report = host.hostRecord;
						currentRecord = new SpriteRecord();
						currentRecord.assignFrom(report);
					} else {
						currentRecord.assignFrom(host.hostRecord);
					}
					Symbol[] symbolArray = { new Symbol() };
					symbolArray[0].copyFrom(currentRecord.helper);

					// 走势更新结束
					dataReady = true;
					Log.e("\u8d70\u52bf\u8bf7\u6c42\u5e95\u90e8\u6570\u636e",
							"" + TextUtils2.decodeUtf8String(currentRecord.header));
					TextUtils2.decodeUtf8String(currentRecord.recordId);
					
					host.requestQuotes(symbolArray);
				}
				host.refreshView();
			return true;

		}else if (dataHead.pubHead.type == 250) {
				if (!dataReady) {
					return false;
				}
				receiveIncrement(dInStream, dataHead);
				return true;
					        	
		}  else if (dataHead.pubHead.type == 153) {
			dataReady = true;

			// The body holds whole SpriteRecords; the loop stops only when the byte count reaches
			// exactly 0, for example two 100-byte records in a 200-byte body.
			int packetLen = dataHead.originalLen - 15;
			SpriteRecord tempReport;  
		
			Vector quoteViewList = new Vector();
			 //批量接收报文信息
			do {
				SpriteRecord reTi = new SpriteRecord();
				
				reTi.read(dInStream);
				quoteViewList.addElement(reTi);
				packetLen -= reTi.totalLength;

			} while (packetLen != 0);

			int len = quoteViewList.size();
			tempReport = new SpriteRecord();

			for (int i = 0; i < len; i++) {
				tempReport = (SpriteRecord) quoteViewList.elementAt(i);
				
				// Only the record for the host's item is applied: displayRecord is updated in
				// place, and hostRecord and currentRecord become new copies. Other records are
				// ignored.
				if (tempReport.helper
						.matches(host.hostRecord.helper)) {
				
					host.displayRecord.assignFrom(tempReport);
					host.hostRecord = new SpriteRecord();
					host.hostRecord.assignFrom(tempReport);
					
					 Log.e("\u5b9e\u65f6\u63a8\u9001copy\u6570\u636e",
							 TextUtils2.readUtf16String(host.hostRecord.nameBytes));
					
		        	currentRecord = new SpriteRecord();
					currentRecord.assignFrom(tempReport);
				}
			}
			StatusNotifier.sendMessage(89);
			quoteViewList.removeAllElements();
			return true;
					        	
		} else if (dataHead.pubHead.type == 151){
		
			System.out.println("\u83b7\u53d6\u5206\u7b14\u6570\u636e");

			receiveTicks(dInStream, dataHead);

			dataReady = true;

			StatusNotifier.sendMessage(4098);
			StatusNotifier.sendMessage(6);
			return true;
		}else if (dataHead.pubHead.type == 251){
			
			System.out.println("\u83b7\u53d6\u5206\u7b14\u63a8\u9001");
			StatusNotifier.sendMessage(87);
			
			receiveTickPush(dInStream, dataHead);
			
		}	
    	}catch(Exception ex){
    		StatusNotifier.sendMessage(87);
			ex.printStackTrace();
			return true;
    	}finally{
			try {
				if (dInStream != null) {
					dInStream.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    	return true;
    }


    /**
     * 处理走势的增量推送
     * @param dInStream
     * @param dataHead
     * @return
     */
    private boolean receiveIncrement(
            DataInputStream dInStream, 
            JQuoteClientHead dataHead){
            // Applies pushed snapshots to the chart. It reads records until the body bytes are
            // used up and skips other items. For the tracked item, it extends the chart by the
            // minutes elapsed since currentOffset or updates the last point within the same
            // minute. Its result reflects the last record handled.
            boolean ret;
            if (currentRecord == null) {
            	currentRecord = new SpriteRecord();
            }
            // currentRecord is synced to the host record, so the match below compares pushed items
            // with the host's item.
            currentRecord.assignFrom(host.hostRecord);
            int nameLen ;
            DosDateTime dateTime = new DosDateTime();
            dateTime.unpack(GlobalState.serverTime);
            //获取当前分钟
            nameLen = dateTime.hour*60 + dateTime.minute;
            //当前时间为开盘时间时直接刷新
            if(nameLen == tradeDay.items[0].start){
                host.notifyUpdate();
                ret = true;
            }
            else{
            	SpriteRecord curRecord = new SpriteRecord();
                //包头后明细数据字节数量
                int bytesCount = dataHead.originalLen - 15;
                if (bytesCount != 0) {
                boolean finish = false;
                ret = false;
                while (true) {
                	// finish is checked at the top, so the record that brings bytesCount to 0 is
                	// still processed; the next pass, including one reached by continue, returns.
                	if (finish) {
                		StatusNotifier.sendMessage(89);
                		return ret;
                	}
                	curRecord.read(dInStream);
                    bytesCount -= curRecord.totalLength;
                    if(bytesCount == 0) finish = true;
                    //只处理列表中的相同市场项
                    if (!curRecord.helper.matches(currentRecord.helper)) {
                    	continue;
                    }
                	// report and temp refer to this same displayRecord object, so the later copies
                	// between them leave it unchanged.
                	host.displayRecord.copyFrom(curRecord);
                    //更新走势图
                	SpriteRecord report = host.displayRecord;
                	if (pointCount<=0) {
                    	pointCount = 1;
                    }
                	if (report == null) {
                        ret = false;
                        continue;
                    }
                	SpriteRecord temp;

                    temp = host.displayRecord;
                	temp.copyFrom(report);

                    host.displayRecord.copyFrom(report);
                    int time = temp.pivotX;
                    DosDateTime ymdWeek = new DosDateTime();
                    ymdWeek.unpack(time);
                    short currentHour = (short) ymdWeek.hour;
                    short currentMinute = (short) ymdWeek.minute;
                    
                    // The packed time becomes minutes since midnight; 14:05 gives 845. The +24 and
                    // +60 keep the modulo results in range.
                    int currentTime = (short) ((short) ((currentHour + 24) % 24) * 60
                    		+ (short) ((currentMinute + 60) % 60));
                    //夜盘跨日时减去一天的分钟数
                    if(temp.frameIndex == 1 && tradingRange.count == 1
								&& (ScheduleTime.dayOfWeek(ymdWeek)) != 1){
                		currentTime -= 1440;
                	}
                    //最新价为零时，取前一时间点的最新价
                    float lastPrice = host.displayRecord.floatA;
                    // A zero price falls back to the chart's last open; with no points, the record
                    // is skipped.
                    if(lastPrice == 0f){
                    	if (pointCount<=0) {
                            ret = true;
                            continue;
                        }
                    	lastPrice = trendData.opens[pointCount - 1];
                    	System.out.println(""+lastPrice+"++++");
                    }
                    float appearSum = temp.floatE;
                    long time1 = temp.widthValue;
                    long time2 = temp.longC;
                    trendData.amount = lastPrice;
                    double traderType;
					if (priceMode == 1) {
                    	traderType = temp.floatG;

                    }else{
                    	traderType = temp.floatH;
                    }
                    
                    // The chart changes only when currentOffset, currentTime and the turnover are
                    // all non-zero; otherwise currentOffset just moves to currentTime.
                    if(currentOffset != 0 && currentTime != 0 && appearSum != 0){

                        // blendMode 0 contributes no time/volume value to the point.
                        if (temp.blendMode == 0) {
                        	time2 = 0L;
                        }

                        int status = pointCount;

                    	// Snapshots older than the last charted minute are dropped.
                    	if (currentTime < currentOffset) {
                    		ret = false;
                    		continue;
                    	}

                		// currentOffset is wrapped into one day; 1500 becomes 60.
                		currentOffset = currentOffset % 1440;

                		DosDateTime tradeDayTime = new DosDateTime();
                		ScheduleTime
							.fillDateTime(tradingRange.first, tradeDayTime);
                		tradeDayTime.clearTime();
                		
                		long endOfTimeRange = ScheduleTime.toEpochSeconds(tradeDayTime);

                		DosDateTime nowTime = new DosDateTime();
                		nowTime.unpack(GlobalState.serverTime);
                		nowTime.clearTime();
                		
                		long nowSec = ScheduleTime.toEpochSeconds(nowTime);
                		// When the range's first day is not the server's date, positive minutes
                		// are moved back one day, matching the offset scale used above.
                		if(endOfTimeRange != nowSec && currentTime > 0){
                			currentTime -= 1440;
     		               }

                		// gapBetween gives the number of chart slots between the two minutes. Zero
                		// means the same minute, negative results are dropped, and larger ones are
                		// capped at maxPoints.
                		int pointsPerTradeDay = ScaleHelper.getInstance()
							.gapBetween(currentOffset,currentTime, tradeDay);

                        if(pointsPerTradeDay != 0){
                        	if (pointsPerTradeDay <= 0) {
                        		ret = false;
                        		continue;
                        	}
							if(pointsPerTradeDay > maxPoints) pointsPerTradeDay = maxPoints;
                        	int newCount = pointCount + pointsPerTradeDay;

                        	//增加数据点
                        	if (newCount <= maxPoints) {
                                //当前点数可以容纳新来的数据点，只需要补齐空隙
                        		for (int i1 = pointCount; i1 < newCount - 1; i1++) {
                        			trendData.times[i1] = 0L;
                        			trendData.opens[i1] = trendData.opens[i1-1];

                        		trendData.times[i1] = trendData.times[i1 - 1];
                            	trendData.closes[i1] = trendData.closes[i1 - 1];

                            	trendData.endTime = trendData.endTime;

						trendData.values[i1] = trendData.values[i1 - 1];

                        		}
                        		
                        		trendData.opens[newCount - 1] = lastPrice;

                        		trendData.times[newCount - 1] = time2;
                            	trendData.closes[newCount - 1] = appearSum;
                            	
                        	if (priceMode == 1) {
                        		trendData.values[newCount - 1] =traderType;

                        	}else{
                        		// Outside mode 1, the stored value comes from ScheduleStats.ema
                        		// over the existing values and the new count.
                        		trendData.values[newCount - 1] = ScheduleStats.ema(traderType,trendData.values, newCount);
                        	}

                        	//最后更新时间列
                        	trendData.endTime = time1;

                        	pointCount = newCount;
                                
                            }
                            else {
                                //当前点数无法容纳新来的数据点，故需要复制和平移
                            	//1. 复制数据点的新前部点数
                            	//2. 新留出的空隙用上一个点补充

                            	float lastOpen = trendData.opens[pointCount - 1];
                            	long lastTimes = trendData.times[pointCount - 1];
                        		double lastValue =  trendData.values[pointCount - 1]; 
                        		long lastEndTime = trendData.endTime;

								// On overflow, the oldest points are shifted out. With maxPoints
								// 240, pointCount 239 and a gap of 5, startPosition is 4. Slots 4
								// to 238 move to 0 to 234, slots 235 to 238 are padded with the
								// last values, and slot 239 is new.
								int startPosition = newCount
										- maxPoints;

                        		//需要复制点数据
                        		if (startPosition < pointCount) {

                        			for (int i1 = startPosition; i1 < pointCount; i1++) {

                        				trendData.opens[i1 - startPosition] = trendData.opens[i1];
                        				trendData.closes[i1 - startPosition] = trendData.closes[i1];

						trendData.times[i1-startPosition] = trendData.times[i1];
                        				trendData.values[i1 - startPosition] = trendData.values[i1];

                        			}

                        			startPosition = pointCount - startPosition;

                        		}else{
                        			// If the gap removes every old point, padding starts at slot
                        			// 0.
                        			startPosition = 0;

                        		}

                        		//需要新补点的数据
                        		for (int i1 = startPosition; i1 < maxPoints - 1; i1++) {
                        			
                        			trendData.opens[i1] = lastOpen;

                        			trendData.times[i1] = lastTimes;
                            		trendData.endTime = lastEndTime;

						trendData.values[i1] = lastValue;
                        		}

                        		trendData.opens[maxPoints - 1] = lastPrice;

                        		trendData.times[maxPoints - 1] = time2;
                            	trendData.closes[maxPoints - 1] = appearSum;
						trendData.values[maxPoints - 1] = ScheduleStats.ema(
								traderType, trendData.values,
								pointCount);

                        		//最后更新时间列
                        		trendData.endTime = time1;

                        		pointCount = maxPoints;

                        	}
                        	
                        }else{
                        	//同一分钟内，更新最后一个点
                        	trendData.opens[pointCount - 1] = lastPrice;
                        	long timeInterval = trendData.times[pointCount - 1];

                        		timeInterval += time2;

                    		trendData.times[pointCount - 1] = timeInterval;
                    		trendData.closes[pointCount - 1] = appearSum;
                    		trendData.endTime = time1;

                        	if (priceMode == 1) {
                        		trendData.values[pointCount - 1] = traderType;

                        	}else{
                        		trendData.values[pointCount - 1] = ScheduleStats.ema(traderType,trendData.values, pointCount);
                        	}
                        }
                        currentOffset = currentTime;

                        // Extremes are recomputed over all points; low and prevPrice consider only
                        // positive opens and values.
                        for (int i1 = 0; i1 < pointCount; i1++) {
                		if (trendData.opens[i1] > 0) {
							trendData.low = Math
                        		    .min(trendData.low,
											trendData.opens[i1]);
	                    		}
	                    trendData.close = Math
	                        .max(trendData.close, trendData.opens[i1]);

	                    trendData.startTime = Math
							.max(trendData.startTime,
									trendData.times[i1]);
						if(trendData.values[i1] > 0){
                        		trendData.prevPrice = Math.min(trendData.prevPrice,trendData.values[i1]);
                        	}
						trendData.lastPrice = Math.max(
								trendData.lastPrice,
								trendData.values[i1]);
                        }

						// openInterest holds the point count from before this update minus one,
						// floored at 0.
						trendData.openInterest = status - 1;
						if (trendData.openInterest < 0) {
							trendData.openInterest = 0L;
                        }

                        StatusNotifier.sendMessage(9);
                        StatusNotifier.sendMessage(6);
                        StatusNotifier.sendMessage(89);
                        ret = true;
                        continue;
                    }
                    currentOffset = currentTime;
                    ret = false;
                }
                }
                ret = true;
            }
                
            return ret;
            
        }

    /**
     * 处理分笔数据
     */
    private boolean receiveTicks(
            DataInputStream dInStream, 
            JQuoteClientHead dataHead) {
     
        // lastRecord is synced to the host record and selects the market for the price rule.
        if (lastRecord == null) {
        	lastRecord = new SpriteRecord();
        }
        lastRecord.assignFrom(host.hostRecord);
        
        //二维表中对应的市场行情
        StockInfo myStockInfo = ScaleHelper.getInstance().findRegionById(lastRecord.helper.market);
        boolean isPrecious;
	       // Level 0 marks the market as the kind that prefers the close. A market that cannot be
	       // found throws here, and handlePacket's catch turns that into message 87.
	       switch (myStockInfo.level) {
	           case 0:
                    isPrecious = true;
                    break;
                default:
                    isPrecious = false;
                    break;
	       }
       //当前商品概要

       PriceRecord detailRecord = new PriceRecord(); 
       detailRecord.readFrom(dInStream);
       // Tick count from the packet length; originalLen 350 gives (350 - 15 - 31) / 19 = 16 ticks,
       // which replace priceItems entirely.
       int count = (dataHead.originalLen - 15 -  31) / 19;

        if (count > 0) {
        	priceItems = new TickRecord[count];
        	
        	for(int i = 0;i < count; i++){
        		priceItems[i] = new TickRecord();
        		priceItems[i].readFrom(dInStream);
        	}
        	
        	int rtime;
        	if(count > 0){
        		rtime = priceItems[count - 1].time;
        	}else{
        		rtime = priceItems[0].time;
        	}
        	
        	float lastPrice;
        	
        	if(!isPrecious){
        		if(detailRecord.open == 0){
        			lastPrice = detailRecord.close;
        		}
        	}else if(detailRecord.close == 0){
        		lastPrice = detailRecord.open;
        	}
			return true;
        }

        //走势和分笔都没有数据，通知前端
        StatusNotifier.sendStringResource(R.string.price_no_data, 0);
        return false;

    }
    
    private boolean receiveTickPush(
            DataInputStream dInStream, 
            JQuoteClientHead dataHead) {
    	
        if (lastRecord == null) {
        	lastRecord = new SpriteRecord();
        }
        lastRecord.assignFrom(host.hostRecord);
        SessionReply ticker = new SessionReply();

        int bytesCount = dataHead.originalLen;
        // Each pushed tick is a 37-byte record after the header; originalLen 89 gives 2 records,
        // read one after another into the same SessionReply.
        int count =  (bytesCount - 15) / 37;

        if(count > 0){

            for (int i = 0; i < count; i++) {                

				ticker.read(dInStream);

                int length;

                // If no tick list exists yet, it starts as a single element holding this tick.
                if (priceItems != null ) {                   
                    length = priceItems.length;
                }
                else {
                    //为空的时候，初始化
                    priceItems = new TickRecord[1];
                	priceItems[0] = new TickRecord();

                	priceItems[0].copyFrom(ticker.account);
                	length = 1;
                }

                //最多保留5条，满了之后向前平移
                if (length == 5) {
                    for(int index = 0; index < length - 1; index++){
                    	priceItems[index].copyFrom(priceItems[index + 1]);

                    }
				priceItems[length - 1]
							.copyFrom(ticker.account);

                }
                else if (length < 5) {
					TickRecord[] tickers = new TickRecord[1];
                    tickers[0]= new TickRecord();
                    tickers[0].copyFrom(ticker.account);
					priceItems = QuoteChart.appendTick(priceItems,
                    		tickers);
                    }
				StatusNotifier.sendMessage(4098);

            }

            return true;
        }else{
        	return false;
        }
       
    }

    /**
     * 获取交易时段
     * @return TimeRange
     */
    public final TimeRange getTradingRange(){
    	return tradingRange;
    }
    
    /**
	 * 停止刷新
	 */
	public final void stopRefresh() {
		// Both references are cleared so refreshPoints can start a new timer later.
		synchronized (this) {
			if (refreshTimer != null) {
				refreshTimer.cancel();
				refreshTimer = null;
				refreshTask = null;
					
			}
		}
	}
	
	/**
	 * 将当前的数据处理之后，放入缓存。
	 */
	public final synchronized void cacheCurrent() {
		// Caching happens only for an item with a code. The four stored values are the ones
		// saveRecord reads back: tradeStatus as the day and currentOffset as the minute.
		if (currentRecord != null && currentRecord.helper.code != null) {
			currentRecord.assignFrom(TradeSession.getInstance()
					.hostRecord);
			// The cache is prepared only when the display record's UTF-16 name is non-empty.
			if (!TextUtils2.readUtf16String(host.displayRecord.nameBytes)
					.equals("")) {

				MarketDataCache.instance
						.prepare();
			}
			
			Trend trendCache = new Trend();
			trendCache.store(trendData, pointCount, currentOffset, tradeStatus);
			MarketDataCache.instance
					.putTrend(currentRecord, trendCache);

		}
		
	}

	public final void clearExpired() {
		DosDateTime nowTime = new DosDateTime();
		nowTime.unpack(GlobalState.serverTime);
		
		boolean cacheFlag = false;
		// Each recent key splits into a channel type and an item code; stale trends are removed
		// from the channel and from the key list.
		int size = MarketDataCache.instance.recentKeys.size();
		DosDateTime sortTime = new DosDateTime();
        for (int i = 0;i < size; i++) {
			String[] item = MarketDataCache.splitPair(
					(String) MarketDataCache.instance.recentKeys
							.elementAt(i));
			if (item != null) {
				short sortType = (short) Integer.parseInt(item[0]);
				ChannelCache channel = MarketDataCache.instance.getChannel(sortType, false);
				if (channel != null) {
					Trend trendCache = channel.getTrend(item[1]);
					try {
						sortTime.unpack(trendCache.getDay());
						int times = trendCache.getMinute();
						long queryTime = ScheduleTime.toEpochSeconds(sortTime) + times*60;
						// A stale trend is one that isInRange reports as earlier than the current
						// trading range.
						if (trendCache != null) {
							//判断缓存是否已过期
							if (isInRange(queryTime,currentRecord)) {
                            channel.clear(item[1]);
                            MarketDataCache.instance.recentKeys.removeElementAt(i);

								// After removal, the index and size step back so the element that
								// slid into this position is not skipped.
								i--;
                            size --;
                            // Clearing the displayed item under chart type 33792 re-initialises
                            // the chart and asks the host to redraw.
                            if (TextUtils2.decodeUtf8String(currentRecord.helper.code).equals(item[1]) && host.chartType == 33792){
                                //清除的是当前商品时重新初始化并刷新页面
                                Log.e("Upgrade", "==\u5df2\u6e05\u7406\u8d70\u52bf1==");
                                initData();
                                StatusNotifier.sendMessage(6);
                                host.notifyUpdate();
                            }
                            cacheFlag = true;
                            
                        }
                    }
                    }
                    catch (Exception e) {
                        // Failures for one entry are printed and the loop continues with the next.
                        e.printStackTrace();
                    }
                }
            }
        }
        // If nothing was cleared, the current chart is checked by its own day (tradeStatus) plus
        // currentOffset minutes.
        sortTime.unpack(tradeStatus);
        long nowTime1 =ScheduleTime.toEpochSeconds(sortTime) + currentOffset*60;
        if (currentRecord != null){
            if (!cacheFlag) {
                //当前走势已过期时重新初始化并刷新页面
                if (isInRange(nowTime1,currentRecord) && (host.chartType == 33792)) {
                    Log.e("Upgrade", "==\u5df2\u6e05\u7406\u8d70\u52bf2==");
                    initData();
					StatusNotifier
							.sendMessage(6);
                    host.notifyUpdate();
                }
            }
        }
        
    }
    
    /**
	 * 当前处于商品的交易时段内时，判断时间是否早于该时段的开始时间
	 * */
	private boolean isInRange(long stamp, SpriteRecord Record) {
		
		// Returns true only when the market is known, the server time lies in [start, first) of
		// the item's rebuilt schedule, and stamp is before start. With start 1000, first 5000 and
		// now 3000, stamp 900 gives true and 1200 gives false.
		if (Record == null) {
			return false;
		}

		TimeRange tempTimeRange= null;
		boolean isTodayTime = false;
		
		StockInfo myStockInfo = ScaleHelper.getInstance().findRegionById(Record.helper.market);
		
		if (myStockInfo == null) {
			return false;
		}
		
		StockInfo snap = new StockInfo();
		snap.copyFrom(myStockInfo);
		
		//查询目标时间所在交易时段
		 tempTimeRange =  ScheduleTime.buildSchedule(GlobalState.serverTime, snap,Record.frameIndex);

		// A positive heightValue selects a symbol table whose entry, keyed by the schedule's
		// count, replaces the header before the schedule is rebuilt.
		int dateId = Record.heightValue;

		if (dateId > 0) {
			int timeId = tempTimeRange.count;

			SymbolTable info = host.symbolTableFor(dateId);
			if (info != null) {
				snap.copyFromHeader(info
						.findEntry(timeId));
				tempTimeRange =  ScheduleTime.buildSchedule(GlobalState.serverTime, snap,Record.frameIndex);
			}
		}
		
		long startTime = tempTimeRange.start;
		long endTime = tempTimeRange.first;
		DosDateTime nowTime = new DosDateTime();
		nowTime.unpack(GlobalState.serverTime);
		
		long nowSeconds = ScheduleTime.toEpochSeconds(nowTime);
		if (startTime <= nowSeconds && nowSeconds < endTime) {
			if (stamp < startTime)
				isTodayTime = true;
			
		}
		
		return isTodayTime;
	}
    

}
