/*
 * Draws one rectangular grid cell onto a canvas. Each frame it shifts its fixed layout rectangle
 * by the scroll offsets into a draw rectangle and fills the background. It then draws an optional
 * header tag and check mark, the borders, and either an arrow with text or the styled text.
 * Appearance comes from the public CellStyle, which callers edit between frames; drawCell paints
 * body cells and drawCellWithOffset paints the header row. If a draw sees the style's auto-refresh
 * flag, a Timer starts a CellBlinkTask, and while blinking is set the cell paints a flat
 * background behind its text instead of header, borders and arrow.
 */
package com.grid;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.welmefen.ChartColors;
import com.welmefen.ChartRect;
import com.welmefen.TextCellPainter;
import com.lorsaren.bacai.Dimens;

import java.util.Timer;

/** 
   支持可变尺寸和布局变化的Cell基本单元
   支持高亮显示、选中域、背景填充、blink（闪烁效果、自动刷新）。
   支持Cell标签栏和Cell选中线。
*/
public final class Cell{
    /**
     * Read on every draw; callers change it in place, and the draw methods also write to it.
     */
    public CellStyle style;
    /**
     * Layout rectangle in grid coordinates, copied edge by edge from the constructor argument.
     */
    private ChartRect bounds;
    /**
     * Layout rectangle minus the scroll offsets; this is where everything is actually painted.
     */
    private ChartRect drawBounds;
    private TextCellPainter renderer;
    /**
     * Package-private so CellBlinkTask can count its ticks on this cell.
     */
    int tickCount;
    /**
     * True from startBlinking until stopBlinking; selects the reduced draw path in both draw
     * methods.
     */
    private boolean blinking;
    private CellBlinkTask blinkTask;
    /**
     * Small box at the left edge for the header tag and check mark; drawHeader repositions it
     * relative to drawBounds.
     */
    private ChartRect textBounds;
    private Canvas canvas;
    private Paint paint;
    private int bgColor;
    /**
     * Set by drawCellWithOffset from its selected argument on each header draw.
     */
    public boolean highlighted;
    private Timer timer;
    /**
     * Text as last drawn, after the marker prefix is added and any sign character is removed.
     */
    private String text;
    
    /**
     * Copies the edges of rect rather than keeping it, so the caller can reuse one ChartRect for
     * every cell, as CellGrid.buildCells does. paint1 may be null at this point; both draw methods
     * replace paint with their own argument before using it.
     */
    public Cell(ChartRect rect, Paint paint1)
    {
        renderer = null;
        tickCount = 0;
        blinking = false;
        textBounds = null;
        canvas = null;
        paint = null;
        bgColor = -15723752;
        highlighted = false;

        paint = paint1;
        // In a new object both rectangles are still null here, so these checks always allocate.
        if(bounds == null)
            bounds = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
        if(drawBounds == null)
            drawBounds = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
        bounds.left = rect.left;
        bounds.top = rect.top;
        bounds.right = rect.right;
        bounds.bottom = rect.bottom;
        
        style = new CellStyle();
        // The third and fourth values are both the cell height minus 4. For bounds (0,0,100,30)
        // this gives (2,2,26,26).
        textBounds = new ChartRect(bounds.left + (float)2, bounds.top + (float)2, (bounds.bottom - bounds.top) - (float)4, (bounds.bottom - bounds.top) - (float)4);

    }

