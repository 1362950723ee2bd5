/*
 * Holds one instrument's quote as public string fields, each starting empty rather than null, so
 * callers can read or compare them without null checks.
 */
package com.brilaria.connect;

/**
 * 商品行情明细
 */
public final class StockDetail {
	public String code = "";
	public String account = "";
	public String name = "";
	public String price = "";
	public String open = "";
	public String high = "";
	public String low = "";
	public String close = "";
	public String volume = "";
	public String amount = "";
	public String change = "";
	public String rate = "";
	public String buyPrice = "";
	public String sellPrice = "";
	public String time = "";
}
