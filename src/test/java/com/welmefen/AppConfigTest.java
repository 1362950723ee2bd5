package com.welmefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.melvirex.session.AppSettings;
import com.melvirex.session.UserSettings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preference stores saved through AppConfig.settings and read back by a fresh load; the expiry texts. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	Context context;
	AppSettings before;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		AppConfig.setup(context);
		before = AppConfig.settings;
	}

	@After
	public void tearDown() {
		before.dataStore.save();
		before.taxisStore.save();
		AppConfig.settings = before;
	}

	@Test
	public void changedStoresAreSavedAndReadBackByAFreshLoad() {
		AppConfig.settings = null;
		AppConfig.load(context);
		UserSettings store = AppConfig.settings.dataStore;
		// the checkboxes of SettingActivity / JQuoteChildSetUp and the login page's user
		store.saveSelClient = 0;
		store.saveAuto = 0;
		store.receiveMessage = false;
		store.fantiEnabled = true;
		store.hongzhangEnabled = false;
		store.font = 2;
		store.userId = "13800000000";
		store.save();
		AppConfig.settings.taxisStore.allLoadBytes = new byte[] { 1, -2, 3 };
		AppConfig.settings.taxisStore.save();
		AppSettings saved = AppConfig.settings;

		AppConfig.settings = null;
		AppConfig.setup(context);
		assertNotSame(saved, AppConfig.settings);
		store = AppConfig.settings.dataStore;
		assertEquals(0, store.saveSelClient);
		assertEquals(0, store.saveAuto);
		assertFalse(store.receiveMessage);
		assertTrue(store.fantiEnabled);
		assertFalse(store.hongzhangEnabled);
		assertEquals(2, store.font);
		assertEquals("13800000000", store.userId);
		assertArrayEquals(new byte[] { 1, -2, 3 }, AppConfig.settings.taxisStore.allLoadBytes);
	}

	@Test
	public void expiryReminderTexts() {
		// JMain case 869: remainDays < 0 takes buildExpiredReminder
		assertEquals("您的账号已到期。\n请及时续费\n续费地址：http://127.0.0.1:16004/pay",
				AppConfig.buildExpiredReminder("请及时续费", "http://127.0.0.1:16004/pay"));
		assertEquals("您的账号已到期。", AppConfig.buildExpiredReminder("", ""));
		assertEquals("您的账号还有5天到期（到期日：2026-12-15）。",
				AppConfig.buildReminder("5", "2026-12-15", "", ""));
	}
}
