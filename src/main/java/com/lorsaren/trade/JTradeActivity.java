/*
 * Trade screen hosted in JTradeActivityGroup: onCreate builds a hidden five-tab selector above a
 * content frame, creates the hall, query and menu pages, shows the hall and starts the quote
 * timer. Pages are TradeView runnables; showPage puts a page's view in the frame, records its
 * title and back action, and posts the page to workHandler so it loads data. Many fields are
 * static, so other classes share the current tab, sub-page flags and handlers of the newest
 * instance. Responses arrive through handleMessage, handleCode and onEvent, which hide progress,
 * show alerts, or clear state and close the group.
 */
package com.lorsaren.trade;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.brilaria.connect.MainCanvas;
import com.brilaria.connect.StockList;
import com.elsalix.framework.HomeFramework;
import com.elsalix.widget.AlertDialogView;
import com.welmefen.AppConfig;
import com.welmefen.LoadingIndicator;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.Timer;

/**
 * 交易页面: 由JTradeActivityGroup承载, 持有交易大厅、持仓、指价、查询和更多各页面并在其间切换
 */
public final class JTradeActivity extends ActivityInterface {
	/** 交易帐号 */
	public static String account = "";
	/** 帐号资金信息(203) */
	public static ResponseTradeData userInfo = null;
	/** 商品列表 */
	public static StockList stockList = new StockList();
	public static String tradeId = "";

	/**
	 * Set by enterSubPage and cleared by exitSubPage; each showPage(int) clears it.
	 */
	public static boolean inSubPage = false;
	/**
	 * Set when showMainPanel opens the tab selector and cleared by refresh.
	 */
	public static boolean listMode = false;
	/**
	 * Set by showTabs and cleared by refreshTabs.
	 */
	public static boolean switchPending = false;
	public static boolean screenTouched = false;
	public static boolean needReload = false;
	public static int currentIndex = 0;
	/**
	 * refreshTabs sets it back to -1.
	 */
	public static int lastIndex = -1;
	/**
	 * Tab index, 0 to 4, of the last showPage(int); reloadTab shows it again.
	 */
	public static int pageIndex = 0;
	/**
	 * Taken from the group's title view in onCreate; stays null without a parent group.
	 */
	public static TextView titleLabel = null;

	/** 界面线程和请求线程 */
	public static Handler uiHandler = null;
	/**
	 * Both handlers are created on the main thread in onCreate, so pages posted to workHandler run
	 * on the main thread too.
	 */
	public static Handler workHandler = null;
	/**
	 * Recreated by each onCreate, so the static getters return the handlers of the newest
	 * instance.
	 */
	private static TradeHandler progressHandler = null;
	private static TradeMessageHandler responseHandler = null;

	MainCanvas tradeManager = null;
	TradeHallPage tradeHallPage = null;
	QueryTabView queryView = null;
	TradeMenuView menuView = null;
	/**
	 * The page that refreshView and refreshTrade post again; showPage and switchState set it.
	 */
	TradeView currentPage = null;
	String pageTitle = "";
	/**
	 * Non-null while a sub page shows: the title bar then offers back instead of search, and
	 * refresh and the back key run it.
	 */
	private View.OnClickListener backListener = null;

	TradeView entrustListView = null;
	TradeView positionListView = null;
	TradeView statementListView = null;
	TradeView historyListView = null;

	AlertDialogView alertDialog = null;
	AlertDialogView dialog = null;
	/**
	 * Cleared when a response reports an error.
	 */
	boolean isSubmitting = false;
	private boolean loading = false;
	private String accountStatus = "0";
	/**
	 * Replaced only by the synchronized start and stop methods.
	 */
	private Timer quoteTimer = null;

	LayoutInflater inflater = null;
	FrameLayout contentLayout = null;
	View mainLayout = null;
	View hintLayout = null;
	String[] tabTitles = null;
	TextView[] tabViews = null;
	View[] tabButtons = null;
	int selectedTab = 0;

