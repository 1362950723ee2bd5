/*
 * Click handler that closes the news title screen by calling finish on the JQuoteNewsTitle it was
 * built with.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class CommodityClickListener implements View.OnClickListener {
    final JQuoteNewsTitle titleView;

    CommodityClickListener(JQuoteNewsTitle titleView) {
        this.titleView = titleView;
    }

    @Override
    public final void onClick(View view) {
        this.titleView.finish();
    }
}
