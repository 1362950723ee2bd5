/*
 * Mutable set of drawing options for one Cell: text, a size value, colours, paint style, border
 * flags and display flags for header tag, check mark, arrow, diamond marker and auto-refresh. Cell
 * reads it on every draw and also writes to it: drawHeader changes the text size, a highlighted
 * header enables top and bottom borders, and auto-refresh is cleared once blinking starts.
 * Defaults: empty text, colour -1, no borders, FILL.
 */
package com.grid;

import android.graphics.Paint;

import com.welmefen.TextCellPainter;

/**  Cell 的样式属性：文本、颜色、边框线、标签栏、选中标记、箭头与闪烁。
*/
public final class CellStyle {
    private String text;
    private int textSize;
    private int bgColor;
    private int fillColor;
    private int lineColor;
    private Paint.Style paintStyle;
    private boolean topBorder;
    private boolean bottomBorder;
    private boolean leftBorder;
    private boolean rightBorder;
    private boolean autoRefresh;
    private boolean showHeader;
    private boolean showCheck;
    private boolean showArrow;
    private boolean arrowDown;
    private boolean symbolMarked;
    private boolean bold;
    
    public CellStyle()
    {
        text = "";
        // The default size value is the TextCellPainter.ALIGN_RIGHT constant, which Cell passes to
        // the painter as the text size.
        textSize = TextCellPainter.ALIGN_RIGHT;
        // -1 makes Cell colour text by its first character ('+', '-', ' ') instead of using this
        // value.
        bgColor = -1;
        // Cell draws its gradient fill only when this equals one specific other value; this
        // default gives a flat fill.
        fillColor = -15723752;
        paintStyle = Paint.Style.FILL;
        topBorder = false;
        bottomBorder = false;
        leftBorder = false;
        rightBorder = false;
        // Consumed by Cell: the next draw that sees it starts blinking and resets it to false.
        autoRefresh = false;
        showHeader = false;
        showCheck = false;
        showArrow = false;
        arrowDown = false;
        symbolMarked = false;
        lineColor = 0xff000000;
    }

    public final String getText()
    {
        return text;
    }

    /**
     * Cell uses this value as the text colour, not as a fill.
     */
    public final void setBgColor(int i)
    {
        bgColor = i;
    }

    public final void setPaintStyle(Paint.Style style)
    {
        paintStyle = style;
    }

    public final void setText(String s)
    {
        text = s;
    }

    public final void setTopBorder(boolean flag)
    {
        topBorder = flag;
    }

    public final int getBgColor()
    {
        return bgColor;
    }

    public final void setFillColor(int i)
    {
        fillColor = i;
    }

    public final void setAutoRefresh(boolean flag)
    {
        autoRefresh = flag;
    }

    public final int getFillColor()
    {
        return fillColor;
    }

    public final void setShowCheck(boolean flag)
    {
        showArrow = flag;
    }

    public final void setLineColor(int i)
    {
        lineColor = i;
    }

    public final boolean isTopBorder()
    {
        return topBorder;
    }

    public final void setArrowDown(boolean flag)
    {
        arrowDown = flag;
    }

    public final boolean isBottomBorder()
    {
        return bottomBorder;
    }

    /**
     * One-way: this class has no way to clear the bottom border once it is set.
     */
    public final void markBottomBorder()
    {
        bottomBorder = true;
    }

    public final boolean isLeftBorder()
    {
        return leftBorder;
    }

    public final boolean isRightBorder()
    {
        return rightBorder;
    }

    public final int getLineColor()
    {
        return lineColor;
    }

    public final void setTextSize(int i)
    {
        textSize = i;
    }

    public final int getTextSize()
    {
        return textSize;
    }

    public final Paint.Style getPaintStyle()
    {
        return paintStyle;
    }

    public final boolean isAutoRefresh()
    {
        return autoRefresh;
    }

    public final boolean isShowHeader()
    {
        return showHeader;
    }

    public final boolean isShowCheck()
    {
        return showCheck;
    }

    public final boolean isShowArrow()
    {
        return showArrow;
    }

    public final boolean isArrowDown()
    {
        return arrowDown;
    }

    public final boolean isSymbolMarked()
    {
        return symbolMarked;
    }

    /**
     * One-way: once set, Cell prefixes the text with a diamond on every draw.
     */
    public final void markSymbol()
    {
        symbolMarked = true;
    }

    public final void setBold(boolean flag)
    {
        bold = flag;
    }
}
