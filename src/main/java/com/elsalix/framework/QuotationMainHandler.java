/*
 * Main-thread handler that turns each message from RefreshTimerTask into a market-data request for
 * the market page that QuotationMainPage currently shows.
 */
package com.elsalix.framework;

import android.os.Handler;
import android.os.Message;

final class QuotationMainHandler extends Handler {
    final QuotationMainPage page;

    QuotationMainHandler(QuotationMainPage page) {
        super();
        this.page = page;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        // The message content is ignored. The loop only locates currentPageId in pageIds, so
        // nothing is requested while the my-stock page is current or when the id is not listed.
        for (int i = 0; i < page.pageIds.size(); i++) {
            String s = (String) page.pageIds.get(i);
            if (!page.currentPageId.equals("GZMyStockPage") && page.currentPageId.equals(s)) {
                final HKMarketPage hkMarketPage = (HKMarketPage)page.activityManager.getActivity(s);
                hkMarketPage.requestMarketData();
            }
        }
    }
}
