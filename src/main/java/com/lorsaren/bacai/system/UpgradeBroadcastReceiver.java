/*
 * Reacts to three broadcasts for UpgradeDownloading. The pause action closes the screen through
 * wakeScreen, and the install action opens the downloaded apkFile in the package installer. A
 * package-added broadcast for this app's own package deletes the downloaded file and closes the
 * screen.
 */
package com.lorsaren.bacai.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class UpgradeBroadcastReceiver extends BroadcastReceiver{

	final UpgradeDownloading owner ;

	public UpgradeBroadcastReceiver(UpgradeDownloading activity){
		this.owner = activity ;
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		String action = intent.getAction();

		if(action.equals("com.zscf.broadcast.pause")){
			owner.wakeScreen();
		}else if(action.equals("com.zscf.broadcast.install")){
			//安装
			Uri uri = Uri.fromFile(owner.apkFile);  
            Intent nextIntent = new Intent(Intent.ACTION_VIEW);  
            nextIntent.setDataAndType(uri, "application/vnd.android.package-archive");  
            nextIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
            owner.startActivity(nextIntent); 
		}else if(action.equals(Intent.ACTION_PACKAGE_ADDED) && intent.getData() != null
				&& owner.getPackageName().equals(intent.getData().getSchemeSpecificPart())){
			// Reached only when the added package's name, which is the scheme-specific part of its
			// package URI, equals this app's. The downloaded apk is no longer needed then.
			if (owner.apkFile.exists()) {
            	owner.apkFile.delete();
            }
			owner.finish();
		}
	}
}
