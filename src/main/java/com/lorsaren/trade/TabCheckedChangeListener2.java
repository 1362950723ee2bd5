/*
 * Handles the group's tab radio buttons. On each newly checked button it hides the back button and
 * calls onTabLeave on the trade activity if that tab was current. Then, by button id, it either
 * clears AppConfig.inTrade and finishes the group, or shows the trade, news or limit-up tab with
 * matching top-bar buttons.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.welmefen.AppConfig;
import com.lorsaren.xhdz.R;

final class TabCheckedChangeListener2 implements CompoundButton.OnCheckedChangeListener {
	final JTradeActivityGroup group;
	
	/**
	 * Tab改变监听
	 * @param jTradeActivityGroup	
	 */
	private TabCheckedChangeListener2(JTradeActivityGroup jTradeActivityGroup) {
		group = jTradeActivityGroup;
	}

	/**
	 * The byte argument is unused; it only gives access to the private constructor from outside.
	 */
	TabCheckedChangeListener2(JTradeActivityGroup jTradeActivityGroup, byte b) {
		this(jTradeActivityGroup);
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
		// Unchecked events are ignored, so each switch is handled once, by the button that became
		// checked.
		if (isChecked) {
			group.backButton.setVisibility(View.INVISIBLE);
			if (group.currentTab.equals("JTradeActivity")) {
				JTradeActivity view = ((JTradeActivity) group.localActivityManager.getActivity("JTradeActivity"));
				view.onTabLeave();
			}
			switch (button.getId()) {
			
			case R.id.backToTaxis:
				AppConfig.inTrade = false;
				group.finish();		
				break;
			case R.id.trade_btn:
				group.exitButton.setVisibility(View.VISIBLE);
				group.searchButton.setVisibility(View.VISIBLE);
				// clearAnimation stops any refresh spin started on the news tab before the button
				// is hidden.
				group.refreshButton.clearAnimation();
				group.refreshButton.setVisibility(View.INVISIBLE);
				group.showTradeTab();
				break;
			case R.id.zixun_btn:
				group.exitButton.setVisibility(View.INVISIBLE);
				group.searchButton.setVisibility(View.INVISIBLE);
				group.refreshButton.setVisibility(View.VISIBLE);
				group.showNewsTab();
				break;
			case R.id.zhangting_btn:
				group.exitButton.setVisibility(View.INVISIBLE);
				group.searchButton.setVisibility(View.INVISIBLE);
				group.refreshButton.clearAnimation();
				group.refreshButton.setVisibility(View.INVISIBLE);
				group.showLimitUpTab();
				break;
			}
		}
	}
}
