/*
 * Lays out a rows×cols array of Cell objects from column widths and a fixed row height, then draws
 * the visible part into an offscreen RGB_565 bitmap and copies it to the caller's canvas. The
 * constructor stores the layout and calls initBuffer, which sizes the bitmap and then has
 * buildCells create the cells. drawGrid paints scrolled body columns first, then column 0, then
 * the header row and finally the corner cell, so later cells cover earlier ones where they
 * overlap. Horizontal scroll is kept in pixels as whole multiples of column 1's width.
 */
package com.grid;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.welmefen.ChartRect;

/**   Cell 宫格类。
	先把各行各列的 Cell 绘制到缓冲位图，再输出到画布。
	支持横向滚动和冻结表头。
*/
public final class CellGrid {
    /**
     * Static, so each new grid overwrites the value for every grid.
     */
    public static int bufferCount = 0;
    private ChartRect cellBounds;
    private Bitmap bitmap;
    private int cellOffset;
    private int pageIndex;
    private int pendingScroll;
    private int lastScroll;
    /**
     * Pixel scroll: setScrollIndex sets it to index × columnWidths[1], and drawGrid derives
     * scrollIndex back from it.
     */
    private int scrollX;
    /**
     * Vertical offsets given to cells and used as bitmap y positions. drawCell moves a cell only
     * when they match or the header is frozen.
     */
    private int bitmapOffsetY;
    private int defaultRowHeight;
    private int rowCount;
    private int columnCount;
    private int rowHeight;
    /**
     * clipWidth and clipHeight split the output into the frozen top-left area and the three other
     * regions.
     */
    private int clipWidth;
    private int clipHeight;
    private int margin;

    private boolean frozenHeader;
    private int offsetY;
    /**
     * Held by reference from the caller; it must have at least columnCount entries and at least
     * visibleColumns entries.
     */
    private int[] columnWidths;
    private Paint paint;
    private int scrollIndex;
    private Canvas canvas;
    private boolean enabled;
    public boolean selected=false;
    /**
     * Both are false when initBuffer runs, so the bounds are not shrunk by margin.
     */
    private boolean shrinkBottom;
    private boolean shrinkRight;
    /**
     * Number of scrolling body columns drawn each frame, after column 0.
     */
    private int visibleColumns;
    private boolean showGrid;
    private int totalWidth;
    private int gridHeight;
    /**
     * Accumulated by initBuffer from 0. Example: widths {80,60,60,60,60} with 3 visible columns
     * gives 80+60+60 = 200, plus one more column-1 width, so 260.
     */
    private int bufferWidth;
    private int accentColor;
    private int borderColor;
    private int backgroundColor;
    private int selectedColor;
    private int bottomBound;
    private int rightBound;
    private int gridColor;
    private int viewWidth;
    private int bufferHeight;
    public Cell cells[][];

