/*
 * Footer click handler for the news title list that asks the session's news controller for more
 * items, unless the click comes too soon after the previous one.
 */
package com.lorsaren.bacai.market;

import android.view.View;

import com.melvirex.session.TradeSession;
import com.lorsaren.bacai.StatusNotifier;

final class FooterClickListener implements View.OnClickListener {
    final JQuoteNewsTitle titleView;

    FooterClickListener(JQuoteNewsTitle titleView) {
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        // Clicks within 800 ms of the previous one are ignored
        if (Math.abs(this.titleView.lastClickTime - System.currentTimeMillis()) < 800L) {
            // A rejected click still updates lastClickTime, so rapid taps stay ignored until 800
            // ms pass with no click.
            this.titleView.lastClickTime = System.currentTimeMillis();
        } else {
            StatusNotifier.sendMessage(86);
            TradeSession.getInstance().newsController.loadMore();
            JQuoteNewsTitle.pageState = 2;
            this.titleView.adapter.notifyDataSetChanged();
            this.titleView.lastClickTime = System.currentTimeMillis();
        }

    }
}
