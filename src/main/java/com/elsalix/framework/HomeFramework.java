/*
 * Builds the app's home screen: a frame whose content area holds one page at a time, with a bottom
 * bar of four tabs, a title bar and a slide-out side menu. Quotation and news pages are child
 * activities run by a LocalActivityManager, and their window views are swapped into tabContent.
 * The web tab inflates its own WebView, and the trade tab starts a separate activity instead of
 * filling the frame. The string currentTab records which page is showing, and the back key, the
 * exit dialog and the left refresh button all read it. onCreate does the one-time setup: it seeds
 * a default watch list on first run, connects the session, starts the push service, orders the
 * stock list and shows the quotation page.
 */
package com.elsalix.framework;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilaria.connect.MainCanvas;
import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.welmefen.TextMeasurer;
import com.welmefen.TextUtils2;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.melvirex.session.UserSettings;
import com.zalneren.db.SearchDatabase;
import com.stock.protocol.NameEntry;
import com.stock.protocol.SpriteRecord;
import com.elsalix.messagecenter.PersonCenterMain;
import com.elsalix.messagecenter.PushMsgDetailPage;
import com.elsalix.news.NewsPagerActivity;
import com.elsalix.setting.AboutActivity;
import com.elsalix.setting.ContactUsActivity;
import com.elsalix.setting.MianZeActivity;
import com.elsalix.setting.MyStockEditPage;
import com.elsalix.setting.QuoteBlockSettingPage;
import com.elsalix.setting.SettingActivity;
import com.elsalix.view.GZGroupPage;
import com.elsalix.widget.AlertDialogView;
import com.tool.menudrawer.MenuDrawer;
import com.lorsaren.bacai.Dimens;
import com.lorsaren.bacai.JMain;
import com.lorsaren.bacai.SearchActivity;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.bacai.system.NewGuideActivity;
import com.lorsaren.trade.JTradeActivityGroup;
import com.lorsaren.trade.JTradeLogin;
import com.lorsaren.xhdz.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers itself as the click listener for the title-bar buttons, the bottom tabs, the call row
 * and every side-menu row, so onClick tells them apart only by view id.
 */
public class HomeFramework extends GZGroupPage implements View.OnClickListener
{
  /**
   * Stock names in the order built by sortStockList. Null until that method runs, and
   * containsAllStocks reads it.
   */
  private String[] stockCodes;
  private FrameLayout tabContent;
  public MenuDrawer menuDrawer;
  public MainCanvas appHelper;
  public TradeSession stockManager;
  /**
   * Sized for five, but onCreate fills only indices 0 to 3: 0 quotation, 1 trade, 2 news and 3 the
   * web tab. Index 4 stays null.
   */
  private LinearLayout[] tabLayouts;
  private LinearLayout callLayout;

  public TextView titleView;
  public TextView subTitleView;
  private Button leftButton;
  private Button rightButton;
  private Button menuButton;
  private FrameLayout menuButtonLayout;
  private LocalActivityManager localActivityManager;
  /**
   * The eight side-menu rows, looked up inside the inflated menu view rather than the activity
   * layout.
   */
  private LinearLayout[] menuItemLayouts;

  /**
   * Copied from the launch extras. The value "service" makes onCreate open the push message detail
   * page.
   */
  public String startFlag;
  /**
   * Along with infoTypeName, passed on to PushMsgDetailPage when startFlag is "service".
   */
  private String infoId;
  private String infoTypeName;
  private String createTime;
  private String title;
  private String content;
  /**
   * Set at the start of onCreate and cleared in onDestroy, so it is null whenever no live instance
   * exists.
   */
  public static HomeFramework instance = null;
  /**
   * Key of the page now in tabContent. For child activities it is also the LocalActivityManager
   * id. "ZhangTingPage" marks the web tab, which is not an activity.
   */
  String currentTab = "";

