/*
 * Checks the reminder texts for an expired account, with and without a renewal note and address,
 * and for an account with days left.
 */
package com.welmefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The expiry texts. */
@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

	@Test
	public void expiryReminderTexts() {
		// JMain case 869: remainDays < 0 takes buildExpiredReminder
		assertEquals("您的账号已到期。\n请及时续费\n续费地址：http://127.0.0.1:16004/pay",
				AppConfig.buildExpiredReminder("请及时续费", "http://127.0.0.1:16004/pay"));
		// With both parts empty, only the fixed first sentence remains and no line breaks follow
		// it.
		assertEquals("您的账号已到期。", AppConfig.buildExpiredReminder("", ""));
		assertEquals("您的账号还有5天到期（到期日：2026-12-15）。",
				AppConfig.buildReminder("5", "2026-12-15", "", ""));
	}
}
