/*
 * Declares an empty public final class with no fields or methods.
 */
package com.lorsaren.trade;

public final class PlaceholderTradeHelper {}
