/*
 * Checks the settings page against AppConfig's user settings store. setUp loads the stored
 * settings and remembers the static typeface and chart colours, and tearDown writes back default
 * script and colour choices, restores those statics, and resets the session and login flag that
 * starting JMain sets. One test flips checkboxes, destroys the page and checks that a new page
 * reads them back. The other opens the font and colour pages through started-for-result intents,
 * returns their results by hand with returnResult(), and then starts JMain to see the choices
 * applied.
 */
package com.elsalix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elsalix.net.NetConfig;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.JMain;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.melvirex.session.UserSettings;
import com.welmefen.AppConfig;
import com.welmefen.ChartColors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Settings hub: checkboxes saved and read back; font and colour pages return their choice. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {

	/**
	 * Order matters: the asserts tie index 0 to saveSelClient and index 5 to showNewGuide.
	 */
	static final int[] BOXES = { R.id.zxbczbd_cb, R.id.sftsgg_cb, R.id.qdzddl_cb, R.id.xxzxtx_cb, R.id.yjxxtx_cb,
			R.id.qyxszy_cb };
	/**
	 * Static values from before the test, restored in tearDown because the test's choices and the
	 * JMain start change them.
	 */
	int typeface, rise, fall;

	@Before
	public void setUp() {
		// prepare runs before load, the same order used in every setUp here.
		AppConfig.prepare(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication());
		typeface = Dimens.systemTypeface;
		rise = ChartColors.riseColor;
		fall = ChartColors.fallColor;
	}

	@After
	public void tearDown() {
		UserSettings store = AppConfig.settings.dataStore;
		store.fantiEnabled = false;
		store.hongzhangEnabled = true;
		store.save();
		Dimens.systemTypeface = typeface;
		ChartColors.riseColor = rise;
		ChartColors.fallColor = fall;
		// Undoes the login that starting JMain in the font-and-colour test began.
		TradeSession.getInstance().reset(); // the login JMain started
		NetConfig.loggingIn = false;
	}

	@Test
	public void checkboxesAreSavedAndReadBackWhenThePageIsRecreated() {
		ActivityController<SettingActivity> first = Robolectric.buildActivity(SettingActivity.class).setup();
		boolean[] wanted = new boolean[BOXES.length];
		for (int i = 0; i < BOXES.length; i++) {
			CheckBox box = (CheckBox) first.get().findViewById(BOXES[i]);
			// Even indexes keep their state and odd ones are flipped: !c ^ true equals c, while !c
			// ^ false equals !c. For example, a checked box 1 becomes unchecked, so both
			// directions are covered.
			wanted[i] = !box.isChecked() ^ (i % 2 == 0);
			box.setChecked(wanted[i]);
		}
		// The page is driven through pause, stop and destroy before the store is checked for the
		// saved states.
		first.pause().stop().destroy();

		UserSettings store = AppConfig.settings.dataStore;
		// 7 is neither 0 nor 1, so the asserts below show that the recreated page reloaded the
		// saved values instead of keeping these in-memory ones.
		store.saveSelClient = store.noticeFlag = store.saveAuto = store.infoHint = store.warnHint = store.showNewGuide = 7;
		SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
		for (int i = 0; i < BOXES.length; i++) {
			assertEquals("box " + i, wanted[i], ((CheckBox) again.findViewById(BOXES[i])).isChecked());
		}
		assertEquals(wanted[0] ? 1 : 0, store.saveSelClient);
		assertEquals(wanted[5] ? 1 : 0, store.showNewGuide);
	}

	@Test
	public void fontAndColourChoicesComeBackAndTakeEffectAtTheNextStart() {
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		assertFalse(AppConfig.settings.dataStore.fantiEnabled);

		// font page: shows the current choice (简体 = second row), pick 繁体 (first row), back
		Intent fontIntent = clickAndGetStarted(settings, R.id.ziti_setting, ZiTiActivity.class);
		ZiTiActivity ziti = Robolectric.buildActivity(ZiTiActivity.class, fontIntent).setup().get();
		// The second row's done mark is shown because the current setting is simplified
		// characters.
		assertTrue(ziti.findViewById(R.id.btn_done2).isShown());
		ziti.findViewById(R.id.layout1).performClick();
		ziti.findViewById(R.id.back_btn).performClick();
		// The font page finished on back, and its result is handed to the settings page by hand;
		// only then do the store and the label change.
		returnResult(settings, fontIntent, ziti);
		assertTrue(AppConfig.settings.dataStore.fantiEnabled);
		assertEquals(settings.getString(R.string.set_fanti), text(settings, R.id.jianfanti));

		// colour page: 红涨绿跌 now, pick 红跌绿涨
		Intent colourIntent = clickAndGetStarted(settings, R.id.zhangdie_setting, BuySellColorActivity.class);
		BuySellColorActivity colour = Robolectric.buildActivity(BuySellColorActivity.class, colourIntent).setup().get();
		assertTrue(colour.findViewById(R.id.btn_done1).isShown());
		// The second row here is 红跌绿涨, so hongzhangEnabled becomes false.
		colour.findViewById(R.id.layout2).performClick();
		colour.findViewById(R.id.back_btn).performClick();
		returnResult(settings, colourIntent, colour);
		assertFalse(AppConfig.settings.dataStore.hongzhangEnabled);
		assertEquals(settings.getString(R.string.set_hdlz), text(settings, R.id.zdcolor));

		// the font page opened again shows the saved choice on the same row
		ZiTiActivity reopened = Robolectric.buildActivity(ZiTiActivity.class, fontIntent).setup().get();
		// The same intent opened again marks the first row, read from the saved setting.
		assertTrue(reopened.findViewById(R.id.btn_done1).isShown());

		// next start: traditional characters and green for a rise
		Robolectric.buildActivity(JMain.class).create();
		assertEquals(0, Dimens.systemTypeface);
		assertEquals(java.util.Locale.TRADITIONAL_CHINESE,
				RuntimeEnvironment.getApplication().getResources().getConfiguration().locale);
		assertEquals(0xFF00E10B, ChartColors.riseColor);
		assertEquals(0xFFFF302B, ChartColors.fallColor);
	}

	static Intent clickAndGetStarted(Activity activity, int row, Class<?> page) {
		activity.findViewById(row).performClick();
		ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
		// Fails early if the row started some other page than the one expected.
		assertEquals(page.getName(), started.intent.getComponent().getClassName());
		return started.intent;
	}

	static void returnResult(Activity caller, Intent request, Activity page) {
		// The page must have finished before its result code and intent are delivered to the
		// caller's onActivityResult.
		assertTrue(page.isFinishing());
		shadowOf(caller).receiveResult(request, shadowOf(page).getResultCode(), shadowOf(page).getResultIntent());
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
