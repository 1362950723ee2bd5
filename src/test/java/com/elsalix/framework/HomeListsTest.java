/*
 * Robolectric tests that drive the home screen, the quote pager with its category bar, a market
 * page and the my-stocks page against a local QuoteServer. Each test gets a fresh server started
 * in setUp on StartRun.PORT, and tearDown hands it to StartRun.reset. openHome signs in, opens
 * home and empties the started-activity queue, so started() later sees only intents the test's own
 * clicks cause. Assertions read screen text through StartRun.texts and count server requests by
 * name to prove that a refresh, timer or push happened.
 */
package com.elsalix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.elsalix.news.NewsPagerActivity;
import com.elsalix.setting.AboutActivity;
import com.elsalix.setting.ContactUsActivity;
import com.elsalix.setting.MianZeActivity;
import com.elsalix.setting.MyStockEditPage;
import com.elsalix.setting.QuoteBlockSettingPage;
import com.elsalix.setting.SettingActivity;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.bacai.system.NewGuideActivity;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The home framework, the quote pager, a market page and my stocks, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeListsTest {

	// Set in setUp and read by the tests through count and movePrice; each test gets its own
	// instance.
	QuoteServer server;

	@Before
	public void setUp() throws Exception {
		// Started before any screen opens, so the app's first quote requests have a server to
		// reach.
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
	}

	@After
	public void tearDown() {
		// JUnit runs this after every test, failed ones included, so the next test starts from a
		// reset server.
		StartRun.reset(server);
	}

	static String started() {
		// Takes one intent off the queue per call. An explicit intent yields its class name. An
		// implicit one yields its action, a space and its data, e.g. "android.intent.action.CALL
		// tel:123". It returns null when nothing was started.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction() + " " + next.getDataString();
	}

	/** As StartRun.home(): signed in, the licence refused, then HomeFramework started directly. */
	static HKMarketPage openHome() throws Exception {
		StartRun.confirmReminder(StartRun.signIn());
		HKMarketPage page = StartRun.openHome();
		// Without this, intents started during sign-in would be returned by the first started() of
		// a test.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		return page;
	}

	/** Waits for `text` among the texts of `v`, then asserts it with what is shown. */
	static void waitShown(final View v, final String text, long millis) throws Exception {
		// Polls until text is contained in v's texts. On timeout, the assertEquals cannot pass,
		// but its failure message shows everything on screen.
		try {
			StartRun.waitFor(text, () -> StartRun.texts(v).contains(text), millis);
		} catch (AssertionError e) {
			assertEquals(text, StartRun.texts(v));
		}
	}

	static void click(View home, int id) {
		home.findViewById(id).performClick();
		// Runs the handlers the click posted, so the checks that follow see their effect.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tabsTitleButtonsMenuAndExit() throws Exception {
		openHome();
		HomeFramework home = HomeFramework.instance;
		View root = home.getWindow().getDecorView();
		// Lets HomeUpdateRunnable run before the menu state is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // HomeUpdateRunnable
		// the menu peeks out at the start and slides back after 4 s (HomeRefreshRunnable)
		assertTrue(home.menuDrawer.p() == 8 || home.menuDrawer.p() == 4);
		// The two idles, 5 s in all, let the menu slide back, which is why p() is 0 further down.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// 开户 open (R.string.kaihu_url is set); 交易 greyed only without a trade address
		assertTrue(root.findViewById(R.id.zhangting_btn_layout).isEnabled());
		// The trade tab's enabled state must match whether the trimmed trade address is non-empty.
		assertEquals(!AppConfig.getInstance().tradeConfig.address.trim().equals(""),
				root.findViewById(R.id.jiaoyi_btn_layout).isEnabled());
		// title bar: refresh asks again for the page in front, search opens SearchActivity
		int blocks = server.count("quote-52");
		click(root, R.id.left_btn);
		StartRun.waitFor("the refresh", () -> server.count("quote-52") > blocks, 5000);
		click(root, R.id.right_btn);
		assertEquals(SearchActivity.class.getName(), started());
		// 开户 (its web page), 资讯, then 行情
		click(root, R.id.zhangting_btn_layout);
		assertEquals("ZhangTingPage", home.currentTab);
		assertEquals(home.getString(R.string.kaihu_url), shadowOf((WebView) root.findViewById(R.id.webview)).getLastLoadedUrl());
		click(root, R.id.zixun_btn_layout);
		assertEquals("NewsPagerActivity", home.currentTab);
		assertTrue(home.getLocalActivityManager().getCurrentActivity() instanceof NewsPagerActivity);
		assertEquals(home.getString(R.string.bottom_btn_news), home.titleView.getText().toString());
		click(root, R.id.hangq_btn_layout);
		assertEquals("QuotationMainPage", home.currentTab);
		assertEquals(home.getString(R.string.title_hangqing), home.titleView.getText().toString());
		// the slide-out menu and its items
		assertEquals(0, home.menuDrawer.p());
		click(root, R.id.menu_btn);
		assertTrue(home.menuDrawer.p() == 8 || home.menuDrawer.p() == 4);
		// items and pages pair by index: tapping items[i] must start pages[i], so reorder both
		// arrays together.
		int[] items = { R.id.xszy_layout, R.id.zxbj_layout, R.id.blockset_layout, R.id.shezhi_layout,
				R.id.mianze_layout, R.id.lianxiwomen_layout, R.id.guanyu_layout };
		Class[] pages = { NewGuideActivity.class, MyStockEditPage.class, QuoteBlockSettingPage.class,
				SettingActivity.class, MianZeActivity.class, ContactUsActivity.class, AboutActivity.class };
		for (int i = 0; i < items.length; i++) {
			click(root, items[i]);
			assertEquals(pages[i].getName(), started());
		}
		click(root, R.id.call);
		// Built in the same "action data" form that started() gives for an implicit intent.
		assertEquals("android.intent.action.CALL tel:" + home.getString(R.string.service_number_inland), started());
		// exit asks first; 取消 stays
		click(root, R.id.exit_layout);
		assertTrue(StartRun.latestDialogText().contains(home.getString(R.string.exitnotice)));
		// The second button dismisses without finishing; the back key must then show the dialog
		// again.
		home.exitDialog.secondButton.performClick();
		assertTrue(!home.exitDialog.isShowing() && !home.isFinishing());
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(home.exitDialog.isShowing());
		// Closes the dialog again before the trade tab is tapped.
		home.exitDialog.secondButton.performClick();
		// 交易 without a trade login: JTradeLogin
		click(root, R.id.jiaoyi_btn_layout);
		// There is no trade login in this session, so the trade tab leads to JTradeLogin.
		assertEquals(JTradeLogin.class.getName(), started());
	}

	/** The category bar names the markets followed + 我的自选, and it and the pager move together. */
	@Test
	public void quotePagerAndCategoryBarInStep() throws Exception {
		openHome();
		final QuotationMainPage quotes = QuotationMainPage.instance;
		String[] focus = AppConfig.settings.blockListStore.focus;
		// One category and one page beyond the followed markets, for 我的自选 at index focus.length.
		assertEquals(focus.length + 1, quotes.categoryBar.getChildCount());
		assertEquals(focus.length + 1, quotes.viewPager.getAdapter().getCount());
		for (int i = 0; i < focus.length; i++) {
			assertEquals(focus[i], categoryText(quotes, i).getText().toString());
		}
		assertEquals("我的自选", categoryText(quotes, focus.length).getText().toString());
		// a tap on the second category turns the pager; its page shows that market's list
		quotes.categoryBar.getChildAt(1).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, quotes.viewPager.getCurrentItem());
		// The child page id is "HKMarketPage" followed by the market's name.
		assertEquals("HKMarketPage" + focus[1], quotes.currentPageId);
		assertEquals(quotes.getResources().getColor(R.color.hq_text_blue), categoryText(quotes, 1).getCurrentTextColor());
		final View second = quotes.getLocalActivityManager().getActivity(quotes.currentPageId).getWindow().getDecorView();
		// Name, code, price and change of a row, joined by newlines as StartRun.texts returns
		// them.
		waitShown(second, "黄金1千克\nAU1KG\n272.1\n-0.17%", 10000);
		// A market page in front keeps refreshTimer set; on the my-stocks page it is null.
		assertNotNull(quotes.refreshTimer); // RefreshTimerTask runs for a market page
		// swiping to the last page lights its category
		quotes.viewPager.setCurrentItem(focus.length);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("GZMyStockPage", quotes.currentPageId);
		// Only the selected category shows its highlight bar; the previous one is hidden again.
		assertEquals(View.VISIBLE, categoryLight(quotes, focus.length).getVisibility());
		assertEquals(View.INVISIBLE, categoryLight(quotes, 1).getVisibility());
		assertNull(quotes.refreshTimer);
	}

	static TextView categoryText(QuotationMainPage quotes, int i) {
		// The i-th category's label; its text and colour show which market it names and whether it
		// is selected.
		return (TextView) quotes.categoryBar.getChildAt(i).findViewById(R.id.category_text);
	}

	static View categoryLight(QuotationMainPage quotes, int i) {
		// The bar under the i-th category that marks it as selected.
		return quotes.categoryBar.getChildAt(i).findViewById(R.id.height_light_bar);
	}

	/** Index tiles (886) and the group list (885); a tile or a row opens StockDetailPage, 更多 the full table. */
	@Test
	public void marketPageTilesRowsAndMore() throws Exception {
		HKMarketPage page = openHome();
		View root = page.getWindow().getDecorView();
		// Index tile text: name, price, change and change %.
		waitShown(root, "现货白银\n3641.00\n+21\n+0.58%", 10000);
		String shown = StartRun.texts(root);
		assertTrue(shown, shown.contains("现货白银\n3641.00\n+21\n+0.58%"));
		assertTrue(shown, shown.contains("现货铂金\n225.10\n-1.30\n-0.57%"));
		assertTrue(shown, shown.contains("现货白银\nAG\n3641\n+0.58%\n白银50千克\nAG50\n3633\n+0.33%\n白银100千克\nAG100\n3617\n-0.06%"));
		Thread.sleep(1000); // ClickThrottle
		root.findViewById(R.id.layout_midel).performClick();
		assertEquals(StockDetailPage.class.getName(), started());
		assertEquals("AU", TextUtils2.decodeUtf8String(TradeSession.getInstance().currentRecord.header).trim());
		// the second row of the group
		Thread.sleep(1000);
		// List position 2 leads to detail entry 1 (AG50), while selectedIndex keeps 2.
		page.marketList.performItemClick(page.marketList.getChildAt(2), 2, 0);
		assertEquals(StockDetailPage.class.getName(), started());
		SpriteRecord[] detail = TradeSession.getInstance().quoteState.detailQuotes;
		// The detail list holds the ten records of the group.
		assertEquals(10, detail.length);
		assertEquals("AG50", TextUtils2.decodeUtf8String(detail[1].header).trim());
		assertEquals(2, TradeSession.getInstance().quoteState.selectedIndex);
		// 更多
		root.findViewById(R.id.more_btn).performClick();
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HQGoodsListPage.class.getName(), more.getComponent().getClassName());
		assertEquals("现货白银", more.getStringExtra("title"));
		// A default of -1 makes a missing menuId extra fail here instead of reading as 0.
		assertEquals(1, more.getShortExtra("menuId", (short) -1));
	}

	/** 我的自选: the session's my stocks, subscribed; a push changes its row; refresh and the 5 s timer ask again. */
	@Test
	public void myStocksPageShowsRefreshesAndFollowsPushes() throws Exception {
		openHome();
		final QuotationMainPage quotes = QuotationMainPage.instance;
		// The last page is the my-stocks page.
		quotes.viewPager.setCurrentItem(quotes.viewPager.getAdapter().getCount() - 1);
		final GZMyStockPage page = (GZMyStockPage) quotes.getLocalActivityManager().getActivity("GZMyStockPage");
		final int n = TradeSession.getInstance().myStocks.size();
		assertTrue(n > 0);
		// Waits for one row per stock in the session and for silver's price, so both columns are
		// filled.
		StartRun.waitFor("my stocks", () -> page.companyLayout.getChildCount() == n
				&& StartRun.texts(page.dataLayout).contains("3641"), 10000);
		String shown = StartRun.texts(page.getWindow().getDecorView());
		assertTrue(shown, shown.contains("现货白银\nAG"));
		assertTrue(shown, shown.contains("现货黄金\nAU"));
		// the stand-in moves gold: only its row changes
		final String before = StartRun.texts(page.dataLayout);
		server.movePrice(2, "AU", "275.00");
		StartRun.waitFor("the push", () -> StartRun.texts(page.dataLayout).contains("275.00"), 5000);
		String after = StartRun.texts(page.dataLayout);
		assertTrue(after, after.contains("3641"));
		// Gold's old price was shown before the push and is gone after it, while silver's 3641
		// stays.
		assertTrue(after, !after.contains("273.85"));
		assertTrue(before, before.contains("273.85"));
		// the refresh button reloads; so does the page's own timer every 5 s
		int asked = server.count("quote-153");
		HomeFramework.instance.findViewById(R.id.left_btn).performClick();
		StartRun.waitFor("the reload", () -> server.count("quote-153") > asked, 5000);
		// Counted again after the button's reload, so the next wait proves that the 5 s timer sent
		// its own request.
		int asked2 = server.count("quote-153");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		StartRun.waitFor("the timer", () -> server.count("quote-153") > asked2, 5000);
		// At least one push-250 shows that the page subscribed to its stocks.
		assertTrue(server.count("push-250") >= 1);
	}
}
