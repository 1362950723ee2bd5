/*
 * Deferred step after QuotationMainPage rebuilds its pages: it marks page 0 as current, then
 * resumes and refreshes it as an HKMarketPage, so page 0 must be a market page.
 */
package com.elsalix.framework;

final class ShowFirstPageRunnable implements Runnable {
    final QuotationMainPage page;

    ShowFirstPageRunnable(QuotationMainPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        page.currentPageId = (String) page.pageIds.get(0);
        HKMarketPage HKMarketPage = (HKMarketPage) page.activityManager.getActivity(page.currentPageId);
        HKMarketPage.onResume();
        HKMarketPage.refresh();
    }
}
