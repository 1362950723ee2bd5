/*
 * Drives the F10 company-news activities directly from intents, because nothing in the app opens
 * them. setUp starts the quote server, signs in, opens home and clears the record of started
 * activities, so each getNextStartedActivity() returns an activity a test click caused. extras()
 * builds the request intent, open() builds whichever NewsPage subclass the intent names, and
 * shown() waits for the reply to replace the loading view, then reads all its texts. The tests
 * follow a row, the "more" link and an announcement into new pages, and check the empty and error
 * replies.
 */
package com.elsalix.news.f10;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The F10 company news pages (manifest pages, nothing opens them) against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class F10NewsTest {

	QuoteServer server;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
		StartRun.confirmReminder(StartRun.signIn());
		StartRun.openHome();
		// Clears the activities started during sign-in and home, so later reads of the next
		// started activity see only the ones the test clicks start.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		// Clears the stored read state, so an announcement read in one test is not already grey in
		// the next. Also resets the static F10.current.
		RuntimeEnvironment.getApplication().getSharedPreferences("F10_Read_State", 0).edit().clear().commit();
		F10.current = null;
		StartRun.reset(server);
	}

	/** The extras NewsPageInGroup reads: a stock's news of one request type. */
	static Intent extras(Class page, String type, String typeId, String name, String code) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), page);
		intent.putExtra("f10_news_title", "公司资讯");
		intent.putExtra("f10_news_req_type", type);
		intent.putExtra("f10_news_req_typeid", typeId);
		intent.putExtra("f10_news_name", name);
		intent.putExtra("f10_news_code", code);
		return intent;
	}

	static NewsPage open(Intent intent) throws Exception {
		// Builds the class named in the intent's component, so the same helper opens
		// NewsPageInGroup, NewsPage or a page started by a click. asSubclass throws if that class
		// is not a NewsPage.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(NewsPage.class), intent).setup().get();
	}

	static String shown(NewsPage page, String what) throws Exception {
		// Waits until the container's first child is no longer newsView's item view, meaning a
		// reply has replaced it, then returns every text in the container.
		StartRun.waitFor(what, () -> page.container.getChildAt(0) != page.newsView.getItemView(), 10000);
		return StartRun.texts(page.container);
	}

	/** The article shown: title, time, text. */
	static String article(NewsPage page) {
		// Title, time and body are joined in that order; the expected strings show each part
		// ending in a newline.
		return StartRun.texts(page.findViewById(R.id.news_content_title)) + StartRun.texts(page.findViewById(R.id.news_content_time))
				+ StartRun.texts(page.findViewById(R.id.news_content));
	}

	@Test
	public void topFiveThenTheWholeListAndAnAnnouncementsText() throws Exception {
		NewsPage group = open(extras(NewsPageInGroup.class, "10", "AU10", "INFO", "AU"));
		assertEquals("黄金现货成交放量 机构增持意愿回升\n2026-12-10 14:20:00\n金价冲高回落 短线关注275关口\n2026-12-10 10:45:00\n"
				+ "央行连续第十三个月增持黄金储备\n2026-12-09 15:30:00\n黄金ETF持仓周内增加6.3吨\n2026-12-09 09:12:00\n"
				+ "避险需求升温 金价录得三连阳\n2026-12-08 16:40:00\n更多\n", shown(group, "the top five"));
		// a news row (no text in the list) opens its article, asked for by its id
		group.container.getChildAt(0).performClick();
		// The row click only started an intent, so the article page is built from it here.
		NewsPage one = open(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
		StartRun.waitFor("its article", () -> article(one).equals("黄金现货成交放量 机构增持意愿回升\n2026-12-10 14:20:00\n黄金现货成交放量，机构增持意愿回升。\n"), 10000);
		// "more": the whole list (6) on a NewsPage
		group.container.getChildAt(group.container.getChildCount() - 2).performClick();
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// A type of -1 marks the full-list request; 0 is only getIntExtra's default when the extra
		// is absent.
		assertEquals(-1, more.getIntExtra("f10_news_type", 0));
		NewsPage list = open(more);
		ListView rows = (ListView) list.container.findViewById(R.id.news_list);
		StartRun.waitFor("six rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() >= 6, 5000);
		assertEquals("公司资讯", ((TextView) list.findViewById(R.id.title_view)).getText().toString());
		// Position 5 is the sixth row, the first one not among the five shown in the group.
		rows.performItemClick(null, 5, 5); // the sixth, not among the top five: its article
		StartRun.waitFor("the sixth's article", () -> article(list).equals("现货黄金早盘窄幅震荡\n2026-12-08 08:55:00\n现货黄金早盘窄幅震荡。\n"), 10000);

		// the announcements (type 50 carry their text): a row opens its text and turns grey
		NewsPage notices = open(extras(NewsPageInGroup.class, "50", "50", "Wrw_Current_news", "AU"));
		shown(notices, "the announcements");
		View row = notices.container.getChildAt(0);
		row.performClick();
		// The title turns grey (0xff575757) as soon as the row is clicked, before the article page
		// is built.
		assertEquals(0xff575757, ((TextView) row.findViewById(R.id.tvtitlecontent)).getCurrentTextColor());
		NewsPage article = (NewsPage) Robolectric
				.buildActivity(NewsPage.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals("关于调整黄金现货合约交易保证金的公告\n2026-12-10 18:00:00\n自2026年12月11日结算时起，现货黄金合约交易保证金比例调整为10%。\n",
				article(article));
	}

	@Test
	public void aStockWithoutSuchNewsShowsNoDataAnUnknownCodeTheServersMessage() throws Exception {
		// no live news (14) for AU: the empty reply shows 没有相关数据。
		NewsPage empty = open(extras(NewsPageInGroup.class, "14", "AU14", "INFO", "AU"));
		assertEquals("没有相关数据。\n", shown(empty, "the empty state"));
		// a code the server doesn't know: its error (300) message
		NewsPage unknown = open(extras(NewsPage.class, "10", "XX10", "INFO", "XX"));
		assertEquals("无此代码的资讯(XX)\n", shown(unknown, "the error"));
	}
}
