/*
 * Holds one key-value string pair that UserRight reads and writes.
 */
package com.market.protocol;

/**
 * 键值对
 */
public final class FunctionRight {

	public String key;
	public String value;

	public FunctionRight(){
	}

}
