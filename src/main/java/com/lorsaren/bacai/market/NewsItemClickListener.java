/*
 * Item click handler for the news title list that records the tapped row as selected and read, and
 * keeps that item's date as the screen title. It then asks the session's news controller to open
 * the item at the same position.
 */
package com.lorsaren.bacai.market;

import android.view.View;
import android.widget.AdapterView;

import com.melvirex.session.TradeSession;
import com.lorsaren.bacai.StatusNotifier;

final class NewsItemClickListener implements AdapterView.OnItemClickListener {
    final JQuoteNewsTitle titleView;

    NewsItemClickListener(JQuoteNewsTitle titleView) {
        this.titleView = titleView;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // pageState becomes 3 on every click, including clicks dropped by the 800 ms guard below.
        JQuoteNewsTitle.pageState = 3;
        // Clicks within 800 ms of the previous one are ignored
        if (Math.abs(this.titleView.lastClickTime - System.currentTimeMillis()) < 800L) {
            this.titleView.lastClickTime = System.currentTimeMillis();
        } else {
            this.titleView.selectedIndex = position;
            // A true flag makes NewsListAdapter draw this row's text in grey.
            this.titleView.checkStates.set(position, Boolean.valueOf(true));
            this.titleView.title = this.titleView.newsData.items[position].date;
            StatusNotifier.sendMessage(86);
            TradeSession.instance.newsController.openItem(position);
            this.titleView.lastClickTime = System.currentTimeMillis();
        }

    }
}
