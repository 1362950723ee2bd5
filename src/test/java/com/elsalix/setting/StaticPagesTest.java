/*
 * Robolectric tests of pages opened from the home page's side menu, run against a QuoteServer that
 * setUp starts and tearDown resets. Each test signs in and confirms the reminder through StartRun,
 * starts the home page, clicks a menu item and builds the started page with open. The first test
 * checks texts, the dial link and that a closed disclaimer can be garbage-collected. The second
 * walks the guide's pages and checks that the start-up page applies the stored script choice to
 * Dimens.language. setUp saves that static and tearDown restores it, because the second test
 * changes it.
 */
package com.elsalix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.ScrollViewGroup;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.bacai.system.NewGuideActivity;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.welmefen.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.ref.WeakReference;

/** Static pages: About, ContactUs and the disclaimer from the home page's side menu, and the guide. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StaticPagesTest {

	// Dimens.language as it was before the test. It is a static, so it outlives this test unless
	// tearDown puts it back.
	int language;
	QuoteServer server;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		server.start();
		AppConfig.prepare(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication()); // the stores of this test's application
		language = Dimens.language;
	}

	@After
	public void tearDown() {
		// Resets StartRun's state and the quote server so the next test starts from scratch.
		StartRun.reset(server);
		Dimens.language = language;
	}

	/** The page the home page's side-menu item `id` opens. */
	static <T extends Activity> T open(HomeFramework home, int id, Class<T> page) {
		// The click makes the home page call startActivity. getNextStartedActivity returns that
		// intent, and building and setting it up gives a running page to inspect.
		home.getWindow().getDecorView().findViewById(id).performClick();
		return Robolectric.buildActivity(page, shadowOf((Activity) home).getNextStartedActivity()).setup().get();
	}

	@Test
	public void aboutContactAndNoticesShowTheirText() throws Exception {
		// behind the licence check: the home page started as a new process
		StartRun.confirmReminder(StartRun.signIn());
		HomeFramework home = StartRun.startHome().get();
		AboutActivity about = open(home, R.id.guanyu_layout, AboutActivity.class);
		// the product notice of the last auth reply (quote-data.txt)
		assertEquals("鑫汇鼎泽行情交易系统 标准版", text((TextView) about.findViewById(R.id.tvproductkey)));
		assertEquals(about.getString(R.string.app_updateTime), text((TextView) about.findViewById(R.id.tvbuilddate)));

		// the hotline numbers dial when tapped
		ContactUsActivity contact = open(home, R.id.lianxiwomen_layout, ContactUsActivity.class);
		// The hotline is the second child of layout2. Its text is a Spanned that carries a tel:
		// URLSpan.
		TextView hotline = (TextView) ((ViewGroup) contact.findViewById(R.id.layout2)).getChildAt(1);
		URLSpan[] links = ((Spanned) hotline.getText()).getSpans(0, hotline.length(), URLSpan.class);
		assertEquals("tel:" + contact.getString(R.string.service_number_inland), links[0].getURL());
		// Clicking the span starts an ACTION_VIEW intent on the application, which the next lines
		// read back.
		links[0].onClick(hotline);
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:" + contact.getString(R.string.service_number_inland), dial.getDataString());

		home.getWindow().getDecorView().findViewById(R.id.mianze_layout).performClick();
		// The controller is kept so the page can be destroyed after it finishes.
		ActivityController<MianZeActivity> page = Robolectric.buildActivity(MianZeActivity.class, shadowOf((Activity) home).getNextStartedActivity()).setup();
		MianZeActivity disclaimer = page.get();
		assertEquals(disclaimer.getString(R.string.hq_set_mzsm), text((TextView) disclaimer.findViewById(R.id.title_view)));
		disclaimer.findViewById(R.id.exit_btn).performClick();
		assertTrue(disclaimer.isFinishing());
		// closed, and another page opened: nothing keeps the disclaimer, the application's list of pages neither
		page.destroy();
		open(home, R.id.guanyu_layout, AboutActivity.class); // the next page the user opens
		// Only the weak reference remains once the two locals are cleared. If anything, such as
		// the application's page set, still held the disclaimer strongly, closed.get() would stay
		// non-null.
		WeakReference<MianZeActivity> closed = new WeakReference<MianZeActivity>(disclaimer);
		disclaimer = null;
		page = null;
		// System.gc is only a request, so it is retried up to 20 times with 50 ms pauses, about
		// one second at most. The loop stops as soon as the reference clears.
		for (int i = 0; i < 20 && closed.get() != null; i++) {
			System.gc();
			Thread.sleep(50);
		}
		assertNull(closed.get());
	}

	@Test
	public void guideShowsThreePagesAndClosesAfterTheLast() throws Exception {
		StartRun.confirmReminder(StartRun.signIn());
		NewGuideActivity guide = open(StartRun.startHome().get(), R.id.xszy_layout, NewGuideActivity.class);
		ScrollViewGroup pages = (ScrollViewGroup) guide.findViewById(R.id.scrollview);
		// The guide has three pages: scrollToPage(2) leaves it open and scrollToPage(3) finishes
		// it.
		assertEquals(3, pages.getChildCount());
		pages.scrollToPage(2);
		assertTrue(!guide.isFinishing());
		pages.scrollToPage(3);
		assertTrue(guide.isFinishing());

		// the start-up guide page hands over to the login page in the chosen script
		AppConfig.settings.dataStore.fantiEnabled = true;
		AppConfig.settings.dataStore.save();
		ViewToJMainActivity start = Robolectric.buildActivity(ViewToJMainActivity.class).setup().get();
		assertEquals(0, Dimens.language);
		assertEquals(JMain.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
		// Saved back as false so later tests read the stores as before.
		AppConfig.settings.dataStore.fantiEnabled = false;
		AppConfig.settings.dataStore.save();
	}

	static String text(TextView view) {
		return view.getText().toString();
	}
}