    /**
     * Composes the display text and then picks its colour and area. With the style's -1 colour,
     * the first character decides: '-' uses the fall colour, '+' the rise colour and ' ' black,
     * and each of these is stripped before drawing. Any other first character draws the whole text
     * centred in drawBounds, in black for row 0 or column 0. Any other style colour is used
     * directly as the text colour. Example: "+1.25" is drawn as "1.25" in the rise colour.
     */
    private void drawText(int i, int j, TextCellPainter txtcellpainter)
    {
        paint.setStyle(Paint.Style.FILL);
        if(style.isSymbolMarked())
        {  
            // The diamond goes after the last '<' split point: "<5" splits into "" and "5" and
            // becomes "<◆5", while "abc" becomes "◆abc".
            if(style.getText().contains("<"))
            {
                text = "<◆" + style.getText().split("<")[1];
            } else
            {
                text = "◆" + style.getText();
            }
        } else
        {
            text = style.getText();
        }
        // Empty text draws nothing. This check also guarantees that charAt(0) below has a
        // character to read. A symbol-marked text is never empty.
        if(text.length() == 0)
            return;
        
        // 单元格内标签
        ChartRect drawAreaBounds;
        // With a header tag, the text area starts 2 px right of the tag box so the two don't
        // overlap.
        if(style.isShowHeader())
            drawAreaBounds = new ChartRect(textBounds.right + (float)2, drawBounds.top, drawBounds.right, drawBounds.bottom);
        else
            drawAreaBounds = drawBounds;
        
        // -1：按首字符决定颜色
        if(style.getBgColor() == -1)
        {
            switch(text.charAt(0))//单元格首个字符为标识：+涨与-跌
            {
            default:
            	//其它首字符：不截取，直接绘制
                 
                paint.setColor(-11462);
                if (i == 0 || j == 0) {
					paint.setColor(Color.BLACK);
				}
                txtcellpainter.drawCellTextCentered(text, drawBounds, style.getTextSize(), paint);
                return;
            
            case 45: // '-'  跌
                paint.setColor(ChartColors.fallColor);
                break;
            
            case 32: // ' '
                paint.setColor(Color.BLACK);
                break;
            
            case 43: // '+'  涨
                paint.setColor(ChartColors.riseColor);
                break;
            }
            // Drops the sign character. A text that is only "+" leaves an empty string, which is
            // still passed to the painter.
            text = text.substring(1);
            txtcellpainter.drawCellTextCentered(text, drawAreaBounds, style.getTextSize(), paint);
        } else
        {
            paint.setColor(style.getBgColor()); 
            txtcellpainter.drawCellTextCentered(text, drawAreaBounds, style.getTextSize(), paint);
        }
    }

    /**
     * Prepends a down or up arrow to the raw style text and right-aligns it in drawBounds. The
     * final argument is 1 for down and 2 for up. The text is not symbol-marked or sign-stripped
     * here. This replaces the painter that the draw method had just created.
     */
    private void drawArrow(Canvas canvas1)
    {
        renderer = new TextCellPainter(canvas1, Dimens.textSize);
        if(style.isArrowDown())
        {
            paint.setColor(-65536);
            renderer.drawCellTextWithIcon(String.valueOf('\u2193') + style.getText(), drawBounds, TextCellPainter.ALIGN_RIGHT, paint, 1);
        } else
        {
            paint.setColor(-16719605);
            renderer.drawCellTextWithIcon(String.valueOf('\u2191') + style.getText(), drawBounds, TextCellPainter.ALIGN_RIGHT, paint, 2);
        }
    }

    /**
     * Both draw paths call this only right after drawHeader, so textBounds already sits on the tag
     * box.
     */
    private void drawCheck(TextCellPainter txtcellpainter)
    {
        paint.setColor(-65536);
        txtcellpainter.drawCellTextCentered(String.valueOf('\u221A'), textBounds, TextCellPainter.ALIGN_CENTER | TextCellPainter.ALIGN_MIDDLE, paint);
    }

