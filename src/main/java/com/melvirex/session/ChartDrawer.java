/*
 * Static helpers that draw stock-chart series onto an Android Canvas inside params.topRect, each
 * taking the x centre of on-screen slot i from params.zValues[i - begin]. Every routine maps a
 * value to y linearly, with the minimum at the rect bottom and the maximum at its top, and most
 * clamp the result to stay at least one pixel inside the rect. In the double-array routines
 * Integer.MAX_VALUE marks a missing point, which is skipped or breaks a line. The caller's Paint
 * is shared and changed in place: colour, and in some routines style or stroke width, are left as
 * the last draw set them.
 */
package com.melvirex.session;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.welmefen.ChartColors;
import com.welmefen.ChartRect;
import com.stock.protocol.DrawParams;
import com.stock.protocol.KLineData;

public final class ChartDrawer {
    /**
     * Maps value to a y coordinate inside params.topRect. For example, with a 100-pixel-high rect
     * whose bottom is at 100, value 25 with range 0 to 100 gives ratio 25 and y 75, while value 0
     * gives y 100 and is clamped to 99.
     */
    public static float scaleToY(DrawParams params, float value, float minValue,
            float maxValue) {
        // A zero-width range would divide by zero, so every value is placed one pixel above the
        // bottom.
        if (maxValue == minValue) {
            return params.topRect.bottom - 1;
        } else {
            float ratio = params.topRect.height()
                    * (value - minValue)
                    / (maxValue - minValue);
            float y = params.topRect.bottom - ratio;

            // 保持y值在图形区域内，避免越界
            if (y <= params.topRect.top) {
                y = params.topRect.top + 1;
            } else if (y >= params.topRect.bottom) {
                y = params.topRect.bottom - 1;
            }
            return y;
        }    
    }
    
    /**
     * Same mapping for long values. The product with the float height is computed in float, so the
     * division does not truncate as integer division would.
     */
    private static float scaleToY(DrawParams params, long value, long minValue,
            long maxValue) {
        if (maxValue == minValue) {
            return params.topRect.bottom - 1;
        } else {
                float ratio = params.topRect.height()
                    * (value - minValue)
                    / (maxValue - minValue);
            float y = params.topRect.bottom - ratio;

            // 保持y值在图形区域内，避免越界
            if (y <= params.topRect.top) {
                y = params.topRect.top + 1;
            } else if (y >= params.topRect.bottom) {
                y = params.topRect.bottom - 1;
            }
            return y;
        }
    }
    
    /**
     * Returns the index of the segment in the ascending boundary array that holds value. It
     * returns -1 when the array is null or the value is below the lowest non-zero boundary, and
     * the last index when the value is at or past the final boundary.
     */
    public static int findSegmentIndex(float value, float[] segArray) {
        float min, current, pre;
        int count;
        int i;

        if (segArray == null) {
            return -1;
        }
        count = segArray.length;
        min = 0;
        // The lower limit is the first non-zero boundary among all but the last entry, or 0 if
        // there is none. For {0, 10, 20, 30}, the limit is 10, so value 5 returns -1 even though
        // it falls between 0 and 10.
        for (i = 1; i < count; i++) {
            if (segArray[i - 1] != 0) {
                min = segArray[i - 1];
                break;
            }
        }

        pre = min;

        for (i = 1; i < count; i++) {
            current = segArray[i - 1];
            // pre never changes inside the loop, so this check only rejects values below the limit
            // found above.
            if (value < pre) { // 值小于最小值
                return -1;
            }
            // Half-open match: value 15 in {0, 10, 20, 30} fails at i=1 and matches 10 <= 15 < 20
            // at i=2, returning 1.
            if (current <= value && value < segArray[i]) {
                return i - 1;

            }
        }


        // Values past every pair, such as 35 in the example, fall into the last segment, index 3.
        if (value >= segArray[count - 1]) {
            return count - 1;
        } else {
            return -1;
        }    
    }

