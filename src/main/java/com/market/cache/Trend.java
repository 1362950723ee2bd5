package com.market.cache;

import com.stock.protocol.ChartData;

/**
 * One symbol's minute trend kept in the cache (TrendManager stores and reads it back).
 */
public final class Trend {
  private ChartData chart = null;
  private int pointCount = 0;
  private int day = 0;
  private int minute = 0;

  public final void store( ChartData chart, int pointCount, int day, int minute ) {
    this.chart = chart;
    this.pointCount = pointCount;
    this.day = day;
    this.minute = minute;
  }

  public final ChartData getChart() {
    return chart;
  }

  public final int getPointCount() {
    return pointCount;
  }

  public final int getDay() {
    return day;
  }

  public final int getMinute() {
    return minute;
  }
}
