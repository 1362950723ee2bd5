/*
 * Holds a symbol's market, code, short name and full name.
 */
package com.stock.protocol;

public final class SymbolInfo {
	public String market;
	public String symbol;
	public String shortName;
	public String fullName;
}
