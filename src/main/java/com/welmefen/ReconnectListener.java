/*
 * The reconnect button of the reconnect prompt: it closes the prompt, clears sessionStarted, asks
 * the trade session's connection to reconnect, then clears exitPrompted so the prompt can appear
 * again.
 */
package com.welmefen;

import android.view.View;

import com.melvirex.session.KeepAliveConnection;
import com.melvirex.session.TradeSession;

final class ReconnectListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        DialogHelper.reconnectDialog.dismiss();
        KeepAliveConnection.sessionStarted = false;
        TradeSession.getInstance().connection.reconnect();
        DialogHelper.exitPrompted = false;
    }
}
