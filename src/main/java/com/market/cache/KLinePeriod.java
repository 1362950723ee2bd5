/*
 * Holds the Symbol data of one K-line period type in a single array filled page by page. store
 * copies each page at a computed write offset. It records the page key and the page's start and
 * end offsets in three parallel vectors. getItemsByKey looks up a page key and copies that range
 * back out. KLineStore creates one instance per type and routes calls to it by type.
 */
package com.market.cache;

import com.stock.protocol.Symbol;

import java.util.Vector;

/**
 * 周期槽
 */
public final class KLinePeriod {

  final KLineStore store;

  private int type;

  /**
   * Backing array; it grows to dataSize when a larger total arrives and is never shrunk.
   */
  private Symbol[]            items; 
  private int              writeOffset;  
  private Vector  keys;     
  private Vector   starts;   
  private Vector  ends;    

  public KLinePeriod( KLineStore store ) {
    this.store = store;
    type = 0;
    items  = null;
    writeOffset = 0;
    keys  = null;
    starts = null;
    ends  = null;
  }

  /**
   * items is null until the first store, so call this only after storing.
   */
  public final int getCapacity() {
    return items.length;
  }

  public final void setType( int type ) {
    this.type = type;
  }

  public final int getType() {
    return type;
  }

  /**
   * startIndex is the page key and fetchSize the page length used to place it. dataSize is the
   * expected total and sets the array size.
   */
  public final void store( Symbol[] items, int startIndex, int dataSize, int fetchSize ) {
    if (this.items == null) {
      this.items = new Symbol[dataSize];
      keys  = new Vector();
      starts = new Vector();
      ends  = new Vector();
    } else if (this.items.length < dataSize) {
      Symbol[] grown = new Symbol[dataSize];
      System.arraycopy( this.items, 0, grown, 0, this.items.length );
      this.items = grown;
    }
    int size = items.length;
    // Rewinds to the page position when that position is not past the current offset, so a
    // re-fetched page overwrites in place. Example: fetchSize 50, writeOffset 100 and startIndex 1
    // rewind to 50. A page whose position lies beyond writeOffset is written at writeOffset
    // instead.
    if (startIndex * fetchSize <= writeOffset) {
      writeOffset = startIndex * fetchSize;
    }
    // A page that would run past dataSize is skipped, and nothing is recorded for it.
    if (writeOffset + size <= dataSize) {
      starts.addElement( new Integer( writeOffset ) );
      System.arraycopy( items, 0, this.items, writeOffset, size );
      keys.addElement( new Integer( startIndex ) );
      writeOffset = writeOffset + size;
      ends.addElement( new Integer( writeOffset ) );
    }
  }

  public final Symbol[] getItemsByKey( int key ) {
    int count = 0;
    int offset = -1;
    if (keys != null) {
      int size = keys.size();
      for (int index = 0; index < size; index++) {
        // The first entry with this key wins, even when a later store recorded the same key again.
        if (((Integer)keys.elementAt( index )).intValue() != key) continue;
        offset = index;
        break;
      }
      if (offset < 0) {
        return null;
      }
      int startIndex = ((Integer)starts.elementAt( offset )).intValue();
      int endIndex   = ((Integer)ends.elementAt( offset )).intValue();
      Symbol[] resultData = new Symbol[endIndex - startIndex];
      for (int index = startIndex; index < endIndex; index++) {
        resultData[count++] = items[index];
      }
      return resultData;
    }
    return null;
  }

}
