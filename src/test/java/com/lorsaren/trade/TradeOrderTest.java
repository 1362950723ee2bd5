package com.lorsaren.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elsalix.widget.AlertDialogView;
import com.lorsaren.xhdz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Orders against the trade stand-in: open (301, OpenOrderPage), close with reverse open (TradeCloseView),
 * stops on a holding (601/602), cancel a limit order (302); and the rules the order page checks.
 * Product AG: bid 3850, ask 3858, one tick 1, stops 10 ticks, limit band 5 ticks, lots 1..50.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeOrderTest extends TradeStandInTest {

	JTradeActivity trade;

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(View root, int id) {
		root.findViewById(id).performClick();
		idle();
	}

	/** The confirming button of the latest AlertDialogView (OK of a confirmation, the single button of a notice). */
	static void confirm() {
		AlertDialogView d = (AlertDialogView) ShadowDialog.getLatestDialog();
		(d.firstButton.getVisibility() == View.VISIBLE ? d.firstButton : d.thirdButton).performClick();
		idle();
	}

	/** The order page as the hall's buy (or sell) button opens it for product row `row`. */
	OpenOrderPage openOrder(int row, boolean buy) throws Exception {
		// Logs in on the first call only; later calls in the same test reuse the session.
		if (trade == null) {
			trade = trade(loginToShell("80001"));
		}
		trade.showPage(0);
		idle();
		ListView list = (ListView) trade.tradeHallPage.getView().findViewById(R.id.goodsList);
		View item = list.getAdapter().getView(row, null, list);
		click(item, buy ? R.id.buy_layout : R.id.sell_layout);
		assertSame(trade.tradeHallPage.orderPage, trade.currentPage);
		return trade.tradeHallPage.orderPage;
	}

	void waitForServer(final int function, final int rows) throws Exception {
		waitFor(rows + " rows of " + function, new Callable<Boolean>() {
			public Boolean call() {
				// Counts the server's rows of that function for account 80001.
				return server.rows("80001", function).size() == rows;
			}
		}, 10000);
	}

	/** Sets a stop in the StopProfitLossPage dialog the page opened and submits it. */
	static void setStop(StopProfitLossPage dialog, String price) {
		dialog.checkBox.setChecked(true);
		dialog.priceInput.setText(price);
		click(dialog.getView(), R.id.setup_submit_pl);
	}

	/** A market buy of `lots` AG from the hall, confirmed: the confirmation names no stops (none are set). */
	void marketBuy(String lots) throws Exception {
		OpenOrderPage order = openOrder(0, true);
		// With the confirmation checked, submit shows a confirmation first and then the success
		// notice.
		order.confirmCheckBox.setChecked(true);
		order.numberEdit.setText(lots);
		click(order.getView(), R.id.trade_open_submit);
		assertFalse(dialogText(), dialogText().contains("止"));
		confirm();
		waitForDialog("下单成功", 10000);
		confirm();
	}

	/** Opens the detail of the first row of a holdings or pending-orders list (HoldEntrustView). */
	DetailView openFirstRow(int page) throws Exception {
		trade.showPage(page);
		final HoldEntrustView list = (HoldEntrustView) trade.currentPage;
		waitFor("the list", new Callable<Boolean>() {
			public Boolean call() {
				return list.result != null && list.result.getRowCount() > 0;
			}
		}, 10000);
		MarketListView view = (MarketListView) list.getView().findViewById(R.id.trade_market_listview);
		// At most two taps: the first selects the row, the second opens its detail. It stops early
		// when a tap already opened it.
		for (int i = 0; i < 2 && trade.currentPage != list.actionMenu; i++) {
			view.performItemClick(view.getAdapter().getView(view.getHeaderViewsCount(), null, view),
					view.getHeaderViewsCount(), 0);
			idle();
		}
		assertSame(list.actionMenu, trade.currentPage);
		return list.actionMenu;
	}

	@Test
	public void aLimitOrderWithStopsIsConfirmedSentAndFilledWhenThePriceComes() throws Exception {
		OpenOrderPage order = openOrder(0, true);
		View stopRow = order.getView().findViewById(R.id.stop_loss_layout);
		assertFalse("a market order carries no stops (OpenOrderPage:469)", stopRow.isShown());
		order.appointPriceButton.setChecked(true);
		// Limit mode shows the stop row.
		assertTrue(stopRow.isShown());
		order.appointPriceEdit.setText("3840");
		order.numberEdit.setText("3");
		click(order.getView(), R.id.stop_loss_layout);
		// The stop-loss is set through limitOrders[0] and the take-profit through marketOrders[0],
		// the dialogs the two layouts open.
		setStop(order.limitOrders[0], "3820");
		click(order.getView(), R.id.stop_profit_layout);
		setStop(order.marketOrders[0], "3870");
		order.marketPriceButton.setChecked(true); // back to market: the stops stay set, but a market order carries none
		order.confirmCheckBox.setChecked(true);
		click(order.getView(), R.id.trade_open_submit);
		assertTrue(dialogText(), dialogText().contains("确定下单吗") && !dialogText().contains("止"));
		((AlertDialogView) ShadowDialog.getLatestDialog()).secondButton.performClick();
		order.appointPriceButton.setChecked(true);
		// Returning to limit mode shows the stops set before.
		assertEquals("3820", order.stopLossValue.getText().toString());
		assertEquals("3870", order.stopProfitValue.getText().toString());
		order.confirmCheckBox.setChecked(true);
		click(order.getView(), R.id.trade_open_submit);
		assertTrue(dialogText(), dialogText().contains("确定下单吗"));
		confirm();
		waitForDialog("下单成功", 10000);
		List<Map<String, String>> pending = server.rows("80001", 504);
		assertEquals(1, pending.size());
		// Buy 3 lots at 3840, stop-loss 3820 (20 below), take-profit 3870.
		assertEquals("B 3 3840 3820 3870", pending.get(0).get("entrust_bs") + " " + pending.get(0).get("entrust_amount")
				+ " " + pending.get(0).get("entrust_price") + " " + pending.get(0).get("stop_loss") + " "
				+ pending.get(0).get("stop_profit"));

		server.step(58); // the ask falls to 3840
		waitForServer(504, 0);
		Map<String, String> hold = server.rows("80001", 505).get(0);
		// The filled holding keeps the order's price and stops.
		assertEquals("3840 3 3820 3870", hold.get("open_price") + " " + hold.get("hold_amount") + " "
				+ hold.get("stop_loss") + " " + hold.get("stop_profit"));
	}

	/** The first holding (2 lots of AG) closed at market with a reverse open of 1 lot, up to its confirmation. */
	void closeWithReverseOpen() throws Exception {
		DetailView detail = openFirstRow(1);
		click(detail.getView(), R.id.trade_detail_market_price_close);
		final TradeCloseView close = (TradeCloseView) trade.getCloseView();
		View page = trade.contentLayout.getChildAt(0); // getView() would reset the form
		// A buy holding is closed by selling.
		assertTrue(close.sellTypeRadio.isChecked());
		assertEquals("2", close.numberEdit.getText().toString());
		// A long closes at the bid, 3850.
		waitFor("the closing price", new Callable<Boolean>() {
			public Boolean call() {
				return "3850".equals(close.marketPriceView.getText().toString());
			}
		}, 10000);
		click(page, R.id.trade_close_reverse_layout);
		// The reverse open of 1 lot is entered through the pendingRule dialog.
		close.pendingRule.checkBox.setChecked(true);
		close.pendingRule.diffNumber.setText("1");
		click(close.pendingRule.getView(), R.id.setup_submit);
		assertEquals("1", close.reverseValueView.getText().toString());
		close.confirmCheckBox.setChecked(true);
		click(page, R.id.trade_close_submit);
		// Stops at the confirmation so that each caller decides what happens before it is
		// confirmed.
		assertTrue(dialogText(), dialogText().contains("确定下单吗"));
	}

	@Test
	public void closingAHoldingAtMarketWithReverseOpenSendsTheSecondOrder() throws Exception {
		marketBuy("2");
		closeWithReverseOpen();
		confirm();
		waitFor("the short position of the reverse open", new Callable<Boolean>() {
			public Boolean call() {
				List<Map<String, String>> holds = server.rows("80001", 505);
				return holds.size() == 1 && "S".equals(holds.get(0).get("entrust_bs"))
						&& "1".equals(holds.get(0).get("hold_amount"));
			}
		}, 10000);
		assertEquals(3, server.rows("80001", 502).size()); // open, close, reverse open
	}

	@Test
	public void aRefusedCloseDropsItsReverseOpen() throws Exception {
		marketBuy("2");
		closeWithReverseOpen();
		server.step(10); // before the confirmation: the bid moves past the close's default point difference (8)
		confirm();
		// The server refuses the close because the price moved.
		waitForDialog("价格已变动", 10000);
		confirm();
		// Waits until the hall's ask matches the server's, so the next market buy is sent at the
		// current price.
		waitFor("the new ask in the hall", new Callable<Boolean>() {
			public Boolean call() {
				return server.rows("80001", 507).get(0).get("buy_price")
						.equals(JTradeActivity.stockList.getCurrentStock().buyPrice);
			}
		}, 10000);
		marketBuy("1"); // its success sends no reverse open of the refused close
		// The first buy and this one only: neither the refused close nor its reverse open produced
		// a deal.
		assertEquals(2, server.rows("80001", 502).size());
	}

	@Test
	public void stopsAreSetOnAHoldingAndOneIsCancelled() throws Exception {
		marketBuy("2");
		DetailView detail = openFirstRow(1);
		click(detail.getView(), R.id.trade_detail_appoint_price_close);
		TradeCloseView close = (TradeCloseView) trade.getCloseView();
		View page = trade.contentLayout.getChildAt(0);
		click(page, R.id.stop_loss_layout);
		setStop(close.stopLossOrders[1], "3830");
		click(page, R.id.stop_profit_layout);
		setStop(close.profitOrders[1], "3880");
		close.confirmCheckBox.setChecked(true);
		click(page, R.id.trade_close_submit);
		// The confirmation names the stop-loss it will set.
		assertTrue(dialogText(), dialogText().contains("止损价：3830"));
		confirm();
		waitForDialog("操作成功", 10000);
		Map<String, String> hold = server.rows("80001", 505).get(0);
		assertEquals("3830 3880", hold.get("stop_loss") + " " + hold.get("stop_profit"));

		// back on the holding's detail: cancel the stop-loss (602)
		confirm();
		final DetailView again = openFirstRow(1);
		waitFor("the detail with the stops", new Callable<Boolean>() {
			public Boolean call() {
				return texts(again.getView()).contains("3830") && again.getView()
						.findViewById(R.id.trade_detail_cancel_stop_lose).isEnabled();
			}
		}, 10000);
		click(again.getView(), R.id.trade_detail_cancel_stop_lose);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		waitFor("the stop-loss gone", new Callable<Boolean>() {
			public Boolean call() {
				Map<String, String> h = server.rows("80001", 505).get(0);
				// A cancelled stop reads "0" while the take-profit stays.
				return "0".equals(h.get("stop_loss")) && "3880".equals(h.get("stop_profit"));
			}
		}, 10000);
	}

	@Test
	public void aPendingLimitOrderIsCancelledFromItsDetail() throws Exception {
		OpenOrderPage order = openOrder(0, false);
		order.appointPriceButton.setChecked(true);
		order.appointPriceEdit.setText("3870");
		order.numberEdit.setText("1");
		// Unchecked, so the order is sent without a confirmation.
		order.confirmCheckBox.setChecked(false);
		click(order.getView(), R.id.trade_open_submit);
		waitForDialog("下单成功", 10000);
		confirm();
		assertEquals("S", server.rows("80001", 504).get(0).get("entrust_bs"));

		// Page 2 lists the pending orders.
		DetailView detail = openFirstRow(2);
		click(detail.getView(), R.id.trade_detail_cancel_entrust_deed_btn);
		assertTrue(dialogText(), dialogText().contains("是否要撤消指价委托单"));
		confirm();
		waitForServer(504, 0);
		waitForDialog("委托撤单", 10000);
		// The cancelled order's status in today's orders is 5.
		assertEquals("5", server.rows("80001", 501).get(0).get("entrust_status"));
	}

	@Test
	public void theOrderPageRefusesWhatBreaksTheRulesAndShowsTheServersRefusal() throws Exception {
		OpenOrderPage order = openOrder(0, true);
		order.confirmCheckBox.setChecked(false);
		// lots: below the minimum refused with the lot-count dialog, above the maximum not taken
		order.numberEdit.setText("0");
		click(order.getView(), R.id.trade_open_submit);
		// Zero lots is refused only on submit.
		assertTrue(dialogText(), dialogText().contains("交易手数最小1手、最大50手"));
		confirm();
		order.numberEdit.setText("5");
		order.numberEdit.setText("60");
		// The field does not take 60, so it keeps 5.
		assertEquals("5", order.numberEdit.getText().toString());
		// the point difference outside its range
		click(order.getView(), R.id.trade_open_diff_layout);
		order.diffInfo.checkBox.setChecked(true);
		order.diffInfo.diffNumber.setText("60");
		click(order.diffInfo.getView(), R.id.setup_submit);
		// The dialog stays open with the valid range, so it is cancelled here.
		assertTrue(texts(order.diffInfo.getView()).contains("有效范围 0~50"));
		order.diffInfo.dialog.cancel();

		// a limit price inside the band around the market
		order.appointPriceButton.setChecked(true);
		order.appointPriceEdit.setText("."); // a price begun with its point: 加 starts from the buy limit
		click(order.getView(), R.id.price_add_number);
		assertEquals(order.upPrice.getText().toString(), order.appointPriceEdit.getText().toString());
		order.numberEdit.setText("1");
		// Refused, whereas 3840 passes as a buy limit elsewhere.
		order.appointPriceEdit.setText("3850");
		click(order.getView(), R.id.trade_open_submit);
		assertTrue(dialogText(), dialogText().contains("价格不符合条件！"));
		confirm();
		// a stop inside the stop distance is refused by its dialog; one that the price change invalidates by the page
		order.appointPriceEdit.setText("3840");
		click(order.getView(), R.id.stop_loss_layout);
		// 3835 is 5 ticks under 3840, inside the 10-tick stop distance, so the stop dialog refuses
		// it and stays open. 3825, 15 ticks under, is taken.
		setStop(order.limitOrders[0], "3835");
		assertTrue(order.limitOrders[0].isShowing());
		assertTrue(texts(order.limitOrders[0].getView()).contains("警告：价格不符合条件！"));
		setStop(order.limitOrders[0], "3825");
		// At 3830 the 3825 stop is only 5 ticks away, so the page refuses the order at submit.
		order.appointPriceEdit.setText("3830");
		click(order.getView(), R.id.trade_open_submit);
		assertTrue(dialogText(), dialogText().contains("止盈或止损价格不符合条件！"));
		confirm();
		// None of the refused attempts reached the server.
		assertEquals(0, server.rows("80001", 501).size());

		// the server refuses an order the margin doesn't cover: its error_info is shown
		order = openOrder(2, true);
		order.confirmCheckBox.setChecked(false);
		order.numberEdit.setText("20");
		click(order.getView(), R.id.trade_open_submit);
		waitForDialog("可用保证金不足", 10000);
		assertEquals(0, server.rows("80001", 505).size());
	}
}
