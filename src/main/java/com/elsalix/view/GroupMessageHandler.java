/*
 * Dispatches on arg1. Code 87 hides the page's loading bar and returns at once. Code 86 shows it
 * and then, like every other nonzero code, is passed to handleCommand.
 */
package com.elsalix.view;

import android.os.Handler;
import android.os.Message;

final class GroupMessageHandler extends Handler
  {

	  final GZGroupPage gzGroupPage;

	  GroupMessageHandler(GZGroupPage gzgrouppage)
	  {
	      gzGroupPage = gzgrouppage;
	   
	  }

	  public final void handleMessage(Message message)
	  {
		   switch(message.arg1)
	        {								
	        case 87:
	            gzGroupPage.hideLoading();	         
	            return;								
			case 86:
				gzGroupPage.showLoading();
				break;
			}
			if (message.arg1 != 0) {
				gzGroupPage.handleCommand(message.arg1);
			}
	  }
  
  }
