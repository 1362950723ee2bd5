/*
 * Confirms the kick-out dialog: clears the trade session id, stops the service matching the action
 * string within this app's package, then exits through HomeFramework.
 */
package com.welmefen;

import android.content.DialogInterface;
import android.content.Intent;

import com.elsalix.framework.HomeFramework;
import com.melvirex.session.TradeSession;

final class KickOutListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        TradeSession.getInstance().setSessionId("");
        // DialogHelper.appContext must already have been set through setAppContext before this
        // handler runs.
        Intent intent = new Intent("com.zscfbacai.pmService").setPackage(DialogHelper.appContext.getPackageName());
        DialogHelper.appContext.stopService(intent);
        HomeFramework.instance.exitApp(false);
    }
}
