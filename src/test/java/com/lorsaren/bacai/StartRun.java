package com.lorsaren.bacai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.elsalix.framework.HKMarketPage;
import com.elsalix.framework.HomeFramework;
import com.elsalix.framework.QuotationMainPage;
import com.lorsaren.stub.quote.QuoteServer;
import com.melvirex.session.KeepAliveConnection;
import com.melvirex.session.TradeSession;
import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * README "Start": runs the app under Robolectric from its launcher against the auth/quote stand-in, printing
 * what each screen shows. launcher: splash, guide, JMain, sign-in, expiry reminder, JMain closed.
 * home: then, behind the check, HomeFramework started directly with its first quote page filled.
 * Not a test (surefire skips it unless named with -Dtest); StartLoginTest uses its steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {

	/** A phone screen (720 x 1280 px): the quote table's columns need more than Robolectric's default 320 px. */
	public static final String PHONE = "w360dp-h640dp-xhdpi";

	// Every test's QuoteServer listens on this port, and the app is pointed at it.
	public static final int PORT = 16001;
	static boolean print;
	QuoteServer server;

	@Before
	public void setUp() throws Exception {
		// Screens are printed only when the start.print system property is true.
		print = Boolean.getBoolean("start.print");
		server = new QuoteServer(PORT, null);
		server.start();
	}

	@After
	public void tearDown() {
		reset(server);
	}

	// Static singletons and flags survive from test to test. This puts them back to their fresh
	// state after stopping the server.
	public static void reset(QuoteServer server) {
		server.stop();
		if (QuotationMainPage.instance != null) {
			// Without this, the timer keeps refreshing into the next test.
			QuotationMainPage.instance.stopRefresh(); // its 5 s timer
		}
		TradeSession.getInstance().reset();
		TradeSession.getInstance().myStocks.removeAllElements(); // HomeFramework adds the defaults on each first start
		JMain.instance = null;
		HomeFramework.instance = null;
		DialogHelper.exitPrompted = false;
		KeepAliveConnection.sessionStarted = false;
	}

	@Test
	public void launcher() throws Exception {
		JMain main = signIn();
		confirmReminder(main);
	}

	@Test
	public void home() throws Exception {
		confirmReminder(signIn());
		say("stand-in answered " + server.counts());
		// behind the check: the app started again on its home page (JMain never ran in that process)
		HKMarketPage page = openHome();
		show("首页 行情 (" + page.getClass().getSimpleName() + ")", page.getWindow().getDecorView());
		say("stand-in answered " + server.counts());
	}

	// ---- steps ----

	/** The launcher (the splash, its guide swiped through) opens JMain, which signs in; waits for the reminder. */
	public static JMain signIn() throws Exception {
		ViewGroupTestActivity splash = Robolectric.buildActivity(ViewGroupTestActivity.class).setup().get();
		show("启动页", splash.getWindow().getDecorView());
		Intent next = shadowOf(splash).getNextStartedActivity();
		// The guide is paged forward until the splash starts the next activity. On a later start,
		// next is already set and the guide is skipped.
		while (next == null) {
			// a leftward fling on the guide (ScrollGestureListener.onFling)
			splash.scrollView.scrollToPage(splash.scrollView.getCurrentPage() + 1);
			say("guide page " + splash.scrollView.getCurrentPage());
			next = shadowOf(splash).getNextStartedActivity();
		}
		final JMain main = Robolectric.buildActivity(JMain.class, next).setup().get();
		show("登录 (JMain)", main.getWindow().getDecorView());
		waitFor("the expiry reminder", new Callable<Boolean>() {
			public Boolean call() {
				return main.dialog != null && main.dialog.isShowing();
			}
		}, 10000);
		show("到期提醒", main.dialog.getWindow().getDecorView());
		return main;
	}

	/** The reminder's OK: JMain closes. */
	public static void confirmReminder(JMain main) {
		main.dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The click's posted work, including closing JMain, runs only when the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		say("JMain " + (main.isFinishing() ? "closed" : "still open"));
	}

	/** HomeFramework started directly: connects to the quote server and fills its first quote page (list and index row). */
	public static HKMarketPage openHome() throws Exception {
		final HomeFramework home = startHome().get();
		final QuotationMainPage quotes = QuotationMainPage.instance;
		waitFor("the first quote page", new Callable<Boolean>() {
			public Boolean call() {
				HKMarketPage page = firstPage(quotes);
				// The page counts as filled once its list shows AG50 and its quotes field is set.
				return page != null && texts(page.getWindow().getDecorView()).contains("AG50")
						&& ReflectionHelpers.getField(page, "quotes") != null;
			}
		}, 10000);
		show("首页 (HomeFramework)", home.getWindow().getDecorView());
		if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
			show("首页 对话框", ShadowDialog.getLatestDialog().getWindow().getDecorView());
		}
		return firstPage(quotes);
	}

	/** HomeFramework started directly (JMain never ran in this process). */
	public static ActivityController<HomeFramework> startHome() {
		// a new process: nothing of the sign-in is left in memory but what it saved (RightsStore, AuthInfoStore)
		TradeSession.getInstance().reset();
		TradeSession.instance = null;
		AppConfig.latestVersion = AppConfig.updateUrl = AppConfig.productKey = "";
		AppConfig.pushServiceIp = AppConfig.pushServicePort = AppConfig.authUrl = "";
		StatusNotifier.activity = null;
		StatusNotifier.setHandler(null);
		JMain.instance = null;
		// HomeFramework's pages start through LocalActivityManager -> ActivityThread, which on SDK 35 asks the
		// package manager for the SDK-sandbox package, a call Robolectric doesn't serve: that flag off
		FeatureFlags flags = ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS");
		// The fake copies the current flags, so only this one flag changes. It stays replaced for
		// the rest of the run.
		FakeFeatureFlagsImpl noSandbox = new FakeFeatureFlagsImpl(flags);
		noSandbox.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", noSandbox);
		return Robolectric.buildActivity(HomeFramework.class).setup();
	}

	/** The page of the first market the user follows (QuotationMainPage.initPages). */
	public static HKMarketPage firstPage(QuotationMainPage quotes) {
		// Pages are registered under "HKMarketPage" plus the block id. This returns null while the
		// first followed market's page is not started.
		Activity page = quotes.getLocalActivityManager().getActivity(
				"HKMarketPage" + AppConfig.settings.blockListStore.focus[0]);
		return page instanceof HKMarketPage ? (HKMarketPage) page : null;
	}

	// ---- helpers ----

	public static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
		// The looper is idled before every check, so the condition is tested at least once even
		// with a zero timeout.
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

	/** The texts shown in a view tree (visible views only), one a line. */
	public static String texts(View v) {
		// Invisible and gone subtrees add nothing.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		// A TextView, including buttons and edit fields, gives its own trimmed text and is not
		// descended into. Blank text gives nothing.
		if (v instanceof TextView) {
			String t = ((TextView) v).getText().toString().trim();
			return t.length() == 0 ? "" : t + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	public static String latestDialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		// This returns "" when no dialog was shown or the latest one was dismissed.
		return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
	}

	static void show(String screen, View root) {
		if (print) {
			String shown = texts(root).trim();
			System.out.println("== " + screen + " ==\n   " + (shown.length() == 0 ? "(no text)" : shown.replace("\n", " | ")));
		}
	}

	static void say(String line) {
		if (print) {
			System.out.println("-- " + line);
		}
	}
}
