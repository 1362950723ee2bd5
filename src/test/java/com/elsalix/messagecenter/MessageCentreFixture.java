package com.elsalix.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.welmefen.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

/**
 * What the message-centre and price-alert tests start from: the quote stand-in, the sign-in refused by the
 * licence check, then the home page started as a new process (which opens the quote session), and the steps they share.
 */
public abstract class MessageCentreFixture {
	QuoteServer quotes;
	ActivityController<HomeFramework> homeController;
	HomeFramework home;

	@Before
	public void setUp() throws Exception {
		quotes = new QuoteServer(16001, null);
		quotes.start();
		// the sign-in refused by the licence check; behind it, the home page started as a new process
		StartRun.confirmReminder(StartRun.signIn());
		// Granted before startHome so HomeFramework can read the device id it uses as its push id.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId(DEVICE); // this phone's id, HomeFramework's push id
		homeController = StartRun.startHome();
		home = homeController.get();
		// The session logs in on its own thread; no test starts until it has.
		waitFor("the quote session", new Callable<Boolean>() {
			public Boolean call() {
				return TradeSession.getInstance().isLoggedIn();
			}
		});
	}

	@After
	public void tearDown() {
		StartRun.reset(quotes);
		// These AppConfig statics outlive the test in the same JVM; clearing them keeps one test's
		// device id and login host out of the next.
		AppConfig.deviceId = "";
		AppConfig.loginHost = AppConfig.loginPort = "";
	}

	static final String DEVICE = "860000000000003";

	/**
	 * Each round idles the main looper so callbacks posted from network threads run, then sleeps
	 * 50 ms; gives up after 10 s.
	 */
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

	/**
	 * Every TextView's text in tree order, one per line; a TextView's children are not visited and
	 * other leaf views add nothing.
	 */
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
		// The tabs run as activities inside PersonCenterMain's LocalActivityManager; "warnMessage"
		// is the message tab's id.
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
		// Null while the pager has no page yet, so waitFor keeps polling instead of throwing.
		return page.viewPager == null || page.viewPager.getChildCount() == 0 ? null
				: (ListView) page.viewPager.getChildAt(0).findViewById(R.id.lvPushMsg);
	}

	/** The row of the message titled `title` in the list shown (laid out by the adapter). */
	static TextView row(ListView list, String title) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with a null view builds a fresh row for each position, so titles of rows
			// scrolled out of view are found too.
			TextView t = (TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tvPushMsgTitle);
			if (t.getText().toString().equals(title)) {
				return t;
			}
		}
		throw new AssertionError("no row " + title + " in " + list.getAdapter().getCount() + " rows");
	}
}
