/*
 * Tests of the trading hall after logging in to the trade shell as one account, using the server,
 * home page, login and wait helpers the class inherits. Each test checks the page against the
 * server's rows for that account and request code: an order refused for a frozen account, a fast
 * buy from a stock page, and a full pass through the hall's quotes, account strip, a market order,
 * a price step and the account detail. strip reads the hall's static account values by field name,
 * money formats server numbers the way the strip is compared, and buyFromHall submits a market buy
 * from the hall's first row.
 */
package com.lorsaren.trade;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.framework.HKMarketPage;
import com.elsalix.framework.QuotationMainPage;
import com.elsalix.setting.SettingActivity;
import com.elsalix.setting.ZiTiActivity;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.xhdz.R;
import com.welmefen.AppConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/** The trading hall (TradeHallPage): products and quotes (204, 507), the account strip (203, 505), buy/sell. */
@RunWith(RobolectricTestRunner.class)
public class TradeHallTest extends TradeStandInTest {

	@After
	public void backToSimplified() {
		AppConfig.settings.dataStore.fantiEnabled = false; // the 繁体 choice: the store outlives the test
	}

	/**
	 * Finds the field's index in accountFields and returns the value at the same index in
	 * accountValues. It returns null while no values are set; an unknown field gives index -1,
	 * which throws once values exist.
	 */
	static String strip(String field) {
		int i = Arrays.asList(TradeHallPage.accountFields).indexOf(field);
		return TradeHallPage.accountValues == null ? null : TradeHallPage.accountValues[i];
	}

	/**
	 * Two decimals in the default locale, so 1234.5 becomes "1234.50".
	 */
	static String money(double v) {
		return String.format("%.2f", v);
	}

