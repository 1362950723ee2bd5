/*
 * Builds one name entry per market by parsing the market's text fields into numbers. A non-numeric
 * field throws NumberFormatException and stops the fill.
 */
package com.stock.protocol;

import com.market.protocol.MarketSmall;

public final class SymbolRecordList {
    public NameEntry[] records;

    public final void fillFrom(MarketSmall[] markets) {
        records = new NameEntry[markets.length];
        for (int i = 0; i < markets.length; ++i) {
            records[i] = new NameEntry();
            // The parsed int is cast to short, so 70000 would be stored as 4464.
            records[i].marketId = (short) Integer.parseInt(markets[i].name);
            records[i].nameLength = Short.parseShort(markets[i].code);
            records[i].codeLength = Short.parseShort(markets[i].category);
            records[i].name = markets[i].flag;
            records[i].groupId = 1;
            records[i].groupId = 1;
        }
    }
}
