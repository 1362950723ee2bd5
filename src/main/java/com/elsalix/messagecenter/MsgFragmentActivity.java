/*
 * Base fragment activity that registers its handler with StatusNotifier when constructed and again
 * on every resume; onMessage is an empty hook for subclasses.
 */
package com.elsalix.messagecenter;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;

import com.lorsaren.bacai.StatusNotifier;

public class MsgFragmentActivity extends FragmentActivity {
	public String pageTitle;
	
	private Handler messageHandler = new MsgFragmentActivityHandler(this);

	public void onMessage(int what) {

	}

	public MsgFragmentActivity() {
		StatusNotifier.setHandler(messageHandler);
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatusNotifier.setHandler(messageHandler);
	}
}
