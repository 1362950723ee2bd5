/*
 * Holds a shared, mutable buffer size that is read when padding arrays are created.
 */
package com.stock.protocol;

public final class Limits {
	public static int bufferSize = 32;
}
