/*
 * Signs in and opens the home page before each test, then drives the news title page through a
 * full round: the category rows load, a category opens its titles, the list footer fetches the
 * next page, a title opens its text, and the back key returns to the list. The page and the server
 * are kept in fields so that tearDown can finish the page, clear the static page reference, the
 * pending-reload flag and the news page history, and only then reset the server. Rows are read
 * through the page's own row list and adapter, not through views on screen.
 */
package com.lorsaren.bacai.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.HashMap;

/** The older news title list (JQuoteNewsTitle, a page of the manifest) against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JQuoteNewsTitleTest {

	QuoteServer server;
	JQuoteNewsTitle page;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
		StartRun.confirmReminder(StartRun.signIn());
		StartRun.openHome(); // behind the licence check: the quote session
	}

	@After
	public void tearDown() {
		if (page != null) {
			page.finish();
		}
		JQuoteNewsTitle.instance = null;
		com.elsalix.news.NewsPagerActivity.reloadPending = false;
		TradeSession.getInstance().newsController.pageHistory.removeAllElements();
		StartRun.reset(server);
	}

	// Reads the "content" entry of the row map at position i. Each row is cast to HashMap, so a
	// row of any other type fails here with a ClassCastException.
	String content(int i) {
		return (String) ((HashMap) page.newsRows.get(i)).get("content");
	}

	// Zeroes lastClickTime before each tap, as the test also does before the footer click, so
	// every click starts with no earlier click time recorded.
	void tap(int position) {
		page.lastClickTime = 0;
		ListView list = page.listView;
		// Builds a fresh row view from the adapter and passes it together with its position, so
		// the item click listener receives the same view and position that a tap would give it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
	}

	@Test
	public void titlesPageByTwentyOpenTheirTextAndKeepTheirReadMarks() throws Exception {
		page = Robolectric.buildActivity(JQuoteNewsTitle.class).setup().get();
		StartRun.waitFor("the categories", () -> page.newsRows.size() == 3, 5000);
		assertEquals("1　财经信息", content(0));
		tap(0);
		StartRun.waitFor("the titles", () -> page.newsRows.size() == 20, 5000);
		assertEquals("美联储维持利率不变 鲍威尔称将视数据而定", content(0));
		assertEquals("1、2026-12-11 01:00:00", ((HashMap) page.newsRows.get(0)).get("time")); // UTC + 8 h
		assertEquals(1, page.listView.getFooterViewsCount());
		// more on the footer: the last 5; no footer after the last page
		page.lastClickTime = 0;
		// The footer sits at position 20, after the 20 title rows. Clicking it loads the remaining
		// 5 titles (20 + 5 = 25), and because no page follows, the footer count drops from 1 to 0.
		page.listView.getAdapter().getView(20, null, page.listView).performClick();
		StartRun.waitFor("the second page", () -> page.newsRows.size() == 25, 5000);
		assertEquals("英国央行货币政策委员会分歧加大", content(24));
		assertEquals(0, page.listView.getFooterViewsCount());
		// a title opens its text (code 38)
		tap(2);
		StartRun.waitFor("the text", () -> page.scrollView.getVisibility() == View.VISIBLE, 5000);
		assertEquals("央行开展1500亿元逆回购操作。记者从相关渠道获悉，市场人士认为，此举对贵金属和大宗商品价格的影响有限，后续仍需关注宏观数据变化。",
				((TextView) page.findViewById(R.id.t_newstext)).getText().toString());
		// back: the 25 titles again, the one read marked
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		StartRun.waitFor("the titles again", () -> page.listView.getVisibility() == View.VISIBLE && page.newsRows.size() == 25, 5000);
		// Row 2 is the title that was opened and row 3 was not, so the two rows differ in text
		// colour, and the check state kept for row 3 is still false.
		assertEquals(-8355712, color(2));
		assertEquals(-16777216, color(3));
		assertFalse((Boolean) page.checkStates.get(3));
	}

	// Builds the row through the adapter, so the colour comes from the adapter's current state
	// rather than from a view that may already be on screen.
	int color(int position) {
		View row = page.listView.getAdapter().getView(position, null, page.listView);
		return ((TextView) row.findViewById(R.id.tvtitlecontent)).getCurrentTextColor();
	}
}
