/*
 * Groups K-line page data by period type, keeping one KLinePeriod per type in a list searched
 * linearly. store creates the bucket the first time a type is seen and hands the copy to it.
 * getCapacity and getItems only read, giving 0 or null when the type has no bucket.
 */
package com.market.cache;

import com.stock.protocol.Symbol;

import java.util.Vector;

/**
 * K线数据管理类，用于缓存K线数据。 
 */
public final class KLineStore {

  /**
   * Null until the first store, which is why both readers check it.
   */
  private Vector bucketsByType = null;

  public final int getCapacity( int type ) {
    if (bucketsByType != null) {
      KLinePeriod periodSlot = null;
      int count = bucketsByType.size();
      for (int index = 0; index < count; index++) {
        periodSlot = (KLinePeriod)bucketsByType.elementAt( index );
        if (periodSlot.getType() == type) {
          // On a match the loop stops with periodSlot set. Each mismatch resets it, so a search
          // with no match ends with null.
          break;
        }
        periodSlot = null;
      }
      return periodSlot == null ? 0 : periodSlot.getCapacity();
    }
    return 0;
  }

  public final void store( int type, Symbol[] items, int startIndex, int dataSize, int fetchSize ) {
    if (bucketsByType == null) {
      bucketsByType = new Vector();
    }
    KLinePeriod periodSlot = null;
    int count = bucketsByType.size();
    for (int index = 0; index < count; index++) {
      periodSlot = (KLinePeriod)bucketsByType.elementAt( index );
      if (periodSlot.getType() == type) {
        break;
      }
      periodSlot = null;
    }
    if (periodSlot == null) {
      periodSlot = new KLinePeriod( this );
      periodSlot.setType( type );
      bucketsByType.addElement( periodSlot );
    }
    periodSlot.store( items, startIndex, dataSize, fetchSize );
  }

  public final Symbol[] getItems( int type, int startIndex ) {
    if (bucketsByType != null) {
      KLinePeriod periodSlot = null;
      int count = bucketsByType.size();
      for (int index = 0; index < count; index++) {
        periodSlot = (KLinePeriod)bucketsByType.elementAt( index );
        if (periodSlot.getType() == type) {
          break;
        }
        periodSlot = null;
      }
      return periodSlot == null ? null : periodSlot.getItemsByKey( startIndex );
    }
    return null;
  }

}
