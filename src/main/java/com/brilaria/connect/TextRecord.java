/*
 * Plain holder for four public text fields, key, value, unit and remark, with no behavior.
 */
package com.brilaria.connect;

public final class TextRecord {
	public String key;
	public String value;
	public String unit;
	public String remark;
}
