package com.elsalix.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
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

import java.time.Duration;

/** The 资讯 pager (categories, pages of 20, pull to refresh / more) and its articles, against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsPagerTest {

	QuoteServer server;
	NewsPagerActivity pager;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
		// signed in, the licence refused, then HomeFramework started directly; its 资讯 tab
		StartRun.confirmReminder(StartRun.signIn());
		StartRun.openHome();
		HomeFramework home = HomeFramework.instance;
		home.findViewById(R.id.zixun_btn_layout).performClick();
		// The pager is the home page's embedded child activity, looked up by its id in the local
		// activity manager; the second test replaces it with a directly built one.
		pager = (NewsPagerActivity) home.getLocalActivityManager().getActivity("NewsPagerActivity");
		// Both conditions are needed: pagerReady alone can be true before the first page of 20 has
		// been bound.
		StartRun.waitFor("the first list", () -> pager.pagerReady && count() == 20, 10000);
		// Clears the activities started during start-up so a later getNextStartedActivity sees
		// only what the test itself causes, such as the article.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		// The flag is static, so it is reset here to keep one test's state out of the next.
		NewsPagerActivity.reloadPending = false;
		StartRun.reset(server);
	}

	NewsFragment fragment() {
		// Follows the pager's current item, so every helper below reads the tab that is selected
		// at that moment.
		return (NewsFragment) pager.fragments.get(pager.viewPager.getCurrentItem());
	}

	int count() {
		// Returns 0 until the fragment has created its list, so waitFor conditions can poll before
		// the list exists.
		return fragment().listView == null ? 0 : fragment().listView.getAdapter().getCount();
	}

	TextView row(int position) {
		ListView list = fragment().listView;
		// Binds a fresh row through the adapter with no recycled view, so the text colour reflects
		// the adapter's current read state.
		return (TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.tvtitlecontent);
	}

	void pull(boolean footer) throws Exception {
		if (footer) {
			fragment().onFooterRefresh();
		} else {
			fragment().onHeaderRefresh();
		}
		// Advancing the looper clock by 2 s lets delayed callbacks posted by the refresh run; the
		// caller still waits for the resulting count.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void categoriesBecomeTabsAndEachListPagesByTwenty() throws Exception {
		assertEquals("财经信息\n金融外汇\n财经日历\n", StartRun.texts(pager.categoryBar));
		assertEquals("美联储维持利率不变 鲍威尔称将视数据而定", row(0).getText().toString());
		// more at the bottom: the second page is the last (25 in all); pulling again adds nothing
		pull(true);
		StartRun.waitFor("the second page", () -> count() == 25, 5000);
		assertEquals("英国央行货币政策委员会分歧加大", row(24).getText().toString());
		// The request count before pulling past the end; waiting for it to grow proves the request
		// went out before the count of 25 is checked again.
		int asked = server.count("quote-1001");
		pull(true);
		StartRun.waitFor("the request past the end", () -> server.count("quote-1001") > asked, 5000);
		// Gives the reply to that request time to be handled, so an appended page would show up
		// before the assertion.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(25, count());
		// pulled down at the top: the first page again
		pull(false);
		StartRun.waitFor("the first page again", () -> count() == 20, 5000);
		// the second category's tab: its 12 items
		pager.categoryBar.getChildAt(1).performClick();
		StartRun.waitFor("金融外汇", () -> count() == 12 && row(0).getText().toString().equals("美元指数跌破104关口"), 5000);
		// the third tab: the finance calendar page
		pager.categoryBar.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(pager.webMode);
		assertEquals("http://news.finance.example/cjrl2/cjrlios.html", shadowOf(pager.webFragment.getWebView()).getLastLoadedUrl());
	}

	@Test
	public void fromTheStockPageWithItsTitleOnTheCategoryAsked() throws Exception {
		// as view/OpenNewsClickListener starts it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsPagerActivity.class);
		intent.putExtra("needTitle", true);
		intent.putExtra("index", 1);
		pager = Robolectric.buildActivity(NewsPagerActivity.class, intent).setup().get();
		// Index 1 asks for the second category, which holds 12 items.
		StartRun.waitFor("金融外汇", () -> pager.pagerReady && count() == 12, 10000);
		assertEquals(1, pager.viewPager.getCurrentItem());
		assertEquals(android.view.View.VISIBLE, pager.findViewById(R.id.new_sub_title).getVisibility());
	}

	@Test
	public void anItemOpensItsArticleAndStaysGrey() throws Exception {
		int white = 0xFFFFFFFF, grey = 0xFF575757;
		assertEquals(white, row(2).getCurrentTextColor());
		ListView list = fragment().listView;
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
		// Peek does not consume the intent, so the get below still returns it.
		StartRun.waitFor("the article", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 5000);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(NewsContentPagerActivity.class.getName(), intent.getComponent().getClassName());
		NewsContentPagerActivity article = Robolectric.buildActivity(NewsContentPagerActivity.class, intent).setup().get();
		assertEquals("财经信息\n央行开展1500亿元逆回购操作\n2026-12-10 13:14:00\n"
				+ "央行开展1500亿元逆回购操作。记者从相关渠道获悉，市场人士认为，此举对贵金属和大宗商品价格的影响有限，后续仍需关注宏观数据变化。\n",
				StartRun.texts(article.findViewById(R.id.titleView)) + StartRun.texts(article.findViewById(R.id.subTitleView))
						+ StartRun.texts(article.findViewById(R.id.timeView)) + StartRun.texts(article.findViewById(R.id.contentView)));
		// the item read is grey, the others are not, also once the list is loaded again
		assertEquals(grey, row(2).getCurrentTextColor());
		pull(false);
		// Waiting for a further list request plus 20 rows ensures the colours are read from the
		// reloaded list, not the one before the pull.
		StartRun.waitFor("the list again", () -> server.count("quote-1001") >= 2 && count() == 20, 5000);
		assertEquals(grey, row(2).getCurrentTextColor());
		assertEquals(white, row(3).getCurrentTextColor());
	}
}
