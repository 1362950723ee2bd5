/*
 * Close button handler for the system status screen; a tap finishes the JQuoteSystemState it was
 * built with.
 */
package com.lorsaren.bacai.system;

import android.view.View;

//返回操作
final class SystemStateCloseListener implements View.OnClickListener {

	final JQuoteSystemState state ;

	SystemStateCloseListener(JQuoteSystemState state){
		this.state = state ;
	}

	@Override
	public final void onClick(View view) {
		state.finish();	
	}

}
