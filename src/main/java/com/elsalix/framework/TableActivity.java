/*
 * Shows a quote table as a fixed left column of name and code cells beside a scrollable grid of
 * value cells, with a header strip above the grid. onCreate works out column widths from the
 * screen width, looks up the containers and builds the shared layout params, so it must run before
 * setHeaders or updateRows touch any view. updateRows either clears both containers and rebuilds
 * every row, or keeps the existing rows and rewrites only the cells whose text changed, flashing
 * those cells through handler2. Row-level formatCell decides which of these happens for each
 * record, and the column-level formatCell turns one column id into text and colors. After each
 * update the records are copied into previousRows, which the next update compares against.
 */
package com.elsalix.framework;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gz.scrollview.CustomHorizontalScrollView;
import com.gz.scrollview.CustomScrollView;
import com.welmefen.ChartColors;
import com.welmefen.DosDateTime;
import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.stock.protocol.ScaleHelper;
import com.stock.protocol.SpriteRecord;
import com.stock.protocol.StockInfo;
import com.lorsaren.bacai.ActivityInterface;
import com.lorsaren.bacai.Service.CrashApplication;
import com.lorsaren.xhdz.R;

/**
 * Base activity whose empty hooks (refreshData, onSelectionChanged, onHeadClick) let subclasses
 * react to table events, while this class owns layout, row building and cell formatting.
 */
public class TableActivity extends ActivityInterface {

   /**
    * Default data column width in dp. onCreate converts it to pixels to decide how many columns
    * fit on the screen.
    */
   public int cellWidth = 78;
   /**
    * Data column width in pixels, 0 until onCreate sets it. Header and cell params fall back to
    * cellWidth when this is not positive.
    */
   public int columnWidth = 0;
   /**
    * Width in dp of the fixed name column. It is subtracted from the screen width before the rest
    * is split among data columns.
    */
   public int nameWidth = 96;
   public int nameHeight = 48;
   /**
    * Copied from nameHeight when the object is built, so rows and name cells start at the same
    * height (48 dp).
    */
   public int rowHeight = nameHeight;
   /**
    * Layout params shared by every header item and cell, built in onCreate. They stay null when
    * the table is embedded.
    */
   public LinearLayout.LayoutParams headParams;
   public LinearLayout.LayoutParams cellHeadParams;
   public LinearLayout.LayoutParams rowParams;
   public LinearLayout.LayoutParams cellParams;
   public CustomHorizontalScrollView categoryScrollView;
   public CustomScrollView verticalScrollView;
   public CustomHorizontalScrollView horizontalScrollView;
   public LinearLayout companyLayout;
   public LinearLayout categoryLayout;
   public LinearLayout dataLayout;
   public TextView firstCell;
   public LayoutInflater inflater;
   public float touchDownX;
   public float touchX;
   public float touchY;
   /**
    * Column ids in display order. Entries of 0 get no cell, and each other id becomes the tag of
    * its cell's TextView. Filled lazily on the first updateRows call and reused after that.
    */
   public byte[] columnIndexes;
   public LinearLayout refreshLayout;
   public TradeSession quoteManager;
   /**
    * Captures cellWidth's value when the object is built. It is only the fallback width for
    * cellParams.
    */
   public int cellWidthDp = cellWidth;
   public int screenWidth = 0;
   /**
    * Number of data columns that share the width right of the name column.
    */
   int columnCount = 0;
   /**
    * When true, initViews sets no layout and onCreate skips all view lookups and params, so those
    * fields stay null here.
    */
   public boolean embedded = false;
   /**
    * Loaded at the end of onCreate in both embedded and normal mode.
    */
   public int refreshColor = -1;
   public ImageView titleEditButton;
   /**
    * Copy of the last records passed to updateRows, indexed by row. The in-place update path
    * compares each new record with its entry here.
    */
   public SpriteRecord[] previousRows;
   public int pendingIndex = -1;
   public MotionEvent lastTouchEvent;
   /**
    * Written by column 1 with its displayed text. Columns 29 and 30 check it for " -" to decide
    * whether to show a dash.
    */
   String lastValueText = null;
   /**
    * Read only in onCreate, so markSubTitleShown must be called before that runs or the subtitle
    * is hidden.
    */
   private boolean subTitleShown = false;
   /**
    * Row index that gets the highlight background when its row views are built. -1 means no row.
    */
   private int selectedIndex = -1;

   /**
    * For each changed cell, formatCell posts a message whose what is a color resource value and
    * whose obj is the cell. It then posts a second message with what -1 for the same cell 500 ms
    * later.
    */
   private Handler handler2 = new TableMessageHandler(this);



   // ------------------------------------------------------------------------
   // Static utilities
   // ------------------------------------------------------------------------

