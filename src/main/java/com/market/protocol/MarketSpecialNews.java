/*
 * Holds one key-value string pair for UserRight's special news section.
 */
package com.market.protocol;

/**
 * 新闻
 */
public final class MarketSpecialNews {

    public String key;
    public String value;

    public MarketSpecialNews() {
    }

}
