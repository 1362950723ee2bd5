/*
 * Stores a trade connection's name, IP and port strings in a SharedPreferences file named by
 * setLoginName. The file name starts empty, so load or save before setLoginName uses a file with
 * an empty name. flag is set only in the constructor and is not persisted.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Trade login state store
 */
public final class TradeLogin {
    final AppSettings app;
    private String prefsName;     // "" initially
    public String tradeName;
    public String tradeIp;
    public String tradePort;
    public boolean flag;

    public TradeLogin(AppSettings app) {
        this.app = app;
        this.prefsName = "";
        this.tradeName = "";
        this.tradeIp = "";
        this.tradePort = "";
        this.flag = false;
    }

    public void load() {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        tradeName = prefs.getString("ConTradeName", "");
        tradeIp = prefs.getString("ConTradeIP", "");
        tradePort = prefs.getString("ConTradePort", "");
    }

    /**
     * Only the first call takes effect. Once the name is tradeLogin plus a suffix, it is no longer
     * empty, so later suffixes are ignored.
     */
    public void setLoginName(String suffix) {
        if (prefsName.equals("")) {
            prefsName = "tradeLogin" + suffix;
        }
    }

    public void save() {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("ConTradeName", tradeName);
        editor.putString("ConTradeIP", tradeIp);
        editor.putString("ConTradePort", tradePort);
        editor.commit();
    }
}
