package com.elsalix.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.StatusNotifier;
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

import java.util.concurrent.Callable;

/** The message centre (PersonCenterMain, PushMsgPage, PushMsgDetailPage) against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MessageCentreTest {

	QuoteServer quotes;
	HomeFramework home;

	@Before
	public void setUp() throws Exception {
		quotes = new QuoteServer(16001, null);
		quotes.start();
		JMain.instance = null;
		// what JMain leaves behind for the pages' status messages
		StatusNotifier.activity = Robolectric.buildActivity(StockWarningListPage.class).get();
		StatusNotifier.setHandler(new Handler(Looper.getMainLooper()));
		TradeSession.getInstance().username = "guest";
		// behind the licence check: the home page started directly, which opens the quote session
		home = Robolectric.buildActivity(HomeFramework.class).setup().get();
		waitFor("the quote session", new Callable<Boolean>() {
			public Boolean call() {
				return TradeSession.getInstance().isLoggedIn();
			}
		});
	}

	@After
	public void tearDown() {
		quotes.stop();
		TradeSession.getInstance().reset();
		TradeSession.getInstance().username = "";
		HomeFramework.instance = null;
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText().toString() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The home page's message-centre entry (HomeFramework.onClick, messagewarn_layout). */
	PushMsgPage openMessageCentre() throws Exception {
		View entry = new View(home);
		entry.setId(R.id.messagewarn_layout);
		home.onClick(entry);
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(PersonCenterMain.class.getName(), intent.getComponent().getClassName());
		PersonCenterMain centre = Robolectric.buildActivity(PersonCenterMain.class, intent).setup().get();
		final PushMsgPage page = (PushMsgPage) centre.getLocalActivityManager().getActivity("warnMessage");
		waitFor("the first category's messages", new Callable<Boolean>() {
			public Boolean call() {
				return list(page) != null && list(page).getAdapter() != null && list(page).getAdapter().getCount() > 0;
			}
		});
		return page;
	}

	/** The list of the first tab (the pager's first page). */
	static ListView list(PushMsgPage page) {
		return page.viewPager == null || page.viewPager.getChildCount() == 0 ? null
				: (ListView) page.viewPager.getChildAt(0).findViewById(R.id.lvPushMsg);
	}

	/** The row of the message titled `title` in the list shown (laid out by the adapter). */
	static TextView row(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvPushMsgTitle);
			if (t.getText().toString().equals(title)) {
				return t;
			}
		}
		throw new AssertionError("no row " + title + " in " + list.getAdapter().getCount() + " rows");
	}

	@Test
	public void categoriesBecomeTabsWithTheirMessages() throws Exception {
		PushMsgPage page = openMessageCentre();
		// one tab per category of the server (1157), the first one's messages (872), newest first
		assertEquals(2, PushMsgPage.categoryNames.length);
		assertTrue(texts(page.categoryLayout).contains("系统公告"));
		assertTrue(texts(page.categoryLayout).contains("行情快讯"));
		String typeId = page.currentTitle().equals("系统公告") ? "2" : "3";
		ListView list = list(page);
		assertEquals("2".equals(typeId) ? 2 : 3, list.getAdapter().getCount());
		assertEquals(TradeSession.getInstance().getTotalCount(typeId), list.getAdapter().getCount());
	}

	@Test
	public void aMessageReadInItsDetailStaysGreyAfterARestart() throws Exception {
		PushMsgPage page = openMessageCentre();
		ListView list = list(page);
		final String title = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvPushMsgTitle))
				.getText().toString();
		int white = page.getResources().getColor(R.color.white);
		int grey = page.getResources().getColor(R.color.textgray);
		assertEquals(white, row(list, title).getCurrentTextColor());

		// the row opens the detail, which loads the message (873) and marks it read
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(PushMsgDetailPage.class.getName(), intent.getComponent().getClassName());
		final Activity detail = Robolectric.buildActivity(PushMsgDetailPage.class, intent).setup().get();
		waitFor("the message detail", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.tvMsgDetailTitle)).getText().toString()
						.equals("【" + title + "】");
			}
		});
		assertTrue(((TextView) detail.findViewById(R.id.tvMsgDetailContent)).getText().length() > 0);

		// the message centre opened again: the message read is grey, the others are not
		PushMsgPage again = openMessageCentre();
		ListView rows = list(again);
		assertEquals(grey, row(rows, title).getCurrentTextColor());
		TextView other = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvPushMsgTitle);
		assertEquals(white, other.getCurrentTextColor());
	}
}
