/*
 * Measures text width by summing per-character widths from Paint.getTextWidths, and holds a
 * typeface and size that applyStyle copies onto a Paint. applyStyle also stores the font's line
 * height on the instance and publishes the styled Paint as sharedPaint. The one-argument
 * measureTextWidth uses sharedPaint, so applyStyle must run before it.
 */
package com.welmefen;

import android.graphics.Paint;
import android.graphics.Typeface;

public final class TextMeasurer {
    private static TextMeasurer defaultInstance = new TextMeasurer(null, 16);
    public static Paint sharedPaint = null;
    private int textHeight;
    private Typeface typeface = Typeface.DEFAULT;
    private int textSize;

    public TextMeasurer(Typeface style, int size) {
        // The field initializer has already run, so this test is true and style replaces the
        // default even when it is null.
        if (this.typeface != null)
            this.typeface = style;

        this.textSize = size;
    }

    public static int measureTextWidth(String text) {
        int i = 0;
        // Null or empty text returns 0 without touching sharedPaint.
        if (text == null || text.equals(""))
            return i;
        int width = text.length();
        float[] widths = new float[width];

        sharedPaint.getTextWidths(text, 0, width, widths);
        // Each width is added and then truncated to int, so fractions are lost per character:
        // widths 3.6 and 3.6 give 3, then 6, not 7.
        for (int k = 0; k < width; k++)
            i = (int) (i + widths[k]);

        return i;
    }


    public static int measureTextWidth(String text, Paint paint) {
        int width = 0;
        if (text == null || text.equals(""))
            return width;
        int length = text.length();
        float[] widths = new float[length];

        paint.getTextWidths(text, 0, length, widths);
        for(int i = 0 ;i < length ;i++){
            width = (int) (width + widths[i]);
        }

        return width;
    }


    public static void applyStyle(TextMeasurer textHeight, Paint paint) {
        paint.setTypeface(textHeight.typeface);
        paint.setTextSize(textHeight.textSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();

        // The line height is bottom minus top of the font metrics, truncated to int.
        textHeight.textHeight =(int) (fontMetrics.bottom - fontMetrics.top);
        sharedPaint = paint;
    }

    public final int getTextSize() {
        return this.textSize;
    }

    public final int getTextHeight() {
        return this.textHeight;
    }
}
