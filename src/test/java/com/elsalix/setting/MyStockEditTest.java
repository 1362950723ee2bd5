/*
 * Tests editing of the user's stock list on the newer drag-sort page and on the older up/down
 * page, using the shared TradeSession as the source of truth. setUp signs in and opens home, which
 * yields the defaults AG and AU, then adds PT and CU, giving four stocks in the order AG AU PT CU.
 * codes() reads the session's order back as space-separated codes. Each test changes the order on
 * a page, checks that the session is unchanged until save, and after save checks the session again
 * and once more after reloading it from storage. The newer test then follows the quote page's
 * my-stock list, and the older test waits for a new quote request.
 */
package com.elsalix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.elsalix.framework.HomeFramework;
import com.elsalix.framework.QuotationMainPage;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.bacai.market.JQuoteSelTaxiSetup;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.welmefen.TextUtils2;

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

/** My-stock list editing: MyStockEditPage and the older JQuoteSelTaxiSetup, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyStockEditTest {

	QuoteServer server;
	TradeSession session;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
		StartRun.confirmReminder(StartRun.signIn());
		StartRun.openHome(); // my stocks: the defaults 现货白银 AG, 现货黄金 AU
		session = TradeSession.getInstance();
		// Market numbers and names are only what these records carry; the codes PT and CU are what
		// codes() reads back.
		session.addRecord(stock(3, "PT", "现货铂金"));
		session.addRecord(stock(5, "CU", "现货铜"));
		// Clears the activities started during home, so open() receives the one the menu click
		// starts.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		StartRun.reset(server);
	}

	static SpriteRecord stock(int market, String code, String name) {
		SpriteRecord r = new SpriteRecord();
		r.helper.market = market;
		r.helper.code = code.getBytes();
		// The core session is copied from the helper after the market and code are set, so both
		// carry the same key.
		r.core.session.copyFrom(r.helper);
		r.nameBytes = TextUtils2.packUtf16(name);
		return r;
	}

	String codes() {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < session.myStocks.size(); i++) {
			// Each code is trimmed because the stored bytes may be padded; the final trim drops
			// the trailing space, giving for example "AG AU PT CU".
			sb.append(TextUtils2.decodeUtf8String(((SpriteRecord) session.myStocks.elementAt(i)).helper.code).trim()).append(' ');
		}
		return sb.toString().trim();
	}

	Activity open(int menuItem, Class page) {
		HomeFramework.instance.findViewById(menuItem).performClick();
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The menu click only records an intent; the page is built from it here.
		return (Activity) Robolectric.buildActivity(page, intent).setup().get();
	}

	/** 编辑自选 from the home menu: delete asks first (cancel keeps it), a row moved, 保存 asks, then the quote page shows the new list. */
	@Test
	public void editDeleteReorderSaveAndTheQuotePageFollows() throws Exception {
		MyStockEditPage page = (MyStockEditPage) open(R.id.zxbj_layout, MyStockEditPage.class);
		ListView list = (ListView) page.findViewById(R.id.drag_sort_list);
		assertEquals(4, list.getAdapter().getCount());
		View first = page.listAdapter.getView(0, null, list);
		// Row 0 starts with name then code, each followed by a newline, which confirms that AG is
		// first.
		assertTrue(StartRun.texts(first), StartRun.texts(first).startsWith("现货白银\nAG\n"));
		first.findViewById(R.id.delete_btn).performClick();
		assertTrue(StartRun.latestDialogText(), StartRun.latestDialogText().contains("现货白银"));
		// Cancelling the confirmation must leave all four rows.
		page.promptDialog.cancelButton.performClick();
		assertEquals(4, page.listAdapter.getCount());
		first.findViewById(R.id.delete_btn).performClick();
		page.promptDialog.confirmButton.performClick();
		assertFalse(page.promptDialog.isShowing());
		assertEquals(3, page.listAdapter.getCount());
		// With AG deleted the rows are AU PT CU; moving index 2 to index 0 gives CU AU PT. The
		// session still shows AG first because nothing has been saved.
		page.listAdapter.a(2, 0); // CU dropped on top (the drag itself: BaseUiTest)
		assertEquals("AG AU PT CU", codes()); // nothing saved yet

		page.findViewById(R.id.save_btn).performClick();
		assertTrue(StartRun.latestDialogText().contains(page.getString(R.string.dialog_tip_save)));
		page.saveDialog.confirmButton.performClick();
		assertTrue(page.isFinishing());
		// Save applies both the deletion and the move to the session, and finishes the page.
		assertEquals("CU AU PT", codes());
		session.myStocks.removeAllElements();
		// Emptying the session and loading it shows that the new order was written to storage, not
		// only kept in memory.
		session.load(); // as on the next start: read back from the store
		assertEquals("CU AU PT", codes());

		final QuotationMainPage quotes = QuotationMainPage.instance;
		ViewPager pager = ReflectionHelpers.getField(quotes, "viewPager");
		// The last page of the quote pager is selected and left_btn is pressed, before the
		// my-stock child activity is looked up by name.
		pager.setCurrentItem(pager.getAdapter().getCount() - 1);
		HomeFramework.instance.findViewById(R.id.left_btn).performClick();
		final Activity myStocks = quotes.getLocalActivityManager().getActivity("GZMyStockPage");
		StartRun.waitFor("the new order", () -> {
			String s = StartRun.texts(myStocks.getWindow().getDecorView());
			// Passes only when AG is gone and the names appear in the order CU, AU, PT in that
			// page's texts.
			return !s.contains("现货白银") && s.indexOf("现货铜") >= 0 && s.indexOf("现货铜") < s.indexOf("现货黄金")
					&& s.indexOf("现货黄金") < s.indexOf("现货铂金");
		}, 10000);
	}

	/** A button of a row of the older page (its rows give their buttons the row's index as id). */
	static View button(ListView list, int row, String name) {
		// Gets the holder from the row view's tag and reads the named field from it, so one helper
		// serves upButton, downButton and checkBox.
		return (View) ReflectionHelpers.getField(list.getAdapter().getView(row, null, list).getTag(), name);
	}

	/** The older page: 上移 on the first row refused, 下移 swaps, an unticked row is dropped on 保存. */
	@Test
	public void olderPageMovesDropsAndSaves() throws Exception {
		JQuoteSelTaxiSetup page = Robolectric.buildActivity(JQuoteSelTaxiSetup.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.listblockssetup);
		// Moving the first row up is refused; the looper is idled so the toast is posted before it
		// is read.
		button(list, 0, "upButton").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page.getString(R.string.taxisetup_first), ShadowToast.getTextOfLatestToast());
		// Down on row 0 swaps AG and AU on the page only. Row 3 is CU, which is unticked next.
		button(list, 0, "downButton").performClick();
		button(list, 3, "checkBox").performClick(); // CU unticked
		// The session is still AG AU PT CU, so moves and ticks do not touch it before save.
		shadowOf(Looper.getMainLooper()).idle(); // laid out again before the next touch, as on a device
		assertEquals("AG AU PT CU", codes());
		// The quote-153 count is taken before save, so the wait at the end needs a request made
		// after it.
		int asked = server.count("quote-153");
		page.findViewById(R.id.btnblockssetupsave).performClick();
		assertTrue(page.isFinishing());
		// Save keeps the swap and drops the unticked CU.
		assertEquals("AU AG PT", codes());
		session.myStocks.removeAllElements();
		session.load();
		assertEquals("AU AG PT", codes());
		StartRun.waitFor("the quotes of the new list", () -> server.count("quote-153") > asked, 5000);
	}
}
