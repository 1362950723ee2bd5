/*
 * Stores one byte array as a string made by the shared AppSettings encoder, alongside a separate
 * length supplied by the caller.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Selection store.
 */
public final class SelStore {
    final AppSettings app;
    private String prefsName;     // "SEL129"
    public int stockLength;

    public SelStore(AppSettings app) {
        this.app = app;
        this.prefsName = "SEL129";
        this.stockLength = 0;
    }

    /**
     * The stored length is param as given, not data.length. The method returns true whatever
     * commit reports.
     */
    public boolean saveStock(byte[] data, int param) {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("stockLen", param);
        editor.putString("bSel", app.encodeBytes(data));
        editor.commit();
        return true;
    }

    /**
     * As a side effect, sets stockLength from the stored value, then decodes the saved string.
     * When nothing was saved, the empty default string is passed to decodeString.
     */
    protected byte[] loadStock() {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        stockLength = prefs.getInt("stockLen", 0);
        return app.decodeString(prefs.getString("bSel", ""));
    }
}
