package com.elsalix.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.ScrollViewGroup;
import com.lorsaren.bacai.ViewToJMainActivity;
import com.lorsaren.bacai.system.NewGuideActivity;
import com.lorsaren.xhdz.R;
import com.welmefen.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Static pages: About, ContactUs, the two notices and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StaticPagesTest {

	int language;

	@Before
	public void setUp() {
		AppConfig.prepare(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication()); // the stores of this test's application
		language = Dimens.language;
	}

	@After
	public void tearDown() {
		AppConfig.productKey = "";
		Dimens.language = language;
	}

	@Test
	public void aboutContactAndNoticesShowTheirText() {
		AppConfig.productKey = "XHDZ-7731";
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("XHDZ-7731", text((TextView) about.findViewById(R.id.tvproductkey)));
		assertEquals(about.getString(R.string.app_updateTime), text((TextView) about.findViewById(R.id.tvbuilddate)));

		// the hotline numbers dial when tapped
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
		TextView hotline = (TextView) ((ViewGroup) contact.findViewById(R.id.layout2)).getChildAt(1);
		URLSpan[] links = ((Spanned) hotline.getText()).getSpans(0, hotline.length(), URLSpan.class);
		assertEquals("tel:" + contact.getString(R.string.service_number_inland), links[0].getURL());
		links[0].onClick(hotline);
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, dial.getAction());
		assertEquals("tel:" + contact.getString(R.string.service_number_inland), dial.getDataString());

		MianZeActivity disclaimer = Robolectric.buildActivity(MianZeActivity.class).setup().get();
		assertEquals(disclaimer.getString(R.string.hq_set_mzsm), text((TextView) disclaimer.findViewById(R.id.title_view)));
		disclaimer.findViewById(R.id.exit_btn).performClick();
		assertTrue(disclaimer.isFinishing());

		TradeMianZeActivity risk = Robolectric.buildActivity(TradeMianZeActivity.class).setup().get();
		assertEquals(risk.getString(R.string.trade_set_mianze), text((TextView) risk.findViewById(R.id.t_newstext)));
	}

	@Test
	public void guideShowsThreePagesAndClosesAfterTheLast() {
		NewGuideActivity guide = Robolectric.buildActivity(NewGuideActivity.class).setup().get();
		ScrollViewGroup pages = (ScrollViewGroup) guide.findViewById(R.id.scrollview);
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
		AppConfig.settings.dataStore.fantiEnabled = false;
		AppConfig.settings.dataStore.save();
	}

	static String text(TextView view) {
		return view.getText().toString();
	}
}
