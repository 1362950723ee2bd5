/*
 * Draws one line of text inside a ChartRect on a Canvas, placed by alignment flags. The ALIGN_*
 * constants are bit flags that callers OR together. Horizontally LEFT wins over RIGHT, which wins
 * over centring; vertically BOTTOM wins over TOP, which wins over middle. cellHeight is the text
 * box height used for vertical placement: drawCellText uses it whole, while drawCellTextWithIcon
 * and drawCellTextCentered use a reduced height. Each draw method skips drawing when no canvas is
 * set, and setCanvas and setCellHeight let one painter serve many draws.
 */
package com.welmefen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.lorsaren.bacai.Dimens;

public final class TextCellPainter {
    public static int ALIGN_LEFT = 1;
    public static int ALIGN_CENTER = 2;
    public static int ALIGN_RIGHT = 4;
    public static int ALIGN_TOP = 8;
    public static int ALIGN_MIDDLE = 16;
    public static int ALIGN_BOTTOM = 32;
    private Bitmap firstBitmap;
    private Bitmap secondBitmap;
    private Canvas canvas = null;
    /**
     * Used as the height of the text box, capped at the rect's height when placing text
     * vertically.
     */
    public int cellHeight = 0;

    public TextCellPainter(Canvas canvas, int cellHeight) {
        this.canvas = canvas;
        this.cellHeight = cellHeight;
    }

    public final void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    public final void setCanvas(Canvas canvas) {
        this.canvas = canvas;
    }

    /**
     * Draws text with a text box of the full cellHeight; the paint is left with anti-aliasing off
     * after drawing, but still on when canvas is null.
     */
    public final void drawCellText(String text, ChartRect rect, int align, Paint paint) {
        paint.setAntiAlias(true);
        if (this.canvas != null) {
            // normalize is called on the caller's rect before any of its edges are read.
            rect.normalize();
            float x;
            if ((align & ALIGN_LEFT) != 0) {
                x = rect.left + 2.0F;
            } else {
                float textWidth = TextMeasurer.measureTextWidth(text, paint);
                float width = rect.width();
                // Text wider than the rect is treated as exactly the rect's width, so right and
                // center alignment then both start at rect.left.
                if (textWidth > width)
                    textWidth = width;
                if ((align & ALIGN_RIGHT) != 0) {
                    x = rect.right - textWidth;
                } else {
                    // Centring example: left 100, width 80 and text width 40 give x = (80 - 40) /
                    // 2 + 100 = 120.
                    x = (width - textWidth) / 2.0F + rect.left;
                }
                // This compares the absolute x, not an offset inside the rect, so it only acts
                // near the canvas's left edge: left 0, width 50 and text width 60 center to x 0,
                // which becomes 2.
                if (x < 2.0F)
                    x = rect.left + 2.0F;
            }
            float y;
            if ((align & ALIGN_BOTTOM) != 0) {
                y = rect.bottom - 3.0F;
            } else {
                // Example: a rect from top 0 to bottom 40 with cellHeight 20 puts the baseline at
                // 17 for TOP and at 40 - (40 - 20) / 2 - 3 = 27 for middle.
                float textHeight = cellHeight;
                float height = rect.height();
                if (textHeight > height)
                    textHeight = height;
                y = (align & ALIGN_TOP) != 0 ? textHeight + rect.top - 3.0F
                        : rect.bottom - (height - textHeight) / 2.0F - 3.0F;
            }
            this.canvas.drawText(text, x, y, paint);
            paint.setAntiAlias(false);
        }
    }

