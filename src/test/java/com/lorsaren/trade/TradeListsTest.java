/*
 * Drives the trade screens under Robolectric against a test server. Each test logs in as account
 * 80001, places orders through the hall's order page, then opens list pages and compares their
 * rows with what server.rows returns for the same function code. The static helpers share one
 * pattern: act on a view, then idle the main looper so that posted work and dialogs settle before
 * the next check. Replies arrive asynchronously, so waitFor and its wrappers poll for them. The
 * group and trade fields are set only by login, so each test calls it before any helper that reads
 * trade.
 */
package com.lorsaren.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.brilaria.connect.MainCanvas;
import com.elsalix.widget.AlertDialogView;
import com.lorsaren.xhdz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The trade lists against the stand-in after orders placed through the order page: holdings (505) and the hold
 * summary (503) with their details, today's orders (501), cancellable orders (504, batch cancel), deals (502);
 * the More menu: product information (204, swipe), password change (202), logout (999: the trade tab then opens
 * the login, HomeFramework:393).
 * Products: row 0 AG (bid 3850, ask 3858), row 1 OIL (bid 68.50), row 2 CU.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeListsTest extends TradeStandInTest {

	/**
	 * Set by login(); the group is kept so the logout and password tests can check that it
	 * finishes too.
	 */
	JTradeActivityGroup group;
	JTradeActivity trade;

	/**
	 * Runs the tasks queued on the main looper, so clicks, list refreshes and dialogs posted by
	 * the code under test take effect before the caller asserts.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/**
	 * Clicks the confirming button of the latest dialog: firstButton when visible, otherwise
	 * thirdButton, which a single-button notice shows; the cast fails if the latest dialog is not
	 * an AlertDialogView.
	 */
	static void confirm() {
		AlertDialogView d = (AlertDialogView) ShadowDialog.getLatestDialog();
		(d.firstButton.getVisibility() == View.VISIBLE ? d.firstButton : d.thirdButton).performClick();
		idle();
	}

	void login() throws Exception {
		group = loginToShell("80001");
		trade = trade(group);
	}

	/** An order from the hall's buy/sell button: at market, or at the limit price `limit` when not null. */
	void order(int row, boolean buy, String lots, String limit) throws Exception {
		// Page 0 is the hall, whose goodsList holds one row per product.
		trade.showPage(0);
		idle();
		ListView list = (ListView) trade.tradeHallPage.getView().findViewById(R.id.goodsList);
		// The row view is built from the adapter rather than taken from the laid-out children, so
		// a row not yet on screen can still be clicked.
		click(list.getAdapter().getView(row, null, list), buy ? R.id.buy_layout : R.id.sell_layout);
		OpenOrderPage page = trade.tradeHallPage.orderPage;
		// With the box unchecked, submit shows no confirmation dialog, so the next dialog awaited
		// is the server's success notice.
		page.confirmCheckBox.setChecked(false);
		if (limit != null) {
			// The page is switched to a limit order before the price is typed; with limit null the
			// order stays at market.
			page.appointPriceButton.setChecked(true);
			page.appointPriceEdit.setText(limit);
		}
		page.numberEdit.setText(lots);
		click(page.getView(), R.id.trade_open_submit);
		// The success notice is dismissed here so that the next order() starts with no dialog
		// open.
		waitForDialog("下单成功", 10000);
		confirm();
	}

	/** Opens tab `tab` of the query page by its list item and waits for its rows (or for the empty answer). */
	TradeView queryTab(int tab) throws Exception {
		// Page 3 is the query menu; clicking item tab opens that list page and makes it
		// trade.currentPage.
		trade.showPage(3);
		idle();
		ListView tabs = (ListView) trade.queryView.getView().findViewById(R.id.trade_listview);
		// Passes the child view when the item is laid out and null otherwise; position and id both
		// equal tab.
		tabs.performItemClick(tabs.getChildCount() > tab ? tabs.getChildAt(tab) : null, tab, tab);
		idle();
		return trade.currentPage;
	}

	static MarketListView listOf(TradeView page) {
		return (MarketListView) page.getView().findViewById(R.id.trade_market_listview);
	}

	/**
	 * Polls until the loaded result holds exactly rows rows and the list has an adapter;
	 * HoldEntrustView keeps the result in result, EntrustDetailPage in queryResult, and any other
	 * page type fails the cast.
	 */
	static void waitForRows(final TradeView page, final int rows) throws Exception {
		waitFor(rows + " rows", new Callable<Boolean>() {
			public Boolean call() {
				ResponseTradeData r = page instanceof HoldEntrustView ? ((HoldEntrustView) page).result
						: ((EntrustDetailPage) page).queryResult;
				return r != null && r.getRowCount() == rows && listOf(page).getAdapter() != null;
			}
		}, 10000);
	}

	/** Taps row `index` of a list page `times` times (a second tap on the selected row opens its detail). */
	static void tap(TradeView page, int index, int times) {
		MarketListView view = listOf(page);
		// Adapter positions count header views such as the pull header, so with one header, index
		// 2 is position 3.
		int pos = view.getHeaderViewsCount() + index;
		for (int i = 0; i < times; i++) {
			view.performItemClick(view.getAdapter().getView(pos, null, view), pos, 0);
			idle();
		}
	}

	/**
	 * Joins the trimmed values of field with single spaces, e.g. ids 12, 11 and 10 give "12 11
	 * 10", so a whole column's order is checked by one assertEquals; no rows give an empty string.
	 */
	static String column(ResponseTradeData rows, String field) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < rows.getRowCount(); i++) {
			sb.append(i == 0 ? "" : " ").append(rows.getValue(field, i).trim());
		}
		return sb.toString();
	}

	@Test
	public void holdingsAndTheHoldSummaryOpenTheirDetailsToCloseAndSetStops() throws Exception {
		login();
		order(0, true, "2", null);
		order(0, true, "1", null);
		order(1, true, "3", null);
		// Server holdings in opening order: 0 is the 2-lot AG buy, 1 the 1-lot AG buy, 2 the 3-lot
		// OIL buy.
		List<Map<String, String>> holds = server.rows("80001", 505);
		// Page 1 is the holdings list.
		trade.showPage(1);
		HoldEntrustView list = (HoldEntrustView) trade.currentPage;
		waitForRows(list, 3);
		// newest holding first (sorted on hold_id, descending)
		assertEquals(holds.get(2).get("hold_id") + " " + holds.get(1).get("hold_id") + " " + holds.get(0).get("hold_id"),
				column(list.result, "hold_id"));
		// In the descending list, row 2 is holds.get(0), the 2-lot AG holding: the first tap
		// selects it and the second opens its detail.
		tap(list, 2, 2);
		DetailView detail = list.actionMenu;
		assertSame(detail, trade.currentPage);
		String text = texts(detail.getView());
		assertTrue(text, text.contains(holds.get(0).get("hold_id")) && text.contains("现货白银"));
		// No stop is set on this holding, so the cancel-stop button starts disabled.
		assertFalse("no stop to cancel", detail.getView().findViewById(R.id.trade_detail_cancel_stop_lose).isEnabled());
		// the stop action opens the close page on its stops tab; the close action closes the 2 lots at market
		click(detail.getView(), R.id.trade_detail_appoint_price_close);
		// The stop action puts the close page in the content area, so the test returns to the
		// holdings to reach the market close.
		assertSame(trade.getCloseView().getView(), trade.contentLayout.getChildAt(0));
		trade.showPage(1);
		waitForRows(list, 3);
		tap(list, 2, 2);
		click(list.actionMenu.getView(), R.id.trade_detail_market_price_close);
		TradeCloseView close = (TradeCloseView) trade.getCloseView();
		// The close page is prefilled with the holding's whole amount.
		assertEquals("2", close.numberEdit.getText().toString());
		close.confirmCheckBox.setChecked(false);
		click(close.getView(), R.id.trade_close_submit);
		waitForDialog("成功", 10000);
		confirm();
		// The 1-lot AG and 3-lot OIL holdings remain.
		assertEquals(2, server.rows("80001", 505).size());

		// the hold summary: one row per product and side; a row opens the close page for its whole amount
		final EntrustDetailPage summary = (EntrustDetailPage) queryTab(1);
		waitForRows(summary, 2);
		// The row order of the summary is not checked, so ag locates the AG row and 1 - ag is
		// OIL's.
		int ag = "AG".equals(summary.queryResult.getValue("stock_code", 0).trim()) ? 0 : 1;
		assertEquals("1 3", summary.queryResult.getValue("hold_amount", ag) + " "
				+ summary.queryResult.getValue("hold_amount", 1 - ag));
		// Opens the OIL row, which offers its 3 lots on the close page.
		tap(summary, 1 - ag, 2);
		assertSame(close.getView(), trade.contentLayout.getChildAt(0));
		// OIL's bid (the close page shown for AG before, on the same side)
		assertEquals("3 " + server.rows("80001", 507).get(1).get("sell_price"),
				close.numberEdit.getText() + " " + close.marketPriceView.getText());
		close.confirmCheckBox.setChecked(false);
		click(close.getView(), R.id.trade_close_submit);
		// With no confirmation, the close goes straight to the server, so the holdings are polled
		// instead of a dialog.
		waitFor("only the AG holding left", new Callable<Boolean>() {
			public Boolean call() {
				List<Map<String, String>> h = server.rows("80001", 505);
				return h.size() == 1 && "AG".equals(h.get(0).get("stock_code"));
			}
		}, 10000);
	}

	@Test
	public void ordersCancellableOrdersWithBatchCancelAndDeals() throws Exception {
		login();
		// One market buy that fills, a buy limit at 3840 under the ask of 3858, and a sell limit
		// at 3870 over the bid of 3850; the two limits stay pending, which is why the cancel list
		// has 2 rows and the deals list 1.
		order(0, true, "1", null);
		order(0, true, "2", "3840");
		order(0, false, "1", "3870");
		// today's orders (501): all three, newest first
		HoldEntrustView orders = (HoldEntrustView) queryTab(2);
		waitForRows(orders, 3);
		// one request answers every row: the list offers neither pull-to-refresh nor load-more
		assertEquals(View.GONE, listOf(orders).pullHeader.getVisibility());
		assertEquals(0, listOf(orders).getFooterViewsCount());
		List<Map<String, String>> all = server.rows("80001", 501);
		assertEquals(all.get(2).get("entrust_no") + " " + all.get(1).get("entrust_no") + " " + all.get(0).get("entrust_no"),
				column(orders.result, "entrust_no"));
		// Row 0 is the newest order, the 3870 sell limit, so its detail shows that price.
		tap(orders, 0, 2);
		assertSame(orders.actionMenu, trade.currentPage);
		assertTrue(texts(orders.actionMenu.getView()).contains("3870"));

		// cancellable orders (504): nothing checked is refused; both checked are cancelled, one 302 each
		EntrustDetailPage cancel = (EntrustDetailPage) queryTab(4);
		waitForRows(cancel, 2);
		// With nothing checked, cancel only raises a notice and sends nothing.
		click(cancel.getView(), R.id.cancel_entrust);
		assertTrue(dialogText(), dialogText().contains("未选中任何一项委托单。"));
		confirm();
		// In this list a single tap checks a row rather than opening a detail.
		tap(cancel, 0, 1);
		tap(cancel, 1, 1);
		assertEquals(2, cancel.getCheckedEntrustNos().size());
		click(cancel.getView(), R.id.cancel_entrust);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialogText(), dialogText().contains("确定要撤消这2项委托单?"));
		// Each checked order gets its own reply dialog, so the poll counts shown dialogs with the
		// cancel text until there are two.
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor("both cancel replies", new Callable<Boolean>() {
			public Boolean call() {
				int n = 0;
				for (Dialog d : ShadowDialog.getShownDialogs()) {
					n += texts(d.getWindow().getDecorView()).contains("委托撤单") ? 1 : 0;
				}
				return n == 2;
			}
		}, 10000);
		assertTrue(server.rows("80001", 504).isEmpty());
		// Cleared so that the empty-list toast awaited below can only come from the reload.
		ShadowToast.reset();
		// Confirming the latest notice must leave no dialog showing, the first reply's included,
		// as the loop checks.
		confirm();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(texts(d.getWindow().getDecorView()), d.isShowing());
		}
		waitFor("the emptied list", new Callable<Boolean>() {
			public Boolean call() {
				return "记录未找到".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
		// The emptied list has no checked rows left, so cancel gives the nothing-selected notice
		// again.
		click(cancel.getView(), R.id.cancel_entrust);
		assertTrue(dialogText(), dialogText().contains("未选中任何一项委托单。"));
		confirm();
		List<Map<String, String>> after = server.rows("80001", 501);
		// Rows 1 and 2 of 501, the two limit orders, both carry status 5 after the cancel.
		assertEquals("5 5", after.get(1).get("entrust_status") + " " + after.get(2).get("entrust_status"));

		// deals (502): the one fill; its row opens the deal's detail
		EntrustDetailPage deals = (EntrustDetailPage) queryTab(3);
		waitForRows(deals, 1);
		// The second tap opens dealQuery, which replaces the list in the content layout.
		tap(deals, 0, 2);
		assertSame(deals.dealQuery.getView(), trade.contentLayout.getChildAt(0));
		assertTrue(texts(deals.dealQuery.getView()).contains(server.rows("80001", 502).get(0).get("deal_no")));
	}

	/** Taps item `index` of the More menu. */
	void menu(int index) {
		// Page 4 is the More menu; the tests use item 0 for product information, 1 for the
		// password change and 2 for logout.
		trade.showPage(4);
		idle();
		ListView items = (ListView) trade.menuView.getView().findViewById(R.id.trade_listview);
		// No view is passed, so the item need not be laid out.
		items.performItemClick(null, index, index);
		idle();
	}

	/**
	 * Down, a move through the midpoint and up, 10 ms apart at y 100; the product test shows a
	 * leftward drag (fromX > toX) bringing the next product and a rightward one the previous.
	 */
	static void swipe(View v, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 100, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 100, 0));
		idle();
	}

	static void waitForText(final View v, final String text) throws Exception {
		waitFor(text, new Callable<Boolean>() {
			public Boolean call() {
				return texts(v).contains(text);
			}
		}, 10000);
	}

	@Test
	public void productInformationSwipesToTheNextAndPreviousProductAndLogoutEndsTheSession() throws Exception {
		login();
		menu(0);
		DetailView info = (DetailView) trade.menuView.subPage;
		assertSame(info.getView(), trade.contentLayout.getChildAt(0));
		waitForText(info.getView(), "现货白银");
		// Dragging left from 400 to 100 moves from row 0, AG, to row 1, OIL.
		swipe(info.detailTable, 400, 100);
		waitForText(info.getView(), "现货原油");
		assertFalse(texts(info.getView()).contains("现货白银"));
		swipe(info.detailTable, 100, 400);
		waitForText(info.getView(), "现货白银");

		menu(2);
		assertTrue(dialogText(), dialogText().contains("注销"));
		((AlertDialogView) ShadowDialog.getLatestDialog()).firstButton.performClick();
		idle();
		// Logout finishes both the trade activity and its group.
		assertTrue(trade.isFinishing() && group.isFinishing());
		assertFalse("the home page's trade tab opens the login again (HomeFramework:393)", home.appHelper.loggedIn);
		// The server drops the session only once it handles the logout request, which arrives
		// asynchronously.
		waitFor("the session ended by 999", new Callable<Boolean>() {
			public Boolean call() {
				return server.sessionCount() == 0;
			}
		}, 10000);
	}

	@Test
	public void aPasswordChangeIsRefusedForAWrongOldPasswordAndTheNewOneLogsIn() throws Exception {
		login();
		// Each row holds the old, new and confirming passwords and the expected toast; null rows
		// expect no toast: 111111 is refused by the server, and 123456 changes the password to
		// 654321, which must come last because it ends the session.
		String[][] refused = { { "", "", "", "请输入当前密码！" }, { "123456", "654321", "654322", "新密码与确认密码不一致，请重新输入！" },
				{ "111111", "654321", "654321", null }, { "123456", "654321", "654321", null } };
		for (String[] c : refused) {
			menu(1);
			Dialog d = ShadowDialog.getLatestDialog();
			((EditText) d.findViewById(R.id.edCurrentPWD)).setText(c[0]);
			((EditText) d.findViewById(R.id.edNewPWD)).setText(c[1]);
			((EditText) d.findViewById(R.id.edCheckedPWD)).setText(c[2]);
			d.findViewById(R.id.btnpwdmodify).performClick();
			idle();
			// A refusal by the dialog itself shows a toast and keeps the dialog open, so it is
			// dismissed before the next round reopens it from the menu.
			if (c[3] != null) {
				assertEquals(c[3], ShadowToast.getTextOfLatestToast());
				assertTrue(d.isShowing());
				d.dismiss();
			} else if (c[0].equals("111111")) {
				waitForDialog("原口令不正确!", 10000);
				confirm();
				assertEquals("123456", server.password("80001"));
			}
		}
		waitForDialog("密码修改成功，请重新登录。", 10000);
		assertEquals("654321", server.password("80001"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(group.isFinishing());
		// The positive button finishes the group and starts the login page, which is built from
		// the captured intent so the new password can log in.
		Intent intent = shadowOf(trade).getNextStartedActivity();
		assertEquals(JTradeLogin.class.getName(), intent.getComponent().getClassName());
		JTradeLogin again = Robolectric.buildActivity(JTradeLogin.class, intent).setup().get();
		enter(again, "80001", "654321");
		assertEquals(JTradeActivityGroup.class.getName(), waitForStart(again, 15000).getComponent().getClassName());
	}

	@Test
	public void anEmptyQueryListSaysNoRecordWasFoundAndShowsANewDealByItself() throws Exception {
		login();
		// A buy limit at 3840 stays pending under the ask of 3858, so the deals list starts empty.
		order(0, true, "1", "3840");
		// Cleared so that a toast from an earlier page cannot satisfy the wait.
		ShadowToast.reset();
		final EntrustDetailPage deals = (EntrustDetailPage) queryTab(3);
		waitFor("the empty answer", new Callable<Boolean>() {
			public Boolean call() {
				return "记录未找到".equals(ShadowToast.getTextOfLatestToast());
			}
		}, 10000);
		MarketListView view = listOf(deals);
		// An empty list holds only its header and footer views.
		assertEquals(view.getHeaderViewsCount() + view.getFooterViewsCount(), view.getCount());
		// the limit order is dealt after the first deal poll (512): the next one (new_deal 1) reloads the list in front
		waitFor("the first deal poll", new Callable<Boolean>() {
			public Boolean call() {
				return MainCanvas.getSession().getStatus() == 0;
			}
		}, 10000);
		server.step(58); // the ask falls to 3840
		// The new deal reloads the list without another tap, so one row appears.
		waitForRows(deals, 1);
	}
}
