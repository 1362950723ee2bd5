/*
 * Broadcast receiver for the person center that reloads push counts one second after an action
 * equal to the app package name plus .action.PUSHMESSAGE.SHOW.
 */
package com.elsalix.messagecenter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class PushMessageReceiver extends BroadcastReceiver {
    final PersonCenterMain activity;

    PushMessageReceiver(PersonCenterMain activity) {
        this.activity = activity;
    }

	@Override
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		String packageName = activity.getPackageName();
		if(action.equals(packageName+".action.PUSHMESSAGE.SHOW"))
		{
			// The reload is posted through ptTab's handler, so it runs on the main thread after
			// 1000 ms.
			activity.ptTab.postDelayed(new PushMessageReceiveTask(this), 1000);
		}
	}
}
