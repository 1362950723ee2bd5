/*
 * Robolectric tests of the system pages. Each page is built directly with buildActivity after
 * setUp prepares and loads AppConfig for the test application. The first test picks options from
 * popup lists on JQuoteChildSetUp, saves them, reloads AppConfig and checks both the stored values
 * and a freshly built page. It also checks that the login-hint page saves its checkbox on back.
 * The second test signs in against a local QuoteServer, then reads JQuoteSystemState, the
 * JQuoteGprs counters and the kick-out notice. The third checks the log viewer's two kinds and its
 * file list.
 */
package com.lorsaren.bacai.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.bacai.market.JQuoteKick;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.welmefen.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** System pages: settings, login hint, system state, traffic, log viewer, kick-out notice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SystemPagesTest {

	@Before
	public void setUp() {
		AppConfig.prepare(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication());
	}

	@Test
	public void childSetupSavesItsOptionsAndShowsThemAgain() {
		JQuoteChildSetUp setup = Robolectric.buildActivity(JQuoteChildSetUp.class).setup().get();
		ListView list = (ListView) setup.findViewById(R.id.mlstview);
		// Seven rows. Row 3 is the font size and row 1 the start page, as used below.
		assertEquals(7, list.getAdapter().getCount());
		// font size row: open its options, pick the third (normal)
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
		// Each option list opens in a popup window, found through the application's latest popup
		// and its viewba list.
		ListView options = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView().findViewById(R.id.viewba);
		assertEquals(4, options.getAdapter().getCount());
		// Position 2 of the four options is stored as font 2, which is checked after the reload.
		options.performItemClick(null, 2, 2);
		// start page row: the current page (当前页)
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.viewba)).performItemClick(null, 1, 1);
		setup.findViewById(R.id.btnsetupsave).performClick();
		// Runs the main looper's queued work so the save's toast exists before its text is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(setup.getString(R.string.setup_save_success), ShadowToast.getTextOfLatestToast());

		AppConfig.load(setup); // read back from the preferences
		assertEquals(2, AppConfig.settings.dataStore.font);
		assertEquals(1, AppConfig.settings.dataStore.saveCurView);
		JQuoteChildSetUp again = Robolectric.buildActivity(JQuoteChildSetUp.class).setup().get();
		// Rows are HashMaps keyed "ItemText". A new page labels row 3 with fonset_nomal, taken
		// from the saved font.
		HashMap row = (HashMap) ((ListView) again.findViewById(R.id.mlstview)).getAdapter().getItem(3);
		assertEquals(again.getString(R.string.fonset_nomal), row.get("ItemText"));

		// login hint: ticking "no hint" and leaving saves it
		JHqLoginSetup hint = Robolectric.buildActivity(JHqLoginSetup.class).setup().get();
		((CheckBox) hint.findViewById(R.id.cbnothint)).setChecked(true);
		// The back key goes straight to onKeyDown. The page saves the checkbox there and finishes.
		hint.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppConfig.load(hint);
		// A ticked "no hint" box is stored as loginHint 0.
		assertEquals(0, AppConfig.settings.dataStore.loginHint);
		assertTrue(hint.isFinishing());
	}

	@Test
	public void systemStateTrafficAndKickOutShowTheSessionData() throws Exception {
		QuoteServer server = new QuoteServer(StartRun.PORT, null);
		server.start();
		try {
			// the sign-in's auth reply (user, expiry, company), then behind the licence check the home page as a
			// new process with its quote session
			StartRun.confirmReminder(StartRun.signIn());
			StartRun.openHome();
		} finally {
			// Reset in finally so the server stops even if the sign-in fails. The pages below read
			// what the session recorded before the reset.
			StartRun.reset(server);
		}
		JQuoteSystemState state = Robolectric.buildActivity(JQuoteSystemState.class).setup().get();
		String text = ((TextView) state.findViewById(R.id.txtSystemState)).getText().toString();
		// The first argument prints the whole text if the check fails. The text must name the auth
		// address with its port, plus the user, expiry and company from the auth reply.
		assertTrue(text, text.contains("行情服务器") && text.contains("鉴权服地址：127.0.0.1:16001") && text.contains("游客")
				&& text.contains("20240630") && text.contains("鑫汇鼎泽贵金属"));
		state.findViewById(R.id.btnRight).performClick();
		Intent gprs = shadowOf(state).getNextStartedActivity();
		assertEquals(JQuoteGprs.class.getName(), gprs.getComponent().getClassName());

		// the session's requests and replies, counted
		JQuoteGprs page = Robolectric.buildActivity(JQuoteGprs.class, gprs).setup().get();
		// Each counter reads as "a / b" with both numbers positive and free of leading zeros,
		// because the session has sent and received packages.
		assertTrue(((TextView) page.findViewById(R.id.sendpackage)).getText().toString().matches("[1-9]\\d* / [1-9]\\d*"));
		assertTrue(((TextView) page.findViewById(R.id.receivepackage)).getText().toString().matches("[1-9]\\d* / [1-9]\\d*"));
		// Clearing zeros the counters. idle lets the page show the new values before they are
		// read.
		page.findViewById(R.id.btngprsclear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("0 / 0", ((TextView) page.findViewById(R.id.sendpackage)).getText().toString());
		assertEquals("0 / 0", ((TextView) page.findViewById(R.id.totledropline)).getText().toString());

		// JQuoteKick shows its strKick extra as the notice text.
		Intent kick = new Intent(RuntimeEnvironment.getApplication(), JQuoteKick.class);
		kick.putExtra("strKick", "您的账号已在别处登录");
		JQuoteKick notice = Robolectric.buildActivity(JQuoteKick.class, kick).setup().get();
		assertEquals("您的账号已在别处登录",
				((TextView) notice.findViewById(R.id.t_newstext)).getText().toString());
	}

	@Test
	public void logViewerListsTheTwoLogKinds() {
		CheckActivity logs = Robolectric.buildActivity(CheckActivity.class).setup().get();
		ListView kinds = (ListView) logs.findViewById(R.id.listview);
		assertEquals(2, kinds.getAdapter().getCount());
		// Item 1 selects the trade logs, whose folder path is checked next.
		kinds.performItemClick(null, 1, 1);
		assertEquals("/sdcard/gzgj/trade", logs.file.getPath());
		ListView files = (ListView) logs.findViewById(R.id.listview2);
		// The file list allows several checked rows and has one row per entry of items.
		assertEquals(ListView.CHOICE_MODE_MULTIPLE, files.getChoiceMode());
		assertEquals(logs.items.size(), files.getAdapter().getCount());
	}
}
