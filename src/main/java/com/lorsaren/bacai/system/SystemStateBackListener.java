/*
 * Back button handler for the system status screen: a tap finishes the JQuoteSystemState given to
 * the constructor.
 */
package com.lorsaren.bacai.system;

import android.view.View;

//返回键

final class SystemStateBackListener implements View.OnClickListener {

	final JQuoteSystemState state ;

	SystemStateBackListener(JQuoteSystemState state){
		this.state = state ;
	}

	@Override
	public final void onClick(View view) {
		state.finish();	
	}

}