	RadioButton tradeTab = null;
	RadioButton quoteTab = null;
	RadioButton infoTab = null;
	RadioButton zhangtingTab = null;
	RadioButton tradeHallTab = null;
	Button rightButton = null;
	WebView webView = null;
	boolean zhangtingShown = false;
	/**
	 * Both lists are emptied by clearState.
	 */
	ArrayList checkedList = new ArrayList();
	ArrayList selectedList = new ArrayList();

	public static StockList getStockManager() {
		return stockList;
	}

	public static Handler getProgressHandler() {
		return progressHandler;
	}

	public static Handler getResponseHandler() {
		return responseHandler;
	}

	public static void enterSubPage() {
		inSubPage = true;
	}

	public static void exitSubPage() {
		inSubPage = false;
	}

	public static void resetSelection() {
		TradeView.selectedIndex = -1;
	}

	public static void refreshTabs() {
		lastIndex = -1;
		switchPending = false;
	}

	public static void showTabs() {
		switchPending = true;
	}

	/**
	 * Sets up the handlers and group views, builds the layout and pages, then shows the hall; the
	 * steps must run in this order because showPage posts to workHandler and reads tabTitles and
	 * contentLayout.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = getLayoutInflater();
		uiHandler = new Handler();
		workHandler = new Handler();
		progressHandler = new TradeHandler(this);
		responseHandler = new TradeMessageHandler(this, this);
		tradeManager = HomeFramework.instance.appHelper;

		// Without a parent group the group views stay null and showPageTitle returns early.
		JTradeActivityGroup group = (JTradeActivityGroup) getParent();
		if (group != null) {
			titleLabel = group.titleView;
			tradeTab = group.tradeTab;
			quoteTab = group.quoteTab;
			infoTab = group.newsTab;
			zhangtingTab = group.limitUpTab;
			rightButton = group.refreshButton;
		}

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// tabTitles must stay in the order showPage(int) uses, since it reads tabTitles[index].
		tabTitles = new String[] { getString(R.string.trade_hall_title), getString(R.string.trade_hold_title),
				getString(R.string.trade_ap_entrust_title), getString(R.string.trade_query_title),
				getString(R.string.trade_more_title) };
		LinearLayout tabLayout = new LinearLayout(this);
		tabViews = new TextView[tabTitles.length];
		tabButtons = tabViews;
		TabSelectClick tabClick = new TabSelectClick(this);
		for (int i = 0; i < tabTitles.length; i++) {
			tabViews[i] = new TextView(this);
			tabViews[i].setText(tabTitles[i]);
			tabViews[i].setGravity(Gravity.CENTER);
			tabViews[i].setPadding(0, 20, 0, 20);
			tabViews[i].setTextColor(getResources().getColor(R.color.select_blue));
			tabViews[i].setOnClickListener(tabClick);
			// Zero width with weight 1 gives each of the five tabs an equal share of the row.
			tabLayout.addView(tabViews[i], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
		}
		// The selector starts hidden; showMainPanel shows it.
		tabLayout.setVisibility(View.GONE);
		mainLayout = tabLayout;
		contentLayout = new FrameLayout(this);
		root.addView(tabLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Height 0 with weight 1 lets the content frame fill the space below the selector.
		root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(root);

		tradeHallPage = new TradeHallPage(this, tradeManager);
		queryView = new QueryTabView(this, tradeManager);
		menuView = new TradeMenuView(this, tradeManager);
		// Child pages of the query view, kept so reloadOrders and the 204 response path can reach
		// them.
		entrustListView = queryView.getOpenOrderView();
		positionListView = queryView.getHistoryView();
		statementListView = queryView.getSummaryView();
		historyListView = queryView.getCancelView();

		// handleCode(-1) clears this flag again.
		AppConfig.tradeGroupVisible = true;
		showPage(0);
		// Feeds the current stock, and any cached account data, to the hall at once, before any
		// new response arrives.
		tradeHallPage.onResult(stockList.getCurrentStock(), 0);
		if (userInfo != null) {
			tradeHallPage.onResult(userInfo, 203);
		}
		startQuoteTimer();
	}

	/** 定时轮换请求行情(507/508)与成交(512) */
	private synchronized void startQuoteTimer() {
		// Stopping first means a restart never leaves two timers running.
		stopQuoteTimer();
		quoteTimer = new Timer();
		// First run after one second, then every three seconds.
		quoteTimer.schedule(new QuoteRotateTask(tradeManager, AppConfig.getInstance().settings.accountType), 1000L, 3000L);
	}