    /**
     * Draws one vertical bar per slot from begin up to end. Each bar's top is prevClose scaled
     * against 0 to maxVol, and its bottom is the y of zero within minVol to maxVol. Rising and
     * falling periods get different colours.
     */
    public static void drawBarSeries(Canvas pCanvas, Paint pPaint, int begin, int end,
                    KLineData kline, float barWidth, float solidLeftWidth,
                    float solidRightWidth, DrawParams params) {
        // 这些变量重用，避免反复生成
        ChartRect rect = new ChartRect(0, 0, 0, 0);
        boolean isRed = true; // 当前是否处于上涨状态
        // 最高值和最低值
        double minVol, maxVol;
        minVol = kline.minVol;
        maxVol = kline.maxVol;

        // isRed starts as true while the paint starts in the fall colour. The per-branch setColor
        // calls below set the final colour of each bar anyway.
        pPaint.setColor(ChartColors.fallColor);
        for (int i = begin; i < end; i++) {
            // Slots past the loaded data end the loop. The first null period ends the whole
            // method, so no later bar is drawn.
            if(i>=kline.pointCount) break;
            if (kline.periods[i] == null) {
                // 成交量数据有可能为空
                return;
            }
            // 可以统一处理x坐标。
            if (barWidth > 1) {
                // zValues is indexed relative to begin and is not bounds-checked here, so it must
                // hold at least as many entries as the slots drawn.
                rect.left = params.zValues[i - begin] - solidLeftWidth;
                rect.right = params.zValues[i - begin] + solidRightWidth;
            } else {
                // 使用直线绘制
                rect.left = params.zValues[i - begin] -barWidth / 2;
                rect.right = rect.left + barWidth;
            }
            // 顶端从最大值计算
            rect.top= scaleToY(params,(long) kline.periods[i].prevClose,0,(long)maxVol);
            // 底部按照0点计算
            rect.bottom=scaleToY(params,0,(long)minVol,(long)maxVol)+1;
            // 日线使用阴阳线表示
            if (kline.periods[i].open <= kline.periods[i].close) {
                if (isRed == false) {
                    // 切换颜色
                    pPaint.setColor(ChartColors.riseColor);
                    isRed = true;
                }
            } else {
                if (isRed == true) {
                    // 切换颜色
                    pPaint.setColor(ChartColors.fallColor);
                    isRed = false;
                }
            }
            // 区分是实体还是直线。
            if (rect.right - rect.left <= 2) {
                // 画粘贴的线段
                if (isRed == true) {
                    pPaint.setColor(ChartColors.riseColor);
                } else {
                    pPaint.setColor(ChartColors.fallColor);
                }
                // A bar two pixels wide or less is drawn as a single vertical line at its right
                // edge.
                pCanvas.drawLine(rect.right, rect.top, rect.right, rect.bottom, pPaint);
            } else {
                // 画一个实体方块
                if (isRed == true) {
                    pPaint.setColor(ChartColors.riseColor);
                    // Rising bars stop one pixel above the bottom. The style is switched to FILL
                    // only after this draw, so it applies to later bars and remains on the
                    // caller's Paint.
                    pCanvas.drawRect(rect.left, rect.top, rect.right, rect.bottom-1, pPaint);
                    pPaint.setStyle(Paint.Style.FILL);
                } else {
                    // 绿色的点，需要全部填充
                    pPaint.setColor(ChartColors.fallColor);
                    pCanvas.drawRect(rect.left, rect.top, rect.right, rect.bottom, pPaint);
                }
            }
        }

    }
        /**
         * 绘制K线：影线以及开盘、收盘横线，上涨、下跌、平盘使用不同颜色。
         * 
         * @param pCanvas
         * @param pPaint
         * @param params
         * @param begin
         * @param end
         * @param maxY
         * @param minY
         * @param barWidth
         * @param leftBarWidth
         * @param rightBarWidth
         * @param kline
         */
        public static void drawLineSeries(Canvas pCanvas, Paint pPaint, DrawParams params,
                        int begin, int end, double maxY, double minY, float barWidth,
                        float leftBarWidth, float rightBarWidth, KLineData kline) {
            // An empty or negative start range draws nothing.
            if (begin >= end || begin < 0) {
                return;
            }
            int redColor = ChartColors.riseColor;// 上涨
            int greenColor = ChartColors.fallColor;// 下跌
            float maxValue = (float) maxY;
            float minValue = (float) minY;
            // 这些变量重用，避免反复生成
            ChartRect r = new ChartRect(0, 0, 0, 0);
            pPaint.setColor(greenColor);
            for (int i = begin; i < end; i++) {
                // Stops once the slots run past the x positions supplied.
                if (i - begin >= params.zValues.length) {
                    break;
                }
                // 可以统一处理x坐标。
                if (barWidth > 1) {
                    r.left = params.zValues[i - begin] - leftBarWidth;
                    r.right = params.zValues[i - begin] + rightBarWidth;
                } else {
                    // 使用直线绘制
                    r.left = params.zValues[i - begin] -  barWidth / 2;
                    r.right = r.left + barWidth;
                }
               // Slots beyond pointCount are skipped but the loop continues, which allows for
               // trailing empty slots.
               if(i<kline.pointCount){
                float hv = scaleToY(params, (float) kline.periods[i].high,minValue,maxValue);
                // The low end gets one extra pixel so that the high-low line is never zero length
                // when high equals low.
                float lv = scaleToY(params, (float) kline.periods[i].low,minValue,maxValue)+1;
                float ov = scaleToY(params, (float) kline.periods[i].open,minValue,maxValue);
                r.top=ov;
                float cv = scaleToY(params, (float) kline.periods[i].close,minValue,maxValue);
                r.bottom=cv;
                
                r.normalize();
                if (r.bottom == r.top) {
                    r.bottom -= 1;
                }

                // 日线使用阴阳线表示
                int currentColor;
                // Open below close uses the rise colour, equal prices use black, and anything else
                // uses the fall colour.
                if (kline.periods[i].open < kline.periods[i].close) {// 收>开上涨
                    currentColor = redColor;
                } else if (kline.periods[i].open == kline.periods[i].close) {
                    currentColor = Color.BLACK;// 平盘
                } else {
                    currentColor = greenColor;// 收<开下跌
                }
                pPaint.setColor(currentColor);

                // 区分是实体还是直线。

                if (r.right - r.left <= 2) {
                    // 直线使用同一颜色
                    pPaint.setColor(currentColor);
                    // When the bar is too narrow for ticks, only the high-low line is drawn at the
                    // slot centre.
                    pCanvas.drawLine(params.zValues[i - begin], hv, params.zValues[i - begin],
                                    lv, pPaint);
                } else {
                    // 画开盘、收盘横线和影线
                    float chartCenter = params.zValues[i - begin];
                    // Wide bars draw the open tick from the left edge to the centre and the close
                    // tick from the centre to the right edge, plus the high-low line.
                    pCanvas.drawLine(r.left, ov, chartCenter, ov, pPaint);
                    pCanvas.drawLine(chartCenter, cv, r.right, cv, pPaint);
                    pCanvas.drawLine(params.zValues[i - begin], hv, params.zValues[i - begin],
                                    lv, pPaint);
                }
               }
             }
        }

