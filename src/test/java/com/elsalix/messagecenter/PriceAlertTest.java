package com.elsalix.messagecenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.ListView;

import com.elsalix.framework.HomeFramework;
import com.lorsaren.bacai.Service.PmService;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.market.JQuoteMessageDialog;
import com.lorsaren.stub.push.PushServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.welmefen.TextUtils2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.concurrent.Callable;

/**
 * Price alerts: EditStockWarningPage (add from the stock page, edit from the list, the rules), StockWarningListPage
 * (list, delete) and the alert arriving through the push channel, against the quote and push stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { ShadowGroupChildActivity.class,
		ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PriceAlertTest extends MessageCentreFixture {

	/** The stock page's 预警 button (StockDetailPage:865) on 现货白银, the stock chosen on the home page. */
	EditStockWarningPage openNewAlert() throws Exception {
		// priceTable rows come from the home page's quote response; AG must be there before it can
		// be the current record.
		waitFor("the home page's quotes", new Callable<Boolean>() {
			public Boolean call() {
				return record("AG") != null;
			}
		});
		// The page is opened as the stock page opens it: AG as current record, code and name as
		// extras.
		TradeSession.getInstance().setCurrentRecord(record("AG"));
		Intent intent = new Intent(home, EditStockWarningPage.class);
		intent.putExtra("code", "AG");
		intent.putExtra("name", "现货白银");
		return Robolectric.buildActivity(EditStockWarningPage.class, intent).setup().get();
	}

	/** The row of the home page's quote list (PriceTable) with this code. */
	static SpriteRecord record(String code) {
		SpriteRecord[] records = TradeSession.getInstance().priceTable.rows;
		for (int i = 0; records != null && i < records.length; i++) {
			// Null rows are skipped, and the header bytes are trimmed before comparing.
			if (records[i] != null && TextUtils2.decodeUtf8String(records[i].header).trim().equals(code)) {
				return records[i];
			}
		}
		return null;
	}

	static void save(final EditStockWarningPage page, String upper, String lower, int days) throws Exception {
		page.upperPriceInput.setText(upper);
		page.lowerPriceInput.setText(lower);
		((android.widget.RadioGroup) page.findViewById(R.id.rgValidDays)).check(days);
		page.findViewById(R.id.btnEditWarnDone).performClick();
	}

	static void waitForToast(final String text) throws Exception {
		waitFor("the toast " + text, new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	static void waitForFinish(final Activity page) throws Exception {
		waitFor("the page to close", new Callable<Boolean>() {
			public Boolean call() {
				// Each poll moves the main clock 600 ms, so a delayed finish gets to run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
				return page.isFinishing();
			}
		});
	}

	/** The message centre's alert tab (rzrqjy_btn): the current alerts listed (896). */
	StockWarningListPage openAlertList() throws Exception {
		openMessageCentre();
		PersonCenterMain centre = PersonCenterMain.instance;
		centre.tabGroup.check(R.id.rzrqjy_btn);
		final StockWarningListPage list = (StockWarningListPage) centre.pageMap.get("WarnNow");
		// A new adapter is awaited, not just any: the page may keep one from an earlier visit.
		final Object before = list.adapter;
		list.onResume(); // as the pager does when the page is shown: the list asked for (896)
		waitFor("the alert list", new Callable<Boolean>() {
			public Boolean call() {
				return list.adapter != null && list.adapter != before;
			}
		});
		return list;
	}

	@Test
	public void anAlertAddedFromTheStockPageIsListedEditedAndDeleted() throws Exception {
		EditStockWarningPage page = openNewAlert();
		assertEquals("现货白银", page.nameView.getText().toString());
		save(page, "3700", "3500", R.id.rbDay7);
		waitForToast("成功保存修改");
		waitForFinish(page);

		StockWarningListPage list = openAlertList();
		String rows = texts(list.getWindow().getDecorView());
		assertTrue(rows, rows.contains("现货白银") && rows.contains("3700") && rows.contains("3500"));
		assertTrue(rows, rows.contains("现货黄金")); // the alert of the data file
		// The two alerts come in no fixed order; row is whichever holds AG.
		int row = TextUtils2.decodeUtf8String(list.session.warnQuotes[0].key).trim().equals("AG") ? 0 : 1;

		// the row selected shows its edit and delete buttons; edit (888) opens the page with the alert
		ListView listView = (ListView) list.findViewById(R.id.lvPushMsg);
		listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, 0);
		listView.getAdapter().getView(row, null, listView).findViewById(R.id.ivWarnEdit).performClick();
		// Lets the click's posted work run before the started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent edit = shadowOf(list).getNextStartedActivity();
		// "7" is the validity saved with R.id.rbDay7.
		assertEquals("7", edit.getStringExtra("warn_valid_day"));
		EditStockWarningPage editPage = Robolectric.buildActivity(EditStockWarningPage.class, edit).setup().get();
		assertEquals("3700", editPage.upperPriceInput.getText().toString());
		save(editPage, "3800", "3500", R.id.rbDay30);
		waitForToast("成功保存修改");
		waitForFinish(editPage);
		list = openAlertList();
		assertTrue(texts(list.getWindow().getDecorView()).contains("3800"));

		// delete (887), confirmed in the dialog (1152): only the data file's alert is left
		listView = (ListView) list.findViewById(R.id.lvPushMsg);
		listView.performItemClick(listView.getAdapter().getView(row, null, listView), row, 0);
		listView.getAdapter().getView(row, null, listView).findViewById(R.id.ivWarnDelete).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The first button confirms the delete.
		list.confirmDialog.firstButton.performClick();
		final StockWarningListPage shown = list;
		waitFor("the list without the alert", new Callable<Boolean>() {
			public Boolean call() {
				// One left: only the data file's alert.
				return shown.session.warnQuotes != null && shown.session.warnQuotes.length == 1;
			}
		});
		assertEquals("预警删除成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alertsTheRulesRefuse() throws Exception {
		EditStockWarningPage page = openNewAlert();
		// Both bounds empty: refused.
		save(page, "", "", R.id.rbDay7);
		waitForToast("请至少设置一个预警条件！");
		// Upper below lower: refused.
		save(page, "3500", "3700", R.id.rbDay7);
		waitForToast("价格上限必须大于价格下限！");
		// Neither refusal reached the server: no quote-1211 request at all.
		assertEquals(0, quotes.count("quote-1211"));
		// the expired alert of the data file (history) can no longer be changed: the server's refusal (1158)
		Intent intent = new Intent(home, EditStockWarningPage.class);
		intent.putExtra("warn_id", "2");
		intent.putExtra("warn_code", "AG");
		intent.putExtra("warn_name", "现货白银");
		intent.putExtra("warn_market", "1");
		intent.putExtra("warn_max_price", "3600");
		intent.putExtra("warn_min_price", "0");
		intent.putExtra("warn_valid_day", "1");
		EditStockWarningPage old = Robolectric.buildActivity(EditStockWarningPage.class, intent).setup().get();
		save(old, "3650", "", R.id.rbDay7);
		waitForToast("该预警已失效");
		// Refused by the server, the page stays open.
		assertTrue(!old.isFinishing());
	}

	@Test
	public void aPriceReachingAnAlertOpensTheAlertDialog() throws Exception {
		PushServer push = new PushServer(PushServer.DEFAULT_PORT, null);
		push.start();
		ServiceController<PmService> service = null;
		try {
			// the push service HomeFramework started
			Intent started = shadowOf(home.getApplication()).getNextStartedService();
			// The action is checked so the service built is the push service.
			assertEquals("com.zscfbacai.pmService", started.getAction());
			service = Robolectric.buildService(PmService.class, started).create().startCommand(0, 1);
			// the notification sound the alert plays (ActivityInterface.playAlarmRingtone)
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(home,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)), new ShadowMediaPlayer.MediaInfo(500, 0));
			EditStockWarningPage page = openNewAlert();
			save(page, "3700", "", R.id.rbDay15);
			waitForFinish(page);
			// Pause and resume put the home page back in front before the price moves.
			homeController.pause().resume(); // back on the home page
			// Cleared so the poll below sees only activities started after the price move.
			shadowOf(home.getApplication()).clearNextStartedActivities();

			// 3712 is above both the new upper 3700 and the expired alert's 3600.
			quotes.movePrice(1, "AG", "3712");
			// the expired alert of the data file (AG, upper 3600) is reached too but does not fire
			assertEquals(1, push.raised());
			final Intent[] dialog = new Intent[1];
			waitFor("the alert dialog", new Callable<Boolean>() {
				public Boolean call() {
					// Each poll takes the next started activity; one that is not the dialog's
					// warning tab is consumed and passed over.
					dialog[0] = shadowOf(home.getApplication()).getNextStartedActivity();
					// its warning tab (iType 2, code 871); the messages of the data file open its info tab (870)
					return dialog[0] != null && dialog[0].getComponent().getClassName().equals(JQuoteMessageDialog.class.getName())
							&& dialog[0].getIntExtra("iType", 0) == 2;
				}
			});
			Vibrator vibrator = (Vibrator) home.getSystemService(Context.VIBRATOR_SERVICE);
			// The alert vibrates for 500 ms.
			assertEquals(500, shadowOf(vibrator).getMilliseconds());
			Activity shown = Robolectric.buildActivity(JQuoteMessageDialog.class, dialog[0]).setup().get();
			String text = texts(shown.getWindow().getDecorView());
			assertTrue(text, text.contains("最新价 3712 已高于上限 3700"));
			// the stored messages of the data file are on its info tab, not dropped with the alert
			shown.findViewById(R.id.rbMsgTabInfo).performClick();
			text = texts(shown.getWindow().getDecorView());
			assertTrue(text, text.contains("春节休市安排"));
			// warnPushNum counts alert pushes: one after the single alert.
			assertEquals(1, home.getSharedPreferences("sharepreference", 0).getInt("warnPushNum", 0));
		} finally {
			if (service != null) {
				service.destroy();
			}
			push.stop();
		}
	}
}
