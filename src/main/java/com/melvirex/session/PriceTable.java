/*
 * Keeps the rows of a quote list and renders them into a CellGrid of header and data cells.
 * onPacket routes server packets by type: packet types 52 and 53 carry a full list read by
 * readPriceBlock, type 153 carries a snapshot read by readSnapshotRows, and type 250 carries
 * updates that are copied onto matching rows in place. loadRows and setPriceType fill rows from
 * the in-memory list or from MarketDataCache instead. setupColumns must run before refreshGrid,
 * because refreshGrid reads columnIds and columnWidths, and refreshGrid only rebuilds a grid that
 * is already non-null. The owning TradeSession is shared state: its myStocks, realtime, dataType,
 * stockType and request methods are read and changed here.
 */
package com.melvirex.session;

import android.util.Log;

import com.elsalix.net.SessionInfo;
import com.welmefen.AppConfig;
import com.welmefen.DosDateTime;
import com.welmefen.TextCellPainter;
import com.welmefen.TextMeasurer;
import com.welmefen.TextUtils2;
import com.grid.CellGrid;
import com.market.cache.MarketDataCache;
import com.stock.protocol.JQuoteClientHead;
import com.stock.protocol.ReadRecord;
import com.stock.protocol.RecordHeader;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.stock.protocol.Symbol;
import com.lorsaren.xhdz.R;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.StatusNotifier;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

// 报价表格视图
public final class PriceTable {
	/**
	 * Replaced wholesale by readPriceBlock, readSnapshotRows, loadRows and setPriceType, and
	 * updated in place by type-250 packets; null means nothing is loaded, and getRowCount then
	 * reports 0.
	 */
	public SpriteRecord[] rows=null; // 当前显示的行数据
	private Vector     pendingRows = new Vector(15);
	private SpriteRecord    scratchRow = new SpriteRecord();   // 临时数据区

	/**
	 * When true, readPriceBlock takes the 10-byte header path whatever mode holds.
	 */
	public boolean snapshotMode = false;
	public boolean highlightSelected = false;  // 是否标记当前活动列

	/**
	 * In readPriceBlock, 0 or 1 (with snapshotMode false) selects the ReadRecord header; any other
	 * value selects the 10-byte header.
	 */
	public int   mode = 0;            // 报价表状态
	public int   priceType = 0;       // 报价列表种类
	/**
	 * Type-250 update packets are applied only once this is true, and refreshGrid clears
	 * cacheValid while it is false.
	 */
	public boolean dataReady = false;         // 是否有可用的报价数据
	public CellGrid grid;               // 数据列表表格
	public int recordCount;              // 数据条数

	/**
	 * loadRows starts the page window at Dimens.rowCount * pageNumber + pageOffset; setPriceType
	 * reads the cache only while pageOffset <= 0.
	 */
	public int pageNumber = 0;           // 当前所在的页数
	public int pageOffset = 0;            // 当前所在页数的偏移量
	public int totalPages;
	public int contentHeight = 0;
	/**
	 * Counts the header row too, so it equals data rows + 1; refreshGrid rebuilds the grid
	 * whenever the loaded row count no longer matches rowsShown - 1.
	 */
	public int rowsShown = 0;      // 表格行数（含表头）
	public byte[]      columnIds = null;           // 各列所对应的的项目ID
	/**
	 * Indexed by grid row, with one extra slot so that row indexes up to Dimens.maxRowCount fit;
	 * holds the price text from the previous render so that a change can be flagged.
	 */
	private String[]  lastTexts = new String[Dimens.maxRowCount + 1]; // 各行最新价文本
	/**
	 * A grid row index, where 0 is the header; refreshGrid fills this row with the highlight
	 * colour and resets it to 1 when it lies past the data rows.
	 */
	public int highlightRow = 0;          // 当前选中行号
	public int visibleRows = 0;          // 表格行数
	public int rowHeight = 25;         // 单元格高度
	private int topMargin = 0;                // 表格预留宽度
	private int columnWidth = 0;            // 表格列宽度
	private int firstColumnWidth = 0;       // 表格左边第一列宽度
	public int[] columnWidths;        // 各列的列宽度
	private StringBuffer textBuffer = new StringBuffer();                // 单元格显示字符串
	/**
	 * Columns 29 and 30 compare this with " -", so it carries the price text of the current row
	 * when column 1 comes earlier in columnIds, and otherwise the text from an earlier render.
	 */
	private String  lastText = null;                    // 最新价显示字符串
	/**
	 * Set true at the end of a refreshGrid that had rows, and set false by release.
	 */
	public boolean cacheValid = false;          // 表格数据是否有效
	public byte gridStep = 1;
	public boolean highlightVisible = true;
	/**
	 * Filled by readSnapshotRows only when owner.stockType has 34816 in its high byte, and updated
	 * by type-250 packets for that stock type.
	 */
	public SpriteRecord[] secondRows;
	/**
	 * Compared against the entries of columnIds, so it holds a column id rather than a position;
	 * the matching header cell gets the check mark.
	 */
	public int selectedColumn = -2;       // 当前活动列的Id
	/**
	 * Captured from the grid before a rebuild or release, then restored after the next rebuild if
	 * it is still in range.
	 */
	private int savedScroll = 0;      // 保存的滚动位置
	private int savedRow = -1;
	private int anchorRow = -1;
	public boolean frozen = false;
	/**
	 * While true, setPriceType skips the cache and returns false.
	 */
	public boolean busy = false;
	public boolean refreshing = false;
	public boolean canScroll = false;
	public byte[] extraData = null;
	public boolean paused = false;
	public short flags = 0;
	public boolean enabled = false;
	public TradeSession owner;

