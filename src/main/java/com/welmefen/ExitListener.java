/*
 * The exit button of the reconnect prompt: it closes the prompt, clears
 * KeepAliveConnection.sessionStarted, asks HomeFramework to exit, then clears exitPrompted so the
 * prompt can appear again.
 */
package com.welmefen;

import android.view.View;

import com.elsalix.framework.HomeFramework;
import com.melvirex.session.KeepAliveConnection;

final class ExitListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        DialogHelper.reconnectDialog.dismiss();
        KeepAliveConnection.sessionStarted = false;
        HomeFramework.instance.exitApp(false);
        KeepAliveConnection.sessionStarted = false;
        DialogHelper.exitPrompted = false;
    }
}
