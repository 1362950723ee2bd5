/*
 * Runs on the handler thread after MarketHeaderUpdateThread finishes. It stamps the header's date
 * line with a fixed prefix and the current time, then ends the refresh and resets the header to
 * the pull state.
 */
package com.lorsaren.trade;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

final class MarketHeaderUpdateTask implements Runnable
{
    final MarketHeaderUpdateThread task;

    MarketHeaderUpdateTask(MarketHeaderUpdateThread thread)
    {
        task = thread;
    }

    public final void run()
    {
        // k prints hours 1 to 24, and M, d, m and s are not zero-padded; for example, 5 minutes
        // and 7 seconds print as 5:7.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-M-d k:m:s", Locale.CHINA);
        MarketRefreshHeader header = task.list.refreshHeader;
        String dateText = (new StringBuilder("\u4E0A\u6B21\u66F4\u65B0\uFF1A")).append(dateFormat.format(new Date())).toString();
        header.getDateView().setText(dateText);
        // The refresh is ended before the header is reset to the pull state.
        MarketListView.endRefreshing(task.list);
        MarketListView.resetToPull(task.list);
    }
}