	// 构造函数，初始化报价表的各种尺寸参数
	public PriceTable(TradeSession panel) {
	   owner = panel;
	   visibleRows = Dimens.rowCount + 1;// 表格行数
	   // In layout mode 1 the header height is not subtracted. For example, contentHeight 800,
	   // header 50, footer 50 and Dimens.rowCount 10 give 11 rows of (800-50-50)/11 = 63 pixels.
	   if (Dimens.layoutMode == 1)
	       rowHeight = (Dimens.contentHeight - Dimens.footerHeight) / visibleRows;
	   else
	       rowHeight = (Dimens.contentHeight - Dimens.headerHeight - Dimens.footerHeight) / visibleRows;
	   // The width of this sample text sets the smallest column width.
	   int textWidth = TextMeasurer.measureTextWidth("上海期货日"); // 以该文本宽度估算列宽
	   // One column is given up to leave room. For example, screenWidth 720 and textWidth 100 give
	   // 720/100 - 1 = 6 columns.
	   int maxCols = Dimens.screenWidth / textWidth - 1;
	   Dimens.maxCols = maxCols; // 表格最大列数
	   // With topMargin 0 and 6 columns, 720/6 gives 120 per column.
	   columnWidth = (Dimens.screenWidth - topMargin) / maxCols;// 表格列宽度
	   // 表格左边第一列宽度
	   firstColumnWidth = Dimens.screenWidth - topMargin - maxCols * columnWidth + columnWidth; 
	   rowsShown = visibleRows;
	}
	// SpriteRecord数组转换为Symbol数组
	public static Symbol[] toSymbols(SpriteRecord[] sprites) {
	   if (sprites != null) {
	       Symbol[] result = new Symbol[sprites.length];
	       for (int i = 0; i < result.length; i++) {
	           try {
	               result[i] = new Symbol();
	               result[i] = sprites[i].helper;
	           } catch (Exception e) {
	               e.printStackTrace();
	               return result;
	           }
	       }
	       return result;
	   }
	   return null;
	}
	// 列ID的映射，若无对应关系则返回-1
	public static int mapColumnId(int columnId) {
	   switch (columnId) {
	       case 1:
	           return 3;
	       case 2:
	           return 2;
	       case 3:
	           return 6;
	       case 4:
	           return 7;
	       case 7:
	           return 8;
	       case 8:
	           return 22;
	       case 9:
	           return 4;
	       case 10:
	           return 9;
	       case 11:
	           return 11;
	       case 12:
	           return 12;
	       case 13:
	           return 21;
	       case 14:
	           return 5;
	       case 15:
	           return 1;
	       case 18:
	           return 14;
	       case 19:
	           return 13;
	       case 25:
	           return 23;
	       case 26:
	           return 15;
	       case 27:
	           return 18;
	       case 28:
	           return 19;
	       case 29:
	           return 16;
	       case 30:
	           return 17;
	       case 31:
	           return 10;
	   }
	   return -1;
	}

