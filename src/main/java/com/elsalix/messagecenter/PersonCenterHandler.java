/*
 * Main-thread handler for the person center, where arg1 is a command code. Code 0 shows savedTagA
 * as a toast, and 86 and 87 show and hide the loading indicator. Code 34841 hides the indicator
 * and shows savedTagA as a trade tip, and any other code goes to handleCommand.
 */
package com.elsalix.messagecenter;

import android.os.Handler;
import android.os.Message;

import com.welmefen.DialogHelper;
import com.welmefen.LoadingIndicator;

final class PersonCenterHandler extends Handler {
    final PersonCenterMain activity;

    PersonCenterHandler(PersonCenterMain activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
	    int cmd = msg.arg1;
	    if(cmd == 0){
    		DialogHelper.showToast(activity, activity.savedTagA);
    		return;
    	}
	    else if(cmd == 86){
        	// The indicator is given this activity as its context before it is shown; any
        	// exception from showing it is only printed.
        	LoadingIndicator.setContext(activity);
        	try {
    			LoadingIndicator.showLoading();
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
        }
        else if(cmd == 87){
        	LoadingIndicator.hideLoading();
         }
    	else if(cmd == 34841){
    		LoadingIndicator.hideLoading();
    		DialogHelper.showTradeTip(activity, activity.savedTagA);
    	}
    	else{
    		activity.handleCommand(msg.arg1);
    	}
    }
}
