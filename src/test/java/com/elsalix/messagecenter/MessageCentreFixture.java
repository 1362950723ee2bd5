package com.elsalix.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import com.elsalix.framework.HomeFramework;
import com.elsalix.framework.QuotationMainPage;
import com.lorsaren.bacai.JMain;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.welmefen.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

/**
 * What the message-centre and price-alert tests start from: the quote stand-in, the sign-in refused by the
 * licence check, then the home page started directly (which opens the quote session), and the steps they share.
 */
public abstract class MessageCentreFixture {
	QuoteServer quotes;
	ActivityController<HomeFramework> homeController;
	HomeFramework home;

	@Before
	public void setUp() throws Exception {
		quotes = new QuoteServer(16001, null);
		quotes.start();
		// sign-in (JMain) up to the licence check, which refuses: its reminder closes JMain
		Robolectric.buildActivity(JMain.class).setup();
		waitFor("the expiry reminder", new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		JMain.instance = null;
		TradeSession.getInstance().username = "guest";
		// LocalActivityManager launches through ActivityThread, which on SDK 35 asks the package manager for the
		// SDK-sandbox package, a call Robolectric doesn't serve: that flag off (as StartRun.startHome)
		FakeFeatureFlagsImpl noSandbox = new FakeFeatureFlagsImpl(
				(FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		noSandbox.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", noSandbox);
		// behind the licence check: the home page started directly, which opens the quote session
		AppConfig.deviceId = DEVICE;
		homeController = Robolectric.buildActivity(HomeFramework.class).setup();
		home = homeController.get();
		waitFor("the quote session", new Callable<Boolean>() {
			public Boolean call() {
				return TradeSession.getInstance().isLoggedIn();
			}
		});
	}

	@After
	public void tearDown() {
		quotes.stop();
		if (QuotationMainPage.instance != null) {
			QuotationMainPage.instance.stopRefresh(); // its 5 s timer
		}
		TradeSession.getInstance().reset();
		TradeSession.getInstance().username = "";
		HomeFramework.instance = null;
		AppConfig.deviceId = "";
		AppConfig.loginHost = AppConfig.loginPort = "";
	}

	static final String DEVICE = "860000000000003";

	public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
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
			return ((TextView) v).getText().toString() + "\n";
		}
		StringBuilder sb = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The home page's message-centre entry (the side menu's messagewarn_layout). */
	PushMsgPage openMessageCentre() throws Exception {
		home.getWindow().getDecorView().findViewById(R.id.messagewarn_layout).performClick();
		Intent intent = shadowOf((Activity) home).getNextStartedActivity();
		assertEquals(PersonCenterMain.class.getName(), intent.getComponent().getClassName());
		PersonCenterMain centre = Robolectric.buildActivity(PersonCenterMain.class, intent).setup().get();
		final PushMsgPage page = (PushMsgPage) centre.getLocalActivityManager().getActivity("warnMessage");
		waitFor("the first category's messages", new Callable<Boolean>() {
			public Boolean call() {
				return list(page) != null && list(page).getAdapter() != null && list(page).getAdapter().getCount() > 0;
			}
		});
		return page;
	}

	/** The list of the first tab (the pager's first page). */
	static ListView list(PushMsgPage page) {
		return page.viewPager == null || page.viewPager.getChildCount() == 0 ? null
				: (ListView) page.viewPager.getChildAt(0).findViewById(R.id.lvPushMsg);
	}

	/** The row of the message titled `title` in the list shown (laid out by the adapter). */
	static TextView row(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvPushMsgTitle);
			if (t.getText().toString().equals(title)) {
				return t;
			}
		}
		throw new AssertionError("no row " + title + " in " + list.getAdapter().getCount() + " rows");
	}
}
