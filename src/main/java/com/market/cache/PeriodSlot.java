/*
 * Holds one product's cached quote, detail, trend and up to 13 K-lines. Each K-line sits in kLines
 * at the position periodIndex gives for its period type. periods records period types in the order
 * they were added. ChannelCache removes K-lines by their position in that list through
 * removeKLine.
 */
package com.market.cache;

import android.util.Log;

import com.stock.protocol.SpriteRecord;

import java.util.Vector;

/**
 * 周期槽 
 */
public final class PeriodSlot {

  final ChannelCache channel;

  private Trend                       trend     = null;

  /**
   * Allocated on the first addKLine with 13 positions, indexed by periodIndex.
   */
  private KLine[]                     kLines   = null;

  private SpriteRecord                detail;

  /**
   * Gets one entry per non-null addKLine call, in call order, with duplicates kept.
   */
  Vector                              periods;

  private SpriteRecord                quote     = null;

  public PeriodSlot( ChannelCache channel ) {
    super();
    this.channel = channel;
    trend  = null;
    kLines = null;
    detail = null;
    periods = new Vector( 5 );
    quote  = null;
  }

  /**
   * Maps each listed period type to a position from 1 to 12. Any other value falls to 0, so all
   * unlisted types share one position.
   */
  private static int periodIndex( int period ) {
    int result = 0;
    switch (period) {
      case 35073:
        result = 1;
        break;
      case 35074:
        result = 3;
        break;
      case 35075:
        result = 6;
        break;
      case 35076:
        result = 2;
        break;
      case 35077:
        result = 4;
        break;
      case 35078:
        result = 5;
        break;
      case 35079:
        result = 9;
        break;
      case 35080:
        result = 10;
        break;
      case 35081:
        result = 11;
        break;
      case 35083:
        result = 7;
        break;
      case 35084:
        result = 12;
        break;
      case 35092:
        result = 8;
        break;
    }
    return result;
  }

  public final SpriteRecord getQuote() {
    return quote;
  }

  /**
   * Matching uses the full period type: periodKey 1 gives 0x8900 | 1 = 0x8901 = 35073. The scan
   * returns the first match, or null.
   */
  public final KLine getKLine( int periodKey ) {
    KLine result = null;
    if (kLines != null) {
      int iCount = kLines.length;
      for (int i = 0; i < iCount; i++) {
        if ((kLines[i] != null) && (kLines[i].getHeader().periodType == (0x8900 | periodKey))) {
          return kLines[i];
        }
      }
    }
    return result;
  }

  public final void addKLine( KLine kline ) {
    if (kline != null) {
      int key = kline.getHeader().periodType;
      periods.addElement( new Integer( key ) );
      int periodIndex = periodIndex( key );
      if ((periodIndex >= 0) && (periodIndex < 13)) {
        if (kLines == null) {
          kLines = new KLine[13];
        }
        kLines[periodIndex] = kline;
      }
    }
  }

  public final void setTrend( Trend trend ) {
	this.trend = trend;
  }

  public final SpriteRecord getDetail() {
    return detail;
  }

  /**
   * index is a position in periods, not in kLines; the stored period type is translated through
   * periodIndex to find the array position to clear.
   */
  public final void removeKLine( int index ) {
    if ((kLines == null) || (index < 0)) {
      return;
    }
    int periodCount = periods.size();
    if (periodCount <= 0 || index >= periodCount) {
      return;
    }
    int periodIndex = periodIndex( ((Integer)periods.elementAt( index )).intValue() );
    Log.e( "根据周期类型删除K线数据,", new StringBuilder( String.valueOf( periodIndex ) ).toString() );
    Log.e( "根据周期类型删除K线数据,", new StringBuilder( String.valueOf( index ) ).toString() );
    if ((index < 0) || (index >= 13)) {
      return;
    }
    // Removal shifts later entries in periods down by one, so positions computed earlier go stale.
    periods.removeElementAt( index );
    kLines[periodIndex] = null;
  }

  public final Trend getTrend() {
    return trend;
  }

  public final void clearTrend() {
	this.trend = null;
  }
}
