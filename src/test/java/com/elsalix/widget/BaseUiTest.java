package com.elsalix.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.elsalix.framework.HomeFramework;
import com.elsalix.setting.AboutActivity;
import com.elsalix.setting.MyStockEditPage;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.TradeSession;
import com.mobeta.android.dslv.DragSortListView;
import com.stock.protocol.SpriteRecord;
import com.tool.menudrawer.MenuDrawer;
import com.welmefen.DialogHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.time.Duration;

/** The base UI as the app uses it: exit prompt, side menu, message dialogs, the my-stock drag list, layouts. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BaseUiTest {

	QuoteServer server;

	@After
	public void tearDown() {
		if (server != null) {
			ReflectionHelpers.callStaticMethod(StartRun.class, "reset", ClassParameter.from(QuoteServer.class, server));
		}
		TradeSession.getInstance().myStocks.clear();
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void homeAsksBeforeExitAndItsSideMenuOpensAndCloses() throws Exception {
		// signed in against the stand-in (the licence refused), then HomeFramework started directly, as StartRun does
		server = new QuoteServer(16001, null);
		server.start();
		ReflectionHelpers.callStaticMethod(StartRun.class, "confirmReminder",
				ClassParameter.from(JMain.class, ReflectionHelpers.callStaticMethod(StartRun.class, "signIn")));
		HomeFramework home = ReflectionHelpers.<ActivityController<HomeFramework>>callStaticMethod(StartRun.class, "startHome").get();

		// started without JMain: the exit prompt (CrashApplication took it and its MainCanvas); 取消 closes it and the app goes on
		AlertDialogView exit = (AlertDialogView) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals(home.getString(R.string.exitnotice), ((TextView) exit.messageContainer.getChildAt(0)).getText().toString());
		exit.secondButton.performClick();
		assertFalse(exit.isShowing());
		assertFalse(home.isFinishing());

		// the side menu shows itself at start and closes after 4 s
		MenuDrawer drawer = home.menuDrawer;
		idle(1000);
		assertEquals(MenuDrawer.STATE_OPEN, drawer.p());
		idle(3500);
		assertEquals(MenuDrawer.STATE_CLOSED, drawer.p());
		home.findViewById(R.id.menu_btn).performClick();
		assertEquals(MenuDrawer.STATE_OPENING, drawer.p());
		idle(500);
		assertEquals(MenuDrawer.STATE_OPEN, drawer.p());
		// a menu item opens its page and closes the menu
		drawer.findViewById(R.id.guanyu_layout).performClick();
		assertEquals(AboutActivity.class.getName(), shadowOf((Activity) home).getNextStartedActivity().getComponent().getClassName());
		idle(500);
		assertEquals(MenuDrawer.STATE_CLOSED, drawer.p());

		// the back key asks again
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotSame(exit, ShadowDialog.getLatestDialog());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// the quote session it opened is up before the test ends (its timers stop with it)
		StartRun.waitFor("the quote session", new java.util.concurrent.Callable<Boolean>() {
			public Boolean call() {
				return TradeSession.getInstance().isLoggedIn();
			}
		}, 10000);
	}

	@Test
	public void messageDialogsCloseByTheirButtonAndATradeTipIsNotRepeated() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		DialogHelper.showMessageDialog(activity, "XHDZ-7731", "产品序列号");
		AlertDialogView shown = DialogHelper.dialog;
		assertEquals(View.GONE, shown.firstButton.getVisibility());
		shown.thirdButton.performClick();
		assertFalse(shown.isShowing());

		DialogHelper.showTradeTip(activity, "委托已提交");
		AlertDialogView tip = DialogHelper.dialog;
		DialogHelper.showTradeTip(activity, "委托已提交");
		assertSame(tip, DialogHelper.dialog);
		DialogHelper.showTradeTip(activity, "撤单成功");
		assertNotSame(tip, DialogHelper.dialog);
		DialogHelper.dialog.thirdButton.performClick(); // no listener: the DialogCallback closes it
		assertFalse(DialogHelper.dialog.isShowing());
	}

	@Test
	public void myStocksDraggedToANewPlaceAreSavedInThatOrder() {
		TradeSession.getInstance().myStocks.clear();
		for (String name : new String[] { "AG50", "AU100", "PT1000" }) {
			SpriteRecord record = new SpriteRecord();
			record.nameBytes = name.getBytes();
			record.helper.code = name.getBytes();
			TradeSession.getInstance().myStocks.add(record);
		}
		MyStockEditPage page = Robolectric.buildActivity(MyStockEditPage.class).setup().get();
		DragSortListView list = (DragSortListView) page.findViewById(R.id.drag_sort_list);
		idle(100);
		assertEquals(3, list.getChildCount());
		View first = list.getChildAt(0);
		View last = list.getChildAt(2);
		long down = SystemClock.uptimeMillis();
		touch(list, down, MotionEvent.ACTION_DOWN, first.getTop() + first.getHeight() / 2);
		idle(1000); // a long press picks the row up
		touch(list, down, MotionEvent.ACTION_MOVE, last.getTop() + last.getHeight() / 2);
		touch(list, down, MotionEvent.ACTION_UP, last.getTop() + last.getHeight() / 2);
		assertEquals("AG50", new String(((SpriteRecord) list.getAdapter().getItem(2)).nameBytes));

		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("AU100", new String(((SpriteRecord) TradeSession.getInstance().myStocks.get(0)).nameBytes));
		assertEquals("AG50", new String(((SpriteRecord) TradeSession.getInstance().myStocks.get(2)).nameBytes));
	}

	static void touch(View view, long down, int action, int y) {
		MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 20, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void layoutsHoldTheViewsTheCodeCastsTo() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Object[][] cases = {
				{ R.layout.news_item, R.id.main_pull_refresh_view, "com.tool.pulltorefresh.PullToRefreshView" },
				{ R.layout.title_setting_list, R.id.drag_sort_list, "com.mobeta.android.dslv.DragSortListView" },
				{ R.layout.dealer_trade_hall, R.id.accountScrollview, "com.elsalix.widget.SyncHorizontalScrollView" },
				{ R.layout.new_stock_detail_page, R.id.news_list, "com.elsalix.news.ListViewForScrollView" },
				{ R.layout.new_stock_detail_page, R.id.webview, "com.elsalix.news.MyWebView" },
				{ R.layout.layout_search_list, R.id.myView, "com.lorsaren.trade.adapter.MySideBar" },
				{ R.layout.table_layout, R.id.vertical_scrollview, "com.gz.scrollview.CustomScrollView" },
				{ R.layout.activity_search, R.id.new_stock_keyboard_view, "com.elsalix.framework.NewStockKeyboardView" },
				{ R.layout.layout_message_center_page, R.id.mHsv, "com.elsalix.widget.SyncHorizontalScrollView" },
		};
		for (Object[] c : cases) {
			View root = LayoutInflater.from(activity).inflate((Integer) c[0], null);
			View view = root.findViewById((Integer) c[1]);
			assertTrue(c[2] + " in " + view, Class.forName((String) c[2]).isInstance(view));
		}
	}
}
