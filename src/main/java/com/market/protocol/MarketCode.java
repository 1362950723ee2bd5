/*
 * Holds a code, a name and its MarketCodeItem list, filled by UserRight.
 */
package com.market.protocol;

/**
 * 码
 *
 */
public final class MarketCode {
    public String code;
    public String name;
    public MarketCodeItem[] items; // 代码项

    public MarketCode() {
    }

}
