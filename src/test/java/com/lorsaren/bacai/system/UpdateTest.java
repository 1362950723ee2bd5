/*
 * Tests the update check and the download page against a local file server and an auth server,
 * both started in setUp. openUpdate signs in and steps from home to settings to the update page,
 * building each page from the intent the previous one started. Two tests compare the latest
 * version from the auth reply with the app's own version, through the update page and through
 * JQuoteGoUp. Two tests drive UpgradeDownloading directly through start(), and waitFor polls them
 * while idling the main looper. The download tests hand data from one page to the next only
 * through the saved "percent" preference and the package file in external storage.
 */
package com.lorsaren.bacai.system;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.elsalix.setting.SettingActivity;
import com.elsalix.setting.UpdateActivity;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.http.FileServer;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

/** Update check (UpdateActivity, JQuoteGoUp) and the resumable download (UpgradeDownloading). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UpdateTest {

	// PORT and PATH make up URL; SIZE is the byte count the file server is expected to serve for
	// PATH.
	static final int PORT = 16004;
	static final String PATH = "/download/xhdz_1.1.0.apk";
	static final String URL = "http://127.0.0.1:" + PORT + PATH;
	static final int SIZE = 65536;
	FileServer server;
	QuoteServer auth;

	@Before
	public void setUp() throws Exception {
		server = new FileServer(PORT, null);
		server.start();
		auth = new QuoteServer(StartRun.PORT, null);
		auth.start();
		AppConfig.prepare(RuntimeEnvironment.getApplication());
		AppConfig.load(RuntimeEnvironment.getApplication());
		// a device's storage, never empty (UpgradeDownloading deletes new File(storage, "") when no url was saved)
		new File(Environment.getExternalStorageDirectory(), "Download").mkdirs();
	}

	@After
	public void tearDown() {
		server.stop();
		StartRun.reset(auth);
	}

	/** The sign-in (refused by the licence check) brings the latest release; behind it, a new process: 设置, 版本更新. */
	UpdateActivity openUpdate() throws Exception {
		// Each getNextStartedActivity call takes the intent the page just started, so every step
		// must start exactly the page that the next build expects.
		StartRun.confirmReminder(StartRun.signIn());
		HomeFramework home = StartRun.startHome().get();
		home.getWindow().getDecorView().findViewById(R.id.shezhi_layout).performClick();
		SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, shadowOf((Activity) home).getNextStartedActivity()).setup().get();
		setting.findViewById(R.id.version_update).performClick();
		return Robolectric.buildActivity(UpdateActivity.class, shadowOf(setting).getNextStartedActivity()).setup().get();
	}

	@Test
	public void newerVersionOfTheAuthReplyIsOfferedAndItsPackageOpened() throws Exception {
		UpdateActivity update = openUpdate();
		assertEquals("1.1.0", AppConfig.latestVersion); // quote-data.txt; app_version 1.0.0
		assertEquals(update.getString(R.string.version_updatenotice), text(update.findViewById(R.id.update_notice)));
		update.findViewById(R.id.update_btn).performClick();
		Intent browser = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals(URL, browser.getDataString());

		// JQuoteGoUp reads the same latest version: it is not the newest, its text ends with the
		// URL, and its OK button starts UpgradeDownloading with the URL as the "url" extra.
		JQuoteGoUp goUp = Robolectric.buildActivity(JQuoteGoUp.class).setup().get();
		assertFalse(goUp.isNewest);
		assertTrue(text(goUp.findViewById(R.id.txtgoup1)).endsWith(URL));
		goUp.findViewById(R.id.btngoupok).performClick();
		Intent download = shadowOf(goUp).getNextStartedActivity();
		assertEquals(UpgradeDownloading.class.getName(), download.getComponent().getClassName());
		assertEquals(URL, download.getStringExtra("url"));
	}

	@Test
	public void sameVersionIsTheNewest() throws Exception {
		// Setting the release version to the app version before sign-in makes both pages report
		// the newest version, hides the update button, and makes OK start nothing.
		auth.release[0] = "1.0.0"; // app_version
		UpdateActivity update = openUpdate();
		assertEquals(update.getString(R.string.version_newest), text(update.findViewById(R.id.update_notice)));
		assertEquals(View.GONE, update.findViewById(R.id.update_btn).getVisibility());

		JQuoteGoUp goUp = Robolectric.buildActivity(JQuoteGoUp.class).setup().get();
		assertTrue(goUp.isNewest);
		goUp.findViewById(R.id.btngoupok).performClick();
		assertEquals(null, shadowOf(goUp).getNextStartedActivity());
	}

	@Test
	public void downloadShowsProgressStopsOnCancelAndResumesFromTheBytesOnDisk() throws Exception {
		// A 20 ms delay per chunk slows the download enough that progress can be seen part of the
		// way through and the cancel lands before the end.
		server.setChunkDelay(20);
		ActivityController<UpgradeDownloading> first = start();
		final UpgradeDownloading page = first.get();
		final ProgressBar bar = (ProgressBar) page.findViewById(R.id.n_progress);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return bar.getProgress() >= 10;
			}
		});
		// The label is the bar's progress followed by "%", so a progress of 37 shows "37%".
		assertEquals(bar.getProgress() + "%", text(page.findViewById(R.id.n_text)));
		page.findViewById(R.id.btncanceldownload).performClick();
		assertTrue(page.isFinishing());
		// Waits until the page has written a percent above 0 into the preferences named after the
		// package.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return prefs().getInt("percent", 0) > 0;
			}
		});
		// The first page is taken through pause, stop and destroy before the second starts, so
		// only one page writes the file.
		first.pause().stop().destroy();
		final File apk = new File(Environment.getExternalStorageDirectory(), "xhdz_1.1.0.apk");
		long onDisk = apk.length();
		// The file on disk is partial: more than 0 bytes and fewer than SIZE.
		assertTrue(onDisk > 0 && onDisk < SIZE);

		// opened again: continues from the bytes on disk, then offers the package for install
		server.setChunkDelay(0);
		final UpgradeDownloading again = start().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
			}
		});
		// The last Range header the server saw starts at the bytes already on disk and ends at
		// SIZE; with 20000 bytes on disk it reads "bytes=20000-65536".
		assertEquals("bytes=" + onDisk + "-" + SIZE, server.ranges().get(server.ranges().size() - 1));
		assertEquals("100%", text(again.findViewById(R.id.n_text)));
		// The whole file matches the server's content for PATH, so the resumed bytes were appended
		// at the right offset.
		assertArrayEquals(FileServer.content(PATH, 0, SIZE), Files.readAllBytes(apk.toPath()));
		Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(apk.getAbsolutePath(), install.getData().getPath());
	}

	@Test
	public void unreachableUrlIsReportedAndThePercentRetries() throws Exception {
		// With the server stopped, the first connection fails and the page shows the connection
		// error toast.
		server.stop();
		final UpgradeDownloading page = start().get();
		final TextView percent = (TextView) page.findViewById(R.id.n_text);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null; // the percent text is clickable from the start
			}
		});
		assertEquals(page.getString(R.string.dialog_msg_connect_error), ShadowToast.getTextOfLatestToast());

		// A new server is started on the same port; tapping the percent text retries, and the
		// download reaches 100% with all SIZE bytes on disk.
		server = new FileServer(PORT, null);
		server.start();
		percent.performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "100%".equals(text(percent));
			}
		});
		assertEquals(SIZE, new File(Environment.getExternalStorageDirectory(), "xhdz_1.1.0.apk").length());
	}

	// setup() runs create, start and resume, so the download is already under way when the
	// controller is returned.
	ActivityController<UpgradeDownloading> start() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpgradeDownloading.class);
		intent.putExtra("url", URL);
		return Robolectric.buildActivity(UpgradeDownloading.class, intent).setup();
	}

	// Opens the private preferences named after the package, where the test looks for the page's
	// "percent" value.
	static android.content.SharedPreferences prefs() {
		Context app = RuntimeEnvironment.getApplication();
		return app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	// Idles the main looper before each check, so updates posted to the UI are applied first. The
	// condition is checked before the deadline, so one that turns true in the last round still
	// passes; after 10 s the loop fails with "timed out". Between rounds it sleeps 20 ms.
	void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}
}