  // Puts the nine default stocks first, in resource order, followed by all other stocks.
  private void sortStockList()
  {
    NameEntry[] tempArray = TradeSession.getInstance().stockEntries;
    List localArrayList1 = new ArrayList();
    List localArrayList2 = new ArrayList();
    List localArrayList4 = new ArrayList();
    // Splits the entries: any entry whose name matches one of the nine default names goes to the
    // first list, and every other entry goes to the second. Both keep their original order.
    for (int i = 0; i < tempArray.length; i++)
    {
      if ((!tempArray[i].name.equals(getString(R.string.defualt_stock_1))) && (!tempArray[i].name.equals(getString(R.string.defualt_stock_2))) && (!tempArray[i].name.equals(getString(R.string.defualt_stock_3))) && (!tempArray[i].name.equals(getString(R.string.defualt_stock_4))) && (!tempArray[i].name.equals(getString(R.string.defualt_stock_5))) && (!tempArray[i].name.equals(getString(R.string.defualt_stock_6))) && (!tempArray[i].name.equals(getString(R.string.defualt_stock_7))) && (!tempArray[i].name.equals(getString(R.string.defualt_stock_8))) && (!tempArray[i].name.equals(getString(R.string.defualt_stock_9))))
        localArrayList2.add(tempArray[i]);
      else
        localArrayList1.add(tempArray[i]);
    }
    // Nine passes over the matched entries, one per default name, so the defaults come out in
    // resource order wherever they sat in stockEntries. Example: names [X, d3, d1] give matched
    // [d3, d1] and others [X], so the result is [d1, d3, X].
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      if (((NameEntry)localArrayList1.get(i)).name.equals(getString(R.string.defualt_stock_1)))
        localArrayList4.add((NameEntry)localArrayList1.get(i));
    }
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      if (((NameEntry)localArrayList1.get(i)).name.equals(getString(R.string.defualt_stock_2)))
        localArrayList4.add((NameEntry)localArrayList1.get(i));
    }
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      if (((NameEntry)localArrayList1.get(i)).name.equals(getString(R.string.defualt_stock_3)))
        localArrayList4.add((NameEntry)localArrayList1.get(i));
    }
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      if (((NameEntry)localArrayList1.get(i)).name.equals(getString(R.string.defualt_stock_4)))
        localArrayList4.add((NameEntry)localArrayList1.get(i));
    }
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      if (((NameEntry)localArrayList1.get(i)).name.equals(getString(R.string.defualt_stock_5)))
        localArrayList4.add((NameEntry)localArrayList1.get(i));
    }
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      if (((NameEntry)localArrayList1.get(i)).name.equals(getString(R.string.defualt_stock_6)))
        localArrayList4.add((NameEntry)localArrayList1.get(i));
    }
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      if (((NameEntry)localArrayList1.get(i)).name.equals(getString(R.string.defualt_stock_7)))
        localArrayList4.add((NameEntry)localArrayList1.get(i));
    }
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      if (((NameEntry)localArrayList1.get(i)).name.equals(getString(R.string.defualt_stock_8)))
        localArrayList4.add((NameEntry)localArrayList1.get(i));
    }
    for (int i = 0; i < localArrayList1.size(); i++)
    {
      if (((NameEntry)localArrayList1.get(i)).name.equals(getString(R.string.defualt_stock_9)))
        localArrayList4.add((NameEntry)localArrayList1.get(i));
    }
    // Non-default entries follow the defaults, still in their original order.
    for (int i = 0; i < localArrayList2.size(); i++)
    {
      localArrayList4.add((NameEntry)localArrayList2.get(i));
    }
    NameEntry[] res = (NameEntry[])localArrayList4.toArray(new NameEntry[0]);
    List localArrayList5 = new ArrayList();
    List localArrayList6 = new ArrayList();
    int k = 0;
    // Keeps only the names, because the stored lists below hold names and not entries.
    while (k < res.length)
    {
      localArrayList5.add(res[k].name);
      k++;
    }
    stockCodes = ((String[])localArrayList5.toArray(new String[0]));
    // Rebuilds the stored lists only when there is no saved focus list or a saved name has gone
    // from the current list. Otherwise the user's saved focus list is left as it is. Short-circuit
    // evaluation means containsAllStocks never sees a null focus array.
    if ((AppConfig.settings.blockListStore.focus == null) || (!containsAllStocks()))
    {
      // The focus list receives just the default names, in the sorted order. allLoad receives the
      // full sorted list, and save() persists both.
      for (int j = 0; j < stockCodes.length; j++)
      {
        if ((stockCodes[j].equals(getString(R.string.defualt_stock_1))) || (stockCodes[j].equals(getString(R.string.defualt_stock_2))) || (stockCodes[j].equals(getString(R.string.defualt_stock_3))) || (stockCodes[j].equals(getString(R.string.defualt_stock_4))) || (stockCodes[j].equals(getString(R.string.defualt_stock_5))) || (stockCodes[j].equals(getString(R.string.defualt_stock_6))) || (stockCodes[j].equals(getString(R.string.defualt_stock_7))) || (stockCodes[j].equals(getString(R.string.defualt_stock_8))) || (stockCodes[j].equals(getString(R.string.defualt_stock_9))))
          localArrayList6.add(stockCodes[j]);
      }
      String[] arrayOfString3 = (String[])localArrayList6.toArray(new String[0]);
      AppConfig.settings.blockListStore.allLoad = stockCodes;
      AppConfig.settings.blockListStore.focus = arrayOfString3;
      AppConfig.settings.blockListStore.save();
    }
  }

  // True when every stored default name is still among the current stock names.
  private boolean containsAllStocks()
  {
    boolean isContain = false;
    String[] arrayOfString = AppConfig.settings.blockListStore.focus;
    for (int i = 0; i < arrayOfString.length; i++)
    {
      // j is a found flag for stored name i. The first stored name missing from stockCodes returns
      // false at once. An empty focus array returns true.
      int j = 0;
      for (int k = 0; k < stockCodes.length; k++)
      {
        if (arrayOfString[i].equals(stockCodes[k]))
          j = 1;
      }
      if (j == 0)
        return isContain;
    }
    return true;
  }

  /**
   * Greys out and disables the web tab when the kaihu_url resource is blank, and the trade tab
   * when the trade address is blank. Every tab switch calls this last, because the switch code has
   * just reset all icons and labels to their normal look. Nothing in this class re-enables these
   * tabs.
   */
  final void updateTabAvailability()
  {
    if (getResources().getString(R.string.kaihu_url).trim().equals(""))
    {
      tabLayouts[3].setEnabled(false);
      findViewById(R.id.tv_kaihu).setBackgroundResource(R.drawable.tookbar_zt_gray);
      ((TextView)findViewById(R.id.tv_kaihu_s)).setTextColor(-7764089);
    }
    if (AppConfig.getInstance().tradeConfig.address.trim().equals(""))
    {
      tabLayouts[1].setEnabled(false);
      findViewById(R.id.tv_trade).setBackgroundResource(R.drawable.tookbar_jy_gray);
      ((TextView)findViewById(R.id.tv_trade_s)).setTextColor(-7764089);
    }
  }

  /**
   * Calls stopRefresh on the quotation page if one exists. Every tab switch calls it first,
   * including a switch to the quotation tab.
   */
  private static void refreshQuotation()
  {
    if (QuotationMainPage.instance != null)
      QuotationMainPage.instance.stopRefresh();
  }

  private void showMenuAndClose()
  {
    this.menuDrawer.o();
  }

  /**
   * setPackage limits the service intent to this app's own package. Newer Android versions require
   * this for a service intent that names only an action.
   */
  private void stopPushService()
  {
    stopService(new Intent("com.zscfbacai.pmService").setPackage(getPackageName()));
  }

  /**
   * The receiver must read the keys "title", "context" and "iType". Note that the "context" key
   * carries the titleText argument.
   */
  @Override
  public final void openPageWithExtras(Class pageClass, String title, String titleText, int paramInt)
  {
    StatusNotifier.sendMessage(87);
    Intent intent = new Intent();
    Bundle bundle = new Bundle();
    bundle.putString("title", title);
    bundle.putString("context", titleText);
    bundle.putInt("iType", paramInt);
    intent.putExtras(bundle);
    intent.setClass(this, pageClass);
    startActivity(intent);
  }

  public final void showExitDialog(boolean isFinish)
  {
    // kaihuWebView is assigned only when the web tab is opened, and currentTab is "ZhangTingPage"
    // only after that, so the && check never touches a null WebView. While the page has history,
    // Back steps back through it instead of offering to exit.
    if (("ZhangTingPage".equals(this.currentTab)) && (this.kaihuWebView.canGoBack()))
    {
      this.kaihuWebView.goBack();
    }
    else
    {
      // Builds a new dialog on each call. The isFinish flag goes only to the listener on button 0.
      // Tapping the exit menu row passes true, and the back key and onCreate pass false.
      exitDialog = new AlertDialogView(this);
      exitDialog.setTitleText(getString(R.string.menu_systemexiting));
      exitDialog.setMessageText(getString(R.string.exitnotice));
      exitDialog.setButton(0, null, new HomeToggleClickListener(this, isFinish));
      exitDialog.setButton(1, null, new HomeDialogDismissListener(this));
      exitDialog.show();
    }
  }

  AlertDialogView exitDialog;
  /**
   * Null until the web tab is first shown. A new WebView replaces it each time that tab is entered
   * from another tab.
   */
  private WebView kaihuWebView;

  public final void exitApp(boolean paramBoolean)
  {
    // Any exception is caught and ignored, so the method simply stops at the failing step and
    // skips the rest.
    try
    {
      // true clears the saveAuto setting before leaving.
      if (paramBoolean)
      {
        AppConfig.settings.dataStore.saveAuto = 0;
        AppConfig.settings.dataStore.save();
      }
      // With the push switch at 0 it also clears the session key when maxConNumber is positive,
      // stops the push service, clears search history and records pushSwitchOn as false.
      if (AppConfig.settings.dataStore.pushSwitch == 0)
      {
        if (AppConfig.settings.dataStore.maxConNumber > 0)
          stockManager.setSessionKey("");
        stopPushService();
        SearchDatabase.getInstance(this).clearSearchList();
        SharedPreferences.Editor localEditor = getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit();
        localEditor.putBoolean("pushSwitchOn", false);
        localEditor.commit();
      }
      // These steps run whatever the push switch is set to.
      UserSettings localUserSettings = AppConfig.settings.dataStore;
      localUserSettings.hasLeftApp = 1;
      localUserSettings.save();
      sendBroadcast(new Intent(getPackageName() + ".action.CANCEL_NOTICE"));
      stopPushService();
      finish();
      // Killing the process ends execution, so all saves, the broadcast and finish() must come
      // before it. System.exit(0) runs only if killProcess returns.
      android.os.Process.killProcess(android.os.Process.myPid());
      System.exit(0);
    }
    catch (Exception localException)
    {
    }
  }

  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {
    case R.id.menu_btn_layout:
    case R.id.menu_btn:
    {
      // Only the four state codes tested here do anything. Any other value returned leaves the
      // drawer alone.
      int state = this.menuDrawer.p();
      if ((state == 8) || (state == 4))
      {
        this.menuDrawer.o();
      }
      else if ((state == 0) || (state == 1))
      {
        this.menuDrawer.n();
      }
      break;
    }
    case R.id.left_btn:
    {
      // The left button refreshes whichever page is showing: the stock page re-runs onResume, the
      // news page requests data and the quotation page refreshes its pages. On the web tab it does
      // nothing, and that tab hides the button anyway.
      String current = this.currentTab;
      if ("GZMyStockPage".equals(current))
      {
        // The cast assumes the activity stored under the currentTab id is of this class.
        GZMyStockPage page = (GZMyStockPage)localActivityManager.getActivity(current);
        page.onResume();
        this.leftButton.startAnimation(rotateAnimation);
        break;
      }
      if ("NewsPagerActivity".equals(current))
      {
        NewsPagerActivity activity1 = (NewsPagerActivity)localActivityManager.getActivity(current);
        activity1.requestData();
        leftButton.startAnimation(rotateAnimation);
        break;
      }
      if ("QuotationMainPage".equals(current))
      {
        QuotationMainPage tempPage = (QuotationMainPage)localActivityManager.getActivity(current);
        tempPage.refreshPages();
        leftButton.startAnimation(rotateAnimation);
      }
      break;
    }
    case R.id.right_btn:
      startActivity(new Intent(this, SearchActivity.class));
      break;
    case R.id.hangq_btn_layout:
    {
      leftButton.setVisibility(View.VISIBLE);
      menuButton.setVisibility(View.VISIBLE);
      menuButtonLayout.setVisibility(View.VISIBLE);
      refreshQuotation();
      this.titleView.setText(getString(R.string.title_hangqing));
      // getActivity returns null only when the manager has no activity under this id. In that case
      // the page is started and its window attached. When it exists and another tab is showing, it
      // is resumed by direct call and its view reattached. Tapping the tab while already on it
      // only restyles the bar.
      QuotationMainPage localQuotationMainPage1 = (QuotationMainPage)localActivityManager.getActivity("QuotationMainPage");
      if (localQuotationMainPage1 == null)
      {
        Intent localIntent1 = new Intent(this, QuotationMainPage.class);
        this.localActivityManager.startActivity("QuotationMainPage", localIntent1);
        QuotationMainPage localQuotationMainPage5 = (QuotationMainPage)this.localActivityManager.getCurrentActivity();
        this.tabContent.removeAllViews();
        this.tabContent.addView(localQuotationMainPage5.getWindow().getDecorView());
        this.currentTab = "QuotationMainPage";
      }
      else if ((localQuotationMainPage1 != null) && (!"QuotationMainPage".equals(currentTab)))
      {
        localQuotationMainPage1.onResume();
        this.tabContent.removeAllViews();
        this.tabContent.addView(localQuotationMainPage1.getWindow().getDecorView());
        this.currentTab = "QuotationMainPage";
      }
      // Restyles the bar: this tab gets its checked icon, highlighted label colour and background
      // tint, and the other three are reset. updateTabAvailability then greys the disabled tabs
      // again.
      findViewById(R.id.tv_hq).setBackgroundResource(R.drawable.hq_check);
      findViewById(R.id.tv_trade).setBackgroundResource(R.drawable.tookbar_jy);
      findViewById(R.id.tv_zixun).setBackgroundResource(R.drawable.tookbar_zx);
      findViewById(R.id.tv_kaihu).setBackgroundResource(R.drawable.tookbar_zt);
      ((TextView)findViewById(R.id.tv_hq_s)).setTextColor(-11041090);
      ((TextView)findViewById(R.id.tv_trade_s)).setTextColor(Color.WHITE);
      ((TextView)findViewById(R.id.tv_zixun_s)).setTextColor(Color.WHITE);
      ((TextView)findViewById(R.id.tv_kaihu_s)).setTextColor(Color.WHITE);
      this.tabLayouts[0].setBackgroundColor(-13617086);
      this.tabLayouts[1].setBackgroundColor(0);
      this.tabLayouts[2].setBackgroundColor(0);
      this.tabLayouts[3].setBackgroundColor(0);
      updateTabAvailability();
      break;
    }
    case R.id.jiaoyi_btn_layout:
    {
      // The trade tab leaves tabContent and currentTab unchanged. It resets the session's quote
      // page index, then opens the login page if appHelper is not logged in, or otherwise the
      // trade activity group with the two TradeConstants flags cleared.
      this.stockManager.quoteState.pageIndex = 0;
      this.stockManager.reset();
      if (!this.appHelper.loggedIn)
      {
        startActivity(new Intent(this, JTradeLogin.class));
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      }
      else
      {
        TradeConstants.showFlag = false;
        TradeConstants.showOrderColumns = false;
        Intent intent1 = new Intent(this, JTradeActivityGroup.class);
        intent1.setFlags(67108864);
        startActivity(intent1);
        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
      }
      updateTabAvailability();
      break;
    }
    // Works like the quotation tab, with two differences: the child is started with needTitle
    // false, and the menu button is hidden while the left refresh button stays.
    case R.id.zixun_btn_layout:
    {
      leftButton.setVisibility(View.VISIBLE);
      menuButton.setVisibility(View.INVISIBLE);
      menuButtonLayout.setVisibility(View.INVISIBLE);
      refreshQuotation();
      NewsPagerActivity localNewsPagerActivity = (NewsPagerActivity)localActivityManager.getActivity("NewsPagerActivity");
      if (localNewsPagerActivity == null)
      {
        Intent localIntent2 = new Intent(this, NewsPagerActivity.class);
        localIntent2.putExtra("needTitle", false);
        localActivityManager.startActivity("NewsPagerActivity", localIntent2);
        NewsPagerActivity localNewsPagerActivity2 = (NewsPagerActivity)localActivityManager.getCurrentActivity();
        tabContent.removeAllViews();
        tabContent.addView(localNewsPagerActivity2.getWindow().getDecorView());
        this.currentTab = "NewsPagerActivity";
      }
      else if ((localNewsPagerActivity != null) && (!"NewsPagerActivity".equals(currentTab)))
      {
        localNewsPagerActivity.onResume();
        this.tabContent.removeAllViews();
        this.tabContent.addView(localNewsPagerActivity.getWindow().getDecorView());
        this.currentTab = "NewsPagerActivity";
      }
      findViewById(R.id.tv_hq).setBackgroundResource(R.drawable.tookbar_hq);
      findViewById(R.id.tv_trade).setBackgroundResource(R.drawable.tookbar_jy);
      findViewById(R.id.tv_zixun).setBackgroundResource(R.drawable.news_check);
      findViewById(R.id.tv_kaihu).setBackgroundResource(R.drawable.tookbar_zt);
      ((TextView)findViewById(R.id.tv_zixun_s)).setTextColor(-11041090);
      ((TextView)findViewById(R.id.tv_trade_s)).setTextColor(Color.WHITE);
      ((TextView)findViewById(R.id.tv_hq_s)).setTextColor(Color.WHITE);
      ((TextView)findViewById(R.id.tv_kaihu_s)).setTextColor(Color.WHITE);
      tabLayouts[2].setBackgroundColor(-13617086);
      this.tabLayouts[0].setBackgroundColor(0);
      this.tabLayouts[1].setBackgroundColor(0);
      this.tabLayouts[3].setBackgroundColor(0);
      this.titleView.setText(getString(R.string.bottom_btn_news));
      updateTabAvailability();
      break;
    }
    case R.id.zhangting_btn_layout:
      // clearAnimation stops the refresh spin on the left button before it is hidden.
      this.leftButton.clearAnimation();
      this.leftButton.setVisibility(View.INVISIBLE);
      this.menuButton.setVisibility(View.INVISIBLE);
      this.menuButtonLayout.setVisibility(View.INVISIBLE);
      refreshQuotation();
      this.titleView.setText(getString(R.string.bottom_btn_kaihu));
      // A fresh layout and WebView, with JavaScript on, are built only when arriving from another
      // tab. Tapping again while on the web tab keeps the loaded page and its history.
      // subTitleView is hidden here, and nothing in this class shows it again.
      if (!"ZhangTingPage".equals(this.currentTab))
      {
        this.subTitleView.setVisibility(View.GONE);
        View tabView = LayoutInflater.from(this).inflate(R.layout.activity_baibaoxiang, null);
        kaihuWebView = (WebView)tabView.findViewById(R.id.webview);
        kaihuWebView.getSettings().setJavaScriptEnabled(true);
        kaihuWebView.loadUrl(getResources().getString(R.string.kaihu_url));
        kaihuWebView.setWebViewClient(new HomeWebViewClient(this));
        kaihuWebView.setWebChromeClient(new WebChromeClient());
        this.tabContent.removeAllViews();
        this.tabContent.addView(tabView);
        this.currentTab = "ZhangTingPage";
      }
      this.findViewById(R.id.tv_hq).setBackgroundResource(R.drawable.tookbar_hq);
      this.findViewById(R.id.tv_trade).setBackgroundResource(R.drawable.tookbar_jy);
      this.findViewById(R.id.tv_zixun).setBackgroundResource(R.drawable.tookbar_zx);
      this.findViewById(R.id.tv_kaihu).setBackgroundResource(R.drawable.kaihu_check);
      ((TextView)this.findViewById(R.id.tv_kaihu_s)).setTextColor(-11041090);
      ((TextView)this.findViewById(R.id.tv_trade_s)).setTextColor(Color.WHITE);
      ((TextView)this.findViewById(R.id.tv_zixun_s)).setTextColor(Color.WHITE);
      ((TextView)this.findViewById(R.id.tv_hq_s)).setTextColor(Color.WHITE);
      this.tabLayouts[3].setBackgroundColor(-13617086);
      this.tabLayouts[0].setBackgroundColor(0);
      this.tabLayouts[1].setBackgroundColor(0);
      this.tabLayouts[2].setBackgroundColor(0);
      this.titleView.setText(getString(R.string.bottom_btn_kaihu));
      updateTabAvailability();
      break;
    // ACTION_CALL dials the service number straight away instead of opening the dialer. This needs
    // the CALL_PHONE permission.
    case R.id.call:
      startActivity(new Intent("android.intent.action.CALL", Uri.parse("tel:" + getString(R.string.service_number_inland))));
      break;
    // After starting their page, the guide, block-setting, disclaimer, contact and about rows call
    // showMenuAndClose. The watch-list edit, settings and message rows do not.
    case R.id.xszy_layout:
      startActivity(new Intent(this, NewGuideActivity.class));
      showMenuAndClose();
      break;
    case R.id.blockset_layout:
      startActivity(new Intent(this, QuoteBlockSettingPage.class));
      showMenuAndClose();
      break;
    case R.id.zxbj_layout:
      startActivity(new Intent(this, MyStockEditPage.class));
      break;
    case R.id.shezhi_layout:
      startActivity(new Intent(this, SettingActivity.class));
      break;
    case R.id.messagewarn_layout:
      startActivity(new Intent(this, PersonCenterMain.class));
      break;
    case R.id.mianze_layout:
      startActivity(new Intent(this, MianZeActivity.class));
      showMenuAndClose();
      break;
    case R.id.lianxiwomen_layout:
      startActivity(new Intent(this, ContactUsActivity.class));
      showMenuAndClose();
      break;
    case R.id.guanyu_layout:
      startActivity(new Intent(this, AboutActivity.class));
      showMenuAndClose();
      break;
    case R.id.exit_layout:
    {
      String titleText = getString(R.string.dialog_title_tip);
      String headText = getString(R.string.dialog_confirm_exist);
      showExitDialog(true);
      break;
    }
    default:
      break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    // Window features must be requested before any content is attached, so this comes ahead of
    // super.onCreate and all layout setup.
    this.requestWindowFeature(1);
    super.onCreate(savedInstanceState);
    CrashApplication.getInstance().addActivity(this);
    // Set early so that other code can reach this frame during the rest of setup.
    instance = this;
    menuDrawer = MenuDrawer.a(this);
    menuDrawer.s(R.layout.home_framework);
    menuDrawer.d();
    menuDrawer.f();
    titleView = (TextView)findViewById(R.id.title_view);
    subTitleView = (TextView)findViewById(R.id.sub_title_view);
    tabContent = (FrameLayout)findViewById(R.id.tab_content);
    leftButton = (Button)findViewById(R.id.left_btn);
    rightButton = (Button)findViewById(R.id.right_btn);
    menuButton = (Button)findViewById(R.id.menu_btn);
    menuButtonLayout = (FrameLayout)findViewById(R.id.menu_btn_layout);
    tabLayouts = new LinearLayout[5];
    tabLayouts[0] = (LinearLayout)findViewById(R.id.hangq_btn_layout);
    tabLayouts[1] = (LinearLayout)findViewById(R.id.jiaoyi_btn_layout);
    tabLayouts[2] = (LinearLayout)findViewById(R.id.zixun_btn_layout);
    tabLayouts[3] = (LinearLayout)findViewById(R.id.zhangting_btn_layout);
    // The starting highlight matches the quotation page shown at the end of onCreate.
    this.findViewById(R.id.tv_hq).setBackgroundResource(R.drawable.hq_check);
    ((TextView) this.findViewById(R.id.tv_hq_s)).setTextColor(-11041090);
    leftButton.setOnClickListener(this);
    rightButton.setOnClickListener(this);
    menuButton.setOnClickListener(this);
    menuButtonLayout.setOnClickListener(this);
    tabLayouts[0].setOnClickListener(this);
    tabLayouts[1].setOnClickListener(this);
    tabLayouts[2].setOnClickListener(this);
    tabLayouts[3].setOnClickListener(this);
    tabLayouts[0].setBackgroundColor(-13617086);
    tabLayouts[1].setBackgroundColor(0);
    tabLayouts[2].setBackgroundColor(0);
    tabLayouts[3].setBackgroundColor(0);
    View menuView = LayoutInflater.from(this).inflate(R.layout.main_menu_view, null);
    menuDrawer.b(menuView);
    // The value passed to the drawer is 250 dp converted to pixels with the display density. At
    // density 2.0 that is 500 px.
    DisplayMetrics localDisplayMetrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
    menuDrawer.c((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250.0F, localDisplayMetrics));
    menuDrawer.r();
    menuDrawer.q();
    menuDrawer.e();
    // Posts HomeRefreshRunnable to the main thread after four seconds.
    new Handler().postDelayed(new HomeRefreshRunnable(this), 4000L);
    menuDrawer.a(new MenuStateListener(this));
    callLayout = ((LinearLayout)findViewById(R.id.call));
    callLayout.setOnClickListener(this);
    menuItemLayouts = new LinearLayout[8];
    menuItemLayouts[0] = ((LinearLayout)menuView.findViewById(R.id.xszy_layout));
    menuItemLayouts[1] = ((LinearLayout)menuView.findViewById(R.id.zxbj_layout));
    menuItemLayouts[2] = ((LinearLayout)menuView.findViewById(R.id.blockset_layout));
    menuItemLayouts[3] = ((LinearLayout)menuView.findViewById(R.id.shezhi_layout));
    menuItemLayouts[4] = ((LinearLayout)menuView.findViewById(R.id.mianze_layout));
    menuItemLayouts[5] = ((LinearLayout)menuView.findViewById(R.id.guanyu_layout));
    menuItemLayouts[6] = ((LinearLayout)menuView.findViewById(R.id.lianxiwomen_layout));
    menuItemLayouts[7] = ((LinearLayout)menuView.findViewById(R.id.exit_layout));
    menuItemLayouts[0].setOnClickListener(this);
    menuItemLayouts[1].setOnClickListener(this);
    menuItemLayouts[2].setOnClickListener(this);
    menuItemLayouts[3].setOnClickListener(this);
    menuItemLayouts[4].setOnClickListener(this);
    menuItemLayouts[5].setOnClickListener(this);
    menuItemLayouts[6].setOnClickListener(this);
    menuItemLayouts[7].setOnClickListener(this);
    // The message row is wired separately and is not kept in menuItemLayouts.
    menuView.findViewById(R.id.messagewarn_layout).setOnClickListener(this);
    Bundle localBundle = getIntent().getExtras();
    // Without extras the push fields stay null, and startFlag then never equals "service".
    if (localBundle != null)
    {
      startFlag = localBundle.getString("start_flag");
      infoId = localBundle.getString("info_id");
      infoTypeName = localBundle.getString("info_type_name");
      createTime = localBundle.getString("create_time");
      title = localBundle.getString("title");
      content = localBundle.getString("content");
    }
    // This helper is stored on the application as well. The trade tab reads its loggedIn flag.
    appHelper = new MainCanvas(getApplicationContext());
    localActivityManager = super.getLocalActivityManager();
    ((CrashApplication) getApplication()).setMainCanvas(appHelper);
    stockManager = TradeSession.getInstance();
    String str5 = getString(R.string.is_need_default_sel_stock);
    // Seeds the watch list only on first run, and only when the resource flag is "1". The four
    // arrays are read in parallel by index, and the count comes from the market array, so the
    // others must be at least as long. A market value that is not an integer throws
    // NumberFormatException.
    if ((AppConfig.settings.firstTimeStore.firstTimeFlag == 0) && (str5.equals("1")))
    {
      String[] tempString1 = getResources().getStringArray(R.array.default_sel_stock_market);
      String[] tempString2 = getResources().getStringArray(R.array.default_sel_stock_code);
      String[] tempString3 = getResources().getStringArray(R.array.default_sel_stock_name);
      String[] tempString4 = getResources().getStringArray(R.array.default_sel_stock_trade_code);
      int m = tempString1.length;
      SpriteRecord[] tempRecords = new SpriteRecord[m];
      for (int index = 0; index < m; index++)
      {
        tempRecords[index] = new SpriteRecord();
        // The name is packed with TextUtils2.packUtf16, while the codes use String.getBytes(),
        // which encodes with the platform default charset. Market and code are written to both the
        // session and helper parts of the record.
        tempRecords[index].nameBytes = TextUtils2.packUtf16(tempString3[index]);
        tempRecords[index].core.session.code = tempString2[index].getBytes();
        tempRecords[index].helper.market = Integer.parseInt(tempString1[index]);
        tempRecords[index].helper.code = tempString2[index].getBytes();
        tempRecords[index].core.session.market = Integer.parseInt(tempString1[index]);
        tempRecords[index].primaryBlock = tempString4[index].getBytes();
        tempRecords[index].kind = 2;
        tempRecords[index].heightValue = 0;
        tempRecords[index].frameIndex = 0;
        stockManager.myStocks.addElement(tempRecords[index]);
      }
      // Marks the session's stock list as changed and notifies it, after all records are added.
      stockManager.needSave = true;
      stockManager.notifyChanged();
    }
    // Set and saved whether or not seeding ran. So seeding happens at most once: if the resource
    // flag is off on first launch, no later launch will seed.
    AppConfig.settings.firstTimeStore.firstTimeFlag = 1;
    AppConfig.settings.firstTimeStore.save();
    // When JMain.instance is null, it shows the exit dialog with false, sets the push server
    // address from resources and connects the session.
    if (JMain.instance == null)
    {
      showExitDialog(false);
      AppConfig.pushServiceIp = getString(R.string.pushServiceIP);
      AppConfig.pushServicePort = getString(R.string.pushServicePort);
      stockManager.connect(null, null);
    }
    Paint paint = new Paint();
    paint.setAntiAlias(true);
    int des = 0;
    // Maps the font setting to a text size in pixels: 0 is 16, 1 is 12, 2 is 14 and 3 is 26, each
    // times the density. Any other value leaves des at 0. Example: font 2 at density 3.0 gives 42.
    if (AppConfig.settings.dataStore.font == 0)
      des = (int)(Dimens.density * 16.0F);
    else if (AppConfig.settings.dataStore.font == 1)
      des = (int)(Dimens.density * 12.0F);
    else if (AppConfig.settings.dataStore.font == 2)
      des = (int)(Dimens.density * 14.0F);
    else if (AppConfig.settings.dataStore.font == 3)
      des = (int)(Dimens.density * 26.0F);
    // Style 0 is Typeface.NORMAL.
    paint.setTypeface(Typeface.create(Typeface.DEFAULT, 0));
    TextMeasurer.applyStyle(new TextMeasurer(paint.getTypeface(), des), paint);
    stockManager.load();
    stockManager.stockType = 34816;
    AppConfig.sessionFlag = 0;
    try
    {
      AppConfig.settings.gprsStatsStore.lastOnlineMark = System.currentTimeMillis();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    // onResume adds this listener again each time the activity resumes.
    stockManager.addListener(this);
    TelephonyManager localTelephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
    // The device id is fetched only while the stored one is empty. A non-empty id becomes the
    // session key, records pushSwitchOn as true and starts the push service.
    if ((AppConfig.deviceId.equals("")) && (localTelephonyManager.getDeviceId() != null))
      AppConfig.deviceId = localTelephonyManager.getDeviceId();
    if (!AppConfig.deviceId.equals(""))
    {
      TradeSession.getInstance().setSessionKey(AppConfig.deviceId);
      SharedPreferences.Editor localEditor3 = getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit();
      localEditor3.putBoolean("pushSwitchOn", true);
      localEditor3.commit();
      startService(new Intent("com.zscfbacai.pmService").setPackage(getPackageName()));
    }
    // Pushes the detail page on top of the home frame when the app was launched from a push
    // message.
    if ("service".equals(startFlag))
    {
      Intent localIntent5 = new Intent(this, PushMsgDetailPage.class);
      Bundle localBundle4 = new Bundle();
      localBundle4.putString("info_type_name", infoTypeName);
      localBundle4.putString("info_id", infoId);
      localIntent5.putExtras(localBundle4);
      startActivity(localIntent5);
    }
    sendBroadcast(new Intent(getPackageName() + ".action.STARANANOTHERTPUSHMESSAGE"));
    SharedPreferences.Editor localEditor4 = getSharedPreferences("sharepreference", Context.MODE_PRIVATE).edit();
    localEditor4.putBoolean("first", false);
    localEditor4.commit();
    // Shows the product notice only when noticeFlag is 1 and productKey is not empty.
    if ((AppConfig.settings.dataStore.noticeFlag == 1) && (!stockManager.productKey.equals("")))
      DialogHelper.showMessageDialog(this, stockManager.productKey, getString(R.string.dialog_title_product));
    // Runs after stockManager.load() and the first-run seeding, and reads the session's stock
    // entries.
    sortStockList();
    this.tabContent.removeAllViews();
    // Reuses the launch intent, retargeted to QuotationMainPage, so the launch extras reach the
    // embedded page.
    Intent localIntent7 = getIntent();
    localIntent7.setClass(this, QuotationMainPage.class);
    Window window = localActivityManager.startActivity("QuotationMainPage", localIntent7);
    // -1 for width and height is MATCH_PARENT, so the page fills the frame.
    tabContent.addView(window.getDecorView(), -1, -1);
    currentTab = "QuotationMainPage";
    this.titleView.setText(getString(R.string.title_hangqing));
  }

  @Override
  protected void onDestroy()
  {
    super.onDestroy();
    // Clears the static reference so it no longer points at a destroyed activity.
    instance = null;
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent paramKeyEvent)
  {
    // Search and Back are consumed by returning true. Back goes to showExitDialog with false,
    // which first steps back in the web tab's history when it can. All other keys go to the
    // superclass.
    if (keyCode == KeyEvent.KEYCODE_SEARCH)
    {
      Intent localIntent = new Intent(this, SearchActivity.class);
      startActivity(localIntent);
    }
    else if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      String titleText = getString(R.string.dialog_title_tip);
      String headText = getString(R.string.dialog_confirm_exist);
      showExitDialog(false);
    }
    else
    {
      return super.onKeyDown(keyCode, paramKeyEvent);
    }
    return true;
  }

  @Override
  protected void onPause()
  {
    super.onPause();
  }

  @Override
  protected void onResume()
  {
    super.onResume();
    Log.e("HomeFrame", "HomeFrameonResume");
    // Registers the listener again on every resume, then posts HomeUpdateRunnable to run 300 ms
    // later.
    stockManager.addListener(this);
    new Handler().postDelayed(new HomeUpdateRunnable(this), 300L);
  }
}
