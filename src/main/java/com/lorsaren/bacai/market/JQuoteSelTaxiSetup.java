/*
 * Lets the user reorder and drop entries of the session's saved stock list, then writes the list
 * back. onCreate copies the list into parallel arrays indexed by row: display names, enable flags
 * and orderPairs, where each pair holds a row's original list index and a keep flag of 1. moveUp
 * and moveDown find the clicked row through clickedView and swap the same neighbours in all three
 * arrays, which keeps them aligned. saveOrder compares the result with the starting order and,
 * only on a difference, rebuilds myStocks, saves it and refreshes the quote view.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.welmefen.DialogHelper;
import com.welmefen.TextUtils2;
import com.melvirex.session.TradeSession;
import com.stock.protocol.SpriteRecord;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

public class JQuoteSelTaxiSetup extends ActivityInterface {

  TradeSession dataManager = null;

  int[] buttonIds = null;

  String[] names = null;

  private ListView listView = null;

  TaxiSetupListAdapter adapter = null;

  boolean[] enabledFlags;

  /**
   * Per row: original index in myStocks, then 1 to keep the row or any other value to drop it;
   * saveOrder reads both.
   */
  int[][] orderPairs;

  /**
   * Identity order 0..n-1 set in onCreate, which saveOrder uses to detect a change.
   */
  int[] originalOrder;

  /**
   * Maps clickedView's id to a row by searching buttonIds, which onCreate fills with 0..n-1; an id
   * that is not found gives 0, the same as the first row. clickedView must be set before this
   * runs.
   */
  final int wakeScreen() {
    int tag = clickedView.getId();
    int len = buttonIds.length;
    for (int i = 0; i < len; i++) {
      if (buttonIds[i] == tag)
        return i;
    }
    return 0;
  }

  /**
   * Swap of orderPairs with the row above or below, checked against the bounds; at an edge it does
   * nothing, which matches the toast branches in moveUp and moveDown.
   */
  private void swapRow(int idx, boolean up) {
    if (up) {
      if (idx > 0) {
        int[] tmp = orderPairs[idx - 1];
        orderPairs[idx - 1] = orderPairs[idx];
        orderPairs[idx] = tmp;
      }

    } else {
      if (idx < (orderPairs.length - 1)) {
        int[] tmp = orderPairs[idx + 1];
        orderPairs[idx + 1] = orderPairs[idx];
        orderPairs[idx] = tmp;
      }
    }
  }

  /**
   * orderPairs is swapped first, under the guard in swapRow; names and enabledFlags follow only
   * when the row is not the first, so all three arrays stay in the same order.
   */
  static void moveUp(JQuoteSelTaxiSetup setup) {
    setup.swapRow(setup.wakeScreen(), true);
    int index = setup.wakeScreen();
    if (index <= 0) {
      DialogHelper.showToast(setup.getBaseContext(), setup.getString(R.string.taxisetup_first));
    } else {
      String current = setup.names[index];
      String previous = setup.names[index - 1];
      setup.names[index - 1] = current;
      setup.names[index] = previous;
      setup.adapter.notifyDataSetChanged();
      boolean flag = setup.enabledFlags[index - 1];
      setup.enabledFlags[index - 1] = setup.enabledFlags[index];
      setup.enabledFlags[index] = flag;
    }
  }

  static void moveDown(JQuoteSelTaxiSetup setup) {
    setup.swapRow(setup.wakeScreen(), false);
    int index = setup.wakeScreen();
    if (index >= setup.names.length - 1) {
      DialogHelper.showToast(setup.getBaseContext(), setup.getString(R.string.taxtsetup_last));
    } else {
      String current = setup.names[index];
      String next = setup.names[index + 1];
      setup.names[index] = next;
      setup.names[index + 1] = current;
      setup.adapter.notifyDataSetChanged();
      boolean flag = setup.enabledFlags[index + 1];
      setup.enabledFlags[index + 1] = setup.enabledFlags[index];
      setup.enabledFlags[index] = flag;
    }
  }

  /**
   * Drops the working arrays and closes the screen without saving.
   */
  static void closeSetup(JQuoteSelTaxiSetup setup) {
    setup.dataManager = null;
    setup.adapter = null;
    setup.names = null;
    setup.buttonIds = null;
    setup.orderPairs = null;
    setup.originalOrder = null;
    setup.finish();
  }

  /**
   * Example with three rows after row 2 moves up: orderPairs {0,1},{2,1},{1,1} gives newOrder
   * [0,2,1], which differs from [0,1,2], so myStocks becomes records 0, 2, 1. A pair whose flag is
   * not 1 becomes -1.
   */
  static void saveOrder(JQuoteSelTaxiSetup setup) {
    int len = setup.orderPairs.length;
    int[] newOrder = new int[len];
    for (int i = 0; i < len; i++) {
      if (setup.orderPairs[i][1] == 1) {
        newOrder[i] = setup.orderPairs[i][0];
      } else {
        newOrder[i] = -1;
      }
    }
    boolean changed = false;
    for (int i = 0; i < len; i++) {
      if (setup.originalOrder[i] != newOrder[i]) {
        changed = true;
        break;
      }
    }
    if (changed) {
      // Records are copied out first because myStocks is cleared and then refilled by original
      // index.
      SpriteRecord[] records = new SpriteRecord[len];
      for (int i = 0; i < len; i++) {
        records[i] = (SpriteRecord) setup.dataManager.myStocks.elementAt(i);
      }
      setup.dataManager.myStocks.removeAllElements();
      // rows marked -1 are dropped from the list
      for (int i = 0; i < len; i++) {
        if (newOrder[i] != -1) {
          setup.dataManager.myStocks.addElement(records[newOrder[i]]);
        }
      }
      setup.dataManager.needSave = true;
      setup.dataManager.saveMyStocks();
      // When every row was dropped, the empty list is still saved, but the quote view is left as
      // it is.
      if (setup.dataManager.myStocks.size() <= 0) {
        StatusNotifier.sendText(setup.getString(R.string.taxisetup_empty_mystock));
        return;
      }
      // After a non-empty save, the quote view is rebuilt with column setup 8888, its highlight is
      // reset to the first row and cached data is cleared.
      setup.dataManager.quoteView.release();
      setup.dataManager.quoteView.setupColumns(8888);
      setup.dataManager.quoteView.highlightRow = 0;
      setup.dataManager.requestUpdate(true);
      setup.dataManager.cachedData = null;
      StatusNotifier.sendMessage(86);
      StatusNotifier.sendText(setup.getString(R.string.taxisetup_success));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    listView = (ListView) findViewById(R.id.listblockssetup);
    if (dataManager == null) {
      dataManager = TradeSession.getInstance();
    }
    String resend = getString(com.lorsaren.xhdz.R.string.taxisetup_del);
    // All working arrays are sized to the current list length, and later edits never change that
    // length.
    int len = dataManager.myStocks.size();
    orderPairs = new int[len][2];
    originalOrder = new int[len];
    buttonIds = new int[len];
    names = new String[len];
    enabledFlags = new boolean[len];
    resend += len + getString(com.lorsaren.xhdz.R.string.taxisetup_del2);

    for (int i = 0; i < len; i++) {

      names[i] = TextUtils2
          .readUtf16String(((SpriteRecord) dataManager.myStocks.elementAt(i)).nameBytes);
      buttonIds[i] = i;
      orderPairs[i] = new int[] { i, 1 };

      originalOrder[i] = i;
      enabledFlags[i] = true;
    }

    adapter = new TaxiSetupListAdapter(this, this);
    listView.setAdapter(adapter);

    Button backButton = (Button) findViewById(R.id.btnblockssetupback);
    backButton.setOnClickListener(new TaxiSetupClickListener(this));

    Button resetButton = (Button) findViewById(R.id.btnblockssetupsave);
    resetButton.setOnClickListener(new TaxiSetupResetClickListener(this));

  }

  @Override
  public final void initViews(ActivityInterface parent) {
    super.initViews(parent);
    setContentView(R.layout.layout_slidingblocksetup); // 绑定layout里面的xml
  }

  @Override
  public final void handleCode(int returnCode) {
    switch (returnCode) {

      case 80:
        DialogHelper.showKickOutDialog(this);
        break;
      default:
        break;
    }
  }

  /**
   * The view whose click started a move; wakeScreen reads its id.
   */
  View clickedView;
}