    /**
     * 画数字，正负数画出方向：从零轴画到数值位置，正数为红色，负数为青色。
     * 
     * @param pCanvas
     * @param pPaint
     * @param params
     * @param lineColor
     * @param drawValue
     * @param maxY
     * @param minY
     * @param begin
     * @param end
     */
    public static void drawSignedLines(Canvas pCanvas, Paint pPaint,
                    DrawParams params, int lineColor,
                    double[] drawValue, double maxY, double minY, int begin, int end) {
        // A zero range would divide by zero, so nothing is drawn at all.
        if ((maxY - minY) != 0) {
            pPaint.setColor(lineColor);
            double currentY = -1;
            for (int i = begin; i < end; i++) {
                if (i > drawValue.length - 1) {
                    break;
                }
                // A missing value resets currentY and draws nothing for this slot.
                if (drawValue[i] == Integer.MAX_VALUE) {
                    currentY = -1;
                    continue;
                }
                // 数值范围过大时先缩小再计算
                int dF = 1;
                // For ranges over ten million, both the numerator and the denominator are divided
                // by 1000. The ratio is unchanged; only the size of the intermediate values
                // shrinks.
                if (maxY - minY > 10000000) {
                    dF = 1000;
                }
                // For example, with top 0, bottom 100 and range -50 to 50, value 25 maps to 100 -
                // 100*75/100 = 25.
                double nextY = params.topRect.bottom - params.topRect.height()
                                * ((drawValue[i] - minY) / dF) / ((maxY - minY) / dF);
                double zeroLeveY;
                // With the same numbers, zero maps to 100 - 100*50/100 = 50, so a value of 25 is
                // drawn as a line from 50 up to 25.
                if (maxY < 0) {
                    zeroLeveY = params.topRect.bottom - params.topRect.height()
                                    * ((0.0 - minY) / dF) / (Math.abs(maxY - minY) / dF);
                } else {
                    zeroLeveY = params.topRect.bottom - params.topRect.height()
                                    * ((0.0 - minY) / dF) / ((maxY - minY) / dF);
                }
                // Clamping the zero level keeps all-positive or all-negative ranges drawing from
                // just inside the rect edge.
                if (zeroLeveY <= params.topRect.top) {
                    zeroLeveY = params.topRect.top + 1;
                }
                if (zeroLeveY >= params.topRect.bottom) {
                    zeroLeveY = params.topRect.bottom - 1;
                }

                // 防止画过头了。
                if (nextY <= params.topRect.top) {
                    nextY = params.topRect.top + 1;
                }
                if (nextY >= params.topRect.bottom) {
                    nextY = params.topRect.bottom - 1;
                }
                // A line is drawn only when the previous slot exists and is valid. The first slot
                // in view, and any slot right after a gap, is left blank.
                if (i > begin && drawValue[i - 1] != Integer.MAX_VALUE) {
                    if (currentY < 0) {
                        currentY = params.topRect.bottom - params.topRect.height()
                                        * ((drawValue[i - 1] - minY) / dF) / ((maxY - minY) / dF);
                        if (currentY <= params.topRect.top) {
                            currentY = params.topRect.top + 1;
                        }
                        if (currentY >= params.topRect.bottom) {
                            currentY = params.topRect.bottom - 1;
                        }
                    }
                    // 数字正的为红色，负的为青色。
                    if (drawValue[i] > 0) {
                        // Positive values use red and negative values use cyan. A value of exactly
                        // zero keeps whatever colour was last set, starting with lineColor.
                        pPaint.setColor(Color.RED);
                    } else if (drawValue[i] < 0) {
                        pPaint.setColor(Color.CYAN);
                    }
                    // 画线段，横坐标与滚动块一致
                    pCanvas.drawLine(params.zValues[i - begin], (float) zeroLeveY,
                                    params.zValues[i - begin], (float) nextY, pPaint);
                }
                currentY = nextY;
            }
        }
    }

