package com.lorsaren.bacai.Service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.bacai.ViewGroupTestActivity;
import com.lorsaren.stub.push.PushServer;
import com.lorsaren.stub.quote.QuoteServer;
import com.melvirex.session.PushClient;
import com.stock.protocol.PushMessage;
import com.welmefen.AppConfig;
import com.zalneren.db.MessageDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

/** The push channel: PmService runs PushClient against the push proxy + push server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushServiceTest {

	PushServer server;
	QuoteServer quotes;
	ServiceController<PmService> service;
	Application app;
	// Keeps AppConfig's own interval so tearDown can restore it; AppConfig is static and would
	// carry the value of 1 into later tests.
	int heartbeatInterval;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		AppConfig.setup(app);
		server = new PushServer(PushServer.DEFAULT_PORT, null);
		server.start();
		quotes = new QuoteServer(StartRun.PORT, null);
		quotes.start();
		heartbeatInterval = AppConfig.heartbeatInterval;
		// Set to 1 so the heartbeat waited for in the first test arrives within waitFor's limit.
		AppConfig.heartbeatInterval = 1;
		// The counts below assume an empty table; the second test inserts its message only after
		// this.
		MessageDatabase.getInstance(app).clearMessages();
	}

	@After
	public void tearDown() {
		// Null when the test already destroyed the service itself, or when startService failed
		// before building it.
		if (service != null) {
			service.destroy();
		}
		server.stop();
		StartRun.reset(quotes);
		AppConfig.heartbeatInterval = heartbeatInterval;
		// The login stored a device id and the proxy stored a login host and port; blanked so the
		// next test starts without them.
		AppConfig.deviceId = "";
		AppConfig.loginHost = AppConfig.loginPort = "";
	}

	// Checks the condition first, then idles the main looper so posted work runs, then sleeps 50
	// ms; it gives up after 10 s with an AssertionError naming what it waited for.
	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			shadowOf(Looper.getMainLooper()).idle();
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what);
			}
			Thread.sleep(50);
		}
	}

	SharedPreferences prefs() {
		return app.getSharedPreferences("sharepreference", Context.MODE_PRIVATE);
	}

	/**
	 * The titles stored (null while the push thread has the database closed). Read without closing the database,
	 * which MessageDatabase's own readers do, so the push thread writing at the same moment is not disturbed.
	 */
	List<String> stored() {
		try {
			Cursor c = MessageDatabase.getInstance(app).getReadableDatabase().rawQuery("select info_title from DATA", null);
			List<String> titles = new ArrayList<String>();
			while (c.moveToNext()) {
				titles.add(c.getString(0));
			}
			c.close();
			return titles;
		} catch (RuntimeException e) {
			return null;
		}
	}

	int count() {
		List<String> titles = stored();
		// -1 for a closed database never equals an expected count, so waitFor simply polls again.
		return titles == null ? -1 : titles.size();
	}

	/** Behind the licence check, the home page started as a new process starts the service with this phone's id. */
	void startService() throws Exception {
		StartRun.confirmReminder(StartRun.signIn());
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// With READ_PHONE_STATE granted, the service can read this id; startService then waits for
		// AppConfig.deviceId among the server's logins.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000001");
		StartRun.startHome();
		// ShadowMediaPlayer needs media info registered for a data source before it can play it;
		// this registers the notification sound with a 500 ms length.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, // the sound a message plays on the home page
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
		// The home page only asked to start PmService; this builds it from that recorded intent
		// and delivers a start command with flags 0 and start id 1.
		service = Robolectric.buildService(PmService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		waitFor("the push login", new Callable<Boolean>() {
			public Boolean call() {
				return server.logins().contains(AppConfig.deviceId);
			}
		});
	}

	@Test
	public void messagesAreStoredCountedAcknowledgedAndNotified() throws Exception {
		startService();
		waitFor("both messages of the data file", new Callable<Boolean>() {
			public Boolean call() {
				return server.acknowledged(AppConfig.deviceId, "202") && server.acknowledged(AppConfig.deviceId, "303")
						&& prefs().getInt("msgPushNum", 0) == 2
						&& Arrays.asList("春节休市安排", "美元指数收评").equals(stored());
			}
		});
		// the proxy named the push server, and the name PushConnection dials is the one stored
		assertEquals(String.valueOf(server.pushPort()), AppConfig.loginPort);
		// Neither of the two messages is a price alert, so the warning counter stays at 0.
		assertEquals(0, prefs().getInt("warnPushNum", 0));

		// the notification opens the splash page with the extras that lead to PushMsgDetailPage
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> shown = shadowOf(nm).getAllNotifications();
		// Two messages arrived, yet one notification is shown, and it carries the later one, 303.
		assertEquals(1, shown.size());
		Intent open = shadowOf(shown.get(0).contentIntent).getSavedIntent();
		assertEquals(ViewGroupTestActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("service", open.getStringExtra("start_flag"));
		assertEquals("303", open.getStringExtra("info_id"));
		assertEquals("美元指数收评", open.getStringExtra("title"));

		// heartbeats are answered; a price alert is counted as a warning (and stored for the alert dialog)
		waitFor("a heartbeat", new Callable<Boolean>() {
			public Boolean call() {
				return server.heartbeats() > 0;
			}
		});
		final String id = server.deliver(AppConfig.deviceId, "1", "白银价格预警", "白银 最新价 5600 高于上限 5500", "价格预警");
		waitFor("the alert", new Callable<Boolean>() {
			public Boolean call() {
				// count() reaches 3 because the alert is stored next to the two earlier messages.
				return server.acknowledged(AppConfig.deviceId, id) && prefs().getInt("warnPushNum", 0) == 1
						&& count() == 3;
			}
		});
		assertTrue(PmService.instance.isActive());

		// stopping the service (exit, kick-out) ends the session
		service.destroy();
		// Cleared so tearDown does not destroy the service a second time.
		service = null;
		waitFor("the logout", new Callable<Boolean>() {
			public Boolean call() {
				return server.logins().isEmpty();
			}
		});
		assertEquals(null, PmService.instance);
	}

	@Test
	public void aMessageAlreadyStoredIsNeitherShownNorCountedAgain() throws Exception {
		// Seeds message 202 under the same title the server sends, so only 303 should be counted
		// and stored anew.
		MessageDatabase.getInstance(app).insertMessage(new PushMessage(2, 202, "春节休市安排", "", "", "系统公告", 0));
		startService();
		waitFor("the second message", new Callable<Boolean>() {
			public Boolean call() {
				return prefs().getInt("msgPushNum", 0) == 1 && server.acknowledged(AppConfig.deviceId, "303")
						&& count() == 2;
			}
		});
		// The seeded 202 is never acknowledged.
		assertEquals(false, server.acknowledged(AppConfig.deviceId, "202"));
	}
}
