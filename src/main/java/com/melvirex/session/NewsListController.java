/*
 * Drives a paged news list: it turns server replies into pages of rows, keeps a stack of visited
 * pages and sends follow-up page requests through the TradeSession. handlePacket is the entry
 * point for incoming packets; it reads the body and dispatches on the packet type. Type 1001
 * replies go through parseNewsPage, which sets currentPage and pushes results to
 * NewsPagerActivity's static fields, the JQuoteNewsTitle screen and StatusNotifier. openItem and
 * loadMore send the next request, and the NewsPagerActivity.reloadPending flag they set decides
 * whether the following reply replaces the shown rows or is appended to them. goBack pops the page
 * stack, and loadCachedPage serves a page from QuoteBook instead of the network.
 */
package com.melvirex.session;

import android.util.Log;

import com.elsalix.framework.HomeFramework;
import com.elsalix.news.NewsPagerActivity;
import com.welmefen.TextUtils2;
import com.market.cache.QuoteBook;
import com.brilaria.parse.ResponseReader;
import com.stock.protocol.BarGroup;
import com.stock.protocol.JQuoteClientHead;
import com.stock.protocol.PriceBar;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.bacai.market.JQuoteNewsTitle;
import com.lorsaren.xhdz.R;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public final class NewsListController {

    /**
     * Page length used as the row count in loadMore requests; parseNewsPage uses the same value,
     * written as the literal 20, as its hasMore threshold.
     */
    public final int pageSize = 20;
    public int itemCount = 0;
    public boolean hasMore;
    /**
     * Stack of BarGroup pages shown so far, with the page on screen as the last element; goBack
     * pops it, and parseNewsPage pushes a page or, while reloadPending is set, replaces the top
     * one.
     */
    public Vector pageHistory = new Vector();
    /**
     * Row whose ChildDataType and DataType decide how openItem and parseNewsPage treat a page; it
     * must stay below the received row count, and the code here only ever resets it to 0.
     */
    private int currentIndex = 0;
    public TradeSession requester;
    private String currentContentKey = "";
    private String lastContentKey;
    /**
     * Copied into requester.restoreIndex when goBack leaves from the first page.
     */
    public int savedIndex = -1;
    /**
     * Page start and item InfoIndex remembered by openItem, so that a later DataType 2 reply can
     * drop the matching QuoteBook entry.
     */
    public int lastInfoIndex = 0;
    public int lastItemIndex = 0;
    public static long lastRequestTime;
    /**
     * Per-row flags from QuoteBook.hasRight, set by loadCachedPage; they keep their previous value
     * when the cached page is null.
     */
    private boolean[] readFlags = null;
    public BarGroup currentPage;

    private int relatedCount = 0; // 关联资讯的InfoIndex
    private String relatedContent = ""; // 关联资讯的内容
    private boolean hasRelated = false; // 是否有关联资讯
    private String savedRelatedContent = ""; // 保存的关联资讯内容
    /**
     * Rebuilt by every 1002 packet so that it holds a single key.
     */
    public HashMap hasReadMap = new HashMap(); // 关联资讯是否存在的标记
    public boolean pendingRequest = false;


    public NewsListController(TradeSession requester1) {
        requester = requester1;
    }

    /**
     * Reads exactly length bytes in chunks of at most 8192, or fewer if the stream ends first;
     * e.g. 20000 takes reads of 8192, 8192 and 3616, and a length of 0 returns an empty array
     * without reading.
     */
    private static byte[] readBody(DataInputStream stream, int length)
            throws IOException {
        // handlePacket passes a header length minus 15, which is negative for a length below 15,
        // so this check stops a negative array size.
        if (length < 0) {
            throw new IOException("invalid body length: " + length);
        }
        int chunk = Math.min(length, 8192);
        ByteArrayOutputStream out = new ByteArrayOutputStream(chunk);
        byte[] buf = new byte[chunk];
        int remaining = length;
        while (remaining > 0) {
            int n = stream.read(buf, 0, Math.min(buf.length, remaining));
            if (n < 0) {
                break;
            }
            out.write(buf, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Treats an empty string as 0; any other non-numeric text makes Integer.parseInt throw
     * NumberFormatException, which the catch in handlePacket turns into message 87.
     */
    private static int parseIntSafe(String s) {
        if (s.equals(""))
            s = "0";
        else if (s.equals(null))
            s = "0";
        return Integer.parseInt(s);
    }

    /*
     * 1001 的解析
     */
    private boolean parseNewsPage(ResponseReader reader, int size) {
        BarGroup barGroup0 = new BarGroup();
        String[] aluKEY = {"InfoIndex", "BeginPos", "TotalCount"};
        // Header fields: startIndex gets InfoIndex, endIndex gets BeginPos and size gets
        // TotalCount; size here is the server total, not the received row count.
        barGroup0.startIndex = parseIntSafe(reader.readField(aluKEY[0]));
        barGroup0.endIndex = parseIntSafe(reader.readField(aluKEY[1]));
        barGroup0.size = parseIntSafe(reader.readField(aluKEY[2]));
        String[] DataKEY = {"InfoIndex", "DataType", "InfoType",
                "ChildDataType", "Content", "UpdateTime",};

        // With no rows, items stays null; the code below checks size before it touches items.
        if (size != 0) {
            barGroup0.items = new PriceBar[size];
        }

        // Each PriceBar row holds one news record: open is InfoIndex, high is DataType, low is
        // InfoType, close is ChildDataType, date is Content and time is UpdateTime.
        for (int i = 0; i < size; i++) {
            barGroup0.items[i] = new PriceBar();
            String st = reader.readFieldAt(DataKEY[0], i, 1);
            barGroup0.items[i].open = parseIntSafe(st);

            String st1 = reader.readFieldAt(DataKEY[1], i, 1);
            barGroup0.items[i].high = parseIntSafe(st1);

            String st2 = reader.readFieldAt(DataKEY[2], i, 1);
            barGroup0.items[i].low = parseIntSafe(st2);

            String st3 = reader.readFieldAt(DataKEY[3], i, 1);
            barGroup0.items[i].close = parseIntSafe(st3);

            barGroup0.items[i].date = reader.readFieldAt(DataKEY[4], i, 1);
            barGroup0.items[i].time = reader.readFieldAt(DataKEY[5], i, 1);
        }

        // size 是数据部分收到的个数
        if (size != 0) {
            BarGroup currentData = new BarGroup();
            // hasMore is only decided when ChildDataType is above 1: 20 or more rows means another
            // page may follow, while 19 sets it false; otherwise it keeps its previous value.
            if (barGroup0.items[currentIndex].close > 1) {
                if (barGroup0.items.length < 20) {
                    hasMore = false;
                } else {
                    hasMore = true;
                }
            }
            // refresh：把新收到的条目接在已有数据之后
            if (NewsPagerActivity.reloadPending == true) {
                currentData = new BarGroup();
                // Example: 20 rows already shown plus 20 received gives a 40-row page whose
                // startIndex and endIndex come from the new reply, so the next loadMore continues
                // after it; NewsPagerActivity.currentData must hold the shown page.
                int old_count = NewsPagerActivity.currentData.items.length;
                int only_one = barGroup0.items.length;
                currentData.items = new PriceBar[old_count + only_one];
                for (int i = 0; i < old_count; i++) {
                    currentData.items[i] = NewsPagerActivity.currentData.items[i];
                }
                for (int i = 0; i < only_one; i++) {
                    currentData.items[i + old_count] = barGroup0.items[i];
                }
                currentData.startIndex = barGroup0.startIndex;
                currentData.endIndex = barGroup0.endIndex;
            } else {
                currentData = barGroup0;
            }

            currentPage = null;
            currentPage = currentData;

            // In load state 2 only the first row's content is handed over as article text, and the
            // shown list is left alone.
            if (NewsPagerActivity.loadState == 2) {
                NewsPagerActivity.content = currentPage.items[0].date;
            } else {
                NewsPagerActivity.currentData = null;
                NewsPagerActivity.currentData = currentPage;
            }
            itemCount = currentPage.items.length;
            // The first row's DataType, not NewsPagerActivity.loadState; only DataType 1 refreshes
            // the title screen, and DataType 2 sends text type 38 instead of 22.
            int loadState = currentPage.items[0].high;
            if (JQuoteNewsTitle.instance != null) { // the older title list: a page more replaces the last one
                if (NewsPagerActivity.reloadPending) pageHistory.removeElementAt(pageHistory.size() - 1);
                pageHistory.addElement(currentPage);
                if (loadState == 1) JQuoteNewsTitle.instance.setNewsData(currentPage, pageHistory);
            }
            StatusNotifier.sendTextWithType(currentPage.items[0].date, loadState == 2 ? 38 : 22);
        } else if (NewsPagerActivity.loadState == 1 && !NewsPagerActivity.reloadPending) {
            barGroup0.items = new PriceBar[0]; // an empty category: its list shows no rows
            NewsPagerActivity.currentData = barGroup0;
            StatusNotifier.sendMessage(22);
        } else {
            StatusNotifier.sendMessage(87); // no rows (past the last page): the wait ends
        }
        // Returns false on every path; handlePacket ignores the value.
        return false;
    }

    private static Object lock = new Object();
    public static long startTime;
    public static long receiveTime;

    /**
     * 唤醒所有等待锁的线程
     */
    public static void notifyWaiters() {
        // notifyAll may only be called while holding the monitor, hence the synchronized block on
        // the shared static lock.
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /**
     * 返回退出
     */
    public final void goBack() {

        // JQuoteNewsTitle.instance must be non-null here, since it is dereferenced before any
        // check.
        if (JQuoteNewsTitle.instance.newsRows != null) {// 如果不为空,那么清除
            JQuoteNewsTitle.instance.newsRows.clear();
        }

        // 退回到上一页
        if (pageHistory != null && pageHistory.size() > 1) {
            JQuoteNewsTitle.instance.newsRows.clear();
            // With three pages, element 2 is removed and element 1 (current - 2) becomes the shown
            // page.
            int current = pageHistory.size();
            pageHistory.removeElementAt(current - 1);
            currentPage = (BarGroup) (pageHistory.elementAt(current - 2));
            itemCount = currentPage.items.length;
            JQuoteNewsTitle.instance.setNewsData(currentPage, pageHistory);
            StatusNotifier.sendMessage(87);
        } else {
            // With one page or none, the list screen closes; clearing the static instance lets
            // parseNewsPage and loadCachedPage skip the title screen afterwards.
            requester.restoreIndex = savedIndex;
            currentPage = null;
            StatusNotifier.sendMessage(87);
            JQuoteNewsTitle.instance.finish();
            JQuoteNewsTitle.instance = null;
        }
    }

    /**
     * 打开指定条目
     *
     * @param listIndex item
     */
    public final void openItem(int listIndex) {

        // currentPage must be non-null; pages whose first row has DataType above 1 hold article
        // content and have no rows to open.
        if ((currentPage.items == null) || (currentPage.items[0].high > 1))// 其他情况
        {
            return;
        }

        itemCount = currentPage.items.length;

        // An index past the row count resets the position, and an index equal to it loads the next
        // page instead of opening a row.
        if (listIndex > itemCount) {
            currentIndex = 0;
            StatusNotifier.sendMessage(87);
        } else if (listIndex == itemCount) {
            loadMore();

        } else {
            // Cleared so the reply to this request replaces the rows instead of being appended.
            NewsPagerActivity.reloadPending = false;

            if ((currentPage.items[0].high == 1)
                    && (currentPage.items[0].close == 1)) {
                lastContentKey = currentPage.items[currentIndex].date;
            }
            int index = (listIndex == -1) ? 0 : listIndex;
            int size = 20;
            // A ChildDataType 2 row opens an item: its position is kept for cache removal, and
            // 10000000 is passed as the row count.
            if (currentPage.items[currentIndex].close == 2)
            {
                // 保存当前位置，收到回复后用于清除对应的缓存
                lastInfoIndex = currentPage.startIndex;
                lastItemIndex = currentPage.items[index].open;
                lastRequestTime = System.currentTimeMillis();
                size = 10000000;

                JQuoteNewsTitle.resetTitle();

            } else if (currentPage.items[currentIndex].close <= 1) {
                if ((currentPage.items[currentIndex].close == 1)
                        && (currentPage.items[currentIndex].high == 1)) {
                    JQuoteNewsTitle.instance.newsRows.clear();
                    // checkStates must hold at least 200 entries or set throws.
                    for (int i = 0; i < 200; i++) {
                        JQuoteNewsTitle.instance.checkStates.set(i, false);
                    }
                }

                // -1 selects the related item stored by the last 1002 packet, with row 0 used as
                // the index.
                if (listIndex == -1) {
                    currentContentKey = relatedContent;
                    size = 20;
                } else {
                    currentContentKey = currentPage.items[index].date;
                }
            }

            // Requests go out as news unless the row has ChildDataType 2.
            boolean is_news = currentPage.items[currentIndex].close != 2 ? true
                    : false;
            {
                // For -1 no request is sent; only currentContentKey changes.
                if (listIndex != (-1)) {
                    requester.requestPage(is_news, currentPage.items[listIndex].open,
                            0, size);
                }
            }

        }
    }

    /**
     * 加载缓存页
     */
    public final boolean loadCachedPage(int lastNews, int curShortcode) {
        // Returns true when the cache path is taken: always when curShortcode is 0, even with no
        // hit (currentPage then becomes null and the title screen gets null data), and otherwise
        // only on a hit.
        boolean cached = false;
        // 获取cache
        BarGroup barGroup = QuoteBook.instance.getRight(lastNews,
                curShortcode);
        if (curShortcode == 0 || barGroup != null) {
            StatusNotifier.sendMessage(23);
            currentPage = null;
            currentPage = barGroup;

            if (currentPage != null) {
                String[] curcedIndex = new String[currentPage.items.length];
                boolean[] rightStates = new boolean[currentPage.items.length];

                for (int i = 0; i < currentPage.items.length; i++) {
                    curcedIndex[i] = currentPage.items[i].date;
                    // Each row's flag comes from QuoteBook.hasRight, keyed by the page start and
                    // the row's InfoIndex.
                    rightStates[i] = QuoteBook.instance.hasRight(
                            currentPage.startIndex, currentPage.items[i].open);
                }
                readFlags = rightStates;
            }

            if (JQuoteNewsTitle.instance != null) {
                JQuoteNewsTitle.instance.setCheckedStates(readFlags);
            }
            if (JQuoteNewsTitle.instance != null) {
                JQuoteNewsTitle.instance.setNewsData(currentPage, pageHistory);
            }
            cached = true;
        }

        return cached;
    }

    public final boolean handlePacket(DataInputStream stream,
                                      JQuoteClientHead head) {

        boolean related = false;
        // The body length is the larger of the two header lengths minus 15; e.g. originalLen 215
        // with clientHeadLen 100 reads 200 bytes.
        int record = head.clientHeadLen;
        if (head.originalLen > head.clientHeadLen) {
            record = head.originalLen;
        }
        // The result is true on every path, errors included.
        boolean pro_result = true;
        try {
            if (head.pubHead.type == 1000) {
                System.out.println("资讯列表");

                receiveTime = System.currentTimeMillis();
                System.out.println("Con Use Time=="
                        + (receiveTime - startTime));

                // The body of a 1000 packet is read and logged, and no state changes.
                byte[] variableBytes = readBody(stream, record - 15);
                String content = TextUtils2
                        .readUtf16String(variableBytes);

                ResponseReader reader = new ResponseReader(content);

                System.out.println("newslist---->" + content);
            } else if (head.pubHead.type == 1001)
            {
                System.out.println(" 资讯信息，--（可能有列表，或内容）");

                receiveTime = System.currentTimeMillis();
                System.out.println("Con Use Time=="
                        + (receiveTime - startTime));

                byte[] variableBytes = readBody(stream, record - 15);
                String content = TextUtils2
                        .readUtf16String(variableBytes);

                System.out.println("news---->" + content);

                ResponseReader reader = new ResponseReader(content);
                // The count is read first because it sizes the row array, then the flag is read
                // before the fields.
                int size = reader.readCount();
                reader.readFlag();
                parseNewsPage(reader, size);
                // Pages with DataType 1 and ChildDataType 2 are saved to QuoteBook so that
                // loadCachedPage can serve them later.
                if (currentPage.items[0] != null) {
                    if ((currentPage.items[0].high == 1)
                            && (currentPage.items[0].close == 2)) {

                        if (!relatedContent.equals("")) {// 如果关联资讯不为空
                            savedRelatedContent = relatedContent;
                        }

                        QuoteBook.instance.putRight(currentPage);
                        Log.e("缓存保存", "缓存保存");
                    }
                }

                // A DataType 2 reply drops the cache entry at the position openItem saved.
                if (currentPage.items[0].high == 2) {
                    QuoteBook.instance.removeRight(lastInfoIndex,
                            lastItemIndex);
                }

            } else if (head.pubHead.type == 1002)// 关联资讯,保存关联资讯的InfoIndex和内容
            {
                System.out.println("关联资讯--列表");
                receiveTime = System.currentTimeMillis();
                System.out.println("Con Use Time=="
                        + (receiveTime - startTime));

                byte[] variableBytes = readBody(stream, record - 15);
                String content = TextUtils2
                        .readUtf16String(variableBytes);

                System.out.println("news---->" + content);
                ResponseReader reader = new ResponseReader(content);

                // The packet id is passed as the third argument when reading InfoIndex.
                String infoIndex = reader.readFieldAt("InfoIndex", 0,
                        head.pubHead.id);
                System.out.println("packageID-->" + head.pubHead.id);
                String content_ = reader.readFieldAt("Content", 0, 0);

                System.out.println("sssdasds--->" + infoIndex);
                int totalCount = parseIntSafe(infoIndex);

                // Both conditions are needed; otherwise relatedCount and relatedContent keep their
                // old values while hasRelated becomes false.
                if ((!content_.equals("")) && (totalCount != 0)) {
                    relatedCount = totalCount;
                    relatedContent = content_;
                    related = true;
                }
                hasRelated = related;

                // 取最后一个键，用它重新记录当前的关联标记
                String key = "";
                // The loop keeps the last key the HashMap yields, which is not insertion order;
                // with an empty map, key stays "" and the map ends as {"": hasRelated}.
                Iterator iterator = hasReadMap.keySet().iterator();
                while (iterator.hasNext()) {
                    key = (String) iterator.next();
                }

                hasReadMap.clear();
                hasReadMap.put(key, hasRelated);

            } else if (head.pubHead.type == 1150) {
                System.out.println("资讯错误");

                byte[] variableBytes = readBody(stream, record - 15);
                String content = TextUtils2
                        .readUtf16String(variableBytes);
                System.out.println(content);
                ResponseReader reader = new ResponseReader(content);
                String rep_text = null;
                StringBuffer news_str = new StringBuffer("");
                String ReqType = reader.readField("ReqType");
                String infoIndex = reader.readField("InfoIndex");
                String ErrType = reader.readField("ErrType");
                String ErrMsg = reader.readField("ErrMsg");
                // The message is a newline, then the localized error prefix, then ErrMsg.
                rep_text = news_str
                        .append("\n")
                        .append(HomeFramework.instance
                                .getString(R.string.news_error_msg))
                        .append(ErrMsg).toString();
                // Message 87 goes out before the error text.
                StatusNotifier.sendMessage(87);
                StatusNotifier.sendText(rep_text);
                System.out.println(rep_text);
            }

        } catch (Exception error) {
            // Any exception, a parse failure included, still ends the wait through message 87.
            StatusNotifier.sendMessage(87);
            pro_result = true;
            error.printStackTrace();
        } finally {
            // The stream is closed on every path, so callers must not read from it afterwards.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return pro_result;
    }

    /**
     * 加载更多新闻
     */
    public final boolean loadMore() {
        boolean _loadMore = false;

        // Article pages are not paged; the method returns true without sending a request.
        if (currentPage.items[0].high > 1) {
            return true;
        }

        int currentBeginPos = currentPage.endIndex;
        // Above 200 rows (e.g. 220) only the no-more-news message is shown, and the method returns
        // false.
        if (itemCount > 200) {

            StatusNotifier.sendStringResource(R.string.news_nomsg, 0);
        } else {
            // Sets append mode for the reply; with endIndex 40, the request asks for 20 rows
            // starting at 60.
            NewsPagerActivity.reloadPending = true;
            requester.requestPage(false, currentPage.startIndex,
                    currentBeginPos + pageSize, pageSize);
            _loadMore = true;
        }

        return _loadMore;
    }


}
