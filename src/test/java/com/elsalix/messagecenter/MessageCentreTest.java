package com.elsalix.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.Service.PmService;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.push.PushServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** The message centre (PersonCenterMain, PushMsgPage, PushMsgDetailPage) against the quote stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { ShadowGroupChildActivity.class,
		ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCentreTest extends MessageCentreFixture {

	@Test
	public void categoriesBecomeTabsWithTheirMessages() throws Exception {
		PushMsgPage page = openMessageCentre();
		// one tab per category of the server (1157), the first one's messages (872), newest first
		assertEquals(2, PushMsgPage.categoryNames.length);
		assertTrue(texts(page.categoryLayout).contains("系统公告"));
		assertTrue(texts(page.categoryLayout).contains("行情快讯"));
		String typeId = page.currentTitle().equals("系统公告") ? "2" : "3";
		ListView list = list(page);
		assertEquals("2".equals(typeId) ? 2 : 3, list.getAdapter().getCount());
		assertEquals(TradeSession.getInstance().getTotalCount(typeId), list.getAdapter().getCount());
	}

	@Test
	public void aMessageReadInItsDetailStaysGreyAfterARestart() throws Exception {
		PushMsgPage page = openMessageCentre();
		ListView list = list(page);
		final String title = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvPushMsgTitle))
				.getText().toString();
		int white = page.getResources().getColor(R.color.white);
		int grey = page.getResources().getColor(R.color.textgray);
		assertEquals(white, row(list, title).getCurrentTextColor());

		// the row opens the detail, which loads the message (873) and marks it read
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(PushMsgDetailPage.class.getName(), intent.getComponent().getClassName());
		final Activity detail = Robolectric.buildActivity(PushMsgDetailPage.class, intent).setup().get();
		waitFor("the message detail", new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) detail.findViewById(R.id.tvMsgDetailTitle)).getText().toString()
						.equals("【" + title + "】");
			}
		});
		assertTrue(((TextView) detail.findViewById(R.id.tvMsgDetailContent)).getText().length() > 0);

		// the message centre opened again: the message read is grey, the others are not
		PushMsgPage again = openMessageCentre();
		ListView rows = list(again);
		assertEquals(grey, row(rows, title).getCurrentTextColor());
		TextView other = (TextView) rows.getAdapter().getView(1, null, rows).findViewById(R.id.tvPushMsgTitle);
		assertEquals(white, other.getCurrentTextColor());
	}

	@Test
	public void theFooterLoadsTheNextPage() throws Exception {
		final String typeId = openMessageCentre().currentTitle().equals("系统公告") ? "2" : "3";
		// 19 messages more of the first category, delivered to this phone: over a page of 20 with the earlier ones
		final PushServer push = new PushServer(PushServer.DEFAULT_PORT, null);
		push.start();
		ServiceController<PmService> service = startPushService();
		try {
			waitFor("the push login", new Callable<Boolean>() {
				public Boolean call() {
					return push.logins().contains(DEVICE);
				}
			});
			final List<String> ids = new ArrayList<String>();
			for (int i = 0; i < 19; i++) {
				ids.add(push.deliver(DEVICE, typeId, "通知" + i, "内容" + i, "2".equals(typeId) ? "系统公告" : "行情快讯"));
			}
			waitFor("their acknowledgements", new Callable<Boolean>() {
				public Boolean call() {
					for (String id : ids) {
						if (!push.acknowledged(DEVICE, id)) {
							return false;
						}
					}
					return true;
				}
			});
			// the app started again: a page of 20 and the footer; a tap on it shows the loading and asks for the
			// page after the 20th
			home = StartRun.startHome().get();
			waitFor("the quote session", new Callable<Boolean>() {
				public Boolean call() {
					return TradeSession.getInstance().isLoggedIn();
				}
			});
			final ListView list = list(openMessageCentre());
			waitFor("the first page", new Callable<Boolean>() {
				public Boolean call() {
					return list.getFooterViewsCount() == 1 && list.getAdapter().getCount() == 21;
				}
			});
			View footer = list.getAdapter().getView(20, null, list);
			footer.performClick();
			assertEquals("正在加载更多...", ((TextView) footer.findViewById(R.id.load_more)).getText().toString());
			final int total = TradeSession.getInstance().getTotalCount(typeId);
			waitFor("the next page", new Callable<Boolean>() {
				public Boolean call() {
					return list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == total;
				}
			});
		} finally {
			service.destroy();
			push.stop();
		}
	}

	@Test
	public void theNotificationOpensItsMessage() throws Exception {
		// a message the push stand-in delivers to the push service the home page started, and its notification
		final PushServer push = new PushServer(PushServer.DEFAULT_PORT, null);
		push.start();
		ServiceController<PmService> service = startPushService();
		try {
			waitFor("the push login", new Callable<Boolean>() {
				public Boolean call() {
					return push.logins().contains(DEVICE);
				}
			});
			final String id = push.deliver(DEVICE, "2", "临时休市通知", "今日夜盘因系统维护暂停交易。", "系统公告");
			final NotificationManager nm = (NotificationManager) home.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor("its notification", new Callable<Boolean>() {
				public Boolean call() {
					return push.acknowledged(DEVICE, id) && !shadowOf(nm).getAllNotifications().isEmpty() && id.equals(shadowOf(
							shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent().getStringExtra("info_id"));
				}
			});
			// its extras, passed on by the splash page and JMain, open the home page on the message
			Intent notice = new Intent(home, HomeFramework.class)
					.putExtras(shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent());
			HomeFramework opened = Robolectric.buildActivity(HomeFramework.class, notice).setup().get();
			waitFor("its quote session", new Callable<Boolean>() { // started as a new process, it connects again
				public Boolean call() {
					return TradeSession.getInstance().isLoggedIn();
				}
			});
			Intent intent = shadowOf((Activity) opened).getNextStartedActivity();
			assertEquals(PushMsgDetailPage.class.getName(), intent.getComponent().getClassName());
			final Activity detail = Robolectric.buildActivity(PushMsgDetailPage.class, intent).setup().get();
			waitFor("the message detail", new Callable<Boolean>() {
				public Boolean call() {
					return ((TextView) detail.findViewById(R.id.tvMsgDetailTitle)).getText().toString().equals("【临时休市通知】");
				}
			});
			assertEquals("今日夜盘因系统维护暂停交易。", ((TextView) detail.findViewById(R.id.tvMsgDetailContent)).getText().toString());
			// the message centre lists it in its category, newest first and in the total, beside the data file's two
			ListView list = list(openMessageCentre());
			assertEquals("临时休市通知", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvPushMsgTitle))
					.getText().toString());
			assertEquals(3, TradeSession.getInstance().getTotalCount("2"));
		} finally {
			service.destroy();
			push.stop();
		}
	}

	/** The push service the home page started; the sound a message plays on the home page is known. */
	ServiceController<PmService> startPushService() {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home,
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
		return Robolectric.buildService(PmService.class,
				shadowOf(home.getApplication()).getNextStartedService()).create().startCommand(0, 1);
	}
}