	private synchronized void stopQuoteTimer() {
		if (quoteTimer != null) {
			quoteTimer.cancel();
			quoteTimer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-applies the title and bar buttons to the group when the screen returns.
		if (currentPage != null) {
			showPageTitle(currentPage);
		}
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so its task stops once the screen is gone.
		stopQuoteTimer();
		super.onDestroy();
	}

	/**
	 * Null when the starting intent has no tradeType extra.
	 */
	final String getFastTradeAction() {
		return getIntent().getStringExtra("tradeType");
	}

	// ---- 页面切换 ---- //

	/** 按序号显示页面: 0 交易大厅, 1 持仓, 2 指价委托, 3 查询, 4 更多 */
	final void showPage(int index) {
		TradeView page;
		switch (index) {
		case 1:
			page = tradeHallPage.getHoldPage();
			break;
		case 2:
			page = tradeHallPage.getEntrustPage();
			break;
		case 3:
			page = queryView;
			break;
		case 4:
			page = menuView;
			break;
		default:
			// Any other index falls back to the hall at 0, so tabTitles[index] stays in range.
			index = 0;
			page = tradeHallPage;
			break;
		}
		pageIndex = index;
		// Tab switches always leave sub-page mode and pass a null back action, so the title bar
		// shows search.
		exitSubPage();
		showPage(page.getView(), tabTitles[index], null, page);
	}

	final void selectTab(int index) {
		// The selector closes before the chosen tab appears.
		mainLayout.setVisibility(View.GONE);
		showPage(index);
	}

	/**
	 * 显示页面
	 * @param view 页面视图
	 * @param title 标题
	 * @param back 返回按钮的操作, 为null时不显示返回按钮
	 * @param page 页面对象, 不为null时成为当前页面并加载数据
	 */
	final void showPage(View view, String title, View.OnClickListener back, TradeView page) {
		// A null view changes nothing.
		if (view == null)
			return;
		// A view may have only one parent, so it is detached from any earlier container before
		// being added here.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		contentLayout.removeAllViews();
		contentLayout.addView(view);
		pageTitle = title;
		backListener = back;
		if (page != null) {
			currentPage = page;
			// Posting runs the page's run method later on workHandler, which loads its data.
			workHandler.post(page);
		}
		// showPageTitle reads pageTitle and backListener, not its argument, so a null page still
		// updates title and buttons.
		showPageTitle(currentPage);
	}

	final void showPage(View view, TradeView page) {
		showPage(view, page.getViewName(), null, page);
	}

	/** 显示标题和标题栏按钮 */
	final void showPageTitle(TradeView page) {
		JTradeActivityGroup group = (JTradeActivityGroup) getParent();
		if (group == null)
			return;
		group.titleView.setText(pageTitle);
		group.backButton.setVisibility(backListener != null ? View.VISIBLE : View.INVISIBLE);
		group.searchButton.setVisibility(backListener != null ? View.INVISIBLE : View.VISIBLE);
	}

	/**
	 * 切换页面状态
	 * @param tabVisibility 页面选择栏的可见性
	 * @param subState 1 进入子页面, -1 退出子页面
	 * @param page 新的当前页面, 为null时不变
	 */
	final void switchState(int tabVisibility, int subState, TradeView page) {
		// Any value other than VISIBLE hides the selector with GONE, so INVISIBLE also frees its
		// space.
		mainLayout.setVisibility(tabVisibility == View.VISIBLE ? View.VISIBLE : View.GONE);
		// Any subState other than 1 or -1 leaves inSubPage unchanged.
		if (subState == 1)
			enterSubPage();
		else if (subState == -1)
			exitSubPage();
		if (page != null)
			currentPage = page;
	}

	/** 标题栏菜单按钮: 显示页面选择栏 */
	final void showMainPanel() {
		// listMode stays set until refresh closes the selector.
		listMode = true;
		mainLayout.setVisibility(View.VISIBLE);
	}

	/** 标题栏返回按钮 */
	final void refresh() {
		// With a sub page open this works as back; otherwise it closes the selector, restores the
		// title and reloads the current page.
		if (backListener != null) {
			backListener.onClick(contentLayout);
		} else {
			listMode = false;
			mainLayout.setVisibility(View.GONE);
			showPageTitle(currentPage);
			refreshView();
		}
	}

	/**
	 * Returns true when the back key was used: a sub page went back, or the open selector closed
	 * through refresh; false leaves it to the caller.
	 */
	final boolean handleBackKey() {
		if (backListener != null) {
			backListener.onClick(contentLayout);
			return true;
		}
		if (mainLayout.getVisibility() == View.VISIBLE) {
			refresh();
			return true;
		}
		return false;
	}

	/** 重新加载当前页面 */
	final void refreshView() {
		if (currentPage != null)
			workHandler.post(currentPage);
	}

	final void reloadTab() {
		showPage(pageIndex);
	}

	final void reloadOrders() {
		// The hall's entrust page always reloads, entrustListView when built, and historyListView
		// only while it is the current page.
		workHandler.post(tradeHallPage.getEntrustPage());
		if (entrustListView != null)
			workHandler.post(entrustListView);
		if (currentPage == historyListView)
			workHandler.post(historyListView);
	}

	final void reloadPositions() {
		workHandler.post(tradeHallPage.getHoldPage());
	}

	final void onTabLeave() {
		// Also dismisses the newest alert, since showAlert replaces alertDialog on each call.
		hideProgress();
		if (alertDialog != null)
			alertDialog.dismiss();
	}

	final TradeView getCloseView() {
		return tradeHallPage.getQuotePage();
	}

	// ---- 状态 ---- //

	final void setAccountStatus(String status) {
		// null counts as "0", and spaces are trimmed, so " 0 " is normal.
		accountStatus = status == null ? "0" : status.trim();
	}

	/** 帐号状态为0时为正常状态 */
	final boolean isNormalState() {
		return "0".equals(accountStatus) || "".equals(accountStatus);
	}

	final boolean isLoading() {
		return loading;
	}

	final void showProgress() {
		loading = true;
		// Binds the indicator to the parent group when present, else to this activity.
		LoadingIndicator.setContext(getParent() != null ? getParent() : this);
		LoadingIndicator.showLoading();
	}

	final void hideProgress() {
		loading = false;
		LoadingIndicator.hideLoading();
	}

	/** 收到交易应答 */
	final void refreshData() {
		hideProgress();
	}

	final void prepareQuery() {
		showProgress();
	}

	final void stopRefresh() {
		hideProgress();
	}

	// ---- 对话框 ---- //

	final void showAlert(String title, String message) {
		// Uses the parent group as context when present; each call replaces alertDialog.
		alertDialog = new AlertDialogView(getParent() != null ? getParent() : this);
		alertDialog.setTitleText(title);
		alertDialog.setMessageText(message);
		alertDialog.setButton(2, "确定", (View.OnClickListener) null);
		alertDialog.show();
	}

	final void showConfirmDialog(String title, String message, String negative, DialogInterface.OnClickListener negativeListener,
			String positive, DialogInterface.OnClickListener positiveListener) {
		new AlertDialog.Builder(getParent() != null ? getParent() : this).setTitle(title).setMessage(message)
				.setNegativeButton(negative, negativeListener).setPositiveButton(positive, positiveListener).show();
	}

	// ---- 注销 ---- //

	/** 停止轮询并清除交易状态 */
	final void clearState() {
		// Stops polling, progress, selections and the stock list here, then the manager's timer,
		// retry and heartbeat before resetting it; the connection itself stays open until
		// finishLogout.
		stopQuoteTimer();
		hideProgress();
		checkedList.clear();
		selectedList.clear();
		resetTrade();
		tradeManager.stopTimer();
		tradeManager.connection.cancelRetry();
		tradeManager.connection.cancelHeartbeat();
		tradeManager.resetState();
	}

	public final void resetTrade() {
		stockList.clear();
	}

	final void logout() {
		clearState();
		TradeView.setCurrentTab(999);
		tradeManager.sendLogoutRequest();
		finishLogout();
	}

	/** 关闭交易页面 */
	final void finishLogout() {
		// Closes the connection, then handleCode(-1) clears tradeGroupVisible and finishes the
		// group and this activity.
		tradeManager.connection.closeConnect();
		handleCode(-1);
	}

	/** 交易连接断开 */
	public final void finishTrade() {
		// Posted to uiHandler so the reload runs later on the main thread instead of inside the
		// caller.
		uiHandler.post(new DelayedReloadRunnable(this));
	}

	/** 交易连接关闭后重新加载 */
	public final void refreshTrade() {
		if (currentPage != null)
			workHandler.post(currentPage);
	}

	@Override
	public final void handleMessage(Message msg) {
		Object obj = msg.obj;
		// Only ResponseTradeData objects are handled; msg.arg1 carries the request code.
		if (obj instanceof ResponseTradeData) {
			ResponseTradeData data = (ResponseTradeData) obj;
			// A trimmed errorNo other than "0" ends handling here: progress hides, submitting ends
			// and the error text shows.
			if (!"0".equals(data.getErrorNo().trim())) {
				hideProgress();
				isSubmitting = false;
				if (msg.arg1 == 301) // 平仓被拒: 丢弃待发的反手建仓单
					tradeHallPage.getQuotePage().currentOrder = null;
				showAlert("提示", data.getErrorInfo());
				return;
			}
			switch (msg.arg1) {
			case 204:
				// Code 204 goes to the menu page while it is the current tab; otherwise it updates
				// the stock list and the hall's current stock.
				if (TradeView.getCurrentTab() == 204) {
					menuView.onResult(data, 204);
				} else {
					stockList.onResult(data, 0);
					tradeHallPage.onResult(stockList.getCurrentStock(), 0);
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public final void handleCode(int code) {
		super.handleCode(code);
		switch (code) {
		case 999:
			logout();
			break;
		case 34817: // 行情刷新: 大厅重载持仓时不改动前台页面的当前标签
			int tab = TradeView.getCurrentTab();
			tradeHallPage.onResult(stockList.getCurrentStock(), 0);
			TradeView.setCurrentTab(tab);
			break;
		case 1048578:
			if (userInfo != null)
				tradeHallPage.onResult(userInfo, 203);
			break;
		case -1:
			// Code -1 closes the group, when there is one, and this activity.
			AppConfig.tradeGroupVisible = false;
			if (getParent() != null)
				getParent().finish();
			finish();
			break;
		case 64:
		case 34837:
		case 34849:
			// Nothing happens while the screen is finishing.
			if (isFinishing())
				break;
			// Stops polling and connection timers before offering re-login; the cancel button gets
			// a DialogCodeClick built with code -1.
			clearState();
			new AlertDialog.Builder(getParent() != null ? getParent() : this).setTitle("提示")
					.setMessage(code == 64 ? "交易连接已断开，请重新登录。" : message).setCancelable(false)
					.setPositiveButton("重新登录", new LoginStartClick(this))
					.setNegativeButton(R.string.cancel, new DialogCodeClick(this, -1)).show();
			break;
		default:
			break;
		}
	}

	@Override
	public final void onEvent(int code, Object data) {
		super.onEvent(code, data);
		switch (code) {
		// Both codes hide progress and alert with data's string form; null data shows "null".
		case 34840:
		case 34841:
			hideProgress();
			showAlert("提示", String.valueOf(data));
			break;
		default:
			break;
		}
	}
}
