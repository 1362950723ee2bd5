/*
 * Holds six strings filled by UserRight; level defaults to "0" until it is set.
 */
package com.market.protocol;

public final class MarketSmall {

    public String code;
    public String name;
    public String type;
    public String category;
    public String flag;
    public String level = "0";

    public MarketSmall() {
    }

}
