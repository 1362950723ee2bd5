/*
 * Holds code, name and type strings for one entry nested in MarketCode.
 */
package com.market.protocol;

public final class MarketCodeItem {

	public String code;
	public String name;
	public String type;

	public MarketCodeItem() {
	}

}
