/*
 * Holds one key-value string pair for UserRight's news section.
 */
package com.market.protocol;

/**
 * 新闻
 */
public final class MarketNews {

    public String key;
    public String value;

    public MarketNews() {
    }

}
