/*
 * Activity group for the quotation screen: a horizontal bar of market tabs above a ViewPager. Its
 * pages are decor views of child activities started through a LocalActivityManager, one
 * HKMarketPage per focused market plus a final my-stock page. onCreate looks up the views, then
 * initData reads the focused market list and builds tabs and pages in the same order, so tab i and
 * page i describe the same market. onResume rebuilds everything when that list has changed, and
 * otherwise resumes the current child. Between startRefresh and stopRefresh, a Timer posts to
 * refreshHandler every 5 s.
 */
package com.elsalix.framework;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elsalix.view.GZGroupPage;
import com.welmefen.TextUtils2;
import com.melvirex.session.TradeSession;
import com.stock.protocol.NameEntry;
import com.stock.protocol.Symbol;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.Timer;

public class QuotationMainPage extends GZGroupPage {

    public Timer refreshTimer;
    public RefreshTimerTask refreshTask;
    /**
     * Set at the end of onCreate to the most recently created instance; it is static and nothing
     * here clears it.
     */
    public static QuotationMainPage instance;
    /**
     * Id of the child activity on screen, drawn from pageIds. The value "GZMyStockPage" selects
     * the my-stock branch in every check here and in the listeners.
     */
    String currentPageId = "";

    private LayoutInflater inflater;
    protected LocalActivityManager activityManager;
    HorizontalScrollView categoryScroll;
    LinearLayout categoryBar;
    ViewPager viewPager;
    /**
     * Activity ids in page order, parallel to pageViews and to the category bar's children.
     */
    ArrayList pageIds;
    View[] pageViews;
    private TradeSession dataManager;
    private String[] bigMarkets;//从资源读的市场中文
    private String[] marketNames;//市场名称
    /**
     * initData assigns the same array reference as marketNames. onResume's element comparison
     * therefore only sees a change when the settings store holds a different array.
     */
    private String[] previousMarkets;//上次的市场名称，用来和marketNames比较
    private NameEntry[] menuItems;

    private ArrayList categoryNames;//市场类别
    /**
     * NameEntry objects from the session's menuItems whose name matches a focused market, in focus
     * order. Entry i is read for page i.
     */
    private ArrayList menuList;//与市场名称对应的market数组

    /**
     * Built with the no-argument Handler constructor during activity construction, so messages run
     * on the main thread even though timer ticks are sent from the Timer thread.
     */
    public Handler refreshHandler = new QuotationMainHandler(this);

    /**
     * Must run after initViews, because buildCategoryBar and initPages use the views it looks up.
     */
    private void initData() {
        marketNames = com.welmefen.AppConfig.settings.blockListStore.focus;
        previousMarkets = com.welmefen.AppConfig.settings.blockListStore.focus;
        categoryNames = new ArrayList();
        pageIds = new ArrayList();
        menuList = new ArrayList();
        menuItems = TradeSession.getInstance().menuItems;
        //市场类别
        for (int i = 0; i < marketNames.length; i++) {
            categoryNames.add(marketNames[i]);
        }
        // Matches by name. A market with no menu entry adds nothing, and one with several entries
        // adds each of them. initPages indexes menuList by tab position, so it relies on exactly
        // one entry per focused market.
        for (int l = 0; l < marketNames.length; l++) {
            for (int l1 = 0; l1 < menuItems.length; l1++) {
                if (menuItems[l1].name.equals(marketNames[l])) {
                    menuList.add(menuItems[l1]);
                }
            }
        }
        // The my-stock tab is always appended last, and initPages treats the last index as that
        // page.
        categoryNames.add("我的自选");
        buildCategoryBar();
        initPages();

    }

    private void initViews() {
        inflater = LayoutInflater.from(this);
        activityManager = getLocalActivityManager();
        this.categoryScroll = (HorizontalScrollView) findViewById(R.id.stock_category_sv);
        this.categoryBar = (LinearLayout) findViewById(R.id.category_bar);
        this.viewPager = (ViewPager) findViewById(R.id.container_ViewPager);
    }