    /**
     * 用点绘制数据序列，无效数据（Integer.MAX_VALUE）不画。
     * 
     * @param pCanvas
     * @param pPaint
     * @param params
     * @param lineColor
     * @param values
     * @param maxY
     * @param minY
     * @param begin
     * @param end
     * @param solidRightWidth
     */
    public static void drawDotSeries(Canvas pCanvas, Paint pPaint,
                    DrawParams params, int lineColor, double[] values,
                    double maxY, double minY, int begin, int end, float solidRightWidth) {

        // Any exception raised while drawing is printed and swallowed, so a bad index ends the
        // series silently.
        try{
        // A copy of the rect is used so that the shrinking below does not alter params.topRect.
        ChartRect rect = new ChartRect(params.topRect);
        if (maxY - minY != 0) {
            pPaint.setColor(lineColor);
            if (begin < 0) {
                begin = 0;
            }
            float dotRadius=1;
            // Wider bars get larger dots. The rect is shrunk by the dot radius's share so that
            // dots near the extremes stay inside the chart.
            if(solidRightWidth>6){
             dotRadius=2.5f;
             rect.top+=1.25f;
             rect.bottom-=1.25f;
            }
            for (int i = begin; i < end; i++) {
                int xIndex = i + 0;
                if (xIndex < 0) {
                    continue;
                }
                if (xIndex >= values.length) {
                    break;
                }
                // Missing points, such as suspended periods, get no dot, and their neighbours are
                // unaffected.
                if (values[xIndex] == Integer.MAX_VALUE) {
                    // 停牌等，无效数据不画点
                    continue;
                }

                // The distance from minY is taken as an absolute value before scaling. With top 0,
                // bottom 100 and range 0 to 10, a value of 4 lands at y 60.
                double valueGap = Math.abs(values[xIndex] - minY);
                double maxGap = Math.abs(maxY - minY);
                double ly = rect.height() * valueGap / maxGap;
                double yValue = rect.bottom - ly;
                if (yValue <= rect.top) {
                    yValue = rect.top + 1;
                }
                if (yValue >= rect.bottom + 1) {
                    continue;
                }

                // 防止画过头
                if (values[xIndex] != Integer.MAX_VALUE) {
                    pCanvas.drawCircle(params.zValues[i - begin],
                                    (float) yValue, dotRadius, pPaint);
                }

            }
        }
       }catch(Exception e){
           e.printStackTrace();
        }
    }

