package com.elsalix.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.xhdz.R;
import com.melvirex.session.AppSettings;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.stock.protocol.NameEntry;
import com.welmefen.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** Column titles (TableTitleSettingPage) and quote blocks (QuoteBlockSettingPage). */
@RunWith(RobolectricTestRunner.class)
public class TitleAndBlockSettingTest {

	NameEntry[] markets;

	@Before
	public void setUp() {
		AppConfig.prepare(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication());
		markets = TradeSession.getInstance().markets;
	}

	@After
	public void tearDown() {
		TradeSession.getInstance().markets = markets;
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
		intent.putExtra("iType", 1);
		TableTitleSettingPage page = Robolectric.buildActivity(TableTitleSettingPage.class, intent).setup().get();
		assertEquals(4, page.tabLayout.getChildCount());
		assertEquals("持仓", ((TextView) page.tabLayout.getChildAt(2).findViewById(R.id.category_text)).getText());

		// the market table (tab 1): name column hidden, first shown row is the second entry of the list
		byte[] all = TradeConstants.getFullColumnMap();
		ListView list = (ListView) page.pageViews[1].findViewById(R.id.drag_sort_list);
		TableTitleAdapter adapter = (TableTitleAdapter) list.getAdapter();
		assertEquals(all.length - 1, adapter.getCount());
		adapter.a(2, 0); // drag the third shown row to the top
		CheckBox first = ((TitleItemHolder) adapter.getView(0, null, list).getTag()).checkBox; // id = title id
		boolean wasShown = first.isChecked();
		first.performClick(); // tick / untick it
		page.findViewById(R.id.save_btn).performClick();
		page.dialog.confirmButton.performClick();

		byte[] expectedAll = all.clone();
		expectedAll[1] = all[3];
		expectedAll[2] = all[1];
		expectedAll[3] = all[2];
		AppConfig.settings.futureTaxisStore.load();
		assertArrayEquals(expectedAll, AppConfig.settings.futureTaxisStore.allLoad);
		boolean nowShown = false;
		for (byte b : AppConfig.settings.futureTaxisStore.focus) {
			nowShown |= b == all[3];
		}
		assertEquals(!wasShown, nowShown);
		assertArrayEquals(TradeConstants.getAltFullColumnMap(), AppConfig.settings.taxisStore.allLoadBytes);
		assertTrue(page.isFinishing());
	}

	@Test
	public void quoteBlocksArePickedOrderedAndSaved() {
		TradeSession.getInstance().markets = entries("上海", "深圳", "香港", "纽约");
		QuoteBlockSettingPage page = Robolectric.buildActivity(QuoteBlockSettingPage.class).setup().get();
		ListView list = (ListView) page.pageViews[0].findViewById(R.id.drag_sort_list);
		QuoteBlockTitleAdapter adapter = (QuoteBlockTitleAdapter) list.getAdapter();
		assertEquals(4, adapter.getCount());
		adapter.a(3, 0); // 纽约 first
		tick(adapter, list, 0); // add 纽约
		tick(adapter, list, 2); // drop 深圳
		page.findViewById(R.id.save_btn).performClick();
		page.saveDialog.confirmButton.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();

		AppConfig.settings.blockListStore.load();
		assertArrayEquals(new String[] { "纽约", "上海", "深圳", "香港" }, AppConfig.settings.blockListStore.allLoad);
		assertArrayEquals(new String[] { "纽约", "上海", "香港" }, AppConfig.settings.blockListStore.focus);
		assertTrue(page.isFinishing());
	}

	@Test
	public void fewerThanTwoOrMoreThanTwelveBlocksAreRefused() {
		String[] names = new String[13];
		for (int i = 0; i < names.length; i++) {
			names[i] = "市场" + i;
		}
		TradeSession.getInstance().markets = entries(names);
		AppConfig.settings.blockListStore.allLoad = names;
		AppConfig.settings.blockListStore.focus = new String[] { names[0], names[1] };
		QuoteBlockSettingPage page = Robolectric.buildActivity(QuoteBlockSettingPage.class).setup().get();
		ListView list = (ListView) page.pageViews[0].findViewById(R.id.drag_sort_list);
		QuoteBlockTitleAdapter adapter = (QuoteBlockTitleAdapter) list.getAdapter();

		tick(adapter, list, 1);
		page.findViewById(R.id.save_btn).performClick();
		assertEquals("至少选择两个市场！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, page.saveDialog);

		for (int i = 1; i < names.length; i++) {
			tick(adapter, list, i);
		}
		page.findViewById(R.id.save_btn).performClick();
		assertEquals("最多选择十二个市场！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, page.saveDialog);
		assertFalse(page.isFinishing());
		assertEquals(2, AppConfig.settings.blockListStore.focus.length);
	}

	static void tick(QuoteBlockTitleAdapter adapter, ListView list, int row) {
		adapter.getView(row, null, list).findViewById(R.id.title_select_cb).performClick();
	}

	static NameEntry[] entries(String... names) {
		NameEntry[] e = new NameEntry[names.length];
		for (int i = 0; i < names.length; i++) {
			e[i] = new NameEntry();
			e[i].name = names[i];
		}
		return e;
	}
}
