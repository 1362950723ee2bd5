/*
 * Tests the trade login page under Robolectric: openLogin brings up JTradeLogin, enter types an
 * account and password and submits, and waitForStart or waitForDialog waits for the asynchronous
 * answer. Success shows as a started JTradeActivityGroup with one server session; each refusal
 * leaves no activity started.
 */
package com.lorsaren.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.elsalix.setting.TradeMianZeActivity;
import com.lorsaren.xhdz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** Trade login (JTradeLogin, 100/201) against the stand-in: login, the captcha round and the refusals. */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest extends TradeStandInTest {

	@Test
	public void loginOpensTheTradeShell() throws Exception {
		JTradeLogin login = openLogin();
		assertEquals("交易服务器", login.serverSpinner.getSelectedItem());
		// The disclaimer link starts TradeMianZeActivity; getNextStartedActivity consumes that
		// intent, so the later waitForStart sees only the shell.
		login.findViewById(R.id.mianze).performClick();
		assertEquals(TradeMianZeActivity.class.getName(),
				shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		enter(login, "80001", "123456");
		Intent intent = waitForStart(login, 15000);
		assertEquals(JTradeActivityGroup.class.getName(), intent.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(1, server.sessionCount());
		// The account is kept in a static field of JTradeActivity.
		assertEquals("80001", JTradeActivity.account);
	}

	@Test
	public void theCaptchaTheServerAsksForIsShownAndSent() throws Exception {
		// Set before the page opens, so that the page loads a captcha image when it starts.
		server.setCaptchaRequired(true);
		final JTradeLogin login = openLogin();
		assertNotNull(login.verifyImage.getDrawable());
		// Types a code that cannot match the server's: 1111 when that is 0000, otherwise 0000.
		login.verifyCodeInput.setText("0000".equals(server.captchaCode(login.pendingMessage)) ? "1111" : "0000");
		enter(login, "80001", "123456");
		waitForDialog("验证码不正确", 10000);
		assertEquals(0, server.sessionCount());

		// the page fetches a fresh captcha (the server dropped the refused one)
		waitFor("a fresh captcha", new Callable<Boolean>() {
			public Boolean call() {
				return server.captchaCode(login.pendingMessage) != null;
			}
		}, 10000);
		// The fresh code is typed as given, so this login succeeds.
		login.verifyCodeInput.setText(server.captchaCode(login.pendingMessage));
		enter(login, "80001", "123456");
		assertEquals(JTradeActivityGroup.class.getName(), waitForStart(login, 15000).getComponent().getClassName());
	}

	@Test
	public void wrongPasswordEndsInTheServersMessage() throws Exception {
		JTradeLogin login = openLogin();
		enter(login, "80001", "654321");
		waitForDialog("您的客户号/密码不正确", 10000);
		assertEquals(0, server.sessionCount());
		// A refusal starts no activity.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aMemberAccountIsRefusedAfterLogin() throws Exception {
		JTradeLogin login = openLogin();
		enter(login, "80003", "123456");
		waitForDialog("暂不支持会员账户登录", 15000);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void anUnreachableServerEndsInTheConnectionMessage() throws Exception {
		server.stop();
		JTradeLogin login = openLogin();
		enter(login, "80001", "123456");
		// With the server stopped, the connection attempt fails; this wait is the longest, 30 s.
		waitForDialog("连接服务器失败", 30000);
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