	// 读取行情基础数据包
	private boolean readPriceBlock(DataInputStream din, JQuoteClientHead clientHead) {

	  StatusNotifier.sendMessage(87);
	   ReadRecord helper = new ReadRecord();
	   RecordHeader header = new RecordHeader();
	   int remainingBytes;
	   if (!snapshotMode && (mode == 0 || mode == 1)) {
	       helper.readFrom(din);
	       // recordCount comes from the header, while the length of rows comes from the records
	       // actually read, so the two can differ.
	       recordCount = helper.codeB;
	       // The 15-byte packet head and 9 bytes of ReadRecord are taken off the payload length.
	       // For example, originalLen 424 leaves 400 bytes for records.
	       remainingBytes = clientHead.originalLen - 15 - 9;
	   } else {
	       // The header fields take 1+1+4+2+1+1 = 10 bytes. If an IOException occurs it is only
	       // printed, and the header keeps its initial values.
	       try {
	           // 读取10字节的头信息
	           header.kind = din.readByte();

	           header.level = din.readByte();

	           header.value = din.readInt();

	           header.size = din.readShort();// 数据条数

	           header.mode = din.readByte();

	           header.status = din.readByte();
	       } catch (IOException e) {
	           e.printStackTrace();
	       }

	       recordCount = header.size;
	       remainingBytes = clientHead.originalLen - 15 - 10;

	   }
	   if (remainingBytes > 0) {
	       Vector collected = new Vector();
	       boolean end = false;
	       // Reading stops when a record fails to parse or when the budget reaches zero or below,
	       // so the last record may run past the budget. For example, with 400 bytes and 96-byte
	       // records, the fifth record takes the budget to -80 and ends the loop.
	       while (end == false) {
	           SpriteRecord s = new SpriteRecord();
	           boolean b = s.read(din);
	           if (b == false)
	               break;
	           collected.addElement(s);
	           remainingBytes -= s.totalLength;
	           if (remainingBytes <= 0)
	               end = true;
	       }
	       int size = collected.size();

		   rows = new SpriteRecord[size];
	       SpriteRecord[] newRows = new SpriteRecord[size];
	       rows = new SpriteRecord[size];
	       // Each row is a new SpriteRecord filled by assignFrom from the collected record before
	       // collected is emptied.
	       for (int i = 0; i < size; i++) {
	           newRows[i] = new SpriteRecord();
	           newRows[i] = (SpriteRecord) collected.elementAt(i);
	           rows[i] = new SpriteRecord();
	           rows[i].assignFrom(newRows[i]);
	       }

	       StatusNotifier.sendMessage(885);
	       collected.removeAllElements();
	       return true;
	   }
		StatusNotifier.sendMessage(14200);  //没有数据
		StatusNotifier.sendStringResource(R.string.price_no_data, 0);

		return false;

	}
	// 用新数据替换owner列表中相同合约的数据
	private boolean mergeRows(SpriteRecord[] list) {
	   int count = owner.myStocks.size();
	   if (count <= 0) return false;

	   if (list != null) {
	       int newCount = list.length;
	       for (int i = 0; i < newCount; i++) {
	           for (int j = 0; j < count; j++){
	               SpriteRecord entry = (SpriteRecord) owner.myStocks.elementAt(j);
	               if (!list[i].helper.matches(entry.helper)){
	                   continue;
	               }
	               // Removing and then inserting at j keeps the entry in the same list position.
	               owner.myStocks.removeElementAt(j);
		           SpriteRecord copy = new SpriteRecord();
		           copy.assignFrom(list[i]);
		           owner.myStocks.insertElementAt(copy, j);
		           break;
	           }
	       }
	       return true;
	   }
	   return false;
   }
	// 读取快照模式下的行数据
	private boolean readSnapshotRows(DataInputStream dataInput,
		JQuoteClientHead compHead) {

		// Only the 15-byte head is taken off here, because snapshot packets carry no extra header
		// before the records.
		int remaining = compHead.originalLen - 15;

		// 取出数组
		Vector vector = new Vector();
		boolean end = false;
		while (end == false) {
		   SpriteRecord vectorEntry = new SpriteRecord();
		   if (!vectorEntry.read(dataInput))
		       break;
		   vector.addElement(vectorEntry);
		   if ((remaining -= vectorEntry.totalLength) <= 0)
		       end = true;
		}
		int count = vector.size();
		// The high byte of owner.stockType picks the target. 34816 fills secondRows and leaves
		// rows and owner.realtime alone, while every other value, including 28672, replaces rows
		// and rebuilds owner.realtime.
		if ((owner.stockType & 0xff00) == 28672) {
			    rows = null;
			    owner.realtime = null;
                // owner.realtime is replaced before the scan, so it stays a blank record when no
                // row matches owner.symbolRecord.
                owner.realtime = new SpriteRecord();
		   rows = new SpriteRecord[count];
		   for (int i = 0; i < count; i++) {
		       rows[i] = new SpriteRecord();
		       rows[i].assignFrom((SpriteRecord) vector.elementAt(i));
		       // If several rows match, each match is assigned in turn, so the last one wins.
		       if(rows[i].helper.matches(owner.symbolRecord.helper)){
		    	   owner.realtime.assignFrom(rows[i]);
		    	   if(AppConfig.debugEnabled){
		    		   Log.e("enCRTRequestRealTimePrice", owner.realtime.floatF+"");
		    		   Log.e("enCRTRequestRealTimePrice", TextUtils2.readUtf16String(owner.realtime.nameBytes));
		    	   }
		       }
		   }
		}else{
			 if((owner.stockType & 0xff00) == 34816){
				 secondRows = null;
				 secondRows = new SpriteRecord[count];
				 for (int i = 0; i < count; i++) {
				     secondRows[i] = new SpriteRecord();
				     // secondRows holds the parsed objects themselves, not new records filled by
				     // assignFrom.
				     secondRows[i] = (SpriteRecord) vector.elementAt(i);
				     Log.e("报价表顶部三个请求回数据", TextUtils2.readUtf16String(secondRows[i].nameBytes));
				 }
			 }else{
				    rows = null;
				    owner.realtime = null;
	                owner.realtime = new SpriteRecord();
				 rows = new SpriteRecord[count];
				 for (int i = 0; i < count; i++) {
				     rows[i] = new SpriteRecord();
				     rows[i].assignFrom((SpriteRecord) vector.elementAt(i));
				     if(rows[i].helper.matches(owner.symbolRecord.helper)){
				    	 owner.realtime.assignFrom(rows[i]);
				    	 if(AppConfig.debugEnabled){
				    		 Log.e("enCRTRequestRealTimePrice", TextUtils2.readUtf16String(owner.realtime.nameBytes));
				    	 }
				     }
				 }
			}
		}
		// Returns true even when no record was read; in that case count is 0 and the new arrays
		// are empty.
		StatusNotifier.sendMessage(886);
		StatusNotifier.sendMessage(14208);
		vector.removeAllElements();
		return true;

    }
	// 当布局大小改变时,保持表格行数不变,改变各行高度
	public final void updateRowHeight() {
	   // The header height is always subtracted here, whatever the layout mode. For example,
	   // (800-50-50)/11 = 63 when Dimens.rowCount is 10.
	   rowHeight = (Dimens.contentHeight - Dimens.headerHeight - Dimens.footerHeight) / visibleRows;
	}
	//根据列表种类给表格列适配数据
	public final void setupColumns(int priceTableType) {
	   rowsShown = visibleRows;
	   priceType = priceTableType;
	   switch (priceType) {
	   case 0:
	   case 5:
	   case 8:
	   case 9:
	   case 11:
	       if (AppConfig.settings.futureTaxisStore.focus != null) {
	           columnIds = AppConfig.settings.futureTaxisStore.focus;
	       } else {
	           columnIds = TradeConstants.getHoldColumnMap();

	       }
	       break;
	   case 1:
	   case 4:
	   case 6:
	   case 7:
	       if (AppConfig.settings.taxisStore.focuBytes != null) {
	           columnIds = AppConfig.settings.taxisStore.focuBytes;
	       } else {
	           columnIds = TradeConstants.getDealColumnMap();

	       }
	       break;
	   case 2:
	       if (AppConfig.settings.foreignTaxisStore.focus != null) {
	           columnIds = AppConfig.settings.foreignTaxisStore.focus;
	       } else {
	           columnIds = TradeConstants.getQuoteColumnMap();
	       }
	       break;
	   case 3:
	   case 10:
	       if (AppConfig.settings.expTaxisStore.focus != null) {
	           columnIds = AppConfig.settings.expTaxisStore.focus;
	       } else {
	           columnIds = TradeConstants.getOrderColumnMap();
	       }
	       break;
	   case 8888:
	       if (AppConfig.settings.serverStore.focuBytes != null) {
	           columnIds = AppConfig.settings.serverStore.focuBytes;
	       } else {
	           columnIds = TradeConstants.getShortColumnMap();
		   }
	       break;
	   default:
	       if (AppConfig.settings.futureTaxisStore.focus != null) {
	           columnIds = AppConfig.settings.futureTaxisStore.focus;
	       } else {
	           columnIds = TradeConstants.getHoldColumnMap();
	       }
	       break;
	   }
	   // The first column gets firstColumnWidth and the others get columnWidth. For example, 5 ids
	   // give [125, 121, 121, 121, 121].
	   columnWidths = new int[columnIds.length];
	   // 列宽度单独设置
	   int columnNum = columnIds.length;
	   for (int i = 1; i < columnNum; i++) {
	       columnWidths[i] = columnWidth;
	   }
	   columnWidths[0] = firstColumnWidth;
	}
	// 处理服务器返回的数据包
	public final boolean onPacket(DataInputStream dataInput,
	   JQuoteClientHead clientHead) {
	   try {
		   if (clientHead.pubHead.type == 52 || clientHead.pubHead.type == 53) {
			   // A list packet whose type differs from owner.dataType is dropped without touching
			   // rows.
			   if (owner.dataType != clientHead.pubHead.type) {// 验证数据
				   return true;
			   } else if ((owner.stockType & 0xff00) == 28672) {
				   StatusNotifier.sendMessage(87);
				   return true;
			   }
			   if (readPriceBlock(dataInput, clientHead) == true) {
				   if (rows != null && rows.length > 0) {
					   // In owner mode 1, a list for another market returns before dataReady is
					   // set and before refreshData is called, but after rows was already
					   // replaced.
					   if(owner.mode==1){
						   if(rows[0].helper.market != owner.marketCode)
							   return true;
					   }
				   }
				   dataReady = true;    
			   }
			   // Runs even when readPriceBlock found no data, so the owner repaints with the
			   // previous rows.
			   owner.refreshData();
			   StatusNotifier.sendMessage(881);
			   StatusNotifier.sendMessage(87);
			   return true;
		   } else if (clientHead.pubHead.type != 250) {
			   // Snapshots are accepted only for the two stock types that readSnapshotRows
			   // handles, and only when both the packet type and the high byte of the header id
			   // agree.
			   if (clientHead.pubHead.type == 153 && ((owner.stockType & 0xff00) == 28672 || (owner.stockType & 0xff00) == 34816)) {
				   if (owner.dataType == clientHead.pubHead.type) {
					   dataReady = true;
					   switch (clientHead.pubHead.id & 0xff00) {
					   case 28672:
					   case 34816:
						   readSnapshotRows(dataInput, clientHead);
						   toSymbols(rows);
						   StatusNotifier.sendMessage(881);
						   dataReady = true;
						   StatusNotifier.sendMessage(87);
						   if ((owner.stockType & 0xff00) == 28672) {
							   // Only stock type 28672 writes the snapshot back into
							   // owner.myStocks.
							   mergeRows(rows);
						   }
						   return true;
					   default:
						   break;
					   }
				   }
				   return true;
			   }
			   return true;
		   } else if (dataReady) {
			   if (rows != null) {
				   // As in readSnapshotRows, the budget is the payload after the 15-byte head, and
				   // records are read until parsing fails or the budget is used up.
				   int remaining = clientHead.originalLen - 15;
				   if (remaining != 0) {
					   Vector collected = new Vector();
					   boolean end = false;
					   while (end == false) {
						   SpriteRecord s = new SpriteRecord();
						   if (!s.read(dataInput))
							   break;
						   collected.addElement(s);
						   if ((remaining -= s.totalLength) <= 0)
							   end = true;
					   }
					   int rowCount = collected.size();
					   int rowsLength = rows.length;
					   // Each incoming record is copied onto every row whose session or symbol
					   // matches, not just the first one. The j < secondRows.length test keeps the
					   // index within secondRows, which can be shorter than rows.
					   if ((owner.stockType & 0xff00) == 34816) {
						   for (int i = 0; i < rowCount; i++) {
							   scratchRow = null;
							   scratchRow = (SpriteRecord) collected.elementAt(i);
							   for (int j = 0; j < rowsLength; j++) {
								   if ((j < secondRows.length) && ((secondRows[j].core.session.matches(scratchRow.core.session)) || (secondRows[j].helper.matches(scratchRow.helper))))
									   secondRows[j].copyFrom(scratchRow);
							   }
						   }
						   // The same records are then applied to rows, so both arrays show the
						   // update.
						   for (int i = 0; i < rowCount; i++) {
							   scratchRow = null;
							   scratchRow = (SpriteRecord) collected.elementAt(i);
							   for (int j = 0; j < rowsLength; j++) {
								   if ((j < rows.length) && ((rows[j].core.session.matches(scratchRow.core.session)) || (rows[j].helper.matches(scratchRow.helper))))
									   rows[j].copyFrom(scratchRow);
							   }
						   }
					   } else if ((owner.stockType & 0xff00) == 28672) {
						   for (int i = 0; i < rowCount; i++) {
							   scratchRow = (SpriteRecord) collected.elementAt(i);
							   for (int j = 0; j < rowsLength; j++) {
								   if ((j < rows.length) && ((rows[j].core.session.matches(scratchRow.core.session)) || (rows[j].helper.matches(scratchRow.helper))))
									   rows[j].copyFrom(scratchRow);
							   }
						   }
					   }
					   collected.removeAllElements();
				   }
			   }
			   StatusNotifier.sendMessage(886);
			   StatusNotifier.sendMessage(881);
			   return true;
		   }
	   } catch (Exception ex) {
		   ex.printStackTrace();
		   StatusNotifier.sendMessage(87);
		   return true;
	   }
	       finally {
	       try {
	           if (dataInput != null) {
	               dataInput.close();
	           	}
	       } catch (IOException ioex) {
	           ioex.toString();
	       	}

	   }
	   return false;
	}
	// 从行情列表中截取当前页的数据载入rows
	public final boolean loadRows(Vector rows) {
	   int total = rows.size();
	   if(total==0)
	       return false;
	   boolean finishLoad = true; // 是否继续后续的数据请求
	   int window = Dimens.maxRowCount;//窗口容量
	   int start = 0;
	   int end = 0;
	   // A page starting past the data is refused. For example, Dimens.rowCount 10, pageNumber 3
	   // and 25 items give 30 > 25.
	   if ((pageNumber * Dimens.rowCount) > rows.size()) { // 当前页超出有效数据范围
	       StatusNotifier.sendMessage(87);
	       return false;
	   }
	   
	   // For example, page 2 with offset 0, a window of 12 and 25 items gives start 20 and end 32,
	   // which is cut to 25, leaving 5 rows.
	   if (pageNumber > 0 && total >= Dimens.rowCount) { //当前页数>0, 总的数据大于每页行数
	       start = Dimens.rowCount * pageNumber + pageOffset; 
	       end = Dimens.rowCount * pageNumber + window + pageOffset;
	       if (total < end)
	           end = total;
	       // If the offset pushes start past the clipped end, the window falls back to the first
	       // page and pageNumber and pageOffset are reset.
	       if (start > end) {
	           pageNumber = 0;
	           pageOffset = 0;
	           start = 0;
	           end = window;
	           if (total < end)
	               end = total;
	       }
	   } else {  // 第一页
	       if (pageOffset > 0) {
	           start = pageOffset;
	           end = pageOffset + window;
	       } else {
	           start = 0;
	           end = window;
	       }
	       if (total < Dimens.rowCount)
	           end = total;
	   }
	   int totalcount = end - start;  // 偏移值后所要显示的数量
	   // On the first page the window is cut to the list size. For example, window 12 with 11
	   // items gives end 11. The copy loop below is also bounded by total.
	   if (totalcount > total && pageNumber <= 0) {  // 防止start,end越界
	       end = end - (totalcount - total);
	       totalcount = total;
	   }

	   if (total > 0) {

	       this.rows = null;   // 清空现存数据区
	       this.rows = new SpriteRecord[totalcount];
	       for (int i = start; (i < end) && (i < total); i++) {
	           SpriteRecord row = (SpriteRecord) rows.elementAt(i);
	           this.rows[i - start] = new SpriteRecord();
	           this.rows[i - start].assignFrom(row);
	       }
	       // owner.refreshPending is cleared here, before the cache lookup.
	       owner.refreshPending = false;
	       // When every symbol has a cached detail record, rows becomes those records, the grid is
	       // redrawn and quotes are requested. Otherwise the cached records that were found
	       // overwrite their rows, and the method goes on to subscribe.
	       if (!owner.loading  ) {
	           if (this.rows != null) {
	               Symbol[] symbols = toSymbols(this.rows);
	               int length = symbols.length;
	               SpriteRecord[] records = new SpriteRecord[length];
	               boolean failed=false;
	               for (int i = 0; i < length; i++) {
	                   records[i] = MarketDataCache.instance.getDetail(symbols[i]);   
	                   if (records[i] == null)
	                       failed = true; 
	               }
	               
	              if (! failed) {
	                   this.rows = null;
	                   this.rows = records;
	                   refreshGrid();      // 更新表格
	                   owner.requestQuotes(symbols, 1);
	                   dataReady = true;
	                   finishLoad=false;  
	               } else{
	                   for (int i = 0; i < length; i++) {
	                       if (records[i] != null)
	                       this.rows[i].assignFrom(records[i]); // 把部分有效的数据填充到行列表中
	                   }
	               }
	           }
	           // A full cache hit ends here with false, so no subscription is made.
	           if (!finishLoad)
	               return false;
	       }
	       "0".equals(SessionInfo.state);
	       // Subscribes to the symbols of the rows that were just loaded, which are the helper
	       // objects of those rows.
	       owner.subscribe(toSymbols(this.rows));
	       return true;
	   }
	   return false;

	}
	// 从本地缓存读取行情列表
	public final boolean setPriceType(short pricetype, int table) {
	   System.out.println("--读取缓存--");
	   boolean result = false;
	   MarketDataCache sc = MarketDataCache.instance;
	   if (table + 1 <= 5 && Dimens.rowCount >= Dimens.maxRowCount
			   && pageOffset <= 0) {
	       if (busy == false) {
	           Symbol[] symbols = sc.klineStore.getItems(pricetype, table);
	           if (symbols != null) {
	               boolean allReady = true;
	               int length = symbols.length;
	               SpriteRecord[] records = new SpriteRecord[length];
	               SpriteRecord[] records2 = new SpriteRecord[length];
	               for (int i = 0; i < length; i++) {
	                   records[i] = sc.getDetail(symbols[i]);
	                   records2[i] = sc.getQuote(symbols[i]);
	                   // The first missing entry stops the loop, so a partial hit leaves rows
	                   // untouched.
	                   if (records[i] == null || records2[i] == null) {
	                       allReady = false;
	                       break;
	                   }
	               }
	               if (allReady) {
	                   this.rows = null;
	                   // records2 is checked for completeness, but rows ends up holding the detail
	                   // records.
	                   this.rows = records2;
	                   this.rows = null;
	                   this.rows = records;
	                   // recordCount becomes the stored list capacity rather than the number of
	                   // symbols returned.
	                   recordCount = sc.klineStore.getCapacity(pricetype);
	                   refreshGrid();      // 更新表格
	                   owner.requestQuotes(symbols, 1);
	                   dataReady = true;
	                   result = true;
	               }
	           }else{
	               // 本地缓存没有该行情列表的数据时清空行数据
	               rows = null;
	               // A list missing from the cache clears rows, so the next refreshGrid leaves the
	               // data cells as they were and returns false.
	               rows = null;                
	           }
	       }
	   }
	   return result;
	}
	// 构造表格,行数不变时不重建表头等静态部分，只刷新实际数据部分
	public final boolean refreshGrid() { 
	   if(dataReady == false)
	       cacheValid = false;
	   int columns = columnIds.length;
	   int expectedRows = rows != null ? rows.length : 0;
	   if (grid == null) {
	       return false;
	   } else if (expectedRows != rowsShown - 1 || rowsShown > grid.cells.length
			   || grid.cells[0].length < columns) { // 如果表格行数发生变化

	       if (grid != null) {
	           savedScroll = grid.getScrollIndex();
	       }
	       rowsShown = expectedRows + 1;
	       int columnCount = columnIds.length;
	       int[] columnWidthTemp;
	       int columnWidthFixed;
	       // Fewer columns than fit on screen are spread evenly; for example, width 720 over 4
	       // columns gives 180 each. Otherwise the widths from setupColumns are used, and the
	       // visible column count is capped at Dimens.maxCols.
	       if (columnCount < Dimens.maxCols) {
	           columnWidthFixed = (Dimens.screenWidth - topMargin) / columnCount;
	           columnWidthTemp = new int[columnCount];
	           for (int i = 0; i < columnCount; i++) {
	        	   columnWidthTemp[i] = columnWidthFixed;
	           }
	       } else  {
	           // 每一列宽度固定
	           columnCount = Dimens.maxCols;
	           columnWidthTemp = columnWidths;
	       }
	       // 重新创建表格
	       grid = new CellGrid(rowsShown, columnIds.length, columnWidthTemp,
	               rowHeight, columnWidthTemp[0], rowHeight,
	               Dimens.screenWidth - topMargin,
	               Dimens.contentHeight - Dimens.headerHeight - Dimens.footerHeight,
	               Dimens.screenWidth, Dimens.contentHeight, topMargin,
	               Dimens.cellPadding, columnCount);

	       int colCount = columnIds.length;
	       // 填入表头各列的文字,及活动列标志
	       for (int i = 0; i < colCount; i++) {
	           grid.cells[0][i].style.setBgColor(-16777216);
	           grid.cells[0][i].style.setText(StatusNotifier.activity.getString(TradeConstants.quoteTitles[columnIds[i]]));
	           // The second title gets a "<" prefix and the last title a ">" suffix.
	           if(i==1) {//第二列前加"<"
	        	   grid.cells[0][i].style.setText("<"+ StatusNotifier.activity.getString(TradeConstants.quoteTitles[columnIds[i]]));
	           }
	           if(i==colCount-1) {//最后一列后加">"
	        	   grid.cells[0][i].style.setText(StatusNotifier.activity.getString(TradeConstants.quoteTitles[columnIds[i]])+">");
	           }
	           // Header cells whose id has a mapping get the symbol mark, except in table type
	           // 8888.
	           if ((mapColumnId(columnIds[i]) != -1 ) && priceType != 8888) {
	               grid.cells[0][i].style.markSymbol();
	           }
	           // For each header column this scans all ids again and marks every column whose id
	           // equals selectedColumn.
	           if (highlightSelected && priceType != 8888) {
	               int dId = selectedColumn;
	               int len = columnIds.length;
	               for (int j = 0; j < len; j++) {
	                   if (dId == columnIds[j]) {
	                       grid.cells[0][j].style.setShowCheck(true);
	                       grid.cells[0][j].style.setArrowDown(highlightVisible);
	                   }
	               }
	           }
	       }
	       grid.cells[0][0].style.setTextSize(TextCellPainter.ALIGN_LEFT);

		// The saved scroll position is kept only if it still fits. For example, 10 columns with 6
		// visible allow indexes up to 4, so a saved index of 5 resets to 0.
		if (savedScroll > grid.getColumnCount() - Dimens.maxCols)
		   grid.setScrollIndex(0);
	       else
	           grid.setScrollIndex(savedScroll);
	   }
	   if (rows != null) {
           SpriteRecord entry = new SpriteRecord();
	       if (this.rows == null) {
	           if (rows != null) {
	               if (expectedRows > rows.length)
	                   expectedRows = rows.length;
	               int startRow = pageNumber * expectedRows;
	               rows = new SpriteRecord[expectedRows];
	               for (int o = 0; o < expectedRows; o++) {
	                   rows[o] = new SpriteRecord();
	                   if (startRow + o <= rows.length - 1)
	                       rows[o].assignFrom(rows[o]);
	               }
	           }
	       }
	       // A highlight beyond the data moves back to the first data row.
	       if (this.highlightRow > expectedRows)
	           this.highlightRow = 1;
	       // Grid row 0 is the header, so data row r is drawn from rows[r - 1]. Rows are capped by
	       // Dimens.rowCount and by the grid height.
	       for (int row = 1; (row < expectedRows + 1) && (row <= Dimens.rowCount) && grid.cells.length > row; row++) {
	           try {
	               entry.assignFrom(rows[row - 1]);
	           } catch (Exception e) {
	               e.printStackTrace();
	           }
	           byte zler = entry.kind;
	           short decimalPlaces = 0;
	           // Rows whose market has no StockInfo are skipped entirely, so their cells keep the
	           // text from an earlier render.
	           StockInfo info = ScaleHelper.getInstance().findRegionById(entry.helper.market);
	           if(info!=null){
	           float baseLine = 0;
	           // Price type 0 uses floatM as the baseline and falls back to floatL when it is
	           // zero; other types use floatL first and fall back to floatM.
	           int flag = TradeSession.getPriceType(info.level);
	           if(flag==0){
	               baseLine = entry.floatM;
	               if (baseLine == 0) baseLine = entry.floatL;
	           }else{
	               baseLine = entry.floatL;
	               if (baseLine == 0) baseLine = entry.floatM;
	           }

	           // info.tag is used as the integer divisor for the volume columns 5, 6, 14, 29 and
	           // 30.
	           decimalPlaces=info.tag;
	           for (int col = 0; col < columns; col++) {
	               grid.cells[row][col].style.setFillColor(-1);
	               // The highlight fill is applied again on each pass, so clearing the current row
	               // to -1 never leaves the highlighted row unfilled.
	               grid.cells[highlightRow][col].style.setFillColor(-12500671);
	               textBuffer.delete(0, textBuffer.length());
	                   // Cases ending in continue set the cell text themselves, and cases ending
	                   // in break share the setText after the switch. The default case leaves the
	                   // cell unchanged.
	                   switch (columnIds[col]) {
	                   case 0:// 名称
	                	   textBuffer.append(TextUtils2.readUtf16String(entry.nameBytes));
	                	   grid.cells[row][col].style.setText(textBuffer.toString());
	                	   grid.cells[row][col].style.setTextSize(TextCellPainter.ALIGN_LEFT);
	                	   continue;
	                   case 1:// 最新价
	                       textBuffer.append(TextUtils2.formatSignedDelta(entry.floatF, baseLine, zler));
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	                       // The cell auto-refreshes only when the text differs from the previous
	                       // render of the same grid row, and never on the first render.
	                       if (!textBuffer.toString().equals(lastTexts[row]) && lastTexts[row] != null) {
	                           grid.cells[row][col].style.setAutoRefresh(true);
	                       }
	                       this.lastText = textBuffer.toString();
	                       lastTexts[row] = textBuffer.toString();
	                       continue;
	                   case 2:// 涨跌
	                       float upPoints = entry.floatF - baseLine;
	                       textBuffer.append(TextUtils2.formatSignedDelta(upPoints, 0.0F, zler));
	                       // A change of exactly zero, or one that is neither positive nor
	                       // negative, shows " -". A missing baseline or price also shows " -".
	                       if (!(upPoints > 0) && !(upPoints < 0)) {
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.insert(0, " -");
	                       }
	                       if (baseLine == 0 || entry.floatF == 0) {
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.insert(0, " -");
	                       }
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	                       continue;
	                   // The buffer was emptied above, so ids 3 and 4 get blank text.
	                   case 3:
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	                       continue;
	                   case 4:
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	                       continue;
	                   case 5:
	                       // The cast applies to timestamp before the division, so the result is
	                       // an integer quotient.
	                       textBuffer.append(TextUtils2.formatLargeNumber(
	                               (int)entry.primaryChannels[0].timestamp/decimalPlaces,1));
	                       break;
	                   case 6:
		                   textBuffer.append(TextUtils2.formatLargeNumber(
		                           (int)entry.secondaryChannels[0].timestamp/decimalPlaces,1));
	                       break;
	                   case 7:
	                       textBuffer.append(TextUtils2.formatLargeNumberScaled(entry.longB, 0, true, decimalPlaces));
	                       break;
	                   case 8:
	                       textBuffer.append(String.valueOf(entry.longE));
	                       break;
	                   case 9:
	                       textBuffer.append(TextUtils2.formatSignedDelta(entry.floatJ, baseLine, zler));
	                       break;
	                   case 10:
	                       textBuffer.append(TextUtils2.formatSignedDelta(entry.floatG, baseLine, zler));
	                       break;
	                   case 11:
	                       textBuffer.append(TextUtils2.formatSignedDelta(entry.floatH, baseLine, zler));
	                       break;
	                   case 12:
	                       textBuffer.append(TextUtils2.formatSignedDelta(entry.floatI, baseLine, zler));
	                       break;
	                   case 13:
	                       textBuffer.append(TextUtils2.formatSignedDelta(entry.floatM, baseLine, zler));
	                       break;
	                   case 14:
	                	   textBuffer.append(TextUtils2.formatLargeNumber((int)entry.longA/decimalPlaces,1));
	                       break;
	                   case 15:// 涨跌幅
	                       // For example, floatF 105 with baseline 100 gives 5/100*100 = 5, which
	                       // is shown with a '+' prefix.
	                       float changeValue = entry.floatF - baseLine;
	                       textBuffer.append(TextUtils2.formatTrimmedFloat(changeValue / baseLine * 100.0F, 2));
	                       if (changeValue > 0)
	                           textBuffer.insert(0, '+');
	                       else if (changeValue < 0)
	                           textBuffer.insert(0, '-');
	                       else {
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.insert(0, " -");
	                       }
	                       if (entry.floatF == 0 || baseLine == 0) {
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.insert(0, " -");
	                       }
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	                       continue;
	                   case 16:
	                       textBuffer.append(TextUtils2.decodeUtf8String(entry.helper.code));
	                       break;
	                   case 17:// 时间
	                       textBuffer.append("  ");
	                       DosDateTime nowData = new DosDateTime();
	                       // The packed pivotX value is unpacked with DosDateTime and shown as
	                       // time with seconds, after two spaces.
	                       nowData.unpack(entry.pivotX);
	                       textBuffer.append(nowData.formatTimeWithSeconds());
	                       break;
	                   case 18:// 振幅
	                       grid.cells[row][col].style.setBgColor(-7);
	                       // For example, floatH 110, floatI 100 and baseline 100 give 10/100*100
	                       // = 10.
	                       float amplitude = entry.floatH - entry.floatI;
	                       textBuffer.append(TextUtils2.formatTrimmedFloat(
	                               (amplitude / baseLine * 100.0F), 2));
	                       if (entry.floatH == 0 || baseLine == 0) {
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.insert(0, " -");
	                       }
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	                       continue;
	                   case 19:
	                       grid.cells[row][col].style.setBgColor(-16588044);
	                       textBuffer.append(' ');
	                       textBuffer.append(TextUtils2.formatLargeNumberScaled(entry.longC, zler, false, decimalPlaces));
	                       break;
	                   case 20:
	                       grid.cells[row][col].style.setBgColor(-14592);
	                       textBuffer.append(" -");
	                       break;
	                   case 21:
	               		textBuffer.append(" -");
	               		break;
	                   case 22:
	                       textBuffer.append(" -");
	                       break;
                      case 23:
                          long vol1=entry.longA;
                          long vol2=entry.longD;

                          textBuffer.append(" -");
                          if(textBuffer.toString().equals(" 0")){
                              textBuffer.delete(0, textBuffer.length());
                              textBuffer.append(" -");
                          }
                          grid.cells[row][col].style.setText(textBuffer.toString());
                        continue;
                      case 24:
	                       long vol3=entry.longA;
	                       long vol4=entry.longD;

	                       textBuffer.append(" -");
	                       if(textBuffer.toString().equals(" 0")){
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.append(" -");
	                       }
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	                       continue;
                       case 25:
	                       textBuffer.append(" -");
	                       if(textBuffer.toString().equals(" 0")){
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.append(" -");
	                       }
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	               	continue;
                       case 26:
	                    	float o_number = entry.floatT;

	                       // A value above 1 gets '+', exactly 1 gets a space, and anything else
	                       // gets '-'; a result of "-0.00" is shown as " -".
	                       if(o_number > 1){
	                           textBuffer.append("+");
	                       }else if(o_number == 1){
	                           textBuffer.append(" ");
	                       }else{
	                           textBuffer.append("-");
	                       }
	                       textBuffer.append(TextUtils2.formatTrimmedFloat(o_number, 2));
	                       if (textBuffer.toString().equals("-0.00")) {
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.append(" -");
	              }
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	                       continue;
	                   case 27:
	                       grid.cells[row][col].style.setBgColor(-16719605);
	                       textBuffer.append(' ');
	                       textBuffer.append(TextUtils2.formatLargeNumberScaled(entry.longD, 0, true, decimalPlaces));
	                       break;
	                   case 28:
	                       grid.cells[row][col].style.setBgColor(-65536);
	                       textBuffer.append(' ');
	                       textBuffer.append(TextUtils2.formatLargeNumberScaled(entry.longA, 0, true, decimalPlaces));
	                       break;
	                   case 29:// 买卖量差占比
	                       long longBuyBalance = 0;
	                       long longSellBalance = 0;
	                       // The buy side sums the timestamps of the first levelA primary
	                       // channels, bounded by the array length, and divides by decimalPlaces;
	                       // the sell side does the same with levelB and the secondary channels.
	                       if (entry.levelA != 0) {

	                           for (int i = 0; i < entry.levelA && i < entry.primaryChannels.length; i++) {
	                               longBuyBalance += (entry.primaryChannels[i].timestamp);
	                           }
	                           longBuyBalance = longBuyBalance / decimalPlaces;
	                       }
	                       if (entry.levelB != 0) {

	                           for (int i = 0; i < entry.levelB && i < entry.secondaryChannels.length; i++) {
	                               longSellBalance += (entry.secondaryChannels[i].timestamp);
	                           }
	                           longSellBalance = longSellBalance / decimalPlaces;
	                       }
	                       if ((lastText.equals(" -")) && (longBuyBalance == 0) && (longSellBalance == 0)) {
	                           textBuffer.append(" -");
	                       } else {
	                           // For example, buy 300 and sell 100 give (300-100)/400 = 0.5, which
	                           // is shown as 50 with a '+' prefix. A zero total shows " -".
	                           double percent = (longBuyBalance - longSellBalance) / (double)(longBuyBalance + longSellBalance);
	                           if ((longBuyBalance + longSellBalance) != 0.0D)
	                               textBuffer.append(TextUtils2.formatTrimmedFloat((float)percent * 100.0F, 2));
	                           else
	                           {
	                               textBuffer.append(" -");
	                           }
	                       }
	                       if ((lastText.equals(" -")) && (longBuyBalance == 0) && (longSellBalance == 0)) {
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.insert(0, " -");
	                       } else {
	                           // The sign comes from the integer difference; equal sides show "
	                           // 0.00".
	                           int result = (int) (longBuyBalance - longSellBalance);
	                           if (result > 0) {
	                               textBuffer.insert(0, '+');
	                           } else if (result < 0) {
	                               textBuffer.insert(0, '-');
	                           } else {
	                               textBuffer.delete(0, textBuffer.length());
	                               textBuffer.insert(0, " 0.00");
	                           }
	                       }
	                       grid.cells[row][col].style.setText(textBuffer.toString());
	                       continue;
	                   case 30:// 买卖量差
	                	   long longBuyBalance1 = 0;
	                       long longSellBalance1 = 0;
	                       if (entry.levelA != 0) {
	                           for (int i = 0; i < entry.levelA && i < entry.primaryChannels.length; i++) {
	                               longBuyBalance1 += (entry.primaryChannels[i].timestamp);
	                           }
	                           longBuyBalance1 = longBuyBalance1 / decimalPlaces;
	                       }
	                       if (entry.levelB != 0) {
	                           long sellSum = 0;
	                           for (int i = 0; i < entry.levelB && i < entry.secondaryChannels.length; i++) {
	                               sellSum += entry.secondaryChannels[i].timestamp;
	                           }
	                           longSellBalance1 = sellSum / decimalPlaces;
	                       }
	                       // For example, buy 300 and sell 100 give "200", and the sign step then
	                       // makes it "+200"; equal sides show " 0".
	                       if ((lastText.equals(" -")) && (longBuyBalance1 == 0) && (longSellBalance1 == 0)) {
	                           textBuffer.append(" -");
	                       } else {
	                           int result = (int) (longBuyBalance1 - longSellBalance1);
	                           textBuffer.append(Integer.toString(result));
	                       }
	                       if ((lastText.equals(" -")) && (longBuyBalance1 == 0) && (longSellBalance1 == 0)) {
	                           textBuffer.delete(0, textBuffer.length());
	                           textBuffer.insert(0, " -");

	                       } else {
	                           int result = (int) (longBuyBalance1 - longSellBalance1);
	                           if (result > 0) {
	                               textBuffer.insert(0, '+');
	                           } else if (result < 0) {
	                               textBuffer.insert(0, '-');
	                           } else {
	                               textBuffer.delete(0, textBuffer.length());
	                               textBuffer.insert(0, " 0");
	                           }
	                       }
	                       break;
                       case 31:
	               		textBuffer.append(TextUtils2.formatSignedDelta(entry.floatL, baseLine, zler));
	               		break;
	                   default:
	                       continue;
	           }
	               // Shared text assignment for the cases that end in break.
	               grid.cells[row][col].style.setText(textBuffer.toString());
	           }
	       }
	   }
	   cacheValid = true;
	   StatusNotifier.sendMessage(6);
	   return true;
	   }
	   else {
		   return false;
	   }
	}
	// 不需要报价表时，释放报价表所占资源
	public final void release() {
	   cacheValid = false;
	   rows = null;
	   if (grid != null) {
	       savedScroll = grid.getScrollIndex();
	   }
	   if (grid != null)
	       grid.release();
	   grid = null;
	   this.highlightRow = 1;
	   System.gc();
	}
	// 清空表格中除表头外的数据
	public final void clearCells() {
	   if (grid != null) {
	       int colcount = grid.getColumnCount();
	       int rowcount = grid.getRowCount();
	       for (int i = 1; i < rowcount; i++) {
	           for (int j = 0; j < colcount; j++) {
	               grid.cells[i][j].style.setText("");
	               grid.cells[i][j].style.setFillColor(-1);
	           }
	       }
	   } else
	       return;
	}

	// 当前行数据的条数
	public final int getRowCount() {
		// Counts loaded records, not grid rows, so it excludes the header.
		if (rows == null) {
			return 0;
		}
		return rows.length;
	}

}