    /**
     * Places text like drawCellText but with a shorter text box, and measures width through
     * Dimens.measureText instead of TextMeasurer.
     */
    public final void drawCellTextWithIcon(String text, ChartRect rect, int align, Paint paint, int iconType) {
        this.firstBitmap = null;
        this.secondBitmap = null;
        paint.setAntiAlias(true);
        if (this.canvas != null) {
            rect.normalize();
            float x;
            if ((align & ALIGN_LEFT) != 0) {
                x = rect.left + 2.0F;
            } else {
                float textWidth = Dimens.measureText(text, paint);
                float width = rect.width();
                if (textWidth > width)
                    textWidth = width;
                if ((align & ALIGN_RIGHT) != 0) {
                    x = rect.right - textWidth;
                } else {
                    x = (width - textWidth) / 2.0F + rect.left;
                }
                if (x < 2.0F)
                    x = rect.left + 2.0F;
            }
            float y;
            if ((align & ALIGN_BOTTOM) != 0) {
                y = rect.bottom - 3.0F;
            } else {
                // text offset of about 0.618 of the cell height
                float textHeight = cellHeight - (int) ((float) cellHeight * 0.382) + 1;
                // With cellHeight 20 the box is 20 - (int) 7.64 + 1 = 14, so middle alignment in a
                // 40-high rect ending at 40 gives y = 40 - 13 - 3 = 24.
                float height = rect.height();
                if (textHeight > height)
                    textHeight = height;
                if ((align & ALIGN_TOP) != 0) {
                    y = textHeight + rect.top - 3.0F;
                } else {
                    y = rect.bottom - (height - textHeight) / 2.0F - 3.0F;
                }
            }

            Bitmap bitmap = null;
            if (iconType == 1)
                bitmap = this.secondBitmap;

            if (iconType == 2)
                bitmap = this.firstBitmap;

            if (bitmap != null) {
                int textWidth = TextMeasurer.measureTextWidth(text, paint);
                this.canvas.drawBitmap(bitmap, null,
                        new RectF(new Rect((int) rect.right - textWidth - 4,
                                (int) (y - TextMeasurer.measureTextWidth("最", paint)), (int) rect.right,
                                (int) (9.0F + y))), paint);
            }
            // The colour change stays on the caller's paint after this method returns.
            paint.setColor(-7);
            // The text is drawn 2 px left of the computed x.
            this.canvas.drawText(text, x - 2.0F, y, paint);
            paint.setAntiAlias(false);
        }
    }

    /**
     * Identical to drawCellText except that the text box is the reduced height used by
     * drawCellTextWithIcon.
     */
    public final void drawCellTextCentered(String text, ChartRect rect, int align, Paint paint) {
        paint.setAntiAlias(true);
        if (this.canvas != null) {
            rect.normalize();
            float x;
            if ((align & ALIGN_LEFT) != 0) {
                x = rect.left + 2.0F;
            } else {
                float textWidth = TextMeasurer.measureTextWidth(text, paint);
                float width = rect.width();
                if (textWidth > width)
                    textWidth = width;
                if ((align & ALIGN_RIGHT) != 0) {
                    x = rect.right - textWidth;
                } else {
                    x = (width - textWidth) / 2.0F + rect.left;
                }
                if (x < 2.0F)
                    x = rect.left + 2.0F;
            }
            float y;
            if ((align & ALIGN_BOTTOM) != 0) {
                y = rect.bottom - 3.0F;
            } else {
                // text offset of about 0.618 of the cell height
                float textHeight = cellHeight - (int) ((float) cellHeight * 0.382) + 1;
                float height = rect.height();
                if (textHeight > height)
                    textHeight = height;
                y = (align & ALIGN_TOP) != 0 ? textHeight + rect.top - 3.0F
                        : rect.bottom - (height - textHeight) / 2.0F - 3.0F;
            }
            this.canvas.drawText(text, x, y, paint);
            paint.setAntiAlias(false);
        }
    }

    /**
     * Returns early with no canvas; otherwise it normalizes the rect and delegates to
     * drawCellText, which normalizes it again.
     */
    public final void drawCell(String text, ChartRect rect, int align, Paint paint) {
        if (this.canvas == null)
            return;
        rect.normalize();
        drawCellText(text, rect, align, paint);
    }
}
