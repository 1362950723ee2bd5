/*
 * Paged grid of the user's watched stocks, backed by the shared TradeSession singleton. onResume
 * picks the columns and headers, then loadPage copies one page of myStocks and asks the session
 * for quotes on those symbols. handleCode 881 builds the header flags once per resume and runs
 * refreshPage, which checks the session's returned rows against the current page before drawing
 * them. clearSelection and resetSelection step one page forward or back and reload after a delay.
 * A refresh task is posted 5 seconds after resume, only while the parent QuotationMainPage shows
 * this page, and is removed on pause, stop and destroy.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.welmefen.AppConfig;
import com.elsalix.view.StockDetailPage;
import com.welmefen.TextUtils2;
import com.welmefen.config.store.DisplayPrefs;
import com.melvirex.session.PriceTable;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.Symbol;
import com.lorsaren.bacai.AppGlobals;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.Service.CrashApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class GZMyStockPage extends TableActivity {

	/**
	* 分页控制 分页大小
	*/
	private int pageSize = 12;
	/**
	* 分页控制 当前页码
	*/
	private int pageIndex = 0;
	/**
	* 分页控制 翻页方向
	*/
	private int scrollDirection = -1;



	/**
	 * 初始化数据表格和设置表头
	 */
	private boolean columnsInitialized = false;

	/**
	 * 商品表的记录
	 */
	public Vector stockList = new Vector();

	/**
	 * 用户列表界面的股票当前页的记录
	 */
	private SpriteRecord[] currentPage;

	/**
	 * 按当前页还原的行情记录
	 */
	private SpriteRecord[] restoredRows;


	/** 商品列表服务实例 */
	public TradeSession stockManager;


	/**
	 * 表头标题
	 */
	private String[] columnTitles;

	/**
	 * Created with the activity, so posts run on that thread's looper; refresTimeTask must be
	 * removed through this same instance, which each lifecycle exit does.
	 */
	Handler handler3 = new Handler();
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler3.removeCallbacks(refresTimeTask);
	}
	
	
	
	@Override
	protected void onStop() {
		super.onStop();
		handler3.removeCallbacks(refresTimeTask);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		handler3.removeCallbacks(refresTimeTask);
		// Leaving the screen sends the session a null symbol list, the same call onResume makes
		// before it requests a new page.
		stockManager.request((Symbol[]) null);
	}
	
	/**
	 * 定时刷新
	 */
	Runnable refresTimeTask = new MyStockRefreshRunnable(this);
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Tablets get 30 rows per page instead of 12; loadPage slices by this size and refreshPage
		// locks vertical scrolling when a page is full.
		if(TextUtils2.isTablet(this)) {
			pageSize = 30;
		}
		
		super.onCreate(savedInstanceState);
		CrashApplication.getInstance().addActivity(this);

		// Without a JMain instance the Dimens metrics are filled from the stored DisplayPrefs
		// instead.
		if (JMain.instance == null) {
			DisplayPrefs.load();
			Dimens.density = DisplayPrefs.scale;
			Dimens.footerHeight = DisplayPrefs.footerHeight;
			Dimens.headerHeight = DisplayPrefs.headerHeight;
			Dimens.smallTextSize = DisplayPrefs.smallTextSize;
			Dimens.titleTextSize = DisplayPrefs.titleTextSize;
			Dimens.screenHeight = DisplayPrefs.screenHeight;
			Dimens.screenWidth = DisplayPrefs.screenWidth;
			Dimens.textSize = DisplayPrefs.textSize;
			Dimens.rowHeight = DisplayPrefs.rowHeight;
		}

		stockManager = TradeSession.getInstance();

		// -1 means no pending selection, so onResume leaves the session's highlighted row alone.
		pendingIndex = -1;


	}

	@Override
	protected void onResume() {
		super.onResume();

		


		if (QuotationMainPage.instance != null) {
			QuotationMainPage.instance.stopRefresh();
		}

		titleEditButton.setVisibility(View.GONE);

		columnsInitialized = false;



		// 刷新服务
		stockManager.request((Symbol[]) null);

		// highlightRow is 1-based: 0 means no highlight, a pending index k becomes k + 1, and an
		// empty watch list resets it to 0.
		if (stockManager.priceTable.highlightRow == 0) {
			stockManager.priceTable.highlightRow = 1;
		}

		if (pendingIndex != -1) {
			stockManager.priceTable.highlightRow = pendingIndex + 1;
		}

		if(stockManager.myStocks==null || stockManager.myStocks.size()==0) {
			clearViews();
			stockManager.priceTable.highlightRow=0;
		}

		stockManager.stockType = 28672;

		stockManager.priceTable.setupColumns(8888);


		// The saved column order wins over the default short map; each entry indexes
		// TradeConstants.quoteTitles for its header text.
		if(AppConfig.settings.taxisStore.focuBytes !=null){
			columnIndexes = AppConfig.settings.taxisStore.focuBytes;
		}else {
			columnIndexes = TradeConstants.getShortColumnMap();
		}

		columnTitles = new String[columnIndexes.length];
		for (int i=0; i<columnIndexes.length; i++) {
			columnTitles[i] = AppGlobals.context.getString(TradeConstants.quoteTitles[columnIndexes[i]]);
		}
		setHeaders(columnTitles, null);


		previousRows = null;



		stockList = stockManager.myStocks;
		loadPage(stockList);

		handler3.removeCallbacks(refresTimeTask);
		// removeCallbacks just above keeps at most one pending refresh; the task is scheduled only
		// when the parent's currentPageId names this page.
		if ("GZMyStockPage".equals(((QuotationMainPage) getParent()).currentPageId)) {
			handler3.postDelayed(refresTimeTask, 5000L);
		}
	}

	




	/**
	* 下一页
	*/
	@Override
	public final void clearSelection() {
		// Next page: pageIndex has no upper bound here, but loadPage returns false once the start
		// index passes the list size. Direction 1 makes the next refreshPage scroll to the top.
		super.clearSelection();
		pageIndex++;
		previousRows = null;
		scrollDirection = 1;

		setVerticalScrollLocked(false);
		setHorizontalScrollLocked(false);

		titleEditButton.postDelayed(new MyStockLoadRunnable(this), 1000);

	}

	/**
	* 上一页
	*/
	@Override
	public final void resetSelection() {
		super.resetSelection();
		// Previous page, clamped at 0; direction 0 makes the next refreshPage scroll to the
		// bottom.
		pageIndex--;

		if (pageIndex < 0)
			pageIndex = 0;

		previousRows = null;
		scrollDirection = 0;

		setVerticalScrollLocked(false);
		setHorizontalScrollLocked(false);

		titleEditButton.postDelayed(new MyStockReloadRunnable(this), 1000);

	}



	/**
	 * Draws the session's returned rows only when their count equals the current page length. Each
	 * returned row must match some current-page row through helper.matches; a row that matches
	 * none reloads the page from myStocks and returns without drawing. Example: 12 rows on the
	 * page, 12 returned, one unknown: reload. When the counts differ, nothing changes. An empty or
	 * null page clears the views, and any exception is only printed.
	 */
	private void refreshPage() {

		try{

			restoredRows = null;

			if(currentPage != null && currentPage.length != 0) {

				int newSize = stockManager.priceTable.rows.length;

				if(newSize == currentPage.length) {


					if(newSize > 0) {
						restoredRows = new SpriteRecord[newSize] ;

						for(int i=0; i< newSize; i++) {
							boolean include = false;
							SpriteRecord nrow = stockManager.priceTable.rows[i];
							for(int cp=0; cp<currentPage.length; cp++) {
								SpriteRecord ncp = currentPage[cp];

								if(nrow.helper!=null && nrow.helper.matches(ncp.helper))
									include = true;
							}


							// 返回的记录不属于当前页时重新加载
							if(!include) {
								stockList = stockManager.myStocks;
								this.loadPage(stockList);
								return;
							}


							restoredRows[i] = new SpriteRecord();
							restoredRows[i].assignFrom(nrow);
						}

					}

					updateRows(restoredRows, true);

					// With exactly 12 watched stocks, paging resets to the first page and both
					// scroll locks are released.
					if(stockManager.myStocks.size() == 12) {
						pageIndex = 0;
						setVerticalScrollLocked(false);
						setHorizontalScrollLocked(false);
						scrollDirection = -1;
					}else{
						if(scrollDirection == 0) {
							scrollToBottom();
						} else if(1 == scrollDirection) {
							scrollToTop();
						}

						// Example with pageSize 12: 12 rows lock vertical scrolling and 7 rows
						// leave it free; the horizontal lock holds on any page past the first.
						if(newSize < pageSize) {
							setVerticalScrollLocked(false);
						} else {
							setVerticalScrollLocked(true);
						}



						if(pageIndex > 0) {
							setHorizontalScrollLocked(true);
						} else {
							setHorizontalScrollLocked(false);
						}
					}
				}
			} else {
				clearViews();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}



	@Override
	public final void refreshData() {
		// Reloads the current page index from the session's latest myStocks.
		previousRows = null;
		stockList = stockManager.myStocks;
		this.loadPage(stockList);
	}



	@Override
	public final void handleCode(final int jCode) {

		super.handleCode(jCode);

		switch( jCode ) {

		case 881:

			if("0".equals(AppConfig.mode) && stockManager.myStocks.size() > 0) {
				Date now = new Date();
				SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss") ;
			}


			// columnsInitialized is cleared on every resume, so headers are rebuilt on the first
			// 881 after it. Numeric columns and column 0 get a true flag.
			if(columnsInitialized==false) {
				columnsInitialized=true;

				boolean[] snap = new boolean[columnIndexes.length];

				for (int i=0; i<columnIndexes.length; i++) {

					columnTitles[i] = AppGlobals.context.getString(TradeConstants.quoteTitles[columnIndexes[i]]);

					if (isNumericColumn(columnIndexes[i])) {
						snap[i] = true;
					} else {
						snap[i] = false;
						if(i == 0) {
							snap[i] = true;
						}
					}
				}

				setHeaders(columnTitles, snap);
			}

			refreshPage();
			break ;

		case 14200://滚动到顶部
			scrollToTop();
			setVerticalScrollLocked(false);
			break;
		default:
			break;
		}

	}


	/**
	 * 返回页数据
	 *
	 */
	public final boolean loadPage(Vector stockList ) {
		// Copies the slice [pageIndex * pageSize, min(from + pageSize, size)). Example: 30 stocks,
		// pageSize 12, pageIndex 2 gives from 24, to 30, 6 rows. If from >= size, the method
		// returns false and keeps the previous page. A null or empty list nulls currentPage and
		// sends no request.
		int size = stockList == null ? 0 : stockList.size();
		if (size == 0) {
			currentPage = null;
		} else {
			int from = pageIndex * pageSize;
			int to = 0;


			if (from + pageSize > size) {
				to = from + (size - from);
			} else {
				to = from + pageSize;
			}
			int count = to - from;
			if (from >= size)
				return false;

			currentPage = new SpriteRecord[count];
			for (int j = from, k = 0; j < to; j++, k++) {
				SpriteRecord sr = (SpriteRecord) stockList.elementAt(j);
				currentPage[k] = new SpriteRecord();
				currentPage[k].assignFrom(sr);
			}

			"0".equals(AppConfig.mode);
			// Requests quotes for the copied symbols; refreshPage later matches the session's rows
			// against these copies.
			stockManager.request(PriceTable.toSymbols(currentPage));
			return true;
		}
		return false;
	}
	


	@Override
	public final void setSelectedIndex(int arg) {
		super.setSelectedIndex(arg);
		// The session prepares the detail data before StockDetailPage opens; CLEAR_TOP brings back
		// an existing instance instead of stacking a new one.
		stockManager.prepareDetail();

		Intent go = new Intent(this, StockDetailPage.class);
		go.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(go);
	}

	@Override
	public final void scrollToTop() {
		verticalScrollView.hideFooter();
		// Both scroll methods reset the direction to -1, so a later refreshPage does not scroll
		// again until the page is turned.
		verticalScrollView.scrollTo(0, 10);
		scrollDirection = -1;
	}

	@Override
	public final void scrollToBottom() {
		verticalScrollView.hideTopFooter();
		// 9999 goes beyond any content height, so the view settles at its bottom edge.
		verticalScrollView.scrollTo(0, 9999);
		scrollDirection = -1;
	}


	@Override
	public final void onSelectionChanged(int row) {
		// The table reports 0-based rows and the session stores them 1-based.
		stockManager.priceTable.highlightRow = row + 1;
	}

}
