/*
 * Shows one block of quotes as a paged, sortable table built on TableActivity. onCreate reads the
 * block, menu and title from the intent and sets default headers. onResume clears the paging
 * state, sends the first request and schedules refreshTask. sendRequest asks TradeSession for page
 * pageIndex of pageSize rows, plain or sorted. Code 885 copies the page, picks the column set from
 * the first reply's StockInfo.level, fills the table, fixes scroll and locks and writes the row
 * range into the title. Code 881 updates the rows in place. clearSelection and resetSelection step
 * pages forward and back through runnables posted one second later. setSelectedIndex copies the
 * page into the shared table and opens StockDetailPage.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welmefen.TextUtils2;
import com.welmefen.AppConfig;
import com.melvirex.session.PriceTable;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

public class HQGoodsListPage extends TableActivity implements View.OnClickListener
{
    /**
     * 页面显示行数
     */
    private int pageSize = 12;

    /**
     * Zero-based page number. Every request's start offset is pageIndex × pageSize.
     */
    private int pageIndex = 0;

    /**
     * 标示滑动的方向，置底、置顶（默认-1）
     */
    private int sortDirection = -1;

    private TradeSession quoteService;

    /**
     * Cleared on every onResume, so the next 885 reply chooses the columns and headers again.
     */
    private boolean columnsLoaded = false;

    /**
     * 服务参数
     */
    private short blockId;

    private short menuId;

    private short bigMarket;

    private TextView titleView2;

    private String title;
    
    /**
     * Copies of the current page. They are shared with quoteState.stocks and copied back out by
     * setSelectedIndex.
     */
    private SpriteRecord[] pageQuotes;

    private Button leftButton;

    /**
     * refreshTask is posted 5 s after onResume and removed in onPause, onStop and onDestroy.
     */
    Handler handler4 = new Handler();

    Runnable refreshTask = new GoodsListRefreshRunnable(this);

    /**
     * −1 means an unsorted request. sortOrder toggles between 0 and 1 on repeated header taps.
     */
    int sortColumn = -1;
    int sortOrder = 1;
    
    
    /**
     * True while an 885 reply is being applied; 881 updates are skipped during that time.
     */
    boolean requestPending = false;
	


    @Override
    public final void refreshData()
    {
        // Drops any sort and reloads the current page unsorted.
        StatusNotifier.sendMessage(86);

        previousRows = null;

        sortColumn = -1;
        sortOrder = 0;

        sendRequest(sortColumn, sortOrder);
    }

    @Override
    public final void handleCode(int code)
    {
        super.handleCode(code);

        switch (code)
        {
        	case 885:
                StatusNotifier.sendMessage(87);

                requestPending = true;

                final int size = quoteService.priceTable.rows.length;

                // A reply that is empty or longer than a page leaves the table unchanged.
                if (size == 0 || size > pageSize)// 不对
                {
                    break;
                }
                if (pageQuotes != null)
                {
                    pageQuotes = null;
                }
                pageQuotes = new SpriteRecord[size];
                for (int i = 0; i < size; i++)
                {
                	SpriteRecord src = null;
                    SpriteRecord dst = null;
                    src = quoteService.priceTable.rows[i];
                    dst = new SpriteRecord();
                    dst.assignFrom(src);
                    pageQuotes[i] = dst;
                }
                // The session's quote state points at the same copied array that the table shows.
                quoteService.quoteState.stocks = pageQuotes;

                // Column choice hangs on the first row's helper.market lookup. If it finds
                // nothing, the columns from onCreate stay and columnsLoaded stays false, so the
                // next 885 reply tries again.
                if (!columnsLoaded)
                { // 第一次进入列表，根据股票类型，设置子页列
                	StockInfo info = ScaleHelper.getInstance().findRegionById(pageQuotes[0].helper.market);
                	if (info != null)
                	{
                	int stockType;
                	stockType = info.level ;
                    
                    // Each level uses the user's saved column set when it is non-null, otherwise a
                    // TradeConstants default. Levels 0, 5, 8, 9, 11 and any unlisted level share
                    // the future/hold set.
                    switch (stockType)
                    { // 根据股票类型设置列表显示的字段
                        case 2:
                            if (AppConfig.settings.foreignTaxisStore.focus != null)
                            {
                                columnIndexes = AppConfig.settings.foreignTaxisStore.focus;
                            }
                            else
                            {
                                columnIndexes = TradeConstants.getQuoteColumnMap();
                            }
                            break;
                        case 0:
                        case 5:
                        case 8:case 9:case 11:
                            if (AppConfig.settings.futureTaxisStore.focus != null)
                            {
                                columnIndexes = AppConfig.settings.futureTaxisStore.focus;
                            }
                            else
                            {
                                columnIndexes = TradeConstants.getHoldColumnMap();
                            }
                            break;
                        case 1:
                        case 4:
                        case 6:
                        case 7:
                            if (AppConfig.settings.taxisStore.focuBytes != null)
                            {
                                columnIndexes = AppConfig.settings.taxisStore.focuBytes;
                            }
                            else
                            {
                                columnIndexes = TradeConstants.getDealColumnMap();
                            }
                            break;
                        case 3:case 10:
                        	if (AppConfig.settings.expTaxisStore.focus != null)
                            {
                                columnIndexes = AppConfig.settings.expTaxisStore.focus;
                            }
                            else
                            {
                                columnIndexes = TradeConstants.getOrderColumnMap();
                            }
                        	break;
                        case 8888:
                            if (AppConfig.settings.serverStore.focuBytes != null)
                            {
                                columnIndexes = AppConfig.settings.serverStore.focuBytes;
                            }
                            else
                            {
                                columnIndexes = TradeConstants.getShortColumnMap();
                            }
                            break;
                        default:
                            if (AppConfig.settings.futureTaxisStore.focus != null)
                            {
                                columnIndexes = AppConfig.settings.futureTaxisStore.focus;
                            }
                            else
                            {
                                columnIndexes = TradeConstants.getHoldColumnMap();
                            }
                            break;
                    }

                    columnsLoaded = true;

                    /**
                     * 设置列表列头
                     */
                    if (columnsLoaded)
                    {
                        final String[] titles = new String[columnIndexes.length];
                        final boolean[] sortFlags = new boolean[columnIndexes.length];
                        for (int i = 0; i < columnIndexes.length; i++)
                        {
                            titles[i] = StatusNotifier.activity.getString(TradeConstants.quoteTitles[columnIndexes[i]]);
                            
                            if (isNumericColumn(columnIndexes[i]) && stockType != 8888)
                            {
                                sortFlags[i] = true;
                            } 
                            else
                            {
                                sortFlags[i] = false;
                                if(i == 0 && stockType != 8888){
                                	sortFlags[i] = true;
                                }
                            }
                        }
                        setHeaders(titles, sortFlags);
                    }
                	}
                }
                updateRows(pageQuotes, false);

                if (sortDirection == 0)// 上一页-底
                {
                    scrollToBottom();
                }
                else if (1 == sortDirection)// 下一页-顶
                {
                    scrollToTop();
                }

                // A page shorter than pageSize is treated as the last one: vertical scroll lock
                // goes false for it and true for a full page.
                if (size < pageSize)// --最后一页了
                {
                	setVerticalScrollLocked(false);
                }
                else
                {
                	setVerticalScrollLocked(true);
                }

                // The horizontal scroll lock is set only when the page shown is past the first.
                if (pageIndex > 0) // 不是第一页
                {
                	setHorizontalScrollLocked(true);
                }
                else
                {
                	setHorizontalScrollLocked(false);
                }
                requestPending = false;
                
                // Shows the one-based row range. Example: pageIndex 2, pageSize 12 and 5 rows give
                // begIndex 24 and "[25-29]".
                int begIndex = pageIndex * pageSize;
                titleView2.setText(title + "[" + (begIndex + 1) + "-" + (begIndex + size) + "]");
                break;

            case 881:
                // Updates straight from the shared table rows, without copying, unless an 885
                // reply is being applied.
                if (!requestPending)
                {
                    requestPending = true;
                    updateRows(TradeSession.getInstance().priceTable.rows, true);
                    requestPending = false;
                }
                break;

            case 14200:
                StatusNotifier.sendMessage(87);
                scrollToTop();
                setVerticalScrollLocked(false);
                // Steps pageIndex back one page after scrolling to the top.
                pageIndex--;
                break;
        }

    }

    /** A column header tapped: the list sorted by that column from the first page, the order turned on a second tap. */
    @Override
    public final void onHeadClick(int headIndex)
    {
        int column = columnIndexes[headIndex];
        // The same column tapped again flips the order (0 → 1 → 0); a new column starts at order
        // 0.
        sortOrder = column == sortColumn ? 1 - sortOrder : 0;
        sortColumn = column;
        pageIndex = 0;
        previousRows = null;
        sortDirection = -1;
        sendRequest(sortColumn, sortOrder);
    }

    /**
     * Both branches request the same window. Example: pageIndex 1 and pageSize 12 give offset 12
     * and count 12. The sorted branch also marks the table busy and maps the column through
     * PriceTable.mapColumnId.
     */
    public final void sendRequest(int sortColumn, int sortOrder)
    {
        if (sortColumn == -1)
        {
            TradeSession.shared.requestBlock(menuId, (byte) blockId, pageIndex * pageSize, pageSize);
        }
        else
        {
            quoteService.priceTable.busy = true;

        	TradeSession.shared.requestSortedBlock((byte) blockId, menuId, (byte) PriceTable.mapColumnId(sortColumn), (byte) sortOrder, pageIndex * pageSize, 
        			pageSize, true);
        }

    }

    @Override
    public final void resetSelection()
    {
        super.resetSelection();

        // Moves to the previous page, clamped at 0. sortDirection 0 makes the next 885 reply
        // scroll to the bottom.
        pageIndex--;
        if (pageIndex < 0)
        {
            pageIndex = 0;
        }

        previousRows = null;

        sortDirection = 0;
        titleView2.postDelayed(new GoodsListLoadRunnable(this), 1000);
        setVerticalScrollLocked(false);
        setHorizontalScrollLocked(false);
    }

    @Override
    public final void setSelectedIndex(int pendingIndex)
    {
        super.setSelectedIndex(pendingIndex);

        // Needs pageQuotes from an earlier 885 reply; a null array throws here. The page is copied
        // into the shared rows before prepareDetail runs.
        int len = pageQuotes.length;
        quoteService.priceTable.rows = new SpriteRecord[len];
        for (int i = 0; i < len; i++)
        {
            quoteService.priceTable.rows[i] = new SpriteRecord();
            quoteService.priceTable.rows[i].assignFrom(pageQuotes[i]);
        }

        quoteService.prepareDetail();
        
        Intent intent2 = new Intent(this, StockDetailPage.class);
        // FLAG_ACTIVITY_CLEAR_TOP lets an existing StockDetailPage instance in the task be reused
        // rather than stacked again.
        intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent2);
    }

    @Override
    public final void clearSelection()
    {
        super.clearSelection();
        
        // #-- 滑动到下一页
        pageIndex++;
        previousRows = null;

        // #-- 滑动到下一页 置顶标示--
        sortDirection = 1;
        
        titleView2.postDelayed(new GoodsListReloadRunnable(this), 1000);
        setVerticalScrollLocked(false);
        setHorizontalScrollLocked(false);
    }

    @Override
    public final void onSelectionChanged(int index)
    {
        // The table row index is zero-based and highlightRow is one-based: index 0 becomes 1.
        quoteService.priceTable.highlightRow = index + 1;
    }

    @Override
    public final void scrollToTop()
    {
        verticalScrollView.hideFooter();
        // y 10 scrolls to the top and y 9999 scrolls to the bottom. Both methods reset
        // sortDirection so the scroll happens once per page change.
        verticalScrollView.scrollTo(0, 10);
        sortDirection = -1;
    }

    @Override
    public final void scrollToBottom()
    {
        verticalScrollView.hideTopFooter();
        verticalScrollView.scrollTo(0, 9999);
        sortDirection = -1;
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.back_btn_layout:
            case R.id.back_btn:
                this.finish();
                break;
            case R.id.search_btn:
            	Intent searchPage = new Intent(HQGoodsListPage.this, SearchActivity.class);
                startActivity(searchPage);
                break;
            case R.id.left_btn:
                // The refresh button re-sends the current page with the current sort and spins the
                // button.
                sortDirection = -1;
                sendRequest(sortColumn, sortOrder);
                leftButton.startAnimation(rotateAnimation);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Must run before super.onCreate so the page size is fixed before any request is sent.
        if(TextUtils2.isTablet(this)){
        	pageSize = 30;
        }
        setSystemTitle();
        markSubTitleShown();

        super.onCreate(savedInstanceState);
        CrashApplication.getInstance().addActivity(this);
        quoteService = TradeSession.getInstance();
        quoteService.stockType = 34816;
        
        titleView2 = (TextView) findViewById(R.id.title_view);
        Intent intent1 = getIntent();
        title = intent1.getStringExtra("title");
        titleView2.setText(title);
        // Missing extras default to −1.
        blockId = intent1.getShortExtra("blockId", (short) -1);
        menuId = intent1.getShortExtra("menuId", (short) -1);
        bigMarket = intent1.getShortExtra("iBigMarket", (short) -1);

        findViewById(R.id.back_btn_layout).setOnClickListener(this);
        findViewById(R.id.back_btn).setOnClickListener(this);
        leftButton = (Button) findViewById(R.id.left_btn);
        leftButton.setOnClickListener(this);
        findViewById(R.id.search_btn).setOnClickListener(this);

        // Starts with the default column set and headers with no sort flags; the first 885 reply
        // replaces both.
        if (AppConfig.settings.taxisStore.focuBytes != null)
        {
            columnIndexes = AppConfig.settings.taxisStore.focuBytes;
        }
        else
        {
            columnIndexes = TradeConstants.getDealColumnMap();
        }
        final String[] titles = new String[columnIndexes.length];
        for (int i = 0; i < columnIndexes.length; i++)
        {
            titles[i] = StatusNotifier.activity.getString(TradeConstants.quoteTitles[columnIndexes[i]]);
        }
        setHeaders(titles, null);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        handler4.removeCallbacks(refreshTask);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        handler4.removeCallbacks(refreshTask);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        pendingIndex = -1;
        columnsLoaded = false;
        previousRows = null;
        sortDirection = -1;

        sendRequest(sortColumn, sortOrder);
        // Removing any pending run before posting keeps refreshTask scheduled only once after
        // repeated resumes.
        handler4.removeCallbacks(refreshTask);
        handler4.postDelayed(refreshTask, 5000L);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        // Stopping the activity also cancels the pending refresh, just as pausing and destroying
        // do.
        handler4.removeCallbacks(refreshTask);
    }
}
