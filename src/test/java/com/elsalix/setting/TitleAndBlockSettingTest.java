/*
 * Tests the column-title page and the quote-block page against AppConfig's settings stores. setUp
 * loads the stores, and tearDown nulls the in-memory column and block arrays of the stores these
 * tests touch. The column test reorders and ticks rows on the market tab, saves, and reloads the
 * futures store to compare with TradeConstants' full map. The block test signs in, opens the page
 * from the home menu, and leaves one market ticked to check that saving is refused.
 */
package com.elsalix.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.AppSettings;
import com.melvirex.session.TradeConstants;
import com.welmefen.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Column titles (TableTitleSettingPage) and quote blocks (QuoteBlockSettingPage). */
@RunWith(RobolectricTestRunner.class)
public class TitleAndBlockSettingTest {

	@Before
	public void setUp() {
		AppConfig.prepare(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() {
		AppSettings s = AppConfig.settings;
		s.taxisStore.allLoadBytes = s.taxisStore.focuBytes = null;
		s.futureTaxisStore.allLoad = s.futureTaxisStore.focus = null;
		s.foreignTaxisStore.allLoad = s.foreignTaxisStore.focus = null;
		s.expTaxisStore.allLoad = s.expTaxisStore.focus = null;
		s.blockListStore.allLoad = s.blockListStore.focus = null;
	}

	@Test
	public void columnTitlesReorderedAndTickedAreSavedPerTable() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TableTitleSettingPage.class);
		// iType 1 selects the set of tables with four tabs, the third of which is 持仓.
		intent.putExtra("iType", 1);
		TableTitleSettingPage page = Robolectric.buildActivity(TableTitleSettingPage.class, intent).setup().get();
		assertEquals(4, page.tabLayout.getChildCount());
		assertEquals("持仓", ((TextView) page.tabLayout.getChildAt(2).findViewById(R.id.category_text)).getText());

		// the market table (tab 1): name column hidden, first shown row is the second entry of the list
		byte[] all = TradeConstants.getFullColumnMap();
		ListView list = (ListView) page.pageViews[1].findViewById(R.id.drag_sort_list);
		TableTitleAdapter adapter = (TableTitleAdapter) list.getAdapter();
		// Row 0 of the full map, the name column, is not listed, so shown row k is all[k + 1].
		assertEquals(all.length - 1, adapter.getCount());
		// Shown rows 0 to 2 are all[1], all[2], all[3]. Moving row 2 to the top gives all[3],
		// all[1], all[2]; index 0 of the saved array keeps all[0]. That is the expected array
		// built below.
		adapter.a(2, 0); // drag the third shown row to the top
		// After the move, row 0's checkbox belongs to the column all[3].
		CheckBox first = ((TitleItemHolder) adapter.getView(0, null, list).getTag()).checkBox; // id = title id
		boolean wasShown = first.isChecked();
		first.performClick(); // tick / untick it
		page.findViewById(R.id.save_btn).performClick();
		page.dialog.confirmButton.performClick();

		byte[] expectedAll = all.clone();
		expectedAll[1] = all[3];
		expectedAll[2] = all[1];
		expectedAll[3] = all[2];
		// The market table on tab 1 is saved in futureTaxisStore, which is reloaded from storage
		// before comparing.
		AppConfig.settings.futureTaxisStore.load();
		assertArrayEquals(expectedAll, AppConfig.settings.futureTaxisStore.allLoad);
		boolean nowShown = false;
		// Checks whether all[3] is among the shown columns, which should be the opposite of its
		// state before the click.
		for (byte b : AppConfig.settings.futureTaxisStore.focus) {
			nowShown |= b == all[3];
		}
		assertEquals(!wasShown, nowShown);
		// A table that was not edited keeps the alternative full map.
		assertArrayEquals(TradeConstants.getAltFullColumnMap(), AppConfig.settings.taxisStore.allLoadBytes);
		assertTrue(page.isFinishing());
	}

	/** As the app runs behind the check (StartRun.home): the block page from the menu, all markets but one unticked. */
	@Test
	@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void fewerThanTwoBlocksAreRefused() throws Exception {
		QuoteServer server = new QuoteServer(StartRun.PORT, null);
		server.start();
		try {
			StartRun.confirmReminder(StartRun.signIn());
			StartRun.openHome();
			HomeFramework.instance.findViewById(R.id.blockset_layout).performClick();
			QuoteBlockSettingPage page = Robolectric.buildActivity(QuoteBlockSettingPage.class,
					Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
			ListView list = (ListView) page.pageViews[0].findViewById(R.id.drag_sort_list);
			for (int i = 0, kept = 0; i < list.getAdapter().getCount(); i++) {
				CheckBox box = (CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.title_select_cb);
				// The first ticked box only increments kept, from 0 to 1; every later ticked box
				// is unticked, so exactly one market stays ticked.
				if (box.isChecked() && kept++ > 0) {
					box.performClick(); // off
				}
			}
			page.findViewById(R.id.save_btn).performClick();
			assertEquals("至少选择两个市场！", ShadowToast.getTextOfLatestToast());
			// Saving is refused with a toast and no save confirmation dialog is created.
			assertEquals(null, page.saveDialog);
		} finally {
			// The server is reset in finally, so a failed assert does not leave it running on the
			// port.
			StartRun.reset(server);
		}
	}
}