   /** @return true for the column ids listed below. */
   public static boolean isNumericColumn(int col) {
      // Ids 1 to 4, 7 to 15, 18, 19 and 25 to 31 give true. Every other id, including 0, 5, 6, 16,
      // 17 and 20 to 24, falls to default and gives false.
      switch (col) {
         case 1:
         case 2:
         case 3:
         case 4:
         case 7:
         case 8:
         case 9:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 18:
         case 19:
         case 25:
         case 26:
         case 27:
         case 28:
         case 29:
         case 30:
         case 31:
            return true;

         default:
            return false;
      }
   }

   // ------------------------------------------------------------------------
   // Overridable callbacks
   // ------------------------------------------------------------------------

   /** Hook for subclasses; does nothing here. */
   public void refreshData() {
   }

   /**
    * Hook for subclasses; does nothing here.
    * @param selectedRowIndex a row index
    */
   public void onSelectionChanged(int selectedRowIndex) {
   }

   /**
    * Hook for subclasses; does nothing here.
    * @param headIndex the index of the header tapped in columnIndexes
    */
   public void onHeadClick(int headIndex) {
   }

   // ------------------------------------------------------------------------
   // Layout selection
   // ------------------------------------------------------------------------

   /**
    * Shows table_layout unless the table is embedded.
    * @param activity the owning activity
    */
   @Override
   public final void initViews(ActivityInterface activity) {
      // With embedded set, no content view is set here, and onCreate likewise skips its
      // findViewById block.
      if (!embedded)
         activity.setContentView(R.layout.table_layout);
   }

   // ===== Scroll view flags =====

   /** Forwards the flag to the vertical scroll view. */
   public final void setVerticalScrollLocked(boolean locked) {
      // Needs verticalScrollView, which onCreate looks up only when the table is not embedded.
      this.verticalScrollView.setBottomEnabled(locked);
   }

   /** Forwards the flag to the vertical scroll view. */
   public final void setHorizontalScrollLocked(boolean locked) {
      this.verticalScrollView.setTopEnabled(locked);
   }

   /** Clear the selected row. */
   public void clearSelection() {
      // Only the index is reset. A highlight already painted on a row stays until that row's views
      // are rebuilt.
      this.selectedIndex = -1;
   }

   /** Scroll the list to the very top. */
   public void scrollToTop() {
      // The footer is hidden before the scroll. The target y is 10 rather than 0.
      this.verticalScrollView.hideFooter();
      this.verticalScrollView.scrollTo(0, 10);
   }

   /** Scroll the list to the very bottom. */
   public void scrollToBottom() {
      // The top footer is hidden before scrolling to y 9999.
      this.verticalScrollView.hideTopFooter();
      this.verticalScrollView.scrollTo(0, 9999);
   }

   /** Mark that the subtitle row has been shown (controls visibility on init). */
   public final void markSubTitleShown() {
      // Must be called before this class's onCreate runs, because that is the only place the flag
      // is read.
      this.subTitleShown = true;
   }

   /**
    * Update the table rows with new sprite records.
    * @param records the full array of sprite records
    * @param blocked if true, existing rows are updated in place where possible
    */
   public final void updateRows(SpriteRecord[] records, boolean blocked) {
      // A null array changes nothing, and previousRows keeps the earlier snapshot.
      if (records == null) {
         return;
      }
      // The column set is chosen once. Server-provided bytes win over the built-in short map, and
      // later calls keep the first choice.
      if (this.columnIndexes == null) {
         this.columnIndexes = AppConfig.settings.serverStore.focuBytes != null
               ? AppConfig.settings.serverStore.focuBytes
               : TradeConstants.getShortColumnMap();
      }

      int n = records.length;

      // Rows are updated in place only when the caller allows it and the row count matches the
      // last snapshot. For example, 20 previous rows and 20 new ones with blocked true keeps the
      // rows. 21 new rows, or a first call with no snapshot, forces a full rebuild.
      boolean hasChanges = blocked && this.previousRows != null
            && n == this.previousRows.length;

      // Both containers are cleared together so that row i in dataLayout and row i in
      // companyLayout always belong to the same record.
      if (!hasChanges) {
         this.dataLayout.removeAllViews();
         this.companyLayout.removeAllViews();
         this.dataLayout.invalidate();
         this.companyLayout.invalidate();
      }

      // Null entries get no row. With hasChanges false, each non-null record is appended at the
      // end of both containers.
      for (int i = 0; i < n; i++) {
         SpriteRecord record = records[i];
         if (record != null) {
            this.formatCell(record, i, hasChanges);
         }
      }

      // The snapshot is taken after formatting, so during this call formatCell still sees the
      // previous call's values. Each entry is a new SpriteRecord filled by assignFrom, not the
      // caller's object.
      this.previousRows = new SpriteRecord[records.length];
      for (int j = 0; j < records.length; j++) {
         SpriteRecord prev = records[j];
         this.previousRows[j] = new SpriteRecord();
         this.previousRows[j].assignFrom(prev);
      }
   }

   // ===== Cell Population =====

