/*
 * Plain pair of long bounds with no behavior of its own.
 */
package com.stock.protocol;

public final class LongRange {

	public long start;

	public long end;
}
