/*
 * Shows a list of news titles and can swap it for the text of one article, driven by result codes
 * sent to handleCode. onCreate reads the launch extras and wires the back and refresh buttons. It
 * then reuses the first cached page of the session's news controller, or requests a first page of
 * 20 entries when there is none. Codes 22 and 23 turn the stored newsData page into numbered rows,
 * a paging footer and a scroll position, and code 38 hides the list to show article text. The
 * static instance and pageState are visible to other code: back navigation sets pageState to 3 or
 * 4, and a value of 2 makes the rebuild scroll to the newest rows.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.melvirex.session.NewsListController;
import com.melvirex.session.TradeSession;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

public class JQuoteNewsTitle extends ActivityInterface {
  /**
   * Read only for its size: exactly two entries makes back navigation restore the default title
   * and use pageState 3.
   */
  Vector titleList;

  /**
   * One check flag per row, filled with 200 false values in onCreate to match the 200-row cap in
   * handleCode; code 23 overwrites the first items.length entries.
   */
  public ArrayList checkStates = new ArrayList();

  private View footerView;

  /**
   * Flags given through setCheckedStates; while null, code 23 returns without rebuilding the list.
   */
  private boolean[] checkedStates = null;

  public static JQuoteNewsTitle instance;

  public NewsListAdapter adapter = null;

  com.stock.protocol.BarGroup newsData = null;

  public ListView listView = null;

  public ArrayList newsRows;

  private HashMap rowMap;

  private Button commodityButton;

  /**
   * -1 means no commodity filter and is forced back to -1 for account type 0; any other value
   * shows the commodity button and makes untimed rows start numbering at 2.
   */
  private int iType = -1;

  TextView textView = null;

  String title;

  long lastClickTime = 0;

  private Button customTitleButton;

  private String titleText = "";

  private String contextText = "";

  public ScrollView scrollView;

  private boolean loaded = false;

  /**
   * Row selected after a rebuild, unless pageState is 2.
   */
  public int selectedIndex;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    title = getString(com.lorsaren.xhdz.R.string.title_news);
    instance = this;
    AppConfig.screenMode = 2;

    newsRows = new ArrayList();
    adapter = new NewsListAdapter(this, this);

    textView = (TextView) findViewById(R.id.t_newstext);

    scrollView = (ScrollView) findViewById(R.id.ScrollView001);
    commodityButton = (Button) findViewById(R.id.btnCommodityName);
    customTitleButton = (Button) findViewById(R.id.btnCustomTitleName);
    listView = (ListView) findViewById(R.id.listnewstitle);

    getString(com.lorsaren.xhdz.R.string.title_news);
    LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
    footerView = inflater.inflate(com.lorsaren.xhdz.R.layout.layout_newsfoot, null, false);

    Bundle bd = this.getIntent().getExtras();
    if (bd != null) {
      iType = bd.getInt("iType");
      titleText = bd.getString("title");
      contextText = bd.getString("context");
    }

    if (iType != -1) {
      if (AppConfig.getInstance().settings.accountType == 0) {
        iType = -1;
      } else {
        commodityButton.setVisibility(View.VISIBLE);
        if (titleText.trim().equals("")) {
          titleText = getString(com.lorsaren.xhdz.R.string.title_btn_mystock);
        }
        commodityButton.setText(titleText);
      }

    } else {
      commodityButton.setVisibility(View.GONE);
    }

    for (int i = 0; i < 200; i++) {
      checkStates.add(i, false);
    }
    // A cached first page is reloaded with its own item count; otherwise a fresh page of 20 is
    // requested, the same page size the footer rule in handleCode checks for.
    if (TradeSession.current.newsController.pageHistory.size() > 0) {
      TradeSession.current.newsController.loadCachedPage(2,
          ((com.stock.protocol.BarGroup) TradeSession.current.newsController.pageHistory
              .elementAt(0)).items.length);
    } else {
      TradeSession.current.requestPage(true, 0, 0, 20); // the news categories
    }
    listView.setAdapter(adapter);
    adapter.notifyDataSetChanged();

    NewsButtonClickListener newsListener = new NewsButtonClickListener(this);
    Button nb = (Button) findViewById(R.id.btnnewstitleback);

    nb.setOnClickListener(newsListener);

    nb = (Button) findViewById(R.id.btnnewstitlereflash);
    nb.setOnClickListener(newsListener);
    StatusNotifier.sendMessage(86);
    NewsListController.notifyWaiters();

    commodityButton.setOnClickListener(new CommodityClickListener(this));
  }

  /**
   * Parses a yyyy-MM-dd HH:mm:ss time, moves it eight hours forward and formats it in the same
   * pattern, so 23:30:00 becomes 07:30:00 on the next day. Input that cannot be parsed gives an
   * empty string instead of an exception.
   */
  private static String formatDate(String paramDateString) {
    String d = "";
    Date date = null;
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    try {
      date = sdf.parse(paramDateString);
    } catch (Exception e) {
      e.printStackTrace();
    }
    if (date == null)
      return d;
    Calendar calendar = Calendar.getInstance();
    calendar.setTime(date);
    calendar.add(Calendar.HOUR_OF_DAY, +8);
    Date tempDate = calendar.getTime();
    System.out.println("front:" + tempDate);
    d = sdf.format(tempDate);
    return d;
  }

  /**
   * Refresh only shows a status text. Back clears the article text and sets pageState to 4, or to
   * 3 with the default title restored when titleList holds exactly two entries, then calls the
   * news controller's goBack.
   */
  static void onNewsButtonClick(JQuoteNewsTitle title, View view) {
    switch (view.getId()) {
      case R.id.btnnewstitlereflash:
        StatusNotifier.sendText("已刷新");
        break;
      case R.id.btnnewstitleback:
        title.textView.setText("");
        pageState = 4;
        if (title.titleList != null && title.titleList.size() == 2) {
          title.title = title.getString(com.lorsaren.xhdz.R.string.title_news);
          pageState = 3;
        }
        TradeSession.getInstance().newsController.goBack();
        break;
      default:
        break;
    }
  }

  /**
   * Stores the page and the title vector and posts a refresh; the rows are built from newsData
   * later, in handleCode.
   */
  @SuppressWarnings("unchecked")
  public final void setNewsData(com.stock.protocol.BarGroup newsData,
      Vector titleList) {
    this.titleList = titleList;
    this.newsData = newsData;
    sendRefreshMessage();
  }

  @Override
  protected final void initViews(ActivityInterface parent) {
    super.initViews(parent);
    setContentView(R.layout.layout_newstitle); // 绑定layout里面的xml
  }

  /**
   * Kept by reference; code 23 reads one entry per news item, so the array must be at least as
   * long as the page.
   */
  public final void setCheckedStates(boolean[] checkedStates2) {
    this.checkedStates = checkedStates2;

  }

  /**
   * Static navigation state shared across instances: back navigation sets 3 or 4, and 2 makes
   * handleCode select the last 20-row batch.
   */
  public static int pageState = -1;

  public static void resetTitle() {
    if (instance != null) {
      instance.title = instance.getString(com.lorsaren.xhdz.R.string.title_news);
    }
  }

  @Override
  public final void handleCode(int returnCode) {
    // Codes 22 and 23 break out of the switch and fall through to the list rebuild after it; every
    // other code returns early.
    switch (returnCode) {
      case 21:
        DialogHelper.showConnectError(JQuoteNewsTitle.this);
        return;

      case 22:
        break;

      case 23:
        // restore the check marks before the list is rebuilt
        if (checkedStates != null) {
          // Assumes the page holds at most 200 items, the size of checkStates.
          for (int i = 0; i < newsData.items.length; i++) {
            checkStates.set(i, checkedStates[i]);
          }
          break;
        }
        return;

      // Article view: the list is hidden and the inherited message text is put into the scroll
      // view.
      case 38:
        listView.setVisibility(ListView.GONE);
        scrollView.setVisibility(ScrollView.VISIBLE);
        textView = (TextView) findViewById(R.id.t_newstext);

        textView.setText(message);
        textView.invalidate();
        StatusNotifier.sendMessage(87);
        return;

      case 80:
        DialogHelper.showKickOutDialog(this);
        return;

      case 81:
        DialogHelper.showReconnectDialog(this);
        return;

      default:
        return;
    }

    scrollView.setVisibility(ScrollView.GONE);
    listView.setVisibility(ListView.VISIBLE);

    int length = newsData.items.length;
    if (length > 200) {
      length = 200;
    }
    newsRows.clear();
    // Only the first item's time chooses the format for the whole page: a real time gives timed,
    // numbered rows, and the epoch placeholder time gives rows whose number is written into the
    // content instead.
    if (newsData.items.length > 0
        && !newsData.items[0].time.equals("1970-01-01 00:00:00")) {
      for (int i = 0; i < length; i++) {
        rowMap = new HashMap();
        rowMap.put("time", (i + 1) + "、"
            + formatDate(newsData.items[i].time));
        rowMap.put("content", newsData.items[i].date);
        newsRows.add(rowMap);
      }
    } else {
      for (int i = 0; i < length; i++) {
        rowMap = new HashMap();
        rowMap.put("time", " ");
        rowMap.put("content", new StringBuilder().append(i + 1)
            .append("　").append(newsData.items[i].date).toString());
        // With a commodity filter the count is shifted, so item 0 reads "2".
        if (iType != -1)
          rowMap.put("content", new StringBuilder().append(i + 2)
              .append("　").append(newsData.items[i].date).toString());
        newsRows.add(rowMap);
      }

    }
    // The footer is removed first so that repeated rebuilds never add it twice. It is added back
    // only for a row count that is a multiple of 20 from 20 to 180: 40 rows get a footer, but 45
    // or 200 rows do not. The adapter is set again after adding it.
    listView.removeFooterView(footerView);
    if (length < 200 && length >= 20 && length % 20 == 0) {

      listView.addFooterView(footerView);
      listView.setAdapter(adapter);
    }
    adapter.notifyDataSetChanged();

    // getCount includes the footer, so with 40 rows it is 41, and 41 - 21 selects row 20, the
    // first row of the last 20-row batch.
    if (pageState == 2) {
      listView.setSelection(listView.getCount() - 21);
    } else {
      listView.setSelection(selectedIndex);
    }
    listView
        .setOnItemClickListener(new NewsItemClickListener(JQuoteNewsTitle.this));

    footerView.setOnClickListener(new FooterClickListener(JQuoteNewsTitle.this));

    StatusNotifier.sendMessage(87);
    String ttext = "新聞資訊";
    int b = 1;
    int e = newsData.items.length;
    ttext = new StringBuffer().append(ttext).append(" ").append("[")
        .append(b).append("-").append(e).append("]").toString();
  }

  /**
   * The back key repeats the back button's steps without the titleList check, and it consumes the
   * event.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      textView.setText("");
      pageState = 4;
      TradeSession.getInstance().newsController.goBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