    /**
     * The first block sets defaults, and the parameter assignments below replace most of them.
     * Colours, offsets and flags without a parameter keep their defaults. jus_a becomes margin,
     * jus_b becomes the static bufferCount, and v_c becomes visibleColumns.
     */
    public CellGrid(int rows,int cols,int widthArr[],int row_height,int clip_w,
      int clip_h,int right,int bottom,int view_w,int buffer_h,int jus_a,int jus_b,int v_c)
    {
        selected = false;
        cellBounds = null;
        bitmap = null;
        canvas = null;
        paint = null;
        cellOffset = 0;
        pageIndex = 0;
        pendingScroll = 0;
        lastScroll = 0;
        scrollX = 0;
        bitmapOffsetY = 0;
        defaultRowHeight = 30;
        rowCount = 20;
        columnCount = 10;
        rowHeight = 20;
        clipWidth = 0;
        clipHeight = rowHeight;
        margin = 5;
        frozenHeader = true;
        offsetY = 0;
        columnWidths = null;
        scrollIndex = 0;
        enabled = false;
        shrinkBottom = false;
        shrinkRight = false;
        visibleColumns = 0;
        showGrid = true;
        accentColor = -13027015;
        borderColor = -11447983;
        backgroundColor = -15723752;
        gridColor = -15723752;
        selectedColor = -15723752;
        cellBounds = new ChartRect(0.0F, 0.0F, 0.0F, 0.0F);
        selected = false;
        scrollX = 0;
        scrollIndex = 0;
        visibleColumns = 0;
        showGrid = true;
        backgroundColor = -15723752;
        gridColor = -15723752;
        rowCount = rows;
        columnCount = cols;
        columnWidths = widthArr;        
        rowHeight = row_height;
        clipWidth = clip_w;
        clipHeight = clip_h;
        rightBound = right;
        bottomBound = bottom;
        viewWidth = view_w;
        
        bufferHeight = buffer_h;
        margin = jus_a;
        CellGrid.bufferCount = jus_b;
        frozenHeader = true;
        shrinkBottom = false;
        shrinkRight = false;
        offsetY = 0;
        visibleColumns = v_c;
        bitmapOffsetY = 0;
        defaultRowHeight = rowHeight;
        initBuffer();
    }

    private void initBuffer()
    {
        if(shrinkRight)
            rightBound -= margin;
        if(shrinkBottom)
            bottomBound -= margin;
        // Rows and columns come from the counts, not the width array, so widthArr must have at
        // least cols entries.
        cells = new Cell[rowCount][columnCount];
        int cwidth = 0;
        for(int i = 0; i < columnWidths.length; i++)
            cwidth += columnWidths[i];

        totalWidth = cwidth;
        // gridHeight is rows × rowHeight.
        gridHeight = rowCount * rowHeight;
        for(int j = 0; j < visibleColumns; j++)
            bufferWidth += columnWidths[j];

        bufferWidth += columnWidths.length > 1 ? columnWidths[1] : 0;
        // If bitmap creation throws, only a message is printed; bitmap and the buffer canvas stay
        // null, and drawGrid then fails when it draws on the buffer canvas.
        if(bitmap == null)
            try
            {
                bitmap = Bitmap.createBitmap(bufferWidth, bufferHeight, Bitmap.Config.RGB_565);
                canvas = new Canvas(bitmap);
            }
            catch(Exception e)
            {
                System.out.println("缓冲画布出错");
            }
        buildCells();
    }

    /**
     * Cell r spans y from r*rowHeight to (r+1)*rowHeight, and columns run left to right from x=0.
     * One ChartRect is reused for every cell; Cell copies its edges. paint is still null at this
     * point, and each cell receives the real paint when drawn.
     */
    private void buildCells()
    {
        for(int row = 0; row < rowCount; row++)
        {
            cellBounds.top = row * rowHeight;
            cellBounds.bottom = (row + 1) * rowHeight;
            int startX = 0;
            int col = 0;
            for(; col < columnCount; col++)
            {
                cellBounds.left = startX;
                startX += columnWidths[col];
                cellBounds.right = startX;
                cellBounds.set(cellBounds.left, cellBounds.top, cellBounds.right, cellBounds.bottom);
                cells[row][col] = new Cell(cellBounds, paint); 
            }

        }

    }

    public final int getRowCount()
    {
        return rowCount;
    }

    /**
     * Ignored when there are fewer than two columns. Example: i=2 with columnWidths[1]=60 gives
     * scrollX 120.
     */
    public final void setScrollIndex(int i)
    {
        if(columnWidths.length > 1)
        {
            scrollIndex = i;
            scrollX = scrollIndex * columnWidths[1];
        }
    }

