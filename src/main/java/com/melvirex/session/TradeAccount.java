/*
 * Persists a trade login ID and password in a SharedPreferences file. The file's name can be
 * switched once from its default to one built from a suffix. load and save both use the current
 * name, so setAccount must run before them to reach a per-account file.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Trade account store.
 * Persists trade login ID and password.
 */
public final class TradeAccount {
    final AppSettings app;
    private String prefsName;   // "tradeaccount129"
    public String tradeLoginId;
    public String tradeLoginPassword;

    public TradeAccount(AppSettings app) {
        this.app = app;
        this.prefsName = "tradeaccount129";
        this.tradeLoginId = "";
        this.tradeLoginPassword = "";
    }

    public void load() {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        tradeLoginId = prefs.getString("TradeLoginID", "");
        tradeLoginPassword = prefs.getString("TradeLoginPW", "");
    }

    /**
     * Renames only while the name is still the default, so later calls are ignored. For example,
     * setAccount("7") followed by setAccount("8") leaves tradeaccount7.
     */
    public void setAccount(String suffix) {
        if (prefsName.equals("tradeaccount129")) {
            prefsName = "tradeaccount" + suffix;
        }
    }

    public void save() {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("TradeLoginID", tradeLoginId);
        editor.putString("TradeLoginPW", tradeLoginPassword);
        editor.commit();
    }
}