    /**
     * Cancels any running timer first, so the cell never has two tasks ticking. The task runs at
     * once and then every 1000 ms, and CellBlinkTask stops after its second tick. So tick one
     * comes at 0 ms, tick two at 1000 ms, and blinking ends about one second after it starts.
     */
    private void startBlinking()
    {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
            blinkTask = null;
        }
        blinking = true;
        timer = new Timer();
        blinkTask = new CellBlinkTask(this);
        timer.scheduleAtFixedRate(blinkTask, 0L, 1000L);
    }

    /**
     * Header-row counterpart of drawText with the same text composition and colour choice. It has
     * no row/column black rule and uses different fixed colours for the default and space cases.
     */
    private void drawTextAlt(TextCellPainter txtcellpainter)
    {
        paint.setStyle(Paint.Style.FILL);
        if(style.isSymbolMarked())
        {
            if(style.getText().contains("<"))
                text = (new StringBuilder(String.valueOf('<'))).append('\u25C6').append(style.getText().split("<")[1]).toString();
            else
                text = (new StringBuilder(String.valueOf('\u25C6'))).append(style.getText()).toString();
        } else
        {
            text = style.getText();
        }
        ChartRect rect;
        if(text.length() == 0)
            return;

        if(style.isShowHeader())
            rect = new ChartRect(textBounds.right + (float)2, drawBounds.top, drawBounds.right, drawBounds.bottom);
        else
            rect = drawBounds;
        if(style.getBgColor() == -1)
        {
            switch(text.charAt(0))
            {
            default:
                paint.setColor(-14592);
                txtcellpainter.drawCellTextCentered(text, drawBounds, style.getTextSize(), paint);
                return;

            case 45: // '-'
                paint.setColor(ChartColors.fallColor);
                break;

            case 32: // ' '
                paint.setColor(-7);
                break;

            case 43: // '+'
                paint.setColor(ChartColors.riseColor);
                break;
            }
            text = text.substring(1);
            txtcellpainter.drawCellTextCentered(text, rect, style.getTextSize(), paint);
        } else
        {
            paint.setColor(style.getBgColor());
            txtcellpainter.drawCellTextCentered(text, rect, style.getTextSize(), paint);
        }
    }

    /**
     * Sets the style's text size to the ALIGN_LEFT constant. This stays in the style, so later
     * text draws use it too. It then fits the tag box to the left edge of drawBounds: for
     * drawBounds (0,0,100,30) with Dimens.textSize 20, the box becomes (2,7,15,21) and is filled
     * with a fixed colour.
     */
    private void drawHeader(Canvas canvas1)
    {
        renderer = new TextCellPainter(canvas1, Dimens.textSize);
        style.setTextSize(TextCellPainter.ALIGN_LEFT);
        paint.setColor(-8355712);
        textBounds.set(drawBounds.left + (float)2, drawBounds.top + (float)2 + (float)5, (drawBounds.left + (float)2 - (float)2 - (float)5) + (float)Dimens.textSize, (drawBounds.bottom - (float)4 - (float)5));
        canvas1.drawRect(textBounds.left, textBounds.top, textBounds.right, textBounds.bottom, paint);//挑选标志背景绘制
    }

    /**
     * Package-private so CellBlinkTask can call it from the Timer thread. It only clears the flag;
     * the next draw takes the full path again.
     */
    final void stopBlinking()
    {
        if(timer != null)
        {
            timer.cancel();
            timer = null;
            blinkTask = null;
        }
        blinking = false;
    }

    /**
     * Each enabled edge is a line along drawBounds. The outer check leaves paint untouched when no
     * edge is on.
     */
    private void drawBorders(Canvas canvas1)
    {
        if(style.isTopBorder() || style.isBottomBorder() || style.isLeftBorder() || style.isRightBorder())
        {
            paint.setColor(style.getLineColor());
            paint.setStyle(style.getPaintStyle());
            if(style.isTopBorder())
                canvas1.drawLine(drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.top, paint);//边框绘制-上
            if(style.isBottomBorder())
                canvas1.drawLine(drawBounds.left, drawBounds.bottom, drawBounds.right, drawBounds.bottom, paint);//边框绘制-下
            if(style.isLeftBorder())
                canvas1.drawLine(drawBounds.left, drawBounds.top, drawBounds.left, drawBounds.bottom, paint);//边框绘制-左
            if(style.isRightBorder())
                canvas1.drawLine(drawBounds.right, drawBounds.top, drawBounds.right, drawBounds.bottom, paint);//边框绘制-右
        }
    }

    /**
     * Runs only on the blinking path. When the fill colour selects the gradient, the flat
     * rectangle is inset 1 px on each side, leaving a 1 px gradient column at both edges.
     */
    private void drawBackground(Canvas canvas1)
    {
        paint.setColor(-5906195);
        if(style.getFillColor() == -12500671)
            canvas1.drawRect(drawBounds.left + (float)1, drawBounds.top, drawBounds.right - (float)1, drawBounds.bottom, paint);
        else
            canvas1.drawRect(drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom, paint);
    }

    /**
     * Stops the timer first so no task ticks after release. Because style becomes null, the cell
     * must not be drawn afterwards.
     */
    public final void release()
    {
        stopBlinking();
        bounds = null;
        renderer = null;
        style = null;
        textBounds = null;
        canvas = null;
    }

    /**
     * row and col feed drawText's row/column colour rule. drawBounds is recomputed only when j1
     * equals k1 or isSel is true; otherwise the previous drawBounds is reused, which is all zeros
     * before the first recompute. Example: bounds (100,40,160,60) with i1=60 and j1=k1=0 gives
     * (40,40,100,60).
     */
    public final void drawCell(int row, int col, Canvas canvas1, int i1, int j1, int k1, boolean isSel, Paint paint1)
    {
    	this.paint = paint1;
        if(j1 == k1 || isSel)
            drawBounds.set(bounds.left - (float)i1, bounds.top - (float)(j1 - k1), bounds.right - (float)i1, bounds.bottom - (float)(j1 - k1));
        this.canvas = canvas1;
        renderer = new TextCellPainter(canvas1, Dimens.textSize);
        // Auto-refresh is one-shot: clearing the flag keeps later draws from restarting the timer.
        if(style.isAutoRefresh())
        {
            startBlinking();
            style.setAutoRefresh(false);
        }
        this.paint.setColor(bgColor);
        // Gradient fill: one horizontal line per pixel row of the cell. The colour is lowered by
        // the same fixed step before each line, so a 20 px tall cell gets 20 lines, each in a
        // different colour.
        if(style.getFillColor() == -12500671)
        {
            int j = -4204036;
            for(int index = 0; index < drawBounds.bottom - (float)0 - drawBounds.top; index++)
            {
                this.paint.setColor(j -= 65793);
                canvas1.drawLine(drawBounds.left, (float)index + drawBounds.top, drawBounds.right, (float)index + drawBounds.top, this.paint);
            }

        } else
        {
            this.paint.setColor(bgColor);
            canvas1.drawRect(drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom - (float)0, this.paint);
        }
        // Not blinking: header tag and check, borders, then arrow or text. Blinking: flat
        // background and text only.
        if(!blinking)
        {
            if(style.isShowHeader())
            {
                drawHeader(canvas1);
                if(style.isShowCheck())
                    drawCheck(renderer);
            }
            drawBorders(canvas1);
            if(style.isShowArrow())
                drawArrow(canvas1);
            else
                drawText(row, col, renderer);
        } else
        {
            drawBackground(canvas1);
            drawText(row, col, renderer);
        }
    }

    /**
     * Header-row draw. Only the horizontal offset applies and there is no vertical shift, so row 0
     * keeps its y position in the buffer. When selected, it changes the fill colour and also
     * writes line colour, paint style and top/bottom borders into the style. This method never
     * turns those borders back off.
     */
    public final void drawCellWithOffset(Canvas canvas1, int offsetX, Paint paint1, boolean selected)
    {
    	this.paint = paint1;
        highlighted = selected;
        drawBounds.set(bounds.left - (float)offsetX, bounds.top - (float)0, bounds.right - (float)offsetX, bounds.bottom - (float)0);
        this.canvas = canvas1;
        renderer = new TextCellPainter(canvas1, Dimens.textSize);
        if(style.isAutoRefresh())
        {
            startBlinking();
            style.setAutoRefresh(false);
        }
        this.paint.setColor(bgColor);
        if(highlighted)
        {
            this.paint.setColor(-921103);//背景颜色
            style.setLineColor(-2500135);//边框颜色
            style.setPaintStyle(Paint.Style.FILL_AND_STROKE);//边线样式
            style.setTopBorder(true);//顶部边线显示
            style.markBottomBorder();//底部边线显示
        }
        // When not highlighted, the fill bottom moves by textY. Example: cellHeight 30 gives vSize
        // 30 - 11 + 19 = 38; in a 30 px cell, textY = (30 - 38) / 2 - 1 = -5, so the fill runs 5
        // px past the bottom edge.
        float textY = 0.0F;
        if(!highlighted)
        {
            int vSize = renderer.cellHeight - (int)((float)renderer.cellHeight * 0.382);
            vSize += 3;
            vSize += 6;
            vSize += 10;
            textY = (drawBounds.height() - vSize) / 2.0F - 1.0F;
        }
        // Same gradient as drawCell but from a different start colour. When highlighted, every
        // line is overwritten with one fixed colour, giving a flat fill.
        if(style.getFillColor() == -12500671)
        {
            int j = -9737106;
            for(int index = 0; index < drawBounds.bottom - textY - drawBounds.top; index++)
            {
                this.paint.setColor(j -= 65793);
                if(highlighted)
                    this.paint.setColor(-6215);
                canvas1.drawLine(drawBounds.left, (float)index + drawBounds.top, drawBounds.right, (float)index + drawBounds.top, this.paint);
            }

        } else
        {
            canvas1.drawRect(drawBounds.left, drawBounds.top, drawBounds.right, drawBounds.bottom - textY, this.paint);
        }
        // Same branches as drawCell, but text goes through drawTextAlt.
        if(!blinking)
        {
            if(style.isShowHeader())
            {
                drawHeader(canvas1);
                if(style.isShowCheck())
                    drawCheck(renderer);
            }
            drawBorders(canvas1);
            if(style.isShowArrow())
                drawArrow(canvas1);
            else
                drawTextAlt(renderer);
        } else
        {
            drawBackground(canvas1);
            drawTextAlt(renderer);
        }
        
    }
}