	/** The buy button of the hall's first product, then a market order of `lots` from the order page. */
	static OpenOrderPage buyFromHall(JTradeActivity trade, int lots) {
		// Builds row 0 from the adapter and taps its buy area, then idles so that the order page
		// becomes current. The order page must open on market price and buy; the confirm box is
		// unticked, the lot count typed in, and the order submitted.
		ListView list = (ListView) trade.tradeHallPage.getView().findViewById(R.id.goodsList);
		list.getAdapter().getView(0, null, list).findViewById(R.id.buy_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		OpenOrderPage order = trade.tradeHallPage.orderPage;
		assertSame(order, trade.currentPage);
		assertTrue(order.marketPriceButton.isChecked() && order.buyTypeButton.isChecked());
		order.confirmCheckBox.setChecked(false);
		order.numberEdit.setText(String.valueOf(lots));
		order.getView().findViewById(R.id.trade_open_submit).performClick();
		return order;
	}

	@Test
	public void aFrozenAccountsOrderIsRefusedWithTheServersMessage() throws Exception {
		JTradeActivityGroup group = loginToShell("80004");
		buyFromHall(trade(group), 1);
		// The refusal dialog shows the server's message, and the server holds no 505 rows for this
		// account.
		waitForDialog("您当前为非正常状态，不能进行业务操作！", 10000);
		assertEquals(0, server.rows("80004", 505).size());
	}

	@Test
	public void aFastBuyFromAStockPageOpensTheOrderPageForThatProduct() throws Exception {
		// the home page's first index tile, 现货白银 AG of market 1 (R.string.fast_buy_market), opens its stock page
		final HKMarketPage market = StartRun.firstPage(QuotationMainPage.instance);
		waitFor("the index tiles", new Callable<Boolean>() {
			public Boolean call() {
				return ReflectionHelpers.getField(market, "quotes") != null;
			}
		}, 10000);
		Thread.sleep(1000); // ClickThrottle
		market.getWindow().getDecorView().findViewById(R.id.layout_left).performClick();
		StockDetailPage detail = Robolectric.buildActivity(StockDetailPage.class, waitForStart(market, 5000)).setup().get();
		detail.findViewById(R.id.stock_buy_btn).performClick();
		// The stock page's buy button leads to the login, and after login the trade shell opens
		// straight onto the order page for that stock.
		final JTradeActivity trade = trade(loginToShell(openLogin(detail), "80001"));
		waitFor("the order page", new Callable<Boolean>() {
			public Boolean call() {
				return trade.currentPage == trade.tradeHallPage.orderPage;
			}
		}, 10000);
		shadowOf(Looper.getMainLooper()).idle();
		// The order page holds the tile's stock code and buy side, and
		// StockDetailPage.stockMarketCode reads 0.
		assertEquals("AG", trade.tradeHallPage.orderPage.stockCode);
		assertTrue(trade.tradeHallPage.orderPage.buyTypeButton.isChecked());
		assertEquals(0, StockDetailPage.stockMarketCode);
	}

	@Test
	public void theHallShowsTheServersQuotesAndAccountAndOpensTheOrderPage() throws Exception {
		// in 繁体: 设置 → 简繁体 → 繁体 from the home page's side menu, taken up when the launcher runs again
		home.getWindow().getDecorView().findViewById(R.id.shezhi_layout).performClick();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
				shadowOf((Activity) home).getNextStartedActivity()).setup().get();
		settings.findViewById(R.id.ziti_setting).performClick();
		Intent font = shadowOf(settings).getNextStartedActivityForResult().intent;
		ZiTiActivity ziti = Robolectric.buildActivity(ZiTiActivity.class, font).setup().get();
		ziti.findViewById(R.id.layout1).performClick();
		ziti.findViewById(R.id.back_btn).performClick();
		shadowOf(settings).receiveResult(font, shadowOf(ziti).getResultCode(), shadowOf(ziti).getResultIntent());
		StartRun.confirmReminder(StartRun.signIn());
		// Clearing the started intents leaves only those started after the login for the checks
		// that follow.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		JTradeActivityGroup group = loginToShell("80001");
		JTradeActivity trade = trade(group);
		TradeHallPage hall = trade.tradeHallPage;
		ListView list = (ListView) hall.getView().findViewById(R.id.goodsList);
		List<Map<String, String>> quotes = server.rows("80001", 507);
		// The hall shows one row per 507 row of the server, and the first row's name, buy price
		// and sell price match the server's first row as text.
		assertEquals(quotes.size(), list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(quotes.get(0).get("stock_name"), ((TextView) row.findViewById(R.id.itemName)).getText().toString());
		assertEquals(quotes.get(0).get("buy_price"), ((TextView) row.findViewById(R.id.buy_price)).getText().toString());
		assertEquals(quotes.get(0).get("sell_price"), ((TextView) row.findViewById(R.id.sell_price)).getText().toString());
		waitFor("the account strip with the server's balance", new Callable<Boolean>() {
			public Boolean call() {
				return server.rows("80001", 203).get(0).get("balance").equals(strip("balance"));
			}
		}, 15000);

		// buy from the hall: the order page for that product, a market order of 2 lots
		OpenOrderPage order = buyFromHall(trade, 2);
		assertEquals(quotes.get(0).get("stock_code"), order.stockCode);
		assertEquals(quotes.get(0).get("buy_price"), order.marketPrice.getText().toString());
		waitFor("the position", new Callable<Boolean>() {
			public Boolean call() {
				return server.rows("80001", 505).size() == 1;
			}
		}, 10000);
		waitForDialog("成功", 5000);

		// prices move: the strip follows the server's floating profit and equity
		group.backButton.performClick();
		// Stepping the server moves prices. The strip must then show the floating profit, the
		// equity as floating profit plus balance, and the risk followed by "%"; with a balance of
		// 10000 and a floating profit of -25.5, these read "-25.50" and "9974.50".
		server.step(6);
		waitFor("the strip after the price change", new Callable<Boolean>() {
			public Boolean call() {
				Map<String, String> account = server.rows("80001", 203).get(0);
				double floating = Double.parseDouble(account.get("booking_income"));
				return money(floating).equals(strip("booking_income")) && money(floating
						+ Double.parseDouble(account.get("balance"))).equals(strip("balance"))
						&& (account.get("risk") + "%").equals(strip("fee")); // 保证金比例 = equity / today_caution
			}
		}, 20000);

		// a double tap on the strip opens the account detail with the strip's numbers
		View strip = hall.getView().findViewById(R.id.accountScrollview);
		// The strip's label in traditional characters shows that the 繁体 choice made on the
		// settings page was taken up.
		assertTrue(texts(strip), texts(strip).contains("保證金比例"));
		// Two down and up pairs, each 50 ms long and 100 ms apart, all at point (10, 10) and
		// sharing the first down time, make up the double tap.
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP };
		long[] times = { t, t + 50, t + 150, t + 200 };
		for (int i = 0; i < actions.length; i++) {
			strip.dispatchTouchEvent(MotionEvent.obtain(t, times[i], actions[i], 10, 10, 0));
		}
		Intent detail = shadowOf((Activity) group).getNextStartedActivity();
		assertEquals(JTradeAccountInfo.class.getName(), detail.getComponent().getClassName());
		// The detail page receives the same values array that the strip shows.
		assertArrayEquals(TradeHallPage.accountValues, detail.getStringArrayExtra("value"));
	}
}
