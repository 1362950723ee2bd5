package com.market.cache;

import com.stock.protocol.KLineData;

/**
 * One symbol's K-line of one period kept in the cache (KLineLoader stores and reads it back).
 * periodType is the 0x89xx period code the data carries in KLineData.dataCount.
 */
public final class KLine {
  public int periodType = 0;
  private KLineData data = null;
  private int count = 0;
  private int startIndex = 0;
  private int endIndex = 0;
  private double displayMax = 0;
  private double displayMin = 0;

  public final void set( KLineData data, int count, int startIndex, int endIndex, double displayMax, double displayMin ) {
    this.data = data;
    this.periodType = data.dataCount;
    this.count = count;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.displayMax = displayMax;
    this.displayMin = displayMin;
  }

  public final KLine getHeader() {
    return this;
  }

  public final KLineData getData() {
    return data;
  }

  public final int getCount() {
    return count;
  }

  public final int getStartIndex() {
    return startIndex;
  }

  public final int getEndIndex() {
    return endIndex;
  }

  public final double getDisplayMax() {
    return displayMax;
  }

  public final double getDisplayMin() {
    return displayMin;
  }
}
