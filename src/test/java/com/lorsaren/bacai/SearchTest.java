/*
 * Robolectric tests of the search page, run against a QuoteServer started on StartRun.PORT before
 * each test. tearDown resets that server, clears the session's search results, and drops
 * SearchDatabase's static instance so the next test opens the database with its own context. The
 * first test goes home, taps the title bar's search button, types on the stock keyboard through
 * press(), waits on the server's replies, adds a result to my stocks, then taps it to open the
 * detail page and checks the stored history. The second test fills the history directly through
 * addToHistory, using records built by stock(), and checks what a fresh page lists.
 */
package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.elsalix.framework.HomeFramework;
import com.elsalix.view.StockDetailPage;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.welmefen.TextUtils2;
import com.zalneren.db.SearchDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;

/** Search: the stock keyboard, the search request to the quote stand-in, results, history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchTest {

	QuoteServer server;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
	}

	@After
	public void tearDown() {
		StartRun.reset(server);
		TradeSession.getInstance().searchResults = null;
		ReflectionHelpers.setStaticField(SearchDatabase.class, "instance", null); // bound to this test's context
	}

	// Each character of keys must match the tag of one keyboard view; a missing key makes
	// findViewWithTag return null, and the click then throws. num_search submits what was typed.
	static void press(SearchActivity page, String keys) {
		for (int i = 0; i < keys.length(); i++) {
			page.keyboardView.findViewWithTag(keys.substring(i, i + 1)).performClick();
		}
		page.keyboardView.findViewById(R.id.num_search).performClick();
	}

	/**
	 * From the home title bar: an unknown code finds nothing (14212); a code typed on the stock keyboard and a
	 * name prefix list their matches; 加自选 adds one to my stocks; a tap opens it and keeps it in the history.
	 */
	@Test
	public void searchAddsToMyStocksAndOpensTheStock() throws Exception {
		StartRun.confirmReminder(StartRun.signIn());
		StartRun.openHome();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		HomeFramework.instance.findViewById(R.id.right_btn).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final SearchActivity page = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.search_page_list);

		press(page, "ZZ9");
		// The empty result is seen only through the toast, so the wait polls the latest toast text
		// for up to 5 s.
		StartRun.waitFor("none found", () -> page.getString(R.string.search_nodata).equals(ShadowToast.getTextOfLatestToast()), 5000);
		assertEquals(View.GONE, page.findViewById(R.id.search_history).getVisibility());

		page.keyboardView.findViewById(R.id.num_del).performClick();
		press(page, "AU");
		// The adapter is null until the first results arrive, hence the null check before counting
		// the two rows.
		StartRun.waitFor("AU results", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 5000);
		String au = StartRun.texts(list.getAdapter().getView(0, null, list));
		assertTrue(au, au.startsWith("现货黄金    (02)\nAU\n"));
		String au1 = StartRun.texts(list.getAdapter().getView(1, null, list));
		assertTrue(au1, au1.startsWith("黄金1千克    (02)\nAU1KG\n"));
		// a name prefix typed in the field (searched 1 s after the last change)
		page.searchInput.setText("现货");
		// Advances the looper by 1 s so that the search, delayed after the last text change,
		// fires.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		StartRun.waitFor("现货 results", () -> list.getAdapter().getCount() == 6, 5000);
		View pt = list.getAdapter().getView(3, null, list);
		assertTrue(StartRun.texts(pt), StartRun.texts(pt).startsWith("现货铂金"));
		assertEquals(View.VISIBLE, pt.findViewById(R.id.add_zx_btn).getVisibility());
		// Adding swaps the row's add button for its delete button and appends the record to the
		// end of myStocks, which is why lastElement is read.
		pt.findViewById(R.id.add_zx_btn).performClick();
		assertEquals(View.VISIBLE, pt.findViewById(R.id.del_zx_btn).getVisibility());
		SpriteRecord last = (SpriteRecord) TradeSession.getInstance().myStocks.lastElement();
		assertEquals("PT", TextUtils2.decodeUtf8String(last.helper.code));

		// Clicking position 3 sets PT as the session's current record, starts StockDetailPage, and
		// finishes the search page.
		list.performItemClick(pt, 3, 3);
		Intent detail = shadowOf(page).getNextStartedActivity();
		assertEquals(StockDetailPage.class.getName(), detail.getComponent().getClassName());
		assertEquals("PT", TextUtils2.decodeUtf8String(TradeSession.getInstance().currentRecord.helper.code));
		assertTrue(page.isFinishing());
		ArrayList history = SearchDatabase.getInstance(page).loadStocks();
		assertEquals(1, history.size());
		// Stored names are UTF-16 bytes, read with readUtf16String, while codes are decoded as
		// UTF-8.
		assertEquals("现货铂金", TextUtils2.readUtf16String(((SpriteRecord) history.get(0)).nameBytes));
		// This is a lower bound: at least three quote-1100 requests reached the server by the end
		// of the test, so extra requests do not fail it.
		assertTrue(server.count("quote-1100") >= 3);
	}

	// Builds a record in market 1 with code "C"+i and a UTF-16 name "品种"+i, and copies helper into
	// core.session; for example, stock(15) gives C15 and 品种15.
	static SpriteRecord stock(int i) {
		SpriteRecord r = new SpriteRecord();
		r.helper.market = 1;
		r.helper.code = ("C" + i).getBytes();
		r.nameBytes = TextUtils2.packUtf16("品种" + i);
		r.core.session.copyFrom(r.helper);
		return r;
	}

	/** History (each search on a fresh page): the last 20 kept, newest first, a stock kept once; shown while the field is empty. */
	@Test
	public void historyKeepsTheLast20NewestFirst() {
		SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// Each call reloads the stored list, so addToHistory sees every earlier entry. The 22 adds
		// store C0 to C21, and only the last 20, C2 to C21, are kept.
		for (int i = 0; i < 22; i++) {
			SearchActivity.addToHistory(stock(i), SearchDatabase.getInstance(page).loadStocks(), page);
		}
		// C15 is already stored. The loop below expects C21 down to C2 in order, so re-adding it
		// leaves it at index 6, with no duplicate and no move to the front.
		SearchActivity.addToHistory(stock(15), SearchDatabase.getInstance(page).loadStocks(), page);

		// A new page opened with an empty field shows the history list.
		SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		assertEquals(View.VISIBLE, again.findViewById(R.id.search_history).getVisibility());
		assertEquals(20, again.resultItems.size());
		for (int i = 0; i < 20; i++) {
			// Each history row is a Map holding "code" and "name"; a row of any other type yields
			// null and fails the comparison.
			assertEquals("C" + (21 - i), again.resultItems.get(i) instanceof java.util.Map
					? ((java.util.Map) again.resultItems.get(i)).get("code") : null);
		}
		assertEquals("品种21", ((java.util.Map) again.resultItems.get(0)).get("name"));
	}
}