   /**
    * Fill the table with new column headers.
    * @param headers   array of header strings (index 0 = first column)
    * @param sortable  parallel array — true if the column supports sort-tap
    */
   public final void setHeaders(String[] headers, boolean[] sortable) {
      // The header strip is cleared even when the headers are null or empty. In that case
      // firstCell keeps its old text.
      this.categoryLayout.removeAllViews();

      if (headers == null || headers.length <= 0) {
         return;
      }

      // First cell is the fixed-width label column
      this.firstCell.setText(headers[0]);

      // Index 0 went to firstCell, and from index 1 each non-null header inflates one item. Null
      // headers are skipped, so later headers move left.
      for (int i = 1; i < headers.length; i++) {
         if (headers[i] == null) {
            continue;
         }
         LinearLayout headItem = (LinearLayout) this.inflater.inflate(R.layout.table_head_item, null);
         // Uses the same width as cellParams, so header items line up with the data columns below
         // them.
         headItem.setLayoutParams(this.headParams);

         TextView titleView = (TextView) headItem.findViewById(R.id.category);
         titleView.setText(headers[i]);

         // sortable is read at the same index as headers. Only sortable headers get a touch
         // listener.
         if (sortable != null && sortable.length > 0 && sortable[i]) {
            headItem.findViewById(R.id.order_tag);
            headItem.findViewById(R.id.order_tag2);
            headItem.setOnTouchListener(new TableTouchTracker(this));
         }

         this.categoryLayout.addView(headItem);
      }
   }

   // ===== Actions (subclass overrides) =====

   /** Reset selection state. */
   public void resetSelection() {
      this.selectedIndex = -1;
   }

   /** Set the selected row index. */
   public void setSelectedIndex(int index) {
      this.selectedIndex = index;
   }

   /**
    * Remove all views from both the row container and the fixed-column container.
    */
   public final void clearViews() {
      // The null checks let this run before onCreate or for an embedded table, where the
      // containers may not be set.
      if (this.dataLayout != null) {
         this.dataLayout.removeAllViews();
      }
      if (this.companyLayout != null) {
         this.companyLayout.removeAllViews();
      }
   }

   // ===== Activity Lifecycle =====

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Registers this activity with the application instance before any view setup.
      CrashApplication.getInstance().addActivity(this);
      this.quoteManager = TradeSession.getInstance();
      this.screenWidth = 0;
      DisplayMetrics displayMetrics = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
      // Width in physical pixels, used for every column width calculation below.
      this.screenWidth = displayMetrics.widthPixels;
      int colWidthPx = dpToPx(this.cellWidth);
      this.columnWidth = colWidthPx;
      // GZMyStockPage always uses 3 columns, and other pages fit as many whole cellWidth columns
      // as possible. The leftover width is then spread evenly. For example, at density 3 with a
      // 1080 px screen, the name column is 288 px and a column is 234 px, giving 792 / 234 = 3
      // columns and then a column width of 792 / 3 = 264 px.
      if (this instanceof GZMyStockPage) {
         this.columnCount = 3;
      } else {
         this.columnCount = (this.screenWidth - dpToPx(this.nameWidth)) / this.columnWidth;
      }
      // spread the space right of the name column evenly over the columns
      this.columnWidth = (int) ((float) (this.screenWidth - dpToPx(this.nameWidth))
            / (float) this.columnCount);

      // Everything in this block assumes the table_layout ids set by initViews. An embedded table
      // skips it, and its views and params stay null here.
      if (!this.embedded) {
         // The subtitle row is hidden unless markSubTitleShown was called beforehand.
         if (!this.subTitleShown) {
            findViewById(R.id.new_sub_title).setVisibility(View.GONE);
         }
         // This inflater builds the header items, name cells, rows and cells.
         this.inflater = LayoutInflater.from(this);

         this.firstCell = (TextView)findViewById(R.id.first_cell);
         this.categoryScrollView = (CustomHorizontalScrollView)findViewById(R.id.category_scrollview);
         this.categoryLayout = (LinearLayout)findViewById(R.id.category_layout);
         this.verticalScrollView = (CustomScrollView)findViewById(R.id.vertical_scrollview);
         this.companyLayout = (LinearLayout)findViewById(R.id.company_layout);
         this.horizontalScrollView = (CustomHorizontalScrollView)findViewById(R.id.horizontal_scrollview);
         this.dataLayout = (LinearLayout)findViewById(R.id.data_layout);
         this.refreshLayout = (LinearLayout)findViewById(R.id.layout_for_refresh);

         // Each scroll view is handed this activity when it is set up.
         this.categoryScrollView.initListeners(this);
         this.verticalScrollView.initHeader(this);
         this.horizontalScrollView.initListeners(this);

         this.titleEditButton = (ImageView)findViewById(R.id.title_edit);
         this.titleEditButton.setOnClickListener(new TableSettingClickListener(this));

         // A positive columnWidth from the calculation above is used; otherwise the width falls
         // back to cellWidth converted to pixels.
         if (this.columnWidth > 0) {
            this.headParams = new LinearLayout.LayoutParams(this.columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
         } else {
            this.headParams = new LinearLayout.LayoutParams(dpToPx(this.cellWidth), LinearLayout.LayoutParams.MATCH_PARENT);
         }
         this.headParams.gravity = 17;

         // Name cells are nameWidth by nameHeight dp, and rows use rowHeight, so both sides of a
         // row share the same height.
         this.cellHeadParams = new LinearLayout.LayoutParams(dpToPx(this.nameWidth), dpToPx(this.nameHeight));
         this.cellHeadParams.gravity = 17;

         this.rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(this.rowHeight));

         // Same width rule as headParams, so each cell sits under its header item.
         if (this.columnWidth > 0) {
            this.cellParams = new LinearLayout.LayoutParams(this.columnWidth, LinearLayout.LayoutParams.MATCH_PARENT);
         } else {
            this.cellParams = new LinearLayout.LayoutParams(dpToPx(this.cellWidthDp), LinearLayout.LayoutParams.MATCH_PARENT);
         }

         // setOverScrollMode only exists from API level 9, so older devices skip the call.
         if (Build.VERSION.SDK_INT >= 9) {
            this.categoryScrollView.setOverScrollMode(2);
            this.horizontalScrollView.setOverScrollMode(2);
         }

         // Refresh, load-more and pull-down events from the vertical list go to three separate
         // listeners that are all given this activity.
         this.verticalScrollView.setOnRefreshListener(new DelayedLoadListener(this));
         this.verticalScrollView.setOnLoadMoreListener(new DataRefreshListener(this));
         this.verticalScrollView.setOnPullDownListener(new ListRefreshListener(this));
      }

