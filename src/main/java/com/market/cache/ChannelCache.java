/*
 * Caches market data per product for one channel. Each trimmed key maps through indexByKey to a
 * position in entries, where a PeriodSlot sits. Writers create slots on demand; readers only look
 * them up. putKLine also keeps recentKeys, a list of key-plus-period strings in insertion order.
 * Once that list reaches MarketDataCache.instance.itemLimit, the oldest K-line is evicted. The
 * loaded flag is shared state rewritten by locate.
 */
package com.market.cache;

import com.stock.protocol.SpriteRecord;

import java.util.Hashtable;
import java.util.Vector;

public final class ChannelCache {

  private short channelId = 0;
  private Hashtable indexByKey = null;
  public Vector entries = null;
  private Vector recentKeys;
  private Vector pendingKeys;
  /**
   * Set by locate on every call that gets past the no-map case: true only when an existing slot
   * was found.
   */
  private boolean loaded;

  /**
   * MarketDataCache.instance must already be set, because both key lists take its itemLimit as
   * initial capacity.
   */
  public ChannelCache() {
    super();
    indexByKey = null;
    entries = null;
    channelId = 0;
    recentKeys = new Vector(MarketDataCache.instance.itemLimit);
    pendingKeys = new Vector(MarketDataCache.instance.itemLimit);
    loaded = false;
  }

  /**
   * The lookup sets foundIndex to -1 when no map exists, -2 when the map is empty, -3 when the key
   * is absent, and otherwise to the stored position. With create, a missing slot is inserted at 0
   * (new or empty map) or appended at entries.size(). Without create, a miss returns null.
   */
  private PeriodSlot locate( String key, boolean create ) {
    PeriodSlot result = null;
    int foundIndex = -1;
	if (indexByKey == null) {
		foundIndex = -1;
	} else {
		if (indexByKey.isEmpty()) {
			foundIndex = -2;
		} else {
			Object indexObj = indexByKey.get( key.trim() );
			if (indexObj == null) {
				foundIndex = -3;
			} else {
				foundIndex = ((Integer) indexObj).intValue();
			}
		}
	}
    switch (foundIndex) {
      case -1:
        if (!create) {
          return result;
        }
        indexByKey = new Hashtable();
        if (entries != null) {
          entries.removeAllElements();
        }
        else {
          entries = new Vector();
        }
        loaded = false;
        foundIndex = 0;
        break;
      // This branch runs even when create is false, so a read on an empty map also empties
      // entries.
      case -2:
        if (entries != null) {
          entries.removeAllElements();
        }
        else {
          entries = new Vector();
        }
        loaded = false;
        foundIndex = 0;
        break;
      case -3:
        loaded = false;
        // Appending keeps every stored position in indexByKey valid; inserting anywhere else would
        // shift later slots.
        foundIndex = entries.size();
        break;
      default:
        loaded = true;
    }
    if (loaded) {
      result = (PeriodSlot)entries.elementAt( foundIndex );
    }
    else if (create) {
      result = new PeriodSlot( this );
      indexByKey.put( key.trim(), new Integer( foundIndex ) );
      entries.insertElementAt( result, foundIndex );
    }
    return result;
  }

  public final SpriteRecord getDetail( String key ) {
    PeriodSlot periodSlot = locate( key, false );
    if (periodSlot == null) {
      return null;
    }
    return periodSlot.getDetail();
  }

  public final void putKLine( String key, KLine kline ) {
    PeriodSlot periodSlot = locate( key, true );
    if (periodSlot == null) {
      System.out.println( "设置商品的K线数据时，得到商品失败" );
    }
    else {
      int size = recentKeys.size();
      // Example: key "600000" with periodType 35073 gives "60000035073".
      String sliceKey = new StringBuilder( String.valueOf( key ) ).append( kline.getHeader().periodType ).toString().trim();
      boolean existsInKey = false;
      int foundIndex = -1;
      for (int i = 0; i < size; i++) {
        if (((String)recentKeys.elementAt( i )).trim().equals( sliceKey )) {
          existsInKey = true;
          foundIndex = i;
          break;
        }
      }
      // Storing the same key and period again drops that period's old K-line and moves the entry
      // to the end. If the period is absent, indexOf gives -1, which removeKLine ignores.
      if (existsInKey) {
        PeriodSlot oldSlot = locate( key, false );
        if (oldSlot != null) {
          oldSlot.removeKLine( oldSlot.periods.indexOf( new Integer( kline.getHeader().periodType ) ) );
        }
        recentKeys.removeElementAt( foundIndex );
      }
      else if (size >= MarketDataCache.instance.itemLimit) {
        String oldestKey = (String)recentKeys.elementAt( 0 );
        int periodStart = oldestKey.length() - String.valueOf( kline.getHeader().periodType ).length();
        PeriodSlot oldSlot = locate( oldestKey.substring( 0, periodStart ), false );
        if (oldSlot != null) {
          oldSlot.removeKLine( oldSlot.periods.indexOf( new Integer( oldestKey.substring( periodStart ) ) ) );
        }
        recentKeys.removeElementAt( 0 );
      }
      recentKeys.addElement( sliceKey );
      periodSlot.addKLine( kline );
    }
  }

  public final void putTrend( String key, Trend trend ) {
    PeriodSlot periodSlot = locate( key, true );
    if (periodSlot == null) {
      System.out.println( "走势保存，商品不存在" );
    }
    else {
      periodSlot.setTrend( trend );
    }
  }

  public final void setId( short channelId ) {
	this.channelId = channelId;
  }

  public final KLine getKLine( String key, int period ) {
    PeriodSlot periodSlot = locate( key, false );
    if (periodSlot == null) {
      return null;
    }
    return periodSlot.getKLine( period );
  }

  public final short getId() {
    return channelId;
  }

  public final SpriteRecord getQuote( String key ) {
    PeriodSlot periodSlot = locate( key, false );
    if (periodSlot == null) {
      return null;
    }
    return periodSlot.getQuote();
  }

  public final Trend getTrend( String key ) {
    PeriodSlot periodSlot = locate( key, false );
    if (periodSlot == null) {
      return null;
    }
    return periodSlot.getTrend();
  }

  /**
   * Only the trend is dropped; the K-lines, quote and detail stay.
   */
  public final void clear( String key ) {
    PeriodSlot periodSlot = locate( key, false );
    if (periodSlot != null) {
      periodSlot.clearTrend();
    }
  }

}