    /**
     * Tabs are a third of the screen wide minus 10 px, with 5 px side margins, so three fit
     * across. E.g. on a 1080 px screen each tab is 350 px, 360 with margins, and its highlight bar
     * is 280 px wide. The big_market array only needs to be present for the bar to be built.
     */
    private void buildCategoryBar() {
        categoryScroll.scrollTo(0, 0);
        categoryBar.removeAllViews();
        bigMarkets = getResources().getStringArray(R.array.big_market);
        if (bigMarkets != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    dm.widthPixels / 3 - 10, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setMargins(5, 0, 5, 0);
            for (int i = 0; i < categoryNames.size(); i++) {
                LinearLayout categoryLayout = (LinearLayout) inflater.inflate(R.layout.category_layout, null);

                categoryLayout.setGravity(Gravity.CENTER);
                categoryLayout.setLayoutParams(layoutParams);
                categoryBar.addView(categoryLayout);

                TextView categoryText = (TextView) categoryLayout.findViewById(R.id.category_text);
                categoryText.setText((CharSequence) categoryNames.get(i));
                categoryText.setPadding(TextUtils2.dpToPx(QuotationMainPage.this, 3)
                        , TextUtils2.dpToPx(QuotationMainPage.this, 5)
                        , TextUtils2.dpToPx(QuotationMainPage.this, 3)
                        , TextUtils2.dpToPx(QuotationMainPage.this, 5));
                View lightBar = categoryLayout.findViewById(R.id.height_light_bar);
                lightBar.setLayoutParams(new LinearLayout.LayoutParams(
                        dm.widthPixels / 3 - 80,
                        TextUtils2.dpToPx(QuotationMainPage.this, 1)
                ));

                // Only the first tab is highlighted at build time, because initPages opens page 0;
                // the others keep the layout's default colours.
                if (i == 0) {
                    categoryText.setTextColor(getResources().getColor(R.color.hq_text_blue));
                    lightBar.setVisibility(View.VISIBLE);
                }
                // Each listener holds its own layout instance so it can find its position when
                // clicked.
                categoryLayout.setOnClickListener(new CategoryClickListener(this, categoryLayout));

            }
        }
    }

    private void initPages() {
        if (bigMarkets != null) {
            pageViews = new View[categoryNames.size()];
            //初始化ViewPager，加载每个市场和我的自选页面
            Intent intent = new Intent();
            String activityId = null;
            for (int i = 0; i < categoryNames.size(); i++) {
                //不是我的自选
                if (i != categoryNames.size() - 1) {
                    NameEntry nameEntry = (NameEntry) menuList.get(i);
                    intent.setClass(QuotationMainPage.this, HKMarketPage.class);
                    Bundle bundle = new Bundle();
                    //市场代码
                    bundle.putInt("iMarketBlock", nameEntry.groupId);
                    bundle.putInt("iMenuId", nameEntry.marketId);
                    bundle.putString("strMenuName", nameEntry.name);
                    intent.putExtras(bundle);
                    // The id embeds the market name, so each market gets its own child activity
                    // id.
                    activityId = "HKMarketPage" + nameEntry.name;
                } else {
                    //是我的自选
                    intent.setClass(QuotationMainPage.this, GZMyStockPage.class);
                    activityId = "GZMyStockPage";
                }
                pageIds.add(activityId);
                // The child window's decor view becomes the pager page, so the child activity
                // draws directly inside the ViewPager.
                Window window = activityManager.startActivity(activityId, intent);
                View windowView = window.getDecorView();
                pageViews[i] = windowView;
            }
            MarketPagerAdapter pagerAdapter = new MarketPagerAdapter(this);
            viewPager.setAdapter(pagerAdapter);
            viewPager.setOnPageChangeListener(new MarketPageChangeListener(this));
            viewPager.setCurrentItem(0);
            // Page 0 must be a market page. With an empty focus list, menuList is empty and get(0)
            // throws IndexOutOfBoundsException.
            currentPageId = "HKMarketPage" + ((NameEntry) menuList.get(0)).name;
        }
    }

    /**
     * Shows the exit dialog on the first BACK key-down only, ignoring auto-repeats, and still
     * passes the event on.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                final HomeFramework homeFrame = (HomeFramework) getParent();
                String title = getString(R.string.dialog_title_tip);
                String text = getString(R.string.dialog_confirm_exist);
                homeFrame.showExitDialog(false);
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Same selection as the refresh handler, except that the my-stock page is resumed rather than
     * skipped. That branch does not depend on s, so it runs once for every entry in pageIds.
     */
    public final void refreshPages() {
        for (int j = 0; j < pageIds.size(); j++) {
            String s = (String) pageIds.get(j);
            if (currentPageId.equals("GZMyStockPage")) {
                GZMyStockPage gzMyStockPage = (GZMyStockPage) activityManager.getActivity(currentPageId);
                gzMyStockPage.onResume();
            } else if (currentPageId.equals(s)) {
                HKMarketPage hkMarketPage = (HKMarketPage) activityManager.getActivity(s);
                hkMarketPage.requestMarketData();
            }
        }
    }

