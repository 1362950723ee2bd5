/*
 * Keeps screen and layout metrics as mutable static ints shared across the app, with no instance
 * state. A few fields start with set defaults, such as rowHeight 45, textSize 18, padding 85 and
 * density 1.0. Fields without an initializer hold 0 until other code assigns them, so readers see
 * 0 before that setup runs. Both measureText overloads pass straight through to TextMeasurer.
 */
package com.lorsaren.bacai;

import android.graphics.Paint;

import com.welmefen.TextMeasurer;

public final class Dimens {
   public static int bottomBarHeight = 0;
   public static int contentHeight;
   public static int contentWidth;
   public static float density = 1.0F;
   public static int gap = 0;
   public static int iconMargin = 20;
   public static int iconPadding = 20;
   public static int iconSize = 20;
   public static int itemHeight;
   public static int itemWidth;
   public static int letterSpacing = 0;
   public static int marginLeft;
   public static int marginTop;
   public static int offsetX;
   public static int offsetY;
   public static int padding = 85;
   public static int rowHeight = 45;
   public static int screenHeight;
   public static int screenWidth;
   public static int statusBarHeight = 0;
   public static int textSize = 18;
   public static int titleBarHeight;
   public static int language;
   public static int drawerBottom;
   public static int tabHeight;
   public static int panelWidth;
   public static int panelHeight;
   public static int systemTypeface;
   public static int rowCount;
   public static int maxRowCount;
   public static int lineHeight;
   public static int colCount;
   public static int fontSize;
   public static int footerHeight;
   public static int textHeight;
   public static int klineHeight;
   public static int trendHeight;
   public static int trendWidth;
   public static int headerHeight;
   public static int smallTextSize;
   public static int titleTextSize;
   public static int landDrawerHeight;
   public static int layoutMode;
   public static int maxCols;
   public static int cellPadding;
   public static int maxTicks;
   public static int tableWidth;
   public static int tableHeight;
   public static int visibleRows;

   /**
    * Returns TextMeasurer's width for the text without a caller-supplied Paint, so the result
    * depends on TextMeasurer's own settings.
    */
   public static int measureText(String text) {
      return TextMeasurer.measureTextWidth(text);
   }

   /**
    * Same measurement, using the caller's Paint, so that paint's font size and typeface shape the
    * width.
    */
   public static int measureText(String text, Paint paint) {
      return TextMeasurer.measureTextWidth(text, paint);
   }
}
