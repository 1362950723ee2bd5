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

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.brilaria.connect.MainCanvas;
import com.elsalix.framework.HomeFramework;
import com.lorsaren.stub.trade.TradeServer;
import com.melvirex.session.TradeSession;
import com.welmefen.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;
import java.util.concurrent.Callable;

/**
 * Base of the trade tests: the trade-server stand-in on 127.0.0.1:16003 (prices still unless a test steps
 * them), the home page's trade helpers and the trade-server list the auth reply gives.
 */
public abstract class TradeStandInTest {

	static final int PORT = 16003;
	TradeServer server;
	HomeFramework home;
	ActivityController<JTradeActivityGroup> shell;
	String tradeType;

	@Before
	public void startServer() throws Exception {
		server = new TradeServer(PORT, null);
		server.setTickMillis(0);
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
		AppConfig.setup(RuntimeEnvironment.getApplication());
		// ActivityGroup's LocalActivityManager launches through ActivityThread, which on SDK 35 (flag on) asks
		// the package manager for the SDK-sandbox package, a call Robolectric doesn't serve: flag off
		FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		FakeFeatureFlagsImpl noSandbox = new FakeFeatureFlagsImpl(flags);
		noSandbox.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", noSandbox);
		// what HomeFramework.onCreate:605-608 sets up for the trade pages; the quote side is not started here
		home = Robolectric.buildActivity(HomeFramework.class).get();
		HomeFramework.instance = home;
		home.appHelper = new MainCanvas(RuntimeEnvironment.getApplication());
		home.stockManager = TradeSession.getInstance();
		home.stockManager.skipConnect = true;
		TradeSession session = home.stockManager;
		session.serverNames = new String[] { "交易服务器" };
		session.serverHosts = new String[] { "127.0.0.1" };
		session.serverPorts = new String[] { String.valueOf(PORT) };
		session.serverFlags = new String[] { "0" };
		session.flags = session.serverFlags;
		session.serverKeys = new String[] { "1" };
		session.accounts = new String[] { "80001" };
		session.passwords = new String[] { "123456" };
	}

	@After
	public void stopServer() throws Exception {
		if (home == null) {
			server.stop();
			return;
		}
		if (shell != null) {
			// stops the trade page's quote timer, which would otherwise poll on into the next test
			shell.pause().stop().destroy();
		}
		MainCanvas canvas = home.appHelper;
		canvas.stopTimer();
		canvas.connection.cancelRetry();
		canvas.connection.cancelHeartbeat();
		canvas.connection.cancelTimeout();
		canvas.connection.closeConnect();
		Thread.sleep(300); // a connect() under way (the login page reconnects after a refusal) ends here too
		canvas.connection.closeConnect();
		server.stop();
		canvas.resetState();
		MainCanvas.getSession().reset();
		JTradeActivity.stockList.clear();
		JTradeActivity.userInfo = null;
		HomeFramework.instance = null;
		TradeSession session = TradeSession.getInstance();
		session.skipConnect = false;
		session.serverNames = session.serverHosts = session.serverPorts = new String[0];
		session.serverFlags = session.flags = session.serverKeys = new String[0];
		session.accounts = session.passwords = new String[0];
	}

	/** Runs the main looper until the condition holds (the replies come on the connection's thread). */
	static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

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
				started[0] = shadowOf(activity).getNextStartedActivity();
				return started[0] != null;
			}
		}, millis);
		return started[0];
	}

	/** The trade login as the home page's 交易 tab opens it (HomeFramework:395), after its captcha round (100). */
	JTradeLogin openLogin() throws Exception {
		Intent intent = new Intent(home, JTradeLogin.class);
		if (tradeType != null) {
			intent.putExtra("tradeType", tradeType); // a fast buy/sell from a stock page (StockDetailPage:405)
		}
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
		JTradeLogin login = openLogin();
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
		return (JTradeActivity) group.getLocalActivityManager().getActivity("JTradeActivity");
	}
}
