/*
 * Caches BarGroup data in nine RecordCache buckets chosen by key. Keys 51 to 58 map to buckets 0
 * to 7, and every other key shares bucket 8. putRight creates a bucket on demand and hands the
 * group to it. getRight, removeRight and hasRight act only on an existing bucket, giving null or
 * false otherwise. A static shared instance is provided.
 */
package com.market.cache;

import com.stock.protocol.BarGroup;

/**
 * 行情数据管理类，用于缓存行情数据。
 */
public final class QuoteBook {

  public static QuoteBook instance = new QuoteBook();
  /**
   * Item count of the last group given to putRight, kept in a static shared by every instance.
   */
  public static int                        lastCount        = 0;
  private RecordCache[]         buckets;

  public QuoteBook() {
	super();
    buckets = new RecordCache[9];
  }

  /**
   * Returns -1 for keys outside 51..58, and callers map that to bucket 8. Example: 53 gives 2.
   */
  private static int slotOf( int key ) {
    int index = -1;
	switch (key) {
      case 51:
        index = 0;
        break;
      case 52:
        index = 1;
        break;
      case 53:
        index = 2;
        break;
      case 54:
        index = 3;
        break;
      case 55:
        index = 4;
        break;
      case 56:
        index = 5;
        break;
      case 57:
        index = 6;
        break;
      case 58:
        index = 7;
        break;
    }
    return index;
  }
  public final BarGroup getRight( int key, int index ) {
    BarGroup result = null;
    int bucketIndex = slotOf( key );
    if (bucketIndex < 0) {
      if (buckets[8] != null) {
        result = buckets[8].takeRecords( index );
      }
    } else if ((bucketIndex < buckets.length) && (buckets[bucketIndex] != null)) {
      result = buckets[bucketIndex].takeRecords( index );
    }
    return result;
  }

  public final void putRight( BarGroup snapshot ) {
    // Reads the group's fields first, so a null group throws NullPointerException before anything
    // is stored.
    lastCount = snapshot.items.length;
    int bucketIndex = slotOf( snapshot.startIndex );
    if (bucketIndex < 0) {
      if (buckets[8] == null) {
        buckets[8] = new RecordCache();
      }
      buckets[8].restoreState( snapshot );
    } else if (bucketIndex < buckets.length) {
      if (buckets[bucketIndex] == null) {
        buckets[bucketIndex] = new RecordCache();
      }
      buckets[bucketIndex].restoreState( snapshot );
    }
  }

  public final void removeRight( int startIndex, int scanIndex ) {
    int bucketIndex = slotOf( startIndex );
    if (bucketIndex < 0) {
      if (buckets[8] != null) {
        buckets[8].addInfoIndex( scanIndex );
      }
    } else if ((bucketIndex < buckets.length) && (buckets[bucketIndex] != null)) {
      buckets[bucketIndex].addInfoIndex( scanIndex );
    }
  }

  /**
   * Prints a trace line before delegating; when no bucket exists the answer is false.
   */
  public final boolean hasRight( int startIndex, int scanIndex ) {
    int bucketIndex = slotOf( startIndex );
    if (bucketIndex < 0) {
      if (buckets[8] != null) {
        System.out.println( new StringBuilder( "Get__iInfoIndexLevel2--88888--" ).append( scanIndex ).toString() );
        return buckets[8].hasInfoIndex( scanIndex );
      }
    } else if ((bucketIndex < buckets.length) && (buckets[bucketIndex] != null)) {
      System.out.println( new StringBuilder( "Get__iInfoIndexLevel2---" ).append( scanIndex ).toString() );
      return buckets[bucketIndex].hasInfoIndex( scanIndex );
    }
    return false;
  }

}