      // Runs in both modes, after the embedded check.
      this.refreshColor = getResources().getColor(R.color.table_cell_refresh_color);
   }

   /** Builds the name cell and data row for a record, or updates the existing row in place. */
   private LinearLayout formatCell(SpriteRecord record, int rowIndex, boolean hasChanges) {
      // -1 makes addView append. When an existing row is removed for a rebuild, this becomes that
      // row's index so the new views return to the same position in both containers.
      int insertIndex = -1;
      // The loop body runs at most twice. The in-place path either returns or continues once with
      // hasChanges false, and the build path always returns.
      while (record != null) {
         byte[] code = record.header;
         byte[] nameBytes = record.nameBytes;
         // The code is decoded as UTF-8 and the name as UTF-16. The row tag is the code followed
         // by recordId.
         String codeStr = TextUtils2.decodeUtf8String(code);
         String nameStr = TextUtils2.readUtf16String(nameBytes);
         String recordId = String.valueOf(record.recordId);

         SpriteRecord prevRow = null;
         // On the first call previousRows is null, and after a count change the index may be out
         // of range. The exception is caught, and prevRow stays null so the row is built fresh.
         try {
            prevRow = this.previousRows[rowIndex];
         } catch (Exception e) {
            // no previous snapshot for this row
         }

         boolean isFirstShow = prevRow == null;

         // In-place update needs both permission from updateRows and a snapshot for this row.
         if (hasChanges && !isFirstShow) {
            byte[] prevCode = prevRow.header;
            TextUtils2.decodeUtf8String(prevCode);
            // Finds the row by its tag. For example, code "ABC" and recordId 7 give the tag
            // "ABC7".
            LinearLayout tmp = (LinearLayout)this.dataLayout.findViewWithTag(
                  new StringBuilder(String.valueOf(codeStr)).append(recordId).toString());

            // A helper mismatch or a missing row falls back to a rebuild. The old views are
            // removed only when both containers have that index; otherwise insertIndex stays -1
            // and the new row is appended.
            if (!record.helper.matches(prevRow.helper) || tmp == null) {
               // rebuild the row on the next pass
               if (rowIndex < this.dataLayout.getChildCount() && rowIndex < this.companyLayout.getChildCount()) {
                  this.dataLayout.removeViewAt(rowIndex);
                  this.companyLayout.removeViewAt(rowIndex);
                  insertIndex = rowIndex;
               }
               hasChanges = false;
               continue;
            }

            // update individual cells of the existing row
            for (int i = 0; i < this.columnIndexes.length; i++) {
               if (this.columnIndexes[i] != 0) {
                  // The cast to int makes the lookup key an Integer, matching the Integer tag set
                  // by the column formatter. A Byte key would not compare equal.
                  TextView cellView = (TextView) tmp.findViewWithTag(
                        (int)this.columnIndexes[i]);
                  if (cellView != null) {
                     // A record that fails checkCode shows "-" in every cell and triggers no
                     // flash.
                     if (!TextUtils2.checkCode(record)) {
                        cellView.setText("-");
                     } else {
                        // The old text is kept so that a flash is sent only when the newly
                        // formatted text differs.
                        String shown = cellView.getText().toString();
                        this.formatCell(record, this.columnIndexes[i], cellView);
                        if (!shown.equals(cellView.getText().toString())) {
                           // the changed cell flashes (red up, green down) for half a second
                           int color = getResources().getColor(record.floatA > prevRow.floatA ? R.color.table_cell_bg_red
                                 : record.floatA < prevRow.floatA ? R.color.table_cell_bg_green : R.color.table_cell_bg_gray);
                           // The flash color comes from floatA compared with the snapshot: for
                           // example, 10.5 against 10.2 picks red, a lower value picks green, and
                           // an equal one picks gray.
                           this.handler2.sendMessage(this.handler2.obtainMessage(color, cellView));
                           this.handler2.sendMessageDelayed(this.handler2.obtainMessage(-1, cellView), 500L);
                        }
                     }
                  }
               }
            }
            // The in-place path ends here without creating any views.
            return null;
         }

         // create the company name cell and the data cells
         LinearLayout companyCell = (LinearLayout) this.inflater.inflate(
               R.layout.company_name_layout, null);
         // The name cell takes the fixed name-column size and is tagged with the plain code, not
         // with the code plus recordId.
         companyCell.setLayoutParams(this.cellHeadParams);

         TextView companyNameView = (TextView) companyCell.findViewById(R.id.company_name);
         TextView companyCodeView = (TextView) companyCell.findViewById(R.id.company_code);
         companyNameView.setText(nameStr);
         companyCodeView.setText(codeStr);
         companyCell.setTag(codeStr);

         // Index -1 appends. A rebuilt row is inserted where its old views were removed.
         this.companyLayout.addView(companyCell, insertIndex);

         // Touching a name cell and clicking it go to different listeners, and the click listener
         // also receives the cell.
         companyCell.setOnTouchListener(new TableTouchTrackerAlt(this));
         companyCell.setOnClickListener(new ColumnSelectListener(this, companyCell));

         LinearLayout dataRow = (LinearLayout) this.inflater.inflate(
               R.layout.table_row_layout, null);
         dataRow.setLayoutParams(this.rowParams);

         // One cell is created per nonzero column id, in columnIndexes order, so cell positions
         // follow that array.
         for (int i = 0; i < this.columnIndexes.length; i++) {
            if (this.columnIndexes[i] != 0) {
               LinearLayout cell = (LinearLayout) this.inflater.inflate(
                     R.layout.table_cell_layout, null);
               cell.setLayoutParams(this.cellParams);

               TextView valueView = (TextView) cell.findViewById(R.id.value_view);
               // The text starts white, and the column formatter may change it. In-place updates
               // reuse the view without resetting this color.
               valueView.setTextColor(Color.WHITE);

               if (!TextUtils2.checkCode(record)) {
                  valueView.setText("-");
               } else {
                  this.formatCell(record, this.columnIndexes[i], valueView);
               }

               dataRow.addView(cell);
            }
         }

         // tag = code + recordId
         dataRow.setTag(new StringBuilder(String.valueOf(codeStr)).append(recordId).toString());
         // Uses the same insertIndex as the name cell, so both halves of the row keep the same
         // index.
         this.dataLayout.addView(dataRow, insertIndex);

         dataRow.setOnTouchListener(new TableTouchTrackerExtra(this));
         dataRow.setOnClickListener(new TableCategoryClickListener(this, dataRow));

         // The highlight is applied only when the row is built. Changing selectedIndex later has
         // no effect until the row is rebuilt.
         if (this.selectedIndex == rowIndex) {
            int bgColor = this.getResources().getColor(R.color.hq_all_bg);
            companyCell.setBackgroundColor(bgColor);
            dataRow.setBackgroundColor(bgColor);
         }

         return null;
      }
      return null;
   }

   /** Populates cell text and colors for one column; returns null when the region is unknown. */
   private TextView formatCell(SpriteRecord record, int columnIndex, TextView view) {
      // Without a region for the record's market, the method returns before setting the tag or any
      // text, leaving the view as it was.
      StockInfo region = ScaleHelper.getInstance().findRegionById(
            record.helper.market);

      if (region == null) {
         return null;
      }

      StringBuffer buf = new StringBuffer("");
      // decimals comes from record.kind and priceScale from the region's tag. levelType, taken
      // from the region's level, switches several columns between two display forms.
      byte decimals = record.kind;
      short priceScale = region.tag;
      int levelType = TradeSession.getPriceType(region.level);
      float previousClose;
      // The reference price prefers floatH when levelType is 0, and floatG otherwise, falling back
      // to the other field when the preferred one is 0. For example, with levelType 0, floatH 0
      // and floatG 12.3, the reference is 12.3.
      if (levelType == 0) {
         previousClose = record.floatH == 0.0F ? record.floatG : record.floatH;
      } else {
         previousClose = record.floatG == 0.0F ? record.floatH : record.floatG;
      }

      // The tag is the column id, which the in-place update path uses to find this cell again.
      view.setTag(columnIndex);

      switch (columnIndex) {
         // applyChangeColor gets the full formatted string, and the view shows it without its
         // first character. That displayed text is also kept in lastValueText for columns 29 and
         // 30.
         case 1:
            buf.append(TextUtils2.formatSignedDelta(
                  record.floatA, previousClose, decimals));
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            lastValueText = buf.toString().substring(1);
            break;

         // Shows the absolute change against the reference with 2 decimals. A zero change, or a
         // zero price or reference, becomes " -". A leading '-' is stripped and gets the fall
         // color, a leading '+' stays and gets the rise color, and anything else is white with its
         // leading space kept.
         case 2: {
            float delta = record.floatA - previousClose;
            buf.append(TextUtils2.formatSignedDelta(delta, 0.0F, 2));
            if (!(delta > 0.0F) && !(delta < 0.0F)) {
               buf.delete(0, buf.length());
               buf.insert(0, " -");
            }
            if (previousClose == 0.0F || record.floatA == 0.0F) {
               buf.delete(0, buf.length());
               buf.insert(0, " -");
            }
            String prefix = buf.substring(0, 1);
            if ("-".equals(prefix)) {
               buf = buf.delete(0, 1);
               view.setTextColor(ChartColors.fallColor);
            } else if ("+".equals(prefix)) {
               view.setTextColor(ChartColors.riseColor);
            } else {
               view.setTextColor(Color.WHITE);
            }
            view.setText(buf.toString());
            break;
         }

         // Same pattern as column 1, applied to the ratio of the first primary channel.
         case 3:
            buf.append(TextUtils2.formatSignedDelta(
                  record.primaryChannels[0].ratio, previousClose, decimals));
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            break;

         // Same pattern as column 1, applied to the ratio of the first secondary channel.
         case 4:
            buf.append(TextUtils2.formatSignedDelta(
                  record.secondaryChannels[0].ratio, previousClose, decimals));
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            break;

         // With levelType 0, the cast applies to the timestamp before the integer division. For
         // example, 12345 / 100 gives 123, which is then passed to formatLargeNumber. Other level
         // types show the raw value.
         case 5:
            if (levelType == 0)
               buf.append(TextUtils2.formatLargeNumber(
                     (int) record.primaryChannels[0].timestamp / priceScale, 1));
            else
               buf.append(String.valueOf(record.primaryChannels[0].timestamp));
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         // Same as column 5, but for the first secondary channel.
         case 6:
            if (levelType == 0)
               buf.append(TextUtils2.formatLargeNumber(
                     (int) record.secondaryChannels[0].timestamp / priceScale, 1));
            else
               buf.append(String.valueOf(record.secondaryChannels[0].timestamp));
            view.setText(buf.toString());
            view.setTextColor(REALTIME_PRICE_COLOR);
            break;

         // With levelType 0, longB goes through the scaled formatter with 0 decimals; otherwise it
         // is shown raw.
         case 7:
            if (levelType == 0)
               buf.append(TextUtils2.formatLargeNumberScaled(record.longB, 0, true, priceScale));
            else
               buf.append(String.valueOf(record.longB));
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         case 8:
            buf.append(String.valueOf(record.longE));
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         // The first character is dropped as in column 1, but the color is fixed and does not
         // depend on the change.
         case 9:
            buf.append(TextUtils2.formatSignedDelta(
                  record.floatE, previousClose, decimals));
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString().substring(1));
            break;

         // Columns 10 to 13 repeat column 1's pattern on floatB, floatC, floatD and floatH in
         // turn, each against the same reference.
         case 10:
            buf.append(TextUtils2.formatSignedDelta(
                  record.floatB, previousClose, decimals));
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            break;

         case 11:
            buf.append(TextUtils2.formatSignedDelta(
                  record.floatC, previousClose, decimals));
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            break;

         case 12:
            buf.append(TextUtils2.formatSignedDelta(
                  record.floatD, previousClose, decimals));
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            break;

         case 13:
            buf.append(TextUtils2.formatSignedDelta(
                  record.floatH, previousClose, decimals));
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            break;

         // Same cast-then-divide rule as column 5, applied to longA.
         case 14:
            if (levelType == 0)
               buf.append(TextUtils2.formatLargeNumber((int) record.longA / priceScale, 1));
            else
               buf.append(record.longA);
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         // percentage change against the previous close, shown on a colored background
         case 15: {
            float delta = record.floatA - previousClose;
            if (record.floatA != 0.0F && previousClose != 0.0F) {
               buf.append(TextUtils2.formatDecimalPlaces(
                     (float) delta / previousClose * 100.0F, 2));
               if (delta == 0.0F) {
                  buf.delete(0, buf.length());
                  view.setText("-");
                  view.setBackgroundColor(-8355712);
               } else if (delta < 0.0F) {
                  StringBuffer tw = buf.delete(0, 1);
                  view.setBackgroundColor(getResources().getColor(R.color.hq_green));
                  view.setText("-" + tw.toString() + "%");
               } else if (delta > 0.0F) {
                  view.setBackgroundColor(getResources().getColor(R.color.hq_red));
                  view.setText("+" + buf.toString() + "%");
               } else {
                  view.setText("-");
                  view.setBackgroundResource(R.drawable.stocklist_bg_grey);
               }
            } else {
               buf.delete(0, buf.length());
               view.setText("-");
               view.setBackgroundColor(-8355712);
            }
            break;
         }

         // Shows the helper's code as UTF-8 text with a fixed color.
         case 16:
            buf.append(TextUtils2.decodeUtf8String(record.helper.code));
            view.setTextColor(-7);
            view.setText(buf.toString());
            break;

         // DosDateTime unpacks widthValue, and the time text follows two leading spaces.
         case 17: {
            buf.append("  ");
            DosDateTime time = new DosDateTime();
            time.unpack(record.widthValue);
            buf.append(time.formatTime(false, false));
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;
         }

         // The division runs before the zero check. With a reference of 0 this yields a float
         // infinity or NaN instead of throwing, and the text is then replaced by " -".
         case 18:
            buf.append(TextUtils2.formatTrimmedFloat(
                  (record.floatC - record.floatD) / previousClose * 100.0F, 2));
            if (record.floatC == 0.0F || previousClose == 0.0F) {
               buf.delete(0, buf.length());
               buf.insert(0, " -");
            }
            view.setText(buf.toString());
            view.setTextColor(-7);
            break;

         // Only levelType 0 shows a value. The leading space stays in the displayed text.
         case 19:
            buf.append(' ');
            if (levelType == 0)
               buf.append(TextUtils2.formatLargeNumberScaled(
                     record.floatI, decimals, false, priceScale));
            else {
               buf.delete(0, buf.length());
               buf.insert(0, " -");
            }
            view.setTextColor(-16724788);
            view.setText(buf.toString());
            break;

         // Columns 20 to 25 show " -" for levelType 0. For other level types, values are built
         // from the long fields.
         case 20:
            if (levelType == 0)
               buf.append(" -");
            else
               buf.append(String.valueOf(record.longE - record.longC));
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         // For example, longB 100, longE 80 and longC 20 give (100 + 60) / 2 = 80. The integer
         // division drops any half.
         case 21:
            if (levelType == 0)
               buf.append(" -");
            else {
               buf.append(' ');
               buf.append(TextUtils2.formatLargeNumberScaled(
                     (record.longB + (record.longE - record.longC)) / 2L,
                     decimals, false, priceScale));
            }
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         // With the same numbers as column 21, (100 - 60) / 2 gives 20.
         case 22:
            if (levelType == 0)
               buf.append(" -");
            else {
               buf.append(' ');
               long sell3value = (record.longB - (record.longE - record.longC)) / 2L;
               buf.append(TextUtils2.formatLargeNumberScaled(
                     sell3value, decimals, false, priceScale));
            }
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         // A formatted result of exactly " 0" is shown as " -" instead.
         case 23:
            if (levelType == 0)
               buf.append(" -");
            else {
               buf.append(' ');
               buf.append(TextUtils2.formatLargeNumberScaled(
                     (record.longA + record.longD) / 2L,
                     decimals, false, priceScale));
            }
            if (buf.toString().equals(" 0")) {
               buf.delete(0, buf.length());
               buf.append(" -");
            }
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         // Uses half the difference of longA and longD, with the same " 0" to " -" rule as column
         // 23.
         case 24:
            if (levelType == 0)
               buf.append(" -");
            else {
               buf.append(' ');
               buf.append(TextUtils2.formatLargeNumberScaled(
                     (record.longA - record.longD) / 2L,
                     decimals, false, priceScale));
            }
            if (buf.toString().equals(" 0")) {
               buf.delete(0, buf.length());
               buf.append(" -");
            }
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         // Shows longD alone, with the same " 0" rule.
         case 25:
            if (levelType == 0)
               buf.append(" -");
            else {
               buf.append(' ');
               buf.append(TextUtils2.formatLargeNumberScaled(
                     record.longD, decimals, false, priceScale));
            }
            if (buf.toString().equals(" 0")) {
               buf.delete(0, buf.length());
               buf.append(" -");
            }
            view.setTextColor(REALTIME_PRICE_COLOR);
            view.setText(buf.toString());
            break;

         // The sign comes from floatJ compared with 1.0: above 1.0 gives '+', exactly 1.0 gives a
         // space, and below gives '-'. A result of exactly "-0.00" is replaced by " -". The first
         // character is then dropped from the displayed text.
         case 26: {
            if (record.floatJ > 1.0F)
               buf.append("+");
            else if (record.floatJ == 1.0F)
               buf.append(" ");
            else
               buf.append("-");
            buf.append(TextUtils2.formatTrimmedFloat(record.floatJ, 2));
            if (buf.toString().equals("-0.00")) {
               buf.delete(0, buf.length());
               buf.append(" -");
            }
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            break;
         }

         // levelType 0 formats floatK with priceScale; other level types truncate it to a long. It
         // is always shown in the fall color.
         case 27:
            buf.append(' ');
            if (levelType == 0)
               buf.append(TextUtils2.formatLargeNumber(record.floatK, priceScale));
            else
               buf.append((long) record.floatK);
            view.setTextColor(ChartColors.fallColor);
            view.setText(buf.toString());
            break;

         // Mirrors column 27 for floatL, in the rise color.
         case 28:
            buf.append(' ');
            if (levelType == 0)
               buf.append(TextUtils2.formatLargeNumber(record.floatL, priceScale));
            else
               buf.append((long) record.floatL);
            view.setTextColor(ChartColors.riseColor);
            view.setText(buf.toString());
            break;

         // ratio of the primary/secondary channel totals
         case 29: {
            long outerDisk = 0L;
            long a1 = 0L;
            if (record.levelA != 0) {
               for (int j = 0; j < record.levelA; j++) {
                  a1 += record.primaryChannels[j].timestamp;
               }
               outerDisk = a1;
               outerDisk /= priceScale;
            }
            long innerDisk = 0L;
            if (record.levelB != 0) {
               for (int j = 0; j < record.levelB; j++) {
                  innerDisk += record.secondaryChannels[j].timestamp;
               }
               innerDisk /= priceScale;
            }
            // Both totals being 0 gives a dash only when column 1's last text was " -". Otherwise
            // a zero denominator also gives " -".
            if (lastValueText.equals(" -") && outerDisk == 0L && innerDisk == 0L) {
               buf.append(" -");
            } else {
               double up = outerDisk - innerDisk;
               double down = outerDisk + innerDisk;
               if (down != 0.0) {
                  buf.append(TextUtils2.formatDecimalPlaces((float) (up / down) * 100.0F, 2));
               } else {
                  buf.append(" -");
               }
            }
            if (lastValueText.equals(" -") && outerDisk == 0L && innerDisk == 0L) {
               buf.delete(0, buf.length());
               buf.insert(0, " -");
            } else {
               // A positive difference gets a '+' in front. Zero becomes " 0.00". A negative
               // result keeps the formatter's own first character, which is dropped when
               // displayed.
               int diff = (int)(outerDisk - innerDisk);
               if (diff > 0)
                  buf.insert(0, '+');
               else if (diff >= 0) {
                  buf.delete(0, buf.length());
                  buf.insert(0, " 0.00");
               }
            }
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            break;
         }

         // difference of the primary/secondary channel totals
         case 30: {
            long a1 = 0L;
            long a = 0L;
            if (record.levelA != 0) {
               for (int j = 0; j < record.levelA; j++) {
                  a += record.primaryChannels[j].timestamp;
               }
               a1 = a;
               a1 /= priceScale;
            }
            long d1 = 0L;
            if (record.levelB != 0) {
               for (int j = 0; j < record.levelB; j++) {
                  d1 += record.secondaryChannels[j].timestamp;
               }
               d1 /= priceScale;
            }
            if (lastValueText.equals(" -") && a1 == 0L && d1 == 0L)
               buf.append(" -");
            else
               buf.append(Integer.toString((int) (a1 - d1)));

            if (lastValueText.equals(" -") && a1 == 0L && d1 == 0L) {
               buf.delete(0, buf.length());
               buf.insert(0, " -");
            } else {
               int diff = (int) (a1 - d1);
               if (diff > 0)
                  buf.insert(0, '+');
               else if (diff >= 0) {
                  buf.delete(0, buf.length());
                  buf.insert(0, " 0");
               }
            }
            TextUtils2.applyChangeColor(view, buf.toString());
            view.setText(buf.toString().substring(1));
            break;
         }

         // levelType 0 compares floatG with the reference and shows the full string in a fixed
         // color. Other level types compare floatG with floatF, color by the change, and drop the
         // first character.
         case 31:
            if (levelType == 0) {
               buf.append(TextUtils2.formatSignedDelta(
                     record.floatG, previousClose, decimals));
               view.setTextColor(-7);
               view.setText(buf.toString());
            } else {
               buf.append(TextUtils2.formatSignedDelta(
                     record.floatG, record.floatF, decimals));
               TextUtils2.applyChangeColor(view, buf.toString());
               view.setText(buf.toString().substring(1));
            }
            break;

         default:
            break;
      }
      // Returns the same view it was given, except for the early exit when no region is found.
      return view;
   }

   // ---- Converts a dp value to pixels for the current screen density ----
   private int dpToPx(int dp) {
      // applyDimension multiplies by the screen density, and the cast truncates. For example, 78
      // dp at density 2.75 is 214.5, which becomes 214 px.
      return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, this.getResources().getDisplayMetrics());
   }

   public static void runDelayedLoad() {
   }

   public static void prepareDelayedLoad() {
   }

   public static void runDataRefresh() {
   }

   public static void runListRefresh() {
   }

   /**
    * Text color for the cells in formatCell that do not color by change.
    */
   private static final int REALTIME_PRICE_COLOR = -14592;

}
