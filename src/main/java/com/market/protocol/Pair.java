/*
 * Holds two strings, first and second, both null until assigned.
 */
package com.market.protocol;

/**
 * 键值对
 */
public final class Pair {

	public String                         first = null;
	public String                         second = null;

	public Pair() {
	}

}
