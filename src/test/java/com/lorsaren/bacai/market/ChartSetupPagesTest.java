package com.lorsaren.bacai.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.AppSettings;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.welmefen.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Column titles (JQuoteTaxisTitleSetUp, a manifest page), behind the check (StartRun.home). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartSetupPagesTest {

	QuoteServer server;
	// Kept so tearDown can put the static screen mode back, because AppConfig outlives the test.
	int screenMode = AppConfig.screenMode;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
	}

	@After
	public void tearDown() {
		StartRun.reset(server);
		AppConfig.screenMode = screenMode;
		// The page instance and the store's column bytes are static, so they are cleared to let
		// the next test start with no page and no saved order.
		JQuoteTaxisTitleSetUp.instance = null;
		AppSettings s = AppConfig.settings;
		s.serverStore.allLoadBytes = s.serverStore.focuBytes = null;
	}

	static Object row(ListView list, int i) { // a row's holder (its buttons take the row's code as id)
		return list.getAdapter().getView(i, null, list).getTag();
	}

	/** My stocks' titles: a column moved down, a hidden one ticked; saved in order and applied to the quote table. */
	@Test
	public void columnTitlesAreSavedAndApplied() throws Exception {
		StartRun.confirmReminder(StartRun.signIn());
		StartRun.openHome();
		// iType 0 is the column set whose result is checked on the start page's quote table below.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JQuoteTaxisTitleSetUp.class).putExtra("iType", 0);
		JQuoteTaxisTitleSetUp page = Robolectric.buildActivity(JQuoteTaxisTitleSetUp.class, intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.listtaxissetup);
		byte[] all = TradeConstants.getExtendedColumnMap();
		// One row per code of the extended map, in map order; the row indexes below rely on that.
		assertEquals(all.length, list.getAdapter().getCount());

		((BlockRowHolder) row(list, 1)).downButton.performClick(); // rows 1 and 2 swap
		((BlockRowHolder) row(list, 4)).checkBox.performClick(); // tick a hidden column (code 3)
		page.findViewById(R.id.btntaxissetupsave).performClick();

		// The saved order is the full map with positions 1 and 2 swapped, e.g. [a,b,c,d,e] saves
		// as [a,c,b,d,e].
		byte[] order = all.clone();
		order[1] = all[2];
		order[2] = all[1];
		byte[] focus = java.util.Arrays.copyOf(order, 5); // the 4 shown and code 3 lead
		// A fresh store loaded from the preferences, so the assertions check what was written and
		// not the page's copy in memory.
		AppConfig.settings.serverStore = new com.melvirex.session.TaxisSelStore(AppConfig.settings);
		AppConfig.settings.serverStore.load();
		assertArrayEquals(order, AppConfig.settings.serverStore.allLoadBytes);
		assertArrayEquals(focus, AppConfig.settings.serverStore.focuBytes);
		assertArrayEquals(focus, TradeSession.getInstance().quoteView.columnIds); // the start's quote table (my stocks, 8888)
		// Saving also closes the page.
		assertTrue(page.isFinishing());
	}
}
