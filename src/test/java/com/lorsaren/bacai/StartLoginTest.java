package com.lorsaren.bacai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.elsalix.framework.HKMarketPage;
import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.AlertDialogView;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.welmefen.DialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Start and sign-in against the auth/quote stand-in, which always refuses the licence. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartLoginTest {

	QuoteServer server;

	@Before
	public void setUp() throws Exception {
		// The server is not started here. loginFormErrors needs it down at first, so each test
		// starts it itself.
		server = new QuoteServer(StartRun.PORT, null);
	}

	@After
	public void tearDown() {
		StartRun.reset(server);
	}

	@Test
	public void launcherSignsInAndTheExpiredReminderClosesJMain() throws Exception {
		server.start();
		JMain main = StartRun.signIn();
		String shown = StartRun.texts(main.dialog.getWindow().getDecorView());
		assertTrue(shown, shown.contains("您的账号已到期。\n请联系您的客户经理续费。\n续费地址：4008201688"));
		// A negative remaining-days value is what makes the reminder an expiry notice.
		assertTrue(main.remainDays < 0);
		// its 续费 button dials the renewal number of the reply
		main.dialog.findViewById(R.id.btnReminderRenew).performClick();
		assertEquals("tel:4008201688", shadowOf(main).getNextStartedActivity().getDataString());
		StartRun.confirmReminder(main);
		assertTrue(main.isFinishing());
		// the licence refused: no quote session was opened, HomeFramework was not started
		assertEquals(1, server.count("auth-login"));
		assertEquals(0, server.count("quote-1"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/**
	 * Auth server down (64), then on the login form: an empty name sends nothing (0), a wrong password is
	 * refused (37) and, with 记住密码 off, not kept; Back asks before leaving.
	 */
	@Test
	public void loginFormErrors() throws Exception {
		// With the server not yet started, the auth connection fails. The failure can take a
		// while, hence the 20 s wait.
		final JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		StartRun.waitFor("the auth-server failure", new Callable<Boolean>() {
			public Boolean call() {
				return StartRun.latestDialogText().contains(main.getString(R.string.dialog_msg_authserverfalse));
			}
		}, 20000);
		assertEquals(View.VISIBLE, main.loginTable.getVisibility());
		// The server is started only after the failure, so the following attempts reach it.
		server.start();
		main.loginNameInput.setText("");
		main.loginPwdInput.setText("guest");
		main.findViewById(R.id.btnLogin).performClick();
		StartRun.waitFor("the message", new Callable<Boolean>() {
			public Boolean call() {
				return main.getString(R.string.dialog_msg_namecannotbenone).equals(ShadowToast.getTextOfLatestToast());
			}
		}, 5000);
		// This leaves time for a request to arrive if one had been sent. Empty counts show that
		// the empty-name check stopped it before the server.
		Thread.sleep(300);
		assertEquals("{}", server.counts());

		// 记住密码 off takes 自动登录 with it, and the password typed is not kept
		main.autoLoginCheckBox.setChecked(true);
		main.autoSaveCheckBox.setChecked(false);
		// Unticking 记住密码 also unticks 自动登录.
		assertTrue(!main.autoLoginCheckBox.isChecked());
		main.loginNameInput.setText("guest");
		main.loginPwdInput.setText("wrong");
		main.findViewById(R.id.btnLogin).performClick();
		StartRun.waitFor("the refusal", new Callable<Boolean>() {
			public Boolean call() {
				return StartRun.latestDialogText().contains("用户名或密码错误");
			}
		}, 10000);
		assertEquals(1, server.count("auth-refused"));
		assertEquals(View.VISIBLE, main.loginTable.getVisibility());
		assertEquals("guest", main.config.dataStore.userId);
		// The name is kept but the password is not, because 记住密码 is off.
		assertEquals("", main.config.dataStore.userPassword);
		// Back on the login form asks before leaving; 取消 stays
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(StartRun.latestDialogText().contains(main.getString(R.string.exitnotice)));
		main.menuDialog.secondButton.performClick();
		assertTrue(!main.menuDialog.isShowing() && !main.isFinishing());
	}

	@Test
	public void homeStartedDirectlyConnectsAndShowsItsFirstQuotePage() throws Exception {
		server.start();
		StartRun.confirmReminder(StartRun.signIn());
		// a new process: its markets are those the sign-in kept (RightsStore)
		HKMarketPage page = StartRun.openHome();
		String shown = StartRun.texts(page.getWindow().getDecorView());
		// the block list of the first market and the index row, as the stand-in's data has them
		assertTrue(shown, shown.contains("白银50千克\nAG50\n3633\n+0.33%"));
		assertTrue(shown, shown.contains("现货黄金\n273.85\n+1.35\n+0.50%"));
		// Exactly one quote session is opened for the home page.
		assertEquals(1, server.count("quote-1"));
		// the next start skips the guide
		ViewGroupTestActivity splash = Robolectric.buildActivity(ViewGroupTestActivity.class).setup().get();
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(JMain.class.getName(), next.getComponent().getClassName());
	}

	/** A version the auth server no longer serves gets the forced update (2) before the licence check. */
	@Test
	public void retiredVersionIsToldToUpdate() throws Exception {
		// release[1] is the address the update button opens, as checked below.
		server.release[2] = "1.0.1"; // app_version 1.0.0
		server.start();
		JMain main = Robolectric.buildActivity(JMain.class).setup().get();
		StartRun.waitFor("the forced update", new Callable<Boolean>() {
			public Boolean call() {
				return StartRun.latestDialogText().contains("您的版本已停用，请更新到 1.1.0");
			}
		}, 10000);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent page = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals(server.release[1], page.getDataString());
		assertTrue(main.isFinishing());
		assertNull(main.dialog);
	}

	@Test
	public void quoteServerDownGives81AndItsDialog() throws Exception {
		server.start();
		StartRun.confirmReminder(StartRun.signIn());
		// The server stops after sign-in, so the home page's quote connection fails.
		server.stop();
		JMain.instance = null;
		final String reconnect = RuntimeEnvironment.getApplication().getString(R.string.dialog_msg_click_to_reconnect);
		HomeFramework home = StartRun.startHome().get();
		StartRun.waitFor("the reconnect dialog", new Callable<Boolean>() {
			public Boolean call() {
				return StartRun.latestDialogText().contains(reconnect);
			}
		}, 30000);
		assertTrue(DialogHelper.exitPrompted);
		assertTrue(!TradeSession.getInstance().isLoggedIn());
		// a trade tip over it: 重连 closes the reconnect dialog, the tip stays
		AlertDialogView reconnectDialog = DialogHelper.dialog;
		DialogHelper.showTradeTip(home, "委托已提交");
		AlertDialogView tip = DialogHelper.dialog;
		reconnectDialog.firstButton.performClick();
		assertTrue(!reconnectDialog.isShowing());
		assertTrue(tip.isShowing());
	}
}
