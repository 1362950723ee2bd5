/*
 * Holds a key and a value string, with no logic beyond the fields.
 */
package com.market.protocol;

public final class TrendData {

	public String key; // 名称
	public String value; // 值

	public TrendData() {
	}

}
