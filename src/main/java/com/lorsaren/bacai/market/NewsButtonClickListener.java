/*
 * Click handler that passes the clicked view and its title screen to JQuoteNewsTitle's static
 * onNewsButtonClick.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class NewsButtonClickListener implements View.OnClickListener {
    final JQuoteNewsTitle titleView;

    NewsButtonClickListener(JQuoteNewsTitle titleView) {
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        JQuoteNewsTitle.onNewsButtonClick(this.titleView, view);
    }
}
