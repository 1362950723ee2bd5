/*
 * Edits the order and visibility of quote list columns for five page types (0 to 4), starting with
 * the page given by the iType launch extra. selectPage checks the matching radio button and sets
 * the caption. It then loads currentOrder, a copy of the page's saved full column order or a
 * default from TradeConstants, and enabledCodes, the saved or default set of shown columns. moveUp
 * and moveDown swap neighbouring codes in currentOrder; they find the clicked row by matching
 * clickedView's id against those codes. saveTitles stores the order and the shown codes for the
 * page type, rebuilds the quote view's columns and closes the screen.
 */
package com.lorsaren.bacai.market;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;

import com.welmefen.AppConfig;
import com.welmefen.DialogHelper;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.xhdz.R;

public class JQuoteTaxisTitleSetUp extends ActivityInterface {

  int pageType;

  private RadioButton futureButton;

  private RadioButton indexButton;

  BlockSetupAdapter adapter = null;

  private ListView listView = null;

  private RadioButton stockButton;

  private RadioButton forexButton;

  private RadioButton selTaxiButton;

  int[] config = null;

  /**
   * Working copy of the full column order, one code per entry; it is cloned from saved data, so
   * edits stay local until saveTitles.
   */
  byte[] currentOrder = null;

  /**
   * Codes of the shown columns; saved arrays are assigned by reference here, not cloned.
   */
  byte[] enabledCodes = null;

  /**
   * Counts every move attempt, including refused ones.
   */
  int changeCount = 0;

  /**
   * Set in onCreate and passed to each BlockSetupAdapter that selectPage creates.
   */
  public static JQuoteTaxisTitleSetUp instance = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    changeCount = 0;
    AppConfig.screenMode = 8;
    instance = this;
    listView = (ListView) findViewById(R.id.listtaxissetup);
    selTaxiButton = (RadioButton) findViewById(R.id.seltaxi);
    futureButton = (RadioButton) findViewById(R.id.furturetaxi);
    stockButton = (RadioButton) findViewById(R.id.stocktaxi);
    forexButton = (RadioButton) findViewById(R.id.forextaxi);
    indexButton = (RadioButton) findViewById(R.id.indextaxi);

    config = TradeConstants.quoteTitles;
    // getExtras must be non-null here; the iType extra picks the first page shown.
    pageType = getIntent().getExtras().getInt("iType");
    selectPage(pageType);
    Button backButton = (Button) findViewById(R.id.btntaxissetupback);
    backButton.setOnClickListener(new TaxiTitleCancelListener(this));