    /**
     * The no-title feature must be requested before any content view is set. The views are found
     * before initData because it builds into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        CrashApplication.getInstance().addActivity(this);
        this.setContentView(R.layout.new_hq_layout);
        dataManager = TradeSession.getInstance();
        dataManager.addListener(this);
        initViews();
        initData();
        instance = this;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            final HomeFramework homeFrame = ((HomeFramework) getParent());
            String title = getString(R.string.dialog_title_tip);
            String text = getString(R.string.dialog_confirm_exist);
            homeFrame.showExitDialog(false);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Clears the session's symbol and stops both refresh mechanisms, so no timer ticks reach a
     * paused page.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("QuotatiionmainonPause", "onPause");
        dataManager.setSymbol((Symbol) null);
        stopRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ((HomeFramework) getParent()).subTitleView.setVisibility(View.GONE);
        Log.e("QuotationMainPageonResume", "QuotationMainPageonResume");
        // Starts false, so a null current or previous list counts as a change and triggers a full
        // rebuild. Only equal lengths with equal elements in order count as unchanged.
        boolean marketsUnchanged = false;
        marketNames = com.welmefen.AppConfig.settings.blockListStore.focus;
        if (marketNames != null && previousMarkets != null) {
            if (marketNames.length == previousMarkets.length) {
                marketsUnchanged = true;
                for (int i = 0; i < marketNames.length; i++) {
                    if (!marketNames[i].equals(previousMarkets[i])) {
                        marketsUnchanged = false;
                        break;
                    }
                }
            } else {
                marketsUnchanged = false;
            }
        }
        if (!marketsUnchanged) {
            dataManager.setSymbol((Symbol) null);
            // Rebuild order: drop all child activities and pager children, look the views up
            // again, then rebuild tabs and pages. Showing the first page is posted to the pager's
            // queue with a 200 ms delay. E.g. a focus change from [A, B] to [A, C] takes this
            // path.
            activityManager.removeAllActivities();
            viewPager.removeAllViewsInLayout();
            initViews();
            initData();
            viewPager.postDelayed(new ShowFirstPageRunnable(this), 200);
            Log.e("currActivityId", currentPageId);
        } else {
            // With an unchanged list, the selected quote index is reset to 0 and only the current
            // child is resumed; a market page is also refreshed.
            dataManager.quoteState.selectedIndex = 0;
            for (int i = 0; i < pageIds.size(); i++) {
                String activityId = (String) pageIds.get(i);
                if (currentPageId.equals("GZMyStockPage")) {
                    GZMyStockPage gzMyStockPage = (GZMyStockPage) activityManager.getActivity(currentPageId);
                    gzMyStockPage.onResume();
                } else if (currentPageId.equals(activityId)) {
                    HKMarketPage hkMarketPage = (HKMarketPage) activityManager.getActivity(activityId);
                    hkMarketPage.onResume();
                    hkMarketPage.refresh();
                }
            }
        }
    }

    /**
     * Synchronized on this, like startRefresh, so the timer and task fields change as a pair. It
     * also removes the my-stock page's pending refresTimeTask callback from its handler3. With no
     * timer running, it only clears that callback.
     */
    public final void stopRefresh() {
        synchronized (this) {
            Log.e("结束刷新", "结束刷新");
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
                // refreshTask is non-null whenever refreshTimer is, because startRefresh sets both
                // together.
                refreshTask.cancel();
                refreshTask = null;
            }
            GZMyStockPage myStockPage = (GZMyStockPage) activityManager.getActivity("GZMyStockPage");
            if (myStockPage != null) {
                myStockPage.handler3.removeCallbacks(myStockPage.refresTimeTask);
            }
        }
    }

    /** The market page in front is refreshed every 5 s (RefreshTimerTask) until stopRefresh(). */
    public final void startRefresh() {
        synchronized (this) {
            // Nested locking on the same monitor works because Java monitors are reentrant.
            // Cancelling first means at most one timer runs.
            stopRefresh();
            refreshTimer = new Timer();
            refreshTask = new RefreshTimerTask();
            refreshTask.page = this;
            // First tick after 5000 ms, then every 5000 ms with fixed-delay scheduling, on the
            // Timer's own background thread.
            refreshTimer.schedule(refreshTask, 5000L, 5000L);
        }
    }
}
