/*
 * Click listener holding a JQuoteKick whose onClick returns at once, so clicks on its view do
 * nothing.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class KickNoopClickListener implements android.view.View.OnClickListener {
    final JQuoteKick kick;

    KickNoopClickListener(JQuoteKick instance) {
        kick = instance;
    }

    @Override
    public final void onClick(View v) {
        return;
    }
}
