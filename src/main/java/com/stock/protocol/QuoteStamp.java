/*
 * Small value holder whose copyFrom does nothing on null, leaving the current values in place.
 */
package com.stock.protocol;

public final class QuoteStamp {

	public long timestamp = 0;

	public float ratio = 0;

	public short quantity = 0;

	public final void copyFrom(QuoteStamp src) {
		if (src != null) {
			timestamp = src.timestamp;
			ratio = src.ratio;
			quantity = src.quantity;
		}
	}
}
