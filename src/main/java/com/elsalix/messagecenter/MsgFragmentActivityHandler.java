/*
 * Main-thread handler for the message activity, where arg1 carries a command code. Code 0 is
 * ignored, 86 and 87 show and hide the shared loading indicator, and any other code goes to the
 * activity's onMessage.
 */
package com.elsalix.messagecenter;

import android.os.Handler;
import android.os.Message;

import com.welmefen.LoadingIndicator;

final class MsgFragmentActivityHandler extends Handler {
    final MsgFragmentActivity activity;

    MsgFragmentActivityHandler(MsgFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message){
    	int cmd = message.arg1;
    	// A non-null obj is stored as the page title before the command is checked, so it applies
    	// even for code 0.
    	if(message.obj != null)
    		activity.pageTitle = (String)message.obj;
    	if(cmd == 0){
    		return;
    	}
    	else if(cmd == 86){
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
    	else activity.onMessage(message.arg1);
    }
}
