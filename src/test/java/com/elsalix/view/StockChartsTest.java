package com.elsalix.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.elsalix.framework.HKMarketPage;
import com.elsalix.messagecenter.EditStockWarningPage;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.ShadowGroupChildActivity;
import com.lorsaren.bacai.StartRun;
import com.lorsaren.bacai.market.JQuoteKLineAverage;
import com.lorsaren.bacai.market.JQuoteKLineNormSetup;
import com.lorsaren.bacai.market.KLineView;
import com.lorsaren.stub.quote.QuoteServer;
import com.lorsaren.xhdz.R;
import com.melvirex.session.AppSettings;
import com.melvirex.session.KLineStore;
import com.melvirex.session.KlineNormStore;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.stock.protocol.ChartData;
import com.stock.protocol.KLineData;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.TickRecord;
import com.welmefen.AppConfig;
import com.welmefen.ChartColors;
import com.welmefen.TextUtils2;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.concurrent.Callable;

/**
 * The stock detail page, its minute trend, K-line and trade ticks, against the quote stand-in, whose
 * clock is set ten minutes into the day's first session (06:10): AU traded at 06:00-06:03 (quote-data.txt).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartRun.PHONE, shadows = { ShadowGroupChildActivity.class, ShadowGroupChildActivity.Group.class })
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StockChartsTest {

	// Integer.MAX_VALUE as a double marks a moving-average slot with too few bars behind it, and
	// it is compared exactly.
	static final double EMPTY = 2.147483647E09;

	QuoteServer server;
	TradeSession session;
	ActivityController<StockDetailPage> detailPage;

	@Before
	public void setUp() throws Exception {
		server = new QuoteServer(StartRun.PORT, null);
		// At 06:10, with a point each minute from 06:00, the trend holds 11 points.
		server.clock = Calendar.getInstance();
		server.clock.set(Calendar.HOUR_OF_DAY, 6);
		server.clock.set(Calendar.MINUTE, 10);
		server.start();
		// Taken here so tearDown can reset the session even when a test fails before openDetail.
		session = TradeSession.getInstance();
	}

	@After
	public void tearDown() {
		session.multiMinute = 1;
		session.pageState = 0; // a K-line page last: the next page's charts would start as K-lines
		session.klineLoader.reset();
		session.klineLoader.barCount = 0;
		// The crosshair flag is static, so a tap in one test would otherwise show it in the next.
		ReflectionHelpers.setStaticField(KLineView.class, "crosshairVisible", false);
		// A fresh cache keeps this test's quotes out of the next one.
		com.market.cache.MarketDataCache.instance = new com.market.cache.MarketDataCache();
		StartRun.reset(server);
	}

	/** Behind the expiry check: home started directly, its middle index tile (AU) opens the detail page. */
	StockDetailPage openDetail() throws Exception {
		StartRun.confirmReminder(StartRun.signIn());
		final HKMarketPage page = StartRun.openHome();
		session = TradeSession.getInstance();
		// Cleared so the next started activity read below is the detail page, not an earlier
		// start.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
		waitFor("the index tiles", new Callable<Boolean>() { // the tiles' records (886), not a list's
			public Boolean call() {
				SpriteRecord[] tiles = ReflectionHelpers.getField(page, "quotes");
				// The middle tile must already hold AU, since the click on layout_midel opens that
				// tile's stock.
				return tiles != null && tiles.length == 3 && "AU".equals(TextUtils2.decodeUtf8String(tiles[1].header).trim());
			}
		});
		Thread.sleep(1000); // ClickThrottle
		page.getWindow().getDecorView().findViewById(R.id.layout_midel).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		detailPage = Robolectric.buildActivity(StockDetailPage.class, next).setup();
		StockDetailPage detail = detailPage.get();
		waitFor("the trend", new Callable<Boolean>() {
			public Boolean call() {
				return session.trendManager.dataReady && session.trendManager.pointCount > 0;
			}
		});
		return detail;
	}

	/** The market moves `steps` times; waits for the trend's `points`th point at `price`. */
	void pushed(int steps, final int points, final float price) throws Exception {
		for (int i = 0; i < steps; i++) {
			server.step();
		}
		waitFor("the pushed point", new Callable<Boolean>() {
			public Boolean call() {
				// The price is compared within 1e-3 because the trend keeps float prices.
				return session.trendManager.pointCount == points && Math.abs(session.trendManager.trendData.opens[points - 1] - price) < 1e-3;
			}
		});
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		StartRun.waitFor(what, condition, 10000);
	}

	static void draw(View v) {
		// The view is drawn before any drawer field is read, since the drawers take their counts
		// and prices while drawing.
		v.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)));
	}

	String code() {
		return TextUtils2.decodeUtf8String(session.currentRecord.header).trim();
	}

	@Test
	public void detailPageShowsTheMinuteTrendAndSwipesToTheNextStock() throws Exception {
		final StockDetailPage detail = openDetail();
		waitFor("the news strip", new Callable<Boolean>() { // its categories (1000) and the first one's titles
			public Boolean call() {
				return StartRun.texts(detail.getWindow().getDecorView()).contains("财经信息\n金融外汇\n财经日历\n美联储");
			}
		});
		String shown = StartRun.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("现货黄金\nAU\n"));
		// last, change, change %, high, open, low, previous close
		assertTrue(shown, shown.contains("273.85\n+1.35\n+0.50%\n274.60\n271.80\n271.20\n272.50"));
		// one point a minute 06:00-06:10: the tick prices, the running average, the minute's volume and amount
		ChartData trend = session.trendManager.trendData;
		assertEquals(11, session.trendManager.pointCount);
		float[] prices = { 271.80f, 271.95f, 272.20f, 272.05f, 272.05f };
		// AU traded only 06:00-06:03, so the 06:04 point carries no volume.
		long[] volumes = { 300, 220, 410, 180, 0 };
		for (int i = 0; i < prices.length; i++) {
			assertEquals(prices[i], trend.opens[i], 1e-3);
			assertEquals(volumes[i], trend.times[i]);
		}
		assertEquals(271.8635f, trend.closes[1], 1e-3); // (271.80 x 300 + 271.95 x 220) / 520
		// Amount of the first minute: 271.80 x 300 = 81540.
		assertEquals(81540.0, trend.values[0], 1e-3);
		draw(detail.fsQuoteView);
		Object drawer = detail.fsQuoteView.timeDrawer;
		assertEquals(11, ((Integer) ReflectionHelpers.getField(drawer, "dataCount")).intValue());
		// The base price is the previous close shown above, 272.50.
		assertEquals(272.50f, ((Float) ReflectionHelpers.getField(drawer, "basePrice")).floatValue(), 1e-3);
		assertEquals(271.80f, ((Float) ReflectionHelpers.getField(drawer, "lowPrice")).floatValue(), 1e-3); // the axis' low
		// pushes: a trade this minute moves the last point (step 14: AU one unit up) and adds its volume, its
		// tick (251) is kept; a trade a minute later (step 35: two units up) adds a point with its volume
		long minuteVolume = trend.times[10];
		// Step 14 falls within these 15 steps and is still in 06:10, so the count stays at 11.
		pushed(15, 11, 273.86f);
		assertEquals(273.86f, session.trendManager.priceItems[0].price, 1e-3);
		assertEquals(minuteVolume + 1, session.trendManager.trendData.times[10]);
		// The clock moves a minute, so the next trade opens point 12; step 35 falls within the 15
		// + 21 = 36 steps.
		server.clock.add(Calendar.MINUTE, 1);
		pushed(21, 12, 273.87f);
		assertEquals(273.87f, session.trendManager.trendData.close, 1e-3); // the day's high
		assertEquals(1, session.trendManager.trendData.times[11]);

		// 删除自选 / 加入自选
		Button favourite = (Button) detail.findViewById(R.id.add_zx);
		// AU starts among my stocks.
		assertEquals("删除自选", favourite.getText().toString());
		Thread.sleep(1000); // ClickThrottle
		favourite.performClick();
		assertTrue(!session.isFavorite());
		assertEquals("加入自选", favourite.getText().toString());
		// 预警 opens the alert editor for this stock
		detail.findViewById(R.id.change_yj).performClick();
		Intent alert = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(EditStockWarningPage.class.getName(), alert.getComponent().getClassName());
		assertEquals("AU", alert.getStringExtra("code").trim());
		// and its 返回 back to this page
		detailPage.pause();
		ActivityController<EditStockWarningPage> editor = Robolectric.buildActivity(EditStockWarningPage.class, alert).setup();
		editor.get().findViewById(R.id.back_btn).performClick();
		editor.pause();
		detailPage.resume();

		// a leftward swipe: the next of the three index tiles (PT), its header (14199) and trend
		long t = SystemClock.uptimeMillis();
		// Down at x 300 and up at x 200 after 100 ms: a 100 px leftward swipe.
		detail.touchHandler.onTouch(null, MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 400, 0));
		detail.touchHandler.onTouch(null, MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200, 400, 0));
		waitFor("PT's trend", new Callable<Boolean>() {
			public Boolean call() {
				return "PT".equals(code()) && session.trendManager.dataReady && session.trendManager.trendData.opens[0] == 227.00f;
			}
		});
		// Idling the main looper lets the new stock's texts reach the views before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		shown = StartRun.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("现货铂金\nPT\n"));
		assertEquals(227.00f, session.trendManager.trendData.opens[10], 1e-3); // no ticks: the open all along
	}

	@Test
	public void kLineCandlesPeriodsIndicatorAndZoom() throws Exception {
		final StockDetailPage detail = openDetail();
		detail.findViewById(R.id.kx_btn).performClick();
		waitFor("the K-line", new Callable<Boolean>() {
			public Boolean call() {
				return session.klineLoader.loaded && session.klineLoader.barCount > 0;
			}
		});
		// the day bars of the data file and today's from the quote; MA1 = 5 days
		KLineData data = session.klineLoader.getKlineData();
		// The period sits in the low bits of dataCount: 10 for days, 1 for one minute, 9 for
		// multi-minute.
		assertEquals(0x8900 | 10, data.dataCount);
		assertEquals(6, data.pointCount);
		assertEquals(269.40, data.periods[0].close, 1e-3);
		assertEquals(273.85, data.periods[5].close, 1e-3);
		// With MA1 = 5, bars 0-3 have fewer than five closes before them, so the first value is at
		// bar 4.
		assertEquals(EMPTY, data.openSeries[0][3], 0);
		assertEquals(271.16, data.openSeries[0][4], 1e-3);
		assertEquals(272.05, data.openSeries[0][5], 1e-3);

		// zoom: 670 px at 8 px a bar; zooming in keeps 0.618 of them, zooming out 1.618 times and, as they
		// outnumber the bars, asks for older ones (150, mode 2: none older in the data)
		draw(detail.kxQuoteView);
		// 670 / 8 = 83.75, kept as 83 bars.
		assertEquals(83, session.klineLoader.visibleCount);
		KLineView view = detail.kxQuoteView.klineDrawer;
		view.zoomIn();
		// 83 x 0.618 = 51.3, kept as 51.
		assertEquals(51, session.klineLoader.visibleCount);
		// The one history request so far is the first load.
		assertEquals(1, server.count("quote-150"));
		view.zoomOut();
		// 51 x 1.618 = 82.5, kept as 82.
		assertEquals(82, session.klineLoader.visibleCount);
		// The request for older bars is sent off the test thread, hence the wait.
		waitFor("the history request", new Callable<Boolean>() {
			public Boolean call() {
				return server.count("quote-150") == 2;
			}
		});
		assertEquals(6, session.klineLoader.barCount);

		// an indicator (441 MACD) computed on these bars
		session.selectIndicator(441);
		assertEquals(6, session.klineLoader.getKlineData().topGraph[0].length);

		// the 1-minute tab: bars from the ticks
		ReflectionHelpers.callStaticMethod(KLineView.class, "requestMinuteType", ReflectionHelpers.ClassParameter.from(int.class, 1));
		waitForBars(1);
		data = session.klineLoader.getKlineData();
		assertEquals(0x8900 | 1, data.dataCount);
		assertEquals(4, data.pointCount);
		assertEquals(272.05, data.periods[3].close, 1e-3);
		assertEquals(180.0, data.periods[3].prevClose, 0); // its volume
		// The bar time packs hour << 12 | minute << 6; for 06:03 that is 24576 + 192.
		assertEquals(6 << 12 | 3 << 6, data.periods[3].code & 0x1FFFF); // 06:03

		// 多分钟 with a count of 2 (156): two bars of two minutes
		session.setCount(2);
		// The count is set before the period, so the period request uses two minutes.
		session.setPeriod(9);
		waitForBars(9);
		data = session.klineLoader.getKlineData();
		assertEquals(2, data.pointCount);
		// 06:00-06:01 close at 271.95 with 300 + 220 = 520 lots; 06:02-06:03 have 410 + 180 = 590.
		assertEquals(271.95, data.periods[0].close, 1e-3);
		assertEquals(520.0, data.periods[0].prevClose, 0);
		assertEquals(590.0, data.periods[1].prevClose, 0);

		// a tap on the candles shows the crosshair
		long t = SystemClock.uptimeMillis();
		detail.kxQuoteView.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
		detail.kxQuoteView.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 300, 300, 0));
		assertTrue(ReflectionHelpers.<Boolean>getStaticField(KLineView.class, "crosshairVisible"));
	}

	void waitForBars(final int period) throws Exception {
		waitFor("the bars", new Callable<Boolean>() {
			public Boolean call() {
				// Waits for the requested period, since the bars of the previous period may still
				// be loaded.
				return session.klineLoader.loaded && session.klineLoader.getKlineData().dataCount == (0x8900 | period);
			}
		});
	}

	@Test
	public void tradeTicksAndTheirPushes() throws Exception {
		final StockDetailPage detail = openDetail();
		detail.findViewById(R.id.cjmx_btn).performClick();
		waitFor("the ticks", new Callable<Boolean>() {
			public Boolean call() {
				return session.chartRequest.ticks != null;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		String shown = StartRun.texts(detail.getWindow().getDecorView());
		// newest first, times at UTC+8
		assertTrue(shown, shown.contains("14:03:00\n272.05\n180\n14:02:00\n272.20\n410\n14:01:00\n271.95\n220\n14:00:00\n271.80\n300"));
		for (int i = 0; i < 15; i++) {
			server.step(); // step 14 moves AU one unit up: a trade of 1 lot, pushed (251)
		}
		waitFor("the pushed tick", new Callable<Boolean>() {
			public Boolean call() {
				// The four ticks of 06:00-06:03 plus the pushed one.
				return session.chartRequest.ticks.length == 5;
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		// The array runs oldest first while the list shows newest first.
		TickRecord newest = session.chartRequest.ticks[4];
		assertEquals(273.86f, newest.price, 1e-3);
		assertEquals(2, newest.flags); // up: "+"
		shown = StartRun.texts(detail.getWindow().getDecorView());
		assertTrue(shown, shown.contains("14:10:00\n273.86\n1\n14:03:00\n272.05\n180"));
		// the volumes coloured by the flag: up (2) as a rise, down (1) as a fall
		android.widget.ListView recent = (android.widget.ListView) detail.getLocalActivityManager()
				.getActivity("chengjiaomingxi").findViewById(R.id.xgqy_list);
		// Row 0 is the pushed up tick; row 1, 272.05 after 272.20, is a fall.
		assertEquals(ChartColors.riseColor, ((TextView) recent.getChildAt(0).findViewById(R.id.deal_amount)).getCurrentTextColor());
		assertEquals(ChartColors.fallColor, ((TextView) recent.getChildAt(1).findViewById(R.id.deal_amount)).getCurrentTextColor());
	}

	/** 均线设置 (JQuoteKLineAverage, a child page): checked, saved, applied to the MA lines and the K-line asked again. */
	@Test
	public void maSetupIsSavedAndAppliedToTheKLine() throws Exception {
		final StockDetailPage detail = openDetail();
		detail.findViewById(R.id.kx_btn).performClick();
		waitForBars(10);
		KLineStore store = AppConfig.settings.klineStore;
		// Settings and statics are restored in finally, so a failure does not change the MA lines
		// of later tests.
		int[] saved = { store.kline1, store.kline2, store.kline3 };
		int[] periods = AppSettings.klinePeriods;
		int[] removes = AppSettings.klineRemovePeriods;
		try {
			detail.getLocalActivityManager().startActivity("average", new Intent(detail, JQuoteKLineAverage.class));
			JQuoteKLineAverage page = JQuoteKLineAverage.instance;
			TextView age1 = (TextView) page.findViewById(R.id.txtage1);
			age1.setText("0"); // out of 1-100: refused, nothing saved
			page.findViewById(R.id.btnklinesave).performClick();
			assertEquals(page.getString(R.string.kaverage_illegal_range), ShadowToast.getTextOfLatestToast());
			assertEquals(saved[0], store.kline1);
			age1.setText("3");
			page.findViewById(R.id.btnklinesave).performClick();
			assertEquals(3, store.kline1);
			assertEquals(3, AppSettings.klinePeriods[0]);
			assertTrue(page.isFinishing());
			waitFor("the K-line again", new Callable<Boolean>() {
				public Boolean call() {
					// The second history request is the one sent after the save.
					return server.count("quote-150") == 2 && session.klineLoader.loaded
							&& session.klineLoader.getKlineData().pointCount == 6;
				}
			});
			KLineData data = session.klineLoader.getKlineData();
			// With MA1 = 3, bars 0 and 1 stay empty and bar 2 averages the first three closes.
			assertEquals(EMPTY, data.openSeries[0][1], 0);
			assertEquals((269.40 + 270.10 + 271.30) / 3, data.openSeries[0][2], 1e-3);
		} finally {
			store.kline1 = saved[0];
			store.kline2 = saved[1];
			store.kline3 = saved[2];
			AppSettings.klinePeriods = periods;
			AppSettings.klineRemovePeriods = removes;
		}
	}

	/** 指标设置 (JQuoteKLineNormSetup, a child page): KDJ moved first and saved: the chart's order and its indicator. */
	@Test
	public void indicatorOrderIsSavedAndTheFirstShown() throws Exception {
		final StockDetailPage detail = openDetail();
		detail.findViewById(R.id.kx_btn).performClick();
		waitForBars(10);
		KlineNormStore store = AppConfig.settings.uiStore;
		int[] codes = KLineView.indicatorCodes;
		int[] shown = KLineView.candleColors;
		// Kept to be restored in finally, as the save writes these fields and statics.
		Object[] saved = { store.allLoadNames, store.allLoadSorts, store.focusSorts, store.focusNames };
		int indicator = TradeConstants.holdWidth;
		try {
			detail.getLocalActivityManager().startActivity("norm", new Intent(detail, JQuoteKLineNormSetup.class));
			JQuoteKLineNormSetup page = (JQuoteKLineNormSetup) detail.getLocalActivityManager().getActivity("norm");
			android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.listblockssetup);
			// KDJ is row 2, so two moves up put it first, giving the order 442, 440, 441.
			View kdj = list.getAdapter().getView(2, null, list);
			View up = (View) ReflectionHelpers.getField(kdj.getTag(), "leftButton");
			up.performClick(); // 上移 twice
			up.performClick();
			page.findViewById(R.id.btnblockssetupsave).performClick();
			assertEquals(442, KLineView.indicatorCodes[0]);
			assertEquals(440, KLineView.indicatorCodes[1]);
			assertEquals(441, KLineView.indicatorCodes[2]);
			assertEquals(442, KLineView.candleColors[0]);
			assertEquals(442, TradeConstants.holdWidth);
			// KDJ has one value per bar, six bars.
			assertEquals(6, session.klineLoader.getKlineData().extraGraph1[0].length); // KDJ computed for the chart
			assertTrue(page.isFinishing());
		} finally {
			KLineView.indicatorCodes = codes;
			KLineView.candleColors = shown;
			store.allLoadNames = (String[]) saved[0];
			store.allLoadSorts = (int[]) saved[1];
			store.focusSorts = (int[]) saved[2];
			store.focusNames = (String[]) saved[3];
			TradeConstants.holdWidth = indicator;
		}
	}
}