    /**
     * 绘制折线，indexGap为数据下标相对于坐标的偏移，vGrid为真时隔点画竖直分隔线。
     * 
     * @param pCanvas
     * @param pPaint
     * @param params
     * @param lineColor
     * @param values
     * @param maxY
     * @param minY
     * @param begin
     * @param end
     * @param indexGap
     * @param heightGap
     * @param vGrid
     */
    public static void drawConnectedLines(Canvas pCanvas, Paint pPaint,
                    DrawParams params, int lineColor, double[] values,
                    double maxY, double minY, int begin, int end, int indexGap,int heightGap,boolean vGrid) {

        // Exceptions, such as an index out of range, are printed and swallowed, which ends the
        // line where they occur.
        try{
        ChartRect rect = new ChartRect(params.topRect);
        if (maxY != minY) {
            pPaint.setColor(lineColor);
            double beforeY = -1;
            if (begin < 0) {
                begin = 0;
            }
            for (int i = begin; i < end; i++) {
                // indexGap shifts data relative to screen slots. With indexGap 2, slot i draws
                // values[i - 2], and the first two slots are skipped.
                int xIndex = i - indexGap;
                if (xIndex < 0) {
                    continue;
                }
                if (xIndex >= values.length) {
                    break;
                }
                // A missing value breaks the line: the next valid point starts a new piece instead
                // of joining across the gap.
                if (values[xIndex] == Integer.MAX_VALUE) {
                    // 停牌等，无效数据不在单独画点
                    beforeY = -1;
                    continue;
                }

                double valueGap = Math.abs(values[xIndex] - minY);
                double maxGap = Math.abs(maxY - minY);
                double ly = rect.height() * valueGap / maxGap;
                double yValue = rect.bottom - ly;
                if (yValue <= rect.top) {
                    yValue = rect.top + 1;
                }
                if (yValue >= rect.bottom + 1) {
                    continue;
                }
                // 防止画过头
                if (i == begin || values[xIndex - 1] == Integer.MAX_VALUE) {
                    // The first point in view, or the first point after a gap, only records its y.
                    // A segment needs a previous point on screen.
                    beforeY = -1;
                    beforeY = yValue;
                    continue;
                }
                if (beforeY < 0) {
                    // Recomputes the previous point's y, then divides the whole y by heightGap. A
                    // heightGap of 1 gives the same mapping as yValue.
                    beforeY = (rect.bottom - (rect.height()
                                    * (values[xIndex - 1] - minY) / (maxY - minY))/heightGap);
                    if (beforeY <= rect.top) {
                        beforeY = rect.top + 1;
                    }
                    if (beforeY >= rect.bottom) {
                        beforeY = rect.bottom - 1;
                    }
                }
                // The stroke width of 2 stays on the caller's Paint after the method returns.
                pPaint.setStrokeWidth(2);
                pPaint.setColor(lineColor);
                // Each segment joins the previous slot's x to the current slot's x.
                pCanvas.drawLine(params.zValues[i - begin - 1], (float) beforeY,
                                params.zValues[i - begin], (float) yValue, pPaint);
                
                //线之间的灰色间隔。
                if(vGrid){
                    // Stroke width 0 draws a hairline. The colour is reset to lineColor before the
                    // next segment.
                    pPaint.setStrokeWidth(0);
                    pPaint.setColor(0xFF2F3234);
                      // Only every other slot, counted from begin, gets a separator. It runs from
                      // just below the line's point at the previous slot down to
                      // params.leftRect.bottom.
                      if((i-begin-1)%2==0){
                          pCanvas.drawLine(params.zValues[i - begin - 1],2f + (float) beforeY,params.zValues[i - begin - 1],params.leftRect.bottom, pPaint);
                      }
                }
                // The current y becomes the start of the next segment.
                beforeY = yValue;
            }
        }
       }catch(Exception e){
          e.printStackTrace();
      }
    }

}
