package com.lorsaren.bacai.market;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Paint;
import android.widget.CheckBox;
import android.widget.ListView;

import com.lorsaren.xhdz.R;
import com.melvirex.session.AppSettings;
import com.melvirex.session.PriceTable;
import com.melvirex.session.SaveBlockStore;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.welmefen.AppConfig;
import com.welmefen.TextMeasurer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/** Column titles (JQuoteTaxisTitleSetUp) and sliding blocks (SlidingBlockSetUp), manifest pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ChartSetupPagesTest {

	TradeSession session = TradeSession.getInstance();
	PriceTable quoteView;
	Paint paint = TextMeasurer.sharedPaint;
	int pageId = AppConfig.pageId, screenMode = AppConfig.screenMode;

	@Before
	public void setUp() {
		AppConfig.prepare(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication());
		quoteView = session.quoteView;
	}

	@After
	public void tearDown() {
		session.quoteView = quoteView;
		TextMeasurer.sharedPaint = paint;
		AppConfig.pageId = pageId;
		AppConfig.screenMode = screenMode;
		JQuoteTaxisTitleSetUp.instance = null;
		AppSettings s = AppConfig.settings;
		s.futureTaxisStore.allLoad = s.futureTaxisStore.focus = null;
		s.netStore = new SaveBlockStore(s);
	}

	static Object row(ListView list, int i) { // a row's holder (its buttons take the row's code as id)
		return list.getAdapter().getView(i, null, list).getTag();
	}

	/** Futures titles: a column moved down, a hidden one ticked; saved in order and applied to the quote table. */
	@Test
	public void columnTitlesAreSavedAndApplied() {
		TextMeasurer.sharedPaint = new Paint(); // as the charts leave it
		session.quoteView = new PriceTable(session); // priceType 0: futures
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JQuoteTaxisTitleSetUp.class).putExtra("iType", 1);
		JQuoteTaxisTitleSetUp page = Robolectric.buildActivity(JQuoteTaxisTitleSetUp.class, intent).setup().get();
		ListView list = (ListView) page.findViewById(R.id.listtaxissetup);
		byte[] all = TradeConstants.getFullColumnMap();
		assertEquals(all.length, list.getAdapter().getCount());

		((BlockRowHolder) row(list, 1)).downButton.performClick(); // rows 1 and 2 swap
		((BlockRowHolder) row(list, 3)).checkBox.performClick(); // tick a hidden column (code 1)
		page.findViewById(R.id.btntaxissetupsave).performClick();

		byte[] order = all.clone();
		order[1] = all[2];
		order[2] = all[1];
		byte[] focus = java.util.Arrays.copyOf(order, 11); // the 10 shown and code 1 lead
		AppConfig.settings.futureTaxisStore = new com.melvirex.session.FutureTaxisStore(AppConfig.settings);
		AppConfig.settings.futureTaxisStore.load();
		assertArrayEquals(order, AppConfig.settings.futureTaxisStore.allLoad);
		assertArrayEquals(focus, AppConfig.settings.futureTaxisStore.focus);
		assertArrayEquals(focus, session.quoteView.columnIds);
		assertTrue(page.isFinishing());
	}

	/** Sliding blocks: the third moved up, ticked, the first unticked; saved and shown so when opened again. */
	@Test
	public void slidingBlocksAreSavedAndReadBack() {
		AppSettings s = AppConfig.settings;
		s.netStore.allLoadNames = new String[] { "上海", "深圳", "香港" };
		s.netStore.allLoadSorts = new int[] { 11, 12, 13 };
		s.netStore.focusNames = new String[] { "上海", "深圳" };
		s.netStore.focusSorts = new int[] { 11, 12 };
		s.netStore.save();
		s.netStore.load(); // as JViewQuote reads it
		SlidingBlockSetUp page = Robolectric.buildActivity(SlidingBlockSetUp.class).setup().get();
		ListView list = (ListView) page.findViewById(R.id.listblockssetup);
		assertEquals(3, list.getAdapter().getCount());
		((SlidingBlockRowHolder) row(list, 2)).upButton.performClick();
		((SlidingBlockRowHolder) row(list, 1)).checkBox.performClick(); // 香港 now second: tick it
		((SlidingBlockRowHolder) row(list, 0)).checkBox.performClick(); // untick 上海
		page.findViewById(R.id.btnblockssetupsave).performClick();
		assertTrue(page.isFinishing());

		s.netStore = new SaveBlockStore(s);
		s.netStore.load();
		assertArrayEquals(new String[] { "上海", "香港", "深圳" }, s.netStore.allLoadNames);
		assertArrayEquals(new int[] { 11, 13, 12 }, s.netStore.allLoadSorts);
		assertArrayEquals(new int[] { 13, 12 }, s.netStore.focusSorts);
		assertArrayEquals(new String[] { "香港", "深圳" }, s.netStore.focusNames);
		page = Robolectric.buildActivity(SlidingBlockSetUp.class).setup().get();
		list = (ListView) page.findViewById(R.id.listblockssetup);
		CheckBox second = ((SlidingBlockRowHolder) row(list, 1)).checkBox;
		assertEquals("香港", second.getText());
		assertTrue(second.isChecked());
	}
}
