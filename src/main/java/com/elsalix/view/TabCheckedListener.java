/*
 * Switches the detail page's chart area between the fs, kx and cjmx tabs. Each accepted switch
 * recolors the four tab buttons and rebuilds topLayout as the detail header followed by
 * chartContainer. It also records the tab's mode value both in StockDetailPage.currentMarket and
 * on the select manager. The fs and kx tabs drop hosted activities, then call resetPriceViews and
 * switchMarket. The cjmx tab hosts DealDetailActivity through the local activity manager and
 * reuses it while it still exists.
 */
package com.elsalix.view;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.stock.protocol.Symbol;
import com.lorsaren.bacai.market.JViewQuote;
import com.lorsaren.xhdz.R;

/**
 * Tab选中监听器
 */
final class TabCheckedListener implements RadioGroup.OnCheckedChangeListener {
	private final StockDetailPage page;

	TabCheckedListener(final StockDetailPage instance) {
		this.page = instance;
	}

	public final void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
		// This runs before the 500 ms check, so even an ignored tap clears the symbol.
		this.page.selectManager.setSymbol((Symbol) null);
		long currentTime = System.currentTimeMillis();
		switch (checkedId) {
		case R.id.fs_btn:
			// A tap within 500 ms of the last accepted switch only unchecks the button. For
			// example, a tap 300 ms later changes nothing else.
			if ((currentTime - this.page.lastSwitchTime) < 500L) {
				this.page.fsRadio.setChecked(false);
				break;
			}
			this.page.lastSwitchTime = System.currentTimeMillis();
			// Discarding hosted activities means a later cjmx tap finds no cached
			// DealDetailActivity and starts a new one.
			this.page.localActivityManager.removeAllActivities();
			this.page.fsRadio
					.setBackgroundResource(R.color.kline_bar_clicked_bg);
			this.page.kxRadio.setBackgroundResource(R.color.hq_all_bg);
			this.page.cjmxRadio.setBackgroundResource(R.color.hq_all_bg);
			this.page.dlsRadio.setBackgroundResource(R.color.hq_all_bg);
			
			this.page.fsRadio.setTextColor(Color.WHITE);
			this.page.kxRadio.setTextColor(0xFF999999);
			this.page.dlsRadio.setTextColor(0xFF999999);
			this.page.cjmxRadio.setTextColor(0xFF999999);
			// Views are detached before being added again, because Android rejects adding a child
			// that still has a parent.
			this.page.topLayout.removeAllViews();
			this.page.topLayout.addView(this.page.topDetailLayout);
			this.page.chartContainer.removeAllViews();
			this.page.chartContainer.addView(this.page.fschartLayout);
			this.page.topLayout.addView(this.page.chartContainer);
			// The mode value 33792 is stored in both places before the price views are reset and
			// the market is switched.
			StockDetailPage.currentMarket = 33792;
			this.page.selectManager.displayMode = 33792;
			this.page.resetPriceViews();
			this.page.switchMarket(33792);
			break;
		case R.id.kx_btn:
			if ((currentTime - this.page.lastSwitchTime) < 500L) {
				this.page.kxRadio.setChecked(false);
				break;
			}
			this.page.lastSwitchTime = System.currentTimeMillis();
			this.page.localActivityManager.removeAllActivities();
			this.page.kxRadio
					.setBackgroundResource(R.color.kline_bar_clicked_bg);
			this.page.fsRadio.setBackgroundResource(R.color.hq_all_bg);
			this.page.cjmxRadio.setBackgroundResource(R.color.hq_all_bg);
			this.page.dlsRadio.setBackgroundResource(R.color.hq_all_bg);
			
			this.page.fsRadio.setTextColor(0xFF999999);
			this.page.kxRadio.setTextColor(Color.WHITE);
			this.page.dlsRadio.setTextColor(0xFF999999);
			this.page.cjmxRadio.setTextColor(0xFF999999);
			this.page.chartContainer.removeAllViews();
			this.page.selectManager.displayMode = 35072;
			StockDetailPage.currentMarket = 35072;
			
			// A fresh kx chart layout is inflated each time this tab is chosen. kxQuoteView is
			// then pointed at the quote view inside it.
			this.page.extraLayout = ((LinearLayout) this.page.inflater.inflate(
					R.layout.new_kxchart_layout, null));
			this.page.kxQuoteView = ((JViewQuote) this.page.extraLayout
					.findViewById(R.id.kx_View));
			this.page.topLayout.removeAllViews();
			this.page.topLayout.addView(this.page.topDetailLayout);
			this.page.chartContainer.addView(this.page.extraLayout);
			this.page.topLayout.addView(this.page.chartContainer);
			this.page.resetPriceViews();
			this.page.switchMarket(35072);
			break;
		case R.id.cjmx_btn:
			if ((currentTime - this.page.lastSwitchTime) < 500L) {
				this.page.cjmxRadio.setChecked(false);
				break;
			}
			// This tab does not remove hosted activities, so its DealDetailActivity can be reused.
			this.page.lastSwitchTime = System.currentTimeMillis();
			this.page.cjmxRadio
					.setBackgroundResource(R.color.kline_bar_clicked_bg);
			this.page.fsRadio.setBackgroundResource(R.color.hq_all_bg);
			this.page.dlsRadio.setBackgroundResource(R.color.hq_all_bg);
			this.page.kxRadio.setBackgroundResource(R.color.hq_all_bg);
			
			this.page.fsRadio.setTextColor(0xFF999999);
			this.page.kxRadio.setTextColor(0xFF999999);
			this.page.dlsRadio.setTextColor(0xFF999999);
			this.page.cjmxRadio.setTextColor(Color.WHITE);
			DealDetailActivity activity = (DealDetailActivity) this.page.localActivityManager
					.getActivity("chengjiaomingxi");
			// First visit: the activity is started under the same id used for the lookup above.
			// Its decor view is then placed in the chart area.
			if (activity == null) {
				this.page.topLayout.removeAllViews();
				this.page.chartContainer.removeAllViews();
				this.page.topLayout.addView(this.page.topDetailLayout);
				this.page.selectManager.displayMode = 36608;
				StockDetailPage.currentMarket = 36608;
				
				this.page.resetPriceViews();
				View decorView = this.page.getLocalActivityManager()
						.startActivity(
								"chengjiaomingxi",
								new Intent(this.page,
										DealDetailActivity.class))
						.getDecorView();
				this.page.chartContainer.addView(decorView);
				this.page.topLayout.addView(this.page.chartContainer);
				break;
			}

			// Reuse: onResume is called directly before the existing window is attached again.
			// Unlike the fs and kx tabs, no switchMarket call follows.
			activity.onResume();
			this.page.topLayout.removeAllViews();
			this.page.chartContainer.removeAllViews();
			this.page.topLayout.addView(this.page.topDetailLayout);
			this.page.selectManager.displayMode = 36608;
			StockDetailPage.currentMarket = 36608;
			
			this.page.resetPriceViews();
			Window window = activity.getWindow();
			this.page.chartContainer.addView(window.getDecorView());
			this.page.topLayout.addView(this.page.chartContainer);
			break;
		}
	}
}
