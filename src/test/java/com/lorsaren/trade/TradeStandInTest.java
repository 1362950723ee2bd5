package com.lorsaren.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilaria.connect.MainCanvas;
import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.AlertDialogView;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.stub.trade.TradeServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * Base of the trade tests: the trade-server stand-in on 127.0.0.1:16003 (prices still unless a test steps
 * them) and the auth/quote stand-in; the sign-in refused by the licence check, then, behind it, the home page
 * started as a new process, whose 交易 tab opens the trade login with the servers of the last auth reply.
 */
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class TradeStandInTest {

	// Fixed port, so a previous run still bound to it delays startup rather than picking another
	// port.
	static final int PORT = 16003;
	TradeServer server;
	QuoteServer quotes;
	HomeFramework home;
	ActivityController<JTradeActivityGroup> shell;

	@Before
	public void startServer() throws Exception {
		server = new TradeServer(PORT, null);
		// With a tick of 0 prices stay still; tests step them themselves.
		server.setTickMillis(0);
		// Binding is retried once a second, 121 tries in all, because an earlier run can still
		// hold the port. The last BindException is rethrown.
		for (int i = 0;; i++) {
			try {
				server.start();
				break;
			} catch (BindException e) {
				if (i == 120) {
					throw e; // another run holds the port
				}
				Thread.sleep(1000);
			}
		}
		quotes = new QuoteServer(StartRun.PORT, null);
		quotes.start();
		StartRun.confirmReminder(StartRun.signIn());
		home = StartRun.startHome().get();
		// The home page's quote login must finish before its exit prompt is dismissed.
		waitFor("the quote session", new Callable<Boolean>() {
			public Boolean call() {
				return TradeSession.getInstance().isLoggedIn();
			}
		}, 10000);
		((AlertDialogView) ShadowDialog.getLatestDialog()).secondButton.performClick(); // its exit prompt: 取消
		// The home page's own launches are dropped so that waitForStart sees only the intents a
		// test causes.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	@After
	public void stopServer() throws Exception {
		// Setup ended before the home page started, so there is no client state to undo.
		if (home == null) {
			server.stop();
			quotes.stop();
			return;
		}
		if (shell != null) {
			// stops the trade page's quote timer, which would otherwise poll on into the next test
			shell.pause().stop().destroy();
		}
		// Timers, retry, heartbeat and timeout stop first so that nothing reopens the link after
		// it is closed.
		MainCanvas canvas = home.appHelper;
		canvas.stopTimer();
		canvas.connection.cancelRetry();
		canvas.connection.cancelHeartbeat();
		canvas.connection.cancelTimeout();
		canvas.connection.closeConnect();
		Thread.sleep(300); // a connect() under way (the login page reconnects after a refusal) ends here too
		canvas.connection.closeConnect();
		// The server stops only after the client side is closed.
		server.stop();
		canvas.resetState();
		MainCanvas.getSession().reset();
		// These are statics that outlive a test; loginToShell counts stockList, so leftovers would
		// satisfy its wait early.
		JTradeActivity.stockList.clear();
		JTradeActivity.userInfo = null;
		StartRun.reset(quotes);
	}

	/** Runs the main looper until the condition holds (the replies come on the connection's thread). */
	static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
		// Each round idles the main looper before testing, so replies posted from the connection
		// thread are handled. A condition that becomes true at the deadline still passes.
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			// Poll every 50 ms until the deadline, then fail with an AssertionError naming what
			// was awaited.
			Thread.sleep(50);
		}
	}

	// Gathers every TextView's text depth first, one per line. Other leaf views add nothing.
	static String texts(View v) {
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// No dialog, or a dismissed one, gives "" so that contains() checks simply fail.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	static void waitForDialog(final String text, long millis) throws Exception {
		waitFor("a dialog saying " + text, new Callable<Boolean>() {
			public Boolean call() {
				return dialogText().contains(text);
			}
		}, millis);
	}

	static Intent waitForStart(final Activity activity, long millis) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor("a page opened by " + activity.getClass().getSimpleName(), new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity consumes the intent, so each start is returned once.
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		}, millis);
		return started[0];
	}

	/** The trade login as the home page's 交易 tab opens it (HomeFramework:395), after its captcha round (100). */
	JTradeLogin openLogin() throws Exception {
		home.findViewById(R.id.jiaoyi_btn_layout).performClick();
		return openLogin(home);
	}

	/** The trade login a tap on `from` opened. */
	JTradeLogin openLogin(Activity from) throws Exception {
		Intent intent = waitForStart(from, 5000);
		assertEquals(JTradeLogin.class.getName(), intent.getComponent().getClassName());
		final JTradeLogin login = Robolectric.buildActivity(JTradeLogin.class, intent).setup().get();
		if (server.captchaRequired()) {
			waitFor("the captcha", new Callable<Boolean>() {
				public Boolean call() {
					return login.verifyLayout.getVisibility() == View.VISIBLE;
				}
			}, 5000);
		}
		return login;
	}

	static void enter(JTradeLogin login, String account, String password) {
		login.accountInput.setText(account);
		login.passwordInput.setText(password);
		login.loginButton.performClick();
	}

	/** Logs in and opens the trade shell the login starts; waits for the hall's products and quotes. */
	JTradeActivityGroup loginToShell(String account) throws Exception {
		return loginToShell(openLogin(), account);
	}

	JTradeActivityGroup loginToShell(JTradeLogin login, String account) throws Exception {
		// Every account signs in here with the same password.
		enter(login, account, "123456");
		Intent intent = waitForStart(login, 15000);
		assertEquals(JTradeActivityGroup.class.getName(), intent.getComponent().getClassName());
		shell = Robolectric.buildActivity(JTradeActivityGroup.class, intent).setup();
		JTradeActivityGroup group = shell.get();
		// Robolectric launches LocalActivityManager children without their parent: give the trade page its group
		shadowOf(trade(group)).setParent(group);
		waitFor("the products and their quotes", new Callable<Boolean>() {
			public Boolean call() {
				return JTradeActivity.stockList.getStocks().size() == server.rows("80001", 204).size()
						&& !"".equals(JTradeActivity.stockList.getCurrentStock().buyPrice);
			}
		}, 15000);
		return group;
	}

	static JTradeActivity trade(JTradeActivityGroup group) {
		// The shell's LocalActivityManager holds the trade page under this id.
		return (JTradeActivity) group.getLocalActivityManager().getActivity("JTradeActivity");
	}
}
