package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.framework.HKMarketPage;
import com.elsalix.framework.HQGoodsListPage;
import com.elsalix.framework.HomeFramework;
import com.elsalix.framework.QuotationMainPage;
import com.elsalix.setting.QuoteBlockSettingPage;
import com.elsalix.setting.TableTitleSettingPage;
import com.gz.dialog.MessageDialog;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeConstants;
import com.welmefen.AppConfig;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** Quote blocks and column titles chosen on their setting pages, applied to the quote pager and table. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsAppliedTest {

	QuoteServer server;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
	}

	@After
	public void tearDown() {
		StartRun.reset(server);
		AppConfig.settings.blockListStore.allLoad = AppConfig.settings.blockListStore.focus = null;
		AppConfig.settings.taxisStore.allLoadBytes = AppConfig.settings.taxisStore.focuBytes = null;
	}

	@Test
	public void savedBlocksBecomeTheQuotePagerTabs() throws Exception {
		// as StartRun.home: signed in and refused, then the home page started directly
		StartRun.confirmReminder(StartRun.signIn());
		StartRun.openHome();
		HomeFramework home = HomeFramework.instance;
		List<String> before = tabs(QuotationMainPage.instance);
		String[] all = AppConfig.settings.blockListStore.allLoad;
		List<String> shown = java.util.Arrays.asList(AppConfig.settings.blockListStore.focus);
		int last = all.length - 1;
		// the menu row opens the block page; drag the last market to the top and untick the (now) second
		home.findViewById(R.id.blockset_layout).performClick();
		Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		final ActivityController<QuoteBlockSettingPage> c = Robolectric.buildActivity(QuoteBlockSettingPage.class, open)
				.setup();
		ListView list = (ListView) c.get().findViewById(R.id.drag_sort_list);
		((com.mobeta.android.dslv.m) list.getAdapter()).a(last, 0);
		CheckBox second = (CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.title_select_cb);
		assertTrue(second.isChecked());
		second.performClick(); // off
		c.get().findViewById(R.id.save_btn).performClick();
		((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
		StartRun.waitFor("the page closed", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return c.get().isFinishing();
			}
		}, 5000);

		// back on the home page: the pager shows the new choice, in the order of the list
		home.getLocalActivityManager().dispatchPause(false); // HomeFramework (an ActivityGroup) paused and resumed
		home.getLocalActivityManager().dispatchResume();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		List<String> expected = new ArrayList<String>();
		if (shown.contains(all[last])) {
			expected.add(all[last]);
		}
		for (int i = 1; i < last; i++) {
			if (shown.contains(all[i])) {
				expected.add(all[i]);
			}
		}
		expected.add(before.get(before.size() - 1)); // 我的自选 stays last
		assertEquals(expected, tabs(QuotationMainPage.instance));
	}

	@Test
	public void savedColumnsAreTheColumnsOfTheQuoteTable() throws Exception {
		// the home's first market (level 1) and its 更多: the quote table
		StartRun.confirmReminder(StartRun.signIn());
		HKMarketPage market = StartRun.openHome();
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		market.getWindow().getDecorView().findViewById(R.id.more_btn).performClick();
		Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		ReflectionHelpers.callInstanceMethod(HomeFramework.instance, "performPause");
		ActivityController<HQGoodsListPage> controller = Robolectric.buildActivity(HQGoodsListPage.class, more).setup();
		final HQGoodsListPage table = controller.get();
		StartRun.waitFor("the table and its rows", new java.util.concurrent.Callable<Boolean>() { // the column button needs the rows
			public Boolean call() {
				return table.columnIndexes != null && table.quoteManager.quoteState.stocks != null;
			}
		}, 10000);

		// its column button opens on the tab of the table's columns: there drop the first shown column after the name
		table.findViewById(R.id.title_edit).performClick();
		TableTitleSettingPage titles = Robolectric.buildActivity(TableTitleSettingPage.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
		assertEquals(0, ((android.support.v4.view.ViewPager) ReflectionHelpers.getField(titles, "viewPager")).getCurrentItem());
		View[] pages = ReflectionHelpers.getField(titles, "pageViews");
		ListView list = (ListView) pages[0].findViewById(R.id.drag_sort_list);
		View row = list.getAdapter().getView(0, null, list);
		row.findViewById(TradeConstants.getAltFullColumnMap()[1]).performClick(); // the check box's id is its title id
		titles.findViewById(R.id.save_btn).performClick();
		((MessageDialog) ShadowDialog.getLatestDialog()).confirmButton.performClick();
		final byte[] saved = AppConfig.settings.taxisStore.focuBytes;
		assertEquals(TradeConstants.getDealColumnMap().length - 1, saved.length);

		// back on the table: it shows the saved columns
		controller.pause().resume();
		StartRun.waitFor("the saved columns", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return java.util.Arrays.equals(saved, table.columnIndexes);
			}
		}, 10000);
	}

	static List<String> tabs(QuotationMainPage quotes) {
		ViewGroup bar = (ViewGroup) quotes.findViewById(R.id.category_bar);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < bar.getChildCount(); i++) {
			names.add(((TextView) bar.getChildAt(i).findViewById(R.id.category_text)).getText().toString());
		}
		return names;
	}
}
