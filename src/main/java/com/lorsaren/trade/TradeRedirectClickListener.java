/*
 * Dialog button handler that opens JTradeActivity through the JDialog's openPageWithMessage,
 * passing empty texts and -1.
 */
package com.lorsaren.trade;

import android.content.DialogInterface;

final class TradeRedirectClickListener implements DialogInterface.OnClickListener {

    TradeRedirectClickListener(JDialog jDialog) {
        this.dialog = jDialog;
    }

    final JDialog dialog;

    @Override
    public final void onClick(DialogInterface dialog, int paramInt) {
        this.dialog.openPageWithMessage(JTradeActivity.class, "", "", -1);
    }

}