    selTaxiButton.setOnClickListener(new TaxiTitleOption0Listener(this));
    futureButton.setOnClickListener(new TaxiTitleOption1Listener(this));
    stockButton.setOnClickListener(new TaxiTitleOption2Listener(this));
    forexButton.setOnClickListener(new TaxiTitleOption3Listener(this));
    indexButton.setOnClickListener(new TaxiTitleOption4Listener(this));
    Button saveButton = (Button) findViewById(R.id.btntaxissetupsave);
    saveButton.setOnClickListener(new TaxiTitleSaveListener(this));
    getString(com.lorsaren.xhdz.R.string.title_setup_mystock_config);
  }

  @Override
  protected final void initViews(ActivityInterface parent) {
    super.initViews(parent);
    setContentView(R.layout.layout_quotetaxistitlesetup); // 绑定layout里面的xml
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
   * Set before moveUp or moveDown; its id is a column code, not a row position.
   */
  View clickedView;

  /**
   * type picks the store to write, and suffix is appended to the toast text.
   */
  static void saveTitles(JQuoteTaxisTitleSetUp setup, int type, String suffix) {
    int visibleLen = setup.enabledCodes.length;
    int orderLen = setup.currentOrder.length;
    // visible has one slot per enabled code. Example: currentOrder [5,1,3,2] with enabledCodes
    // [1,2,5] gives visible [5,1,2]. An enabled code missing from currentOrder leaves a trailing
    // 0.
    byte[] visible = new byte[visibleLen];
    int count = 0;
    // keep the enabled columns in their new order
    for (int i = 0; i < orderLen; i++) {
      for (int j = 0; j < visibleLen; j++) {
        if (setup.currentOrder[i] == setup.enabledCodes[j]) {
          visible[count] = setup.currentOrder[i];
          count++;
        }
      }
    }
    // Types 0 and 2 write the allLoadBytes and focuBytes fields, while 1, 3 and 4 write allLoad
    // and focus. The full order stored is the working array itself. An unknown type saves nothing,
    // but the quote view is still rebuilt and the screen still closes.
    switch (type) {
      case 0:
        DialogHelper.showToast(setup.getBaseContext(),
            setup.getString(com.lorsaren.xhdz.R.string.title_setup_mystock_title) + suffix);
        AppConfig.settings.serverStore.allLoadBytes = setup.currentOrder;
        AppConfig.settings.serverStore.focuBytes = visible;
        AppConfig.settings.serverStore.save();
        break;
      case 1:
        DialogHelper.showToast(setup.getBaseContext(), "期貨抬頭" + suffix);
        AppConfig.settings.futureTaxisStore.allLoad = setup.currentOrder;
        AppConfig.settings.futureTaxisStore.focus = visible;
        AppConfig.settings.futureTaxisStore.save();
        break;
      case 2:
        DialogHelper.showToast(setup.getBaseContext(), "股票抬頭" + suffix);
        AppConfig.settings.taxisStore.allLoadBytes = setup.currentOrder;
        AppConfig.settings.taxisStore.focuBytes = visible;
        AppConfig.settings.taxisStore.save();
        break;
      case 3:
        DialogHelper.showToast(setup.getBaseContext(), "外匯抬頭" + suffix);
        AppConfig.settings.foreignTaxisStore.allLoad = setup.currentOrder;
        AppConfig.settings.foreignTaxisStore.focus = visible;
        AppConfig.settings.foreignTaxisStore.save();
        break;
      case 4:
        DialogHelper.showToast(setup.getBaseContext(), "指數抬頭" + suffix);
        AppConfig.settings.expTaxisStore.allLoad = setup.currentOrder;
        AppConfig.settings.expTaxisStore.focus = visible;
        AppConfig.settings.expTaxisStore.save();
        break;
      default:
        break;
    }
    // Rebuilds the quote view's columns with its own current price type and redraws the grid.
    TradeSession.getInstance().quoteView.release();
    TradeSession.getInstance().quoteView.setupColumns(TradeSession.getInstance().quoteView.priceType);
    TradeSession.getInstance().quoteView.refreshGrid();
    setup.finish();
  }

  /**
   * Only cases 0 to 4 load column data. Any other value unchecks every button and shows the
   * generic caption, and it leaves currentOrder and enabledCodes as they were, null on the first
   * call. A new adapter is made on every call.
   */
  final void selectPage(int pageType) {
    String caption = null;
    switch (pageType) {
      case 0:
        selTaxiButton.setChecked(true);
        futureButton.setChecked(false);
        stockButton.setChecked(false);
        forexButton.setChecked(false);
        indexButton.setChecked(false);
        caption = getString(com.lorsaren.xhdz.R.string.title_setup_mystock_config);
        break;
      case 1:
        selTaxiButton.setChecked(false);
        futureButton.setChecked(true);
        stockButton.setChecked(false);
        forexButton.setChecked(false);
        indexButton.setChecked(false);
        caption = "期貨抬頭設置";
        break;
      case 2:
        selTaxiButton.setChecked(false);
        futureButton.setChecked(false);
        stockButton.setChecked(true);
        forexButton.setChecked(false);
        indexButton.setChecked(false);
        caption = "股票抬頭設置";
        break;
      case 3:
        selTaxiButton.setChecked(false);
        futureButton.setChecked(false);
        stockButton.setChecked(false);
        forexButton.setChecked(true);
        indexButton.setChecked(false);
        caption = "外匯抬頭設置";
        break;
      case 4:
        selTaxiButton.setChecked(false);
        futureButton.setChecked(false);
        stockButton.setChecked(false);
        forexButton.setChecked(false);
        indexButton.setChecked(true);
        caption = "指數抬頭設置";
        break;
      default:
        selTaxiButton.setChecked(false);
        futureButton.setChecked(false);
        stockButton.setChecked(false);
        forexButton.setChecked(false);
        indexButton.setChecked(false);
        caption = getString(com.lorsaren.xhdz.R.string.pop_title_config);
    }

    setTitle(caption);
    // With no saved order, each page type gets its own pair of default maps from TradeConstants.
    switch (pageType) {
      case 0:
        if (AppConfig.settings.serverStore.allLoadBytes == null) {
          currentOrder = TradeConstants.getExtendedColumnMap();
          enabledCodes = TradeConstants.getShortColumnMap();
        } else {
          currentOrder = AppConfig.settings.serverStore.allLoadBytes.clone();
          enabledCodes = AppConfig.settings.serverStore.focuBytes;
        }
        break;
      case 1:
        if (AppConfig.settings.futureTaxisStore.allLoad == null) {
          currentOrder = TradeConstants.getFullColumnMap();
          enabledCodes = TradeConstants.getHoldColumnMap();
        } else {
          currentOrder = AppConfig.settings.futureTaxisStore.allLoad.clone();
          enabledCodes = AppConfig.settings.futureTaxisStore.focus;
        }
        break;
      case 2:
        if (AppConfig.settings.taxisStore.allLoadBytes == null) {
          currentOrder = TradeConstants.getAltFullColumnMap();
          enabledCodes = TradeConstants.getDealColumnMap();
        } else {
          currentOrder = AppConfig.settings.taxisStore.allLoadBytes.clone();
          enabledCodes = AppConfig.settings.taxisStore.focuBytes;
        }
        break;
      case 3:
        if (AppConfig.settings.foreignTaxisStore.allLoad == null) {
          currentOrder = TradeConstants.getCompactColumnMap();
          enabledCodes = TradeConstants.getQuoteColumnMap();
        } else {
          currentOrder = AppConfig.settings.foreignTaxisStore.allLoad.clone();
          enabledCodes = AppConfig.settings.foreignTaxisStore.focus;
        }
        break;
      case 4:
        if (AppConfig.settings.expTaxisStore.allLoad == null) {
          currentOrder = TradeConstants.getReportColumnMap();
          enabledCodes = TradeConstants.getOrderColumnMap();
        } else {
          currentOrder = AppConfig.settings.expTaxisStore.allLoad.clone();
          enabledCodes = AppConfig.settings.expTaxisStore.focus;
        }
        break;
    }

    adapter = new BlockSetupAdapter(this, instance);
    listView.setAdapter(adapter);
  }

  /**
   * Index 0 or 1 is refused, so with order [n, a, b] only b can move up, giving [n, b, a]. An id
   * with no match also gives 0 and is refused.
   */
  static void moveUp(JQuoteTaxisTitleSetUp setup) {
    setup.changeCount++;
    int index = setup.wakeScreen();
    // the name column and the row below it stay in place
    if (index <= 1) {
      DialogHelper.showToast(setup.getBaseContext(), "名稱不提供設置！");
    } else {
      byte current = setup.currentOrder[index];
      byte previous = setup.currentOrder[index - 1];
      setup.currentOrder[index - 1] = current;
      setup.currentOrder[index] = previous;
      setup.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Index 0 cannot move, and the last index has nothing below it. Row 1 may move down even though
   * it cannot move up.
   */
  static void moveDown(JQuoteTaxisTitleSetUp setup) {
    setup.changeCount++;
    int index = setup.wakeScreen();
    int length = setup.currentOrder.length;
    if (index <= 0) {
      DialogHelper.showToast(setup.getBaseContext(), "名稱不提供設置！");
    } else if (index >= length - 1) {
      DialogHelper.showToast(setup.getBaseContext(), setup.getString(com.lorsaren.xhdz.R.string.taxtsetup_last));
    } else {
      byte current = setup.currentOrder[index];
      byte next = setup.currentOrder[index + 1];
      setup.currentOrder[index] = next;
      setup.currentOrder[index + 1] = current;
      setup.adapter.notifyDataSetChanged();
    }
  }

  /**
   * Returns the position of the code equal to clickedView's id, or 0 when none matches;
   * clickedView must be set before the call.
   */
  final int wakeScreen() {
    int tag = clickedView.getId();
    int len = currentOrder.length;
    for (int i = 0; i < len; i++) {
      if (currentOrder[i] == tag)
        return i;
    }

    return 0;
  }
}
