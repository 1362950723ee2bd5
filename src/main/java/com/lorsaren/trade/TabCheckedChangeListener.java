/*
 * Checked-change listener for the toolbar buttons. On a check it first resets the shared trading
 * and tab state, then acts on the button's id: the trade button shows the trade hall and restyles
 * the icons, backToTaxis closes the activity, zixun_btn opens the news pager, and zhangting_btn
 * builds a web page and restyles the icons. Unchecks are ignored.
 */
package com.lorsaren.trade;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CompoundButton;

import com.elsalix.news.NewsPagerActivity;
import com.welmefen.AppConfig;
import com.lorsaren.xhdz.R;

final class TabCheckedChangeListener implements
		CompoundButton.OnCheckedChangeListener {
	final JTradeActivity activity;
	TabCheckedChangeListener(JTradeActivity a) {
		activity = a;
	}
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// Unchecking calls arrive with false and are skipped, so only the newly checked button
		// runs the reset below.
		if (isChecked) {
			activity.checkedList.clear();
			activity.selectedList.clear();
			activity.rightButton.setVisibility(View.INVISIBLE);
			activity.rightButton.setOnClickListener(null);
			JTradeActivity.resetSelection();
			activity.switchState(0, -1, null);
			JTradeActivity.refreshTabs();
			// Leaving list mode makes TradeHandler ignore tab-switch messages until
			// ShowQuoteTabClick turns it on again.
			JTradeActivity.listMode = false;
			// Because this runs before the switch, the zhangtingShown guard below always passes on
			// this path, and the web page is rebuilt on each check.
			activity.zhangtingShown = false;
			// Quote tab selection restarts at the first tab after any toolbar switch.
			JTradeActivity.currentIndex = 0;
			String title = null;
			switch (buttonView.getId()) {
			case R.id.trade_btn:

				title = activity.getResources().getString(R.string.trade_hall_title);
				activity.showPage(activity.tradeHallPage.getView(), title, null, activity.tradeHallPage);
				// Every icon is reset: the trade button gets its checked drawable and the others
				// their normal ones.
				Drawable trade_hq = activity.getResources().getDrawable(R.drawable.tookbar_hq);
				activity.quoteTab
						.setCompoundDrawablesWithIntrinsicBounds(null,
								trade_hq, null, null);
				Drawable trade_jy = activity.getResources().getDrawable(R.drawable.trade_check);
				activity.tradeTab
						.setCompoundDrawablesWithIntrinsicBounds(null,
								trade_jy, null, null);
				Drawable trade_zx = activity.getResources().getDrawable(R.drawable.tookbar_zx);
				activity.infoTab
						.setCompoundDrawablesWithIntrinsicBounds(null,
								trade_zx, null, null);
				Drawable trade_zt = activity.getResources().getDrawable(R.drawable.tookbar_zt);
				activity.zhangtingTab
						.setCompoundDrawablesWithIntrinsicBounds(null,
								trade_zt, null, null);
				// The active label uses the opaque colour 0xFF5786BE (alpha FF); the other three
				// labels turn white.
				activity.tradeTab.setTextColor(0xFF5786BE);
				activity.quoteTab.setTextColor(Color.WHITE);
				activity.infoTab.setTextColor(Color.WHITE);
				activity.zhangtingTab.setTextColor(Color.WHITE);
				break;

			case R.id.backToTaxis:
				AppConfig.tradePageActive = false;
				activity.finish();
				break;
			case R.id.zixun_btn:
				// The toolbar icons are left as they are here; only a new activity is started.
				Intent intent = new Intent(activity, NewsPagerActivity.class);
				intent.putExtra("needTitle", true);
				activity.startActivity(intent);
				break;
			case R.id.zhangting_btn:
				if(!activity.zhangtingShown){
					activity.zhangtingShown = true;
					// The page is inflated without a parent view and handed to showPage on its
					// own, with no page object.
					View page = activity.inflater.inflate(
							R.layout.activity_baibaoxiang, null);
					activity.webView = (WebView) page
							.findViewById(R.id.webview);
					// JavaScript is enabled before the page is requested; InnerWebViewClient then
					// keeps link navigation inside this WebView.
					activity.webView.getSettings().setJavaScriptEnabled(true);
					activity.webView.loadUrl("https://opaccount.example:16999/AddFirm/weixin.jsp"); 
					activity.webView.setWebViewClient(new InnerWebViewClient(
							activity));
					// Same restyling as the trade case, but here zhangting gets kaihu_check and
					// trade reverts to tookbar_jy.
					trade_hq = activity.getResources().getDrawable(
							R.drawable.tookbar_hq);
					activity.quoteTab.setCompoundDrawablesWithIntrinsicBounds(
							null, trade_hq, null, null);
					trade_jy = activity.getResources().getDrawable(
							R.drawable.tookbar_jy);
					activity.tradeTab.setCompoundDrawablesWithIntrinsicBounds(
							null, trade_jy, null, null);
					trade_zx = activity.getResources().getDrawable(
							R.drawable.tookbar_zx);
					activity.infoTab.setCompoundDrawablesWithIntrinsicBounds(
							null, trade_zx, null, null);
					trade_zt = activity.getResources().getDrawable(
							R.drawable.kaihu_check);
					activity.zhangtingTab
							.setCompoundDrawablesWithIntrinsicBounds(null,
									trade_zt, null, null);

					activity.zhangtingTab.setTextColor(0xFF5786BE);
					activity.tradeTab.setTextColor(Color.WHITE);
					activity.infoTab.setTextColor(Color.WHITE);
					activity.quoteTab.setTextColor(Color.WHITE);

					title = activity.getResources().getString(
							R.string.trade_zhangting_title);
					// null as the last argument: this page has no page object, unlike
					// tradeHallPage in the trade case.
					activity.showPage(page, title, null, null);
				}
				break;
			default:
				break;
			}
		}
	}
}
