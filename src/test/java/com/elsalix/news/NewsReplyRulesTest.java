/*
 * Checks how the news pager handles a reply with no rows and an error reply. Each test starts the
 * quote server, signs in, opens the home page and switches to the news tab through open(), which
 * waits for a first list of 20 rows. The two tests then change either the server's data file or a
 * category id, and watch the server's request count, the current fragment's row count, the toasts
 * and the progress bar. tearDown resets the static reload flag and the server, and deletes any
 * temporary data file.
 */
package com.elsalix.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The news replies with no rows (an empty category) and the error reply (1150) on the 资讯 pager. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NewsReplyRulesTest {

	QuoteServer server;
	// Temporary copy of the server's data file, set only by the empty-category test; tearDown
	// deletes it when it is not null.
	File data;
	NewsPagerActivity pager;

	/** The pager on the 资讯 tab of the home page, against the stand-in serving dataPath (null: its own data). */
	void open(String dataPath) throws Exception {
		// The server must be listening before signIn(), because sign-in and the home page talk to
		// it on StartRun.PORT.
		server = new QuoteServer(StartRun.PORT, dataPath);
		server.start();
		StartRun.confirmReminder(StartRun.signIn());
		StartRun.openHome();
		HomeFramework.instance.findViewById(R.id.zixun_btn_layout).performClick();
		pager = (NewsPagerActivity) HomeFramework.instance.getLocalActivityManager().getActivity("NewsPagerActivity");
		// pagerReady alone is not enough: the wait also needs the current fragment to hold 20
		// rows, so the tests start from a loaded first category.
		StartRun.waitFor("the first list", () -> pager.pagerReady && count() == 20, 10000);
	}

	@After
	public void tearDown() {
		// reloadPending is static and outlives the activity, so it is cleared here for the next
		// test.
		NewsPagerActivity.reloadPending = false;
		StartRun.reset(server);
		if (data != null) {
			data.delete();
		}
	}

	int count() {
		NewsFragment fragment = (NewsFragment) pager.fragments.get(pager.viewPager.getCurrentItem());
		// A fragment whose list view is not built yet counts as 0 rows, the same as an empty
		// reply.
		return fragment.listView == null ? 0 : fragment.listView.getAdapter().getCount();
	}

	@Test
	public void anEmptyCategoryShowsNoRowsAndNoSpinner() throws Exception {
		// the stand-in's data without the items of 金融外汇 (102)
		List lines = new ArrayList();
		for (String line : Files.readAllLines(new File(QuoteServer.DATA_FILE).toPath(), StandardCharsets.UTF_8)) {
			// Drops each line whose third '|' field is 102. For example, "news|7|102|..." is
			// removed and "news|7|101|..." is kept, so category 102 gets an empty reply.
			if (!line.matches("news\\|\\d+\\|102\\|.*")) {
				lines.add(line);
			}
		}
		data = File.createTempFile("quote-data", ".txt");
		Files.write(data.toPath(), lines, StandardCharsets.UTF_8);
		open(data.getPath());
		// The quote-1001 count is taken before the click, so the wait below only passes on a
		// request made after it.
		int asked = server.count("quote-1001");
		pager.categoryBar.getChildAt(1).performClick();
		StartRun.waitFor("the empty reply", () -> server.count("quote-1001") > asked, 5000);
		StartRun.waitFor("the empty list", () -> count() == 0, 5000);
		// After an empty reply the spinner must be hidden, not left running over an empty list.
		assertEquals(View.GONE, pager.progressBar.getVisibility());
		// back on 财经信息: its rows again
		pager.categoryBar.getChildAt(0).performClick();
		StartRun.waitFor("财经信息", () -> count() == 20, 5000);
	}

	@Test
	public void anErrorReplyShowsItsMessage() throws Exception {
		open(null);
		// a category the server no longer has: pulled down, the reply is a 1150 error
		NewsPagerActivity.categoryIds[0] = 999;
		int toasts = ShadowToast.shownToastCount();
		((NewsFragment) pager.fragments.get(0)).onHeaderRefresh();
		StartRun.waitFor("the error", () -> ShadowToast.shownToastCount() > toasts, 5000);
		// Idling the main looper runs any posted work, so the latest toast is the one that reply
		// produced.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("\n资讯获取失败：资讯不存在(999)", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, pager.progressBar.getVisibility());
	}
}
