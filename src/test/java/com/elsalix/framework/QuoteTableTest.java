package com.elsalix.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elsalix.setting.TableTitleSettingPage;
import com.elsalix.view.StockDetailPage;
import com.gz.scrollview.CustomScrollView;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;

/** The full quote table of 现货白银 (14 contracts in the stand-in's data): pages, pushes, sorting. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class QuoteTableTest {

	// A new server per test, reset in tearDown, so moved prices and request counts never carry
	// into the next test.
	QuoteServer server;
	ActivityController<HQGoodsListPage> table;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
	}

	@After
	public void tearDown() {
		// table stays null when openTable fails before building the activity; the guard keeps
		// tearDown from throwing over that first failure.
		if (table != null) {
			// The table goes through pause, stop and destroy before the server is reset, so it is
			// gone before its connection is dropped.
			table.pause().stop().destroy();
		}
		StartRun.reset(server);
	}

	/** Home behind the licence check; the first market page's 更多 opens the table, the home paused behind it. */
	HQGoodsListPage openTable() throws Exception {
		StartRun.confirmReminder(StartRun.signIn());
		HKMarketPage market = StartRun.openHome();
		// Cleared first so the next call returns the 更多 click's intent, not one queued during
		// sign-in or the home start.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		market.getWindow().getDecorView().findViewById(R.id.more_btn).performClick();
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// Done before the table's setup, so the home is already paused when the table starts.
		ReflectionHelpers.callInstanceMethod(HomeFramework.instance, "performPause"); // as the table comes in front
		table = Robolectric.buildActivity(HQGoodsListPage.class, more).setup();
		HQGoodsListPage page = table.get();
		// The title carries the 1-based range of rows shown; [1-12] means the first page of twelve
		// has loaded.
		waitTitle(page, "现货白银[1-12]");
		return page;
	}

	static void waitTitle(final HQGoodsListPage page, final String title) throws Exception {
		StartRun.waitFor(title, () -> title.equals(title(page)), 10000);
	}

	static String title(HQGoodsListPage page) {
		return ((TextView) page.findViewById(R.id.title_view)).getText().toString();
	}

	/** The codes of the rows shown, in order. */
	static String codes(TableActivity page) {
		StringBuilder sb = new StringBuilder();
		// Rows are paired by index: child i of companyLayout is the code of child i of dataLayout.
		for (int i = 0; i < page.companyLayout.getChildCount(); i++) {
			TextView code = (TextView) page.companyLayout.getChildAt(i).findViewById(R.id.company_code);
			sb.append(i == 0 ? "" : ",").append(code.getText().toString().trim());
		}
		return sb.toString();
	}

	/** The text of a row's cell of column id `column`. */
	static String cell(TableActivity page, int row, int column) {
		// The cell is found by its tag, the column id, not by its position, so a reordered column
		// set still reads the right cell.
		return ((TextView) page.dataLayout.getChildAt(row).findViewWithTag(column)).getText().toString();
	}

	static TextView cellView(TableActivity page, int row, int column) {
		return (TextView) page.dataLayout.getChildAt(row).findViewWithTag(column);
	}

	static boolean enabled(CustomScrollView view, String which) {
		// Reads a private field by name: renaming topEnabled or bottomEnabled in CustomScrollView
		// fails here only when the test runs.
		return ((Boolean) ReflectionHelpers.getField(view, which)).booleanValue();
	}

	@Test
	public void pagesOfTwelveTheirBoundsAndSecondTapOpensDetail() throws Exception {
		HQGoodsListPage page = openTable();
		assertEquals("AG,AG50,AG100,AG1,AG5,AG15,AG20,AG30,AGTD,AGMINI,AG200,AG500", codes(page));
		// a commodity market (level 1): the deal columns, headed by their titles
		assertTrue(Arrays.equals(TradeConstants.getDealColumnMap(), page.columnIndexes));
		assertEquals(page.getString(TradeConstants.quoteTitles[page.columnIndexes[1]]),
				((TextView) page.categoryLayout.getChildAt(0).findViewById(R.id.category)).getText().toString());
		assertEquals("3641", cell(page, 0, 1));
		// the column button opens the column titles
		page.findViewById(R.id.title_edit).performClick();
		assertEquals(TableTitleSettingPage.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		// the first page: no pull at the top, a pull at the bottom
		CustomScrollView list = page.verticalScrollView;
		assertTrue(!enabled(list, "topEnabled") && enabled(list, "bottomEnabled"));
		((com.gz.scrollview.ScrollCallback) ReflectionHelpers.getField(list, "loadMoreListener")).onScrollFinished();
		pulled(page, 1);
		// 14 contracts in pages of twelve leave two rows, 13 and 14, for the second page.
		waitTitle(page, "现货白银[13-14]");
		assertEquals("AG1T,AGS", codes(page));
		// the last page: no pull at the bottom, a pull at the top back to the first
		assertTrue(enabled(list, "topEnabled") && !enabled(list, "bottomEnabled"));
		((com.gz.scrollview.ScrollEventCallback) ReflectionHelpers.getField(list, "pullDownListener")).onScrollChanged();
		pulled(page, 0);
		waitTitle(page, "现货白银[1-12]");
		assertEquals("AG", codes(page).substring(0, 2));
		// a first tap on a row marks it, the second opens its detail
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		// Child 2 is the third row; the session records it as highlightRow 3, one more than the
		// child index.
		page.companyLayout.getChildAt(2).performClick();
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		page.companyLayout.getChildAt(2).performClick();
		assertEquals(StockDetailPage.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		assertEquals(3, TradeSession.getInstance().priceTable.highlightRow);
		// The session holds only the twelve rows of the page shown, not all 14.
		assertEquals(12, TradeSession.getInstance().priceTable.rows.length);
	}

	/** The pull's task has moved the page index; its request goes out 1 s later. */
	static void pulled(final HQGoodsListPage page, final int index) throws Exception {
		// pageIndex is 0-based. The index is awaited before the clock moves, so the 1 s delayed
		// request is already posted when idleFor runs.
		StartRun.waitFor("the pull", () -> ((Integer) ReflectionHelpers.getField(page, "pageIndex")).intValue() == index, 5000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void pushesChangeOnlyTheirRowsAndHeadersSort() throws Exception {
		final HQGoodsListPage page = openTable();
		// Kept to prove below that a push updates row 0's view rather than replacing it.
		View ag = page.dataLayout.getChildAt(0);
		server.movePrice(1, "AG50", "3700");
		StartRun.waitFor("the push", () -> "3700".equals(cell(page, 1, 1)), 5000);
		assertEquals("3641", cell(page, 0, 1));
		assertEquals("3617", cell(page, 2, 1));
		assertSame(ag, page.dataLayout.getChildAt(0)); // changed in place
		// its changed cells flash, then clear; the others don't
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cellView(page, 1, 1).getBackground() != null);
		assertNull(cellView(page, 0, 1).getBackground());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertNull(cellView(page, 1, 1).getBackground());
		server.step(); // the stand-in's first move: AG one unit up
		// After the step AG reads 3642 (3641 + 1), AG50 keeps the pushed 3700, and the row count
		// stays twelve.
		StartRun.waitFor("the step", () -> "3642".equals(cell(page, 0, 1)), 5000);
		assertEquals("3700", cell(page, 1, 1));
		assertEquals(12, page.dataLayout.getChildCount());
		// a tap on the 涨幅 header: sorted by change %, highest first; a second tap: lowest first
		tapHeader(page, 15);
		StartRun.waitFor("the sorted list", () -> codes(page).startsWith("AG50,"), 10000);
		// AG1T and AGS are on the second page unsorted; here they appear among the first twelve,
		// so the sort covers all 14 contracts.
		assertEquals("AG50,AGTD,AG1T,AG15,AG30,AG,AG500,AG200,AG1,AG100,AGMINI,AGS", codes(page));
		assertSorted(page, -1);
		tapHeader(page, 15);
		StartRun.waitFor("the sorted list", () -> codes(page).startsWith("AG20,"), 10000);
		assertSorted(page, 1);
		assertEquals("现货白银[1-12]", title(page));
		// Two taps, two quote-53 requests: each sort asks the server again.
		assertEquals(2, server.count("quote-53"));
	}

	static void tapHeader(TableActivity page, int column) {
		// Starts at 1: columnIndexes[0] has no header, and header i-1 belongs to columnIndexes[i],
		// as the first header shows columnIndexes[1]'s title.
		int i = 1;
		// A column that is not shown runs i past the end and throws.
		while (page.columnIndexes[i] != column) {
			i++;
		}
		View head = page.categoryLayout.getChildAt(i - 1);
		// A down then an up at the same point, 10 ms apart, reads as a tap rather than a drag.
		head.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		head.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 10, 0));
	}

	/** The 涨幅 cells shown run in the order asked (-1 highest first). */
	static void assertSorted(TableActivity page, int order) {
		// Starts beyond any value, so the first row always passes.
		float last = order < 0 ? Float.MAX_VALUE : -Float.MAX_VALUE;
		for (int row = 0; row < page.dataLayout.getChildCount(); row++) {
			// Sign and percent are stripped: "+1.25%" parses as 1.25.
			float v = Float.parseFloat(cell(page, row, 15).replace("%", "").replace("+", ""));
			assertTrue(codes(page), order < 0 ? v <= last : v >= last);
			last = v;
		}
	}
}
