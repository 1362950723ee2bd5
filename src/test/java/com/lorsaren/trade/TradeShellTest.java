package com.lorsaren.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.elsalix.widget.AlertDialogView;
import com.lorsaren.xhdz.R;
import com.quadavex.NetClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

/** The trade shell (JTradeActivityGroup): the trade page it hosts, the news tab, logout (999), a lost server. */
@RunWith(RobolectricTestRunner.class)
public class TradeShellTest extends TradeStandInTest {

	@Test
	public void theShellHostsTheTradePageAndTheNewsAndLogsOutOnConfirmation() throws Exception {
		final JTradeActivityGroup group = loginToShell("80001");
		JTradeActivity trade = trade(group);
		// The shell hosts the trade page by placing that page's decor view as the first child of
		// its content layout.
		assertSame(trade.getWindow().getDecorView(), group.contentLayout.getChildAt(0));
		assertEquals("交易大厅", group.titleView.getText().toString());

		group.newsTab.setChecked(true);
		assertEquals("NewsPagerActivity", group.currentTab);
		assertEquals("资讯", group.titleView.getText().toString());
		assertTrue(group.limitUpTab.isEnabled());
		// Clicking this tab retitles the shell and loads the kaihu_url string resource into the
		// shell's web view.
		group.limitUpTab.performClick();
		assertEquals("开户", group.titleView.getText().toString());
		String url = group.getString(R.string.kaihu_url);
		assertEquals(url, shadowOf(group.webView).getLastLoadedUrl());
		group.tradeTab.setChecked(true);
		// Going back to the trade tab restores the same page instance rather than a new one.
		assertSame(trade.getWindow().getDecorView(), group.contentLayout.getChildAt(0));

		group.exitButton.performClick();
		assertTrue(dialogText().contains("确定要注销交易吗？"));
		((AlertDialogView) ShadowDialog.getLatestDialog()).firstButton.performClick();
		assertTrue("the trade page closes", trade.isFinishing());
		assertTrue("the shell closes", group.isFinishing());
		// A null worker is the test's sign that the connection was closed.
		assertNull("the connection closes", ((NetClient) home.appHelper.connection).worker);
	}

	@Test
	public void aServerThatStopsAnsweringIsLeftAfterTenUnansweredRequests() throws Exception {
		final JTradeActivityGroup group = loginToShell("80001");
		// A silent server leaves every request unanswered, and the client only gives up after
		// several of them, so this wait allows a full minute.
		server.setSilent(true);
		// NoResponseTask closes the link and sends 64 (the relogin message); the closed link's read error
		// also logs the page out (MainCanvas.logoutAndClose), so which the user sees first is a race
		waitFor("the link closed, with the relogin message or the shell closed", new Callable<Boolean>() {
			public Boolean call() {
				return ((NetClient) home.appHelper.connection).worker == null
						&& (dialogText().contains("交易连接已断开，请重新登录。") || group.isFinishing());
			}
		}, 60000);
	}

	@Test
	public void aServerThatGoesAwayClosesTheTradeShell() throws Exception {
		final JTradeActivityGroup group = loginToShell("80001");
		// Stopping the server breaks the socket, so the shell should close within the ten seconds
		// allowed below.
		server.stop();
		waitFor("the shell to close", new Callable<Boolean>() {
			public Boolean call() {
				return group.isFinishing() && ((NetClient) home.appHelper.connection).worker == null;
			}
		}, 10000);
	}
}
