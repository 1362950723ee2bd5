/*
 * A dialog button handler that asks HomeFramework to exit the app; showConnectError attaches it to
 * its exit button.
 */
package com.welmefen;

import android.content.DialogInterface;

import com.elsalix.framework.HomeFramework;

final class LogoutListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        HomeFramework.instance.exitApp(false);
    }
}