    /**
     * The canvas and paint parameters shadow the fields. this.canvas is the bitmap's canvas where
     * cells are drawn, and canvas is the caller's target.
     */
    public final void drawGrid(Canvas canvas, Paint paint)
    {
        this.paint = paint;
        if(selected)
            paint.setColor(selectedColor);
        else
            paint.setColor(backgroundColor);
        this.canvas.drawRect(0.0F, 0.0F, bufferWidth, bufferHeight, paint);
        if(columnWidths.length > 1)
        {
            int k = 0;
            // Example: scrollX 130 with column width 60 gives scrollIndex 2, a whole number of
            // columns.
            k += Math.abs(scrollX);//滚动到的长度
            scrollIndex = k / columnWidths[1];//滚动的列数
        }
        for(int i1 = 1; i1 < rowCount; i1++)
        {
            // Draws columns scrollIndex+1 through scrollIndex+visibleColumns, skipping indexes
            // past the last column. With scrollIndex 2, 3 visible columns and widths {80,60,…},
            // column 3 is laid out at x=200 and, shifted by 120, lands at x=80, right after column
            // 0.
            for(int index = scrollIndex + 1; index < scrollIndex + visibleColumns + 1; index++)
                if(index < columnCount)      
                	cells[i1][index].drawCell(i1, index, this.canvas, scrollX, bitmapOffsetY, offsetY, frozenHeader, paint);

        }
        // Column 0 gets no horizontal shift and is drawn after the body, so it covers any scrolled
        // cell beneath it.
        for(int j1 = 1; j1 < rowCount; j1++)
            cells[j1][0].drawCell(j1, 0, this.canvas, 0, bitmapOffsetY, offsetY, frozenHeader, paint);

        // The header row scrolls horizontally with the body; the corner cell is drawn last without
        // a shift.
        for(int l1 = 1; l1 < columnCount; l1++)
            cells[0][l1].drawCellWithOffset(this.canvas, scrollX, paint, selected);

        cells[0][0].drawCellWithOffset(this.canvas, 0, paint, selected);
        // Clears the target, draws the whole bitmap at offsetY, then redraws three clipped copies
        // split at clipWidth and clipHeight: the body regions at bitmapOffsetY and the top-right
        // header region at offsetY.
        if(frozenHeader)
        {
            canvas.save();
            paint.setColor(backgroundColor);
            canvas.drawRect(0.0F, 0.0F, bufferWidth, bufferHeight, paint);
            canvas.drawBitmap(bitmap, 0.0F, offsetY, paint);
            canvas.clipRect(0, offsetY, clipWidth, offsetY + clipHeight);
            canvas.restore();
            canvas.save();
            canvas.clipRect(0, clipHeight + offsetY, clipWidth, offsetY + bottomBound);
            canvas.drawBitmap(bitmap, 0.0F, bitmapOffsetY, paint);
            canvas.restore();
            canvas.save();
            canvas.clipRect(clipWidth, clipHeight + offsetY, rightBound, offsetY + bottomBound);
            canvas.drawBitmap(bitmap, 0.0F, bitmapOffsetY, paint);
            canvas.restore();
            canvas.save();
            canvas.clipRect(clipWidth, offsetY, rightBound, offsetY + clipHeight);
            canvas.drawBitmap(bitmap, 0.0F, offsetY, paint);
            canvas.restore();
        } else
        {
            canvas.save();
            canvas.drawBitmap(bitmap, 0.0F, bitmapOffsetY, paint);
            canvas.clipRect(0, offsetY, rightBound, offsetY + bottomBound);
            canvas.restore();
        }
    }

    public final int getColumnCount()
    {
        return columnCount;
    }

    public final int getScrollIndex()
    {
        return scrollIndex;
    }

    /**
     * Releases every cell, which also stops any blink timers. Afterwards the grid can no longer
     * draw.
     */
    public final void release()
    {
        paint = null;
        bitmap = null;
        cellBounds = null;
        if(cells != null)
        {
            int i = cells.length;
            for(int j = 0; j < i; j++)
                if(cells[j] != null)
                {
                    int k = cells[j].length;
                    for(int l = 0; l < k; l++)
                    {
                        cells[j][l].release();
                        cells[j][l] = null;
                    }

                }

        }
    }
}
