/*
 * Right title button handler for the system status screen, doing the same as
 * SystemStateGprsListener. It sends code 87 through StatusNotifier, then starts JQuoteGprs without
 * closing the status screen.
 */
package com.lorsaren.bacai.system;

import android.content.Intent;
import android.view.View;

import com.lorsaren.bacai.StatusNotifier;

//GPRS 网络设置

final class SystemStateGprsSettingsListener implements View.OnClickListener {

	final JQuoteSystemState state ;

	SystemStateGprsSettingsListener(JQuoteSystemState state){
		this.state = state ;
	}

	@Override
	public final void onClick(View view) {

		StatusNotifier.sendMessage(87);
		Intent intent = new Intent();
		intent.setClass(state, JQuoteGprs.class);
		state.startActivity(intent);
 
	}

}
