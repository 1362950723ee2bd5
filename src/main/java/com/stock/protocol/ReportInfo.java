/*
 * Plain holder of one short code and twelve ints, all zero at first.
 */
package com.stock.protocol;

public final class ReportInfo {

	public short code;

	public int[] values = new int[12];

}
