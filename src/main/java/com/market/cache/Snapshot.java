/*
 * Holds one copy of a symbol list together with the four request parameters it was stored under
 * and the storage time. update replaces the array with a fresh copy and records the parameters.
 * matches reports whether a request names the same four values, and MarketDataCache uses that to
 * decide whether to return this snapshot.
 */
package com.market.cache;

import com.stock.protocol.Symbol;

/**
 * 快照 
 */
public final class Snapshot {

  private int        code           = 0;
  private int        period       = 0;
  private Symbol[] items       = null;
  private int        count       = 0;
  private int        index       = 0;
  private int        type        = 0;
  private long       updatedAt       = 0L;

  public Snapshot() {
    super();

    code            = 0;
    period        = 0;
    items        = null;
    count        = 0;
    index        = 0;
    type          = 0;
    updatedAt        = 0;
  }

  public final void update( int startIndex, Symbol[] items, int count, int marketId, int sortType, int tradeTime ) {
	if( this.items != null ) {
		this.items = null;
	}
	// Copying keeps later changes to the caller's array out of the snapshot; a null items argument
	// throws.
	this.items = new Symbol[items.length];
	System.arraycopy( items,0, this.items,0, this.items.length );

    this.code           = startIndex;
	this.period         = count;
	this.count          = marketId;
	this.index          = sortType;
	this.type           = tradeTime;
    // Wall-clock milliseconds, returned by getTimestamp.
    updatedAt     = System.currentTimeMillis();
  }

  public final boolean matches( int startIndex, int count, int marketId, int sortType ) {
	// Checks the fields in the same order update wrote them, so matches pairs each argument with
	// its own stored value.
	return ( code == startIndex ) && ( period == count ) && ( this.count == marketId )
        && ( index == sortType );
  }

  public final Symbol[] getItems() {
    return items;
  }

  public final int getSize() {
	return count;
  }

  public final long getTimestamp() {
    return updatedAt;
  }

}
