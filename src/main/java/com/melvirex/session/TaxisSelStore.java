/*
 * Persists two byte arrays, all-load and focus, as encoded strings with their lengths in a private
 * SharedPreferences file. load decodes each array only when its stored length is nonzero, and save
 * recomputes each length from the array before writing.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Selection taxis store.
 */
public final class TaxisSelStore {
    final AppSettings app;
    private String prefsName;     // "SELTAXIS129"
    private int allLoadLength;
    private int focuLength;
    public byte[] allLoadBytes;
    public byte[] focuBytes;

    public TaxisSelStore(AppSettings app) {
        this.app = app;
        this.prefsName = "SELTAXIS129";
        this.allLoadLength = 0;
        this.focuLength = 0;
        this.allLoadBytes = null;
        this.focuBytes = null;
    }

    /**
     * A zero or missing length skips decoding and leaves that field as it was, null on a fresh
     * object.
     */
    public void load() {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        allLoadLength = prefs.getInt("allLoadLen", 0);
        if (allLoadLength != 0) {
            allLoadBytes = app.decodeString(prefs.getString("allLoad", ""));
        }
        focuLength = prefs.getInt("focuLen", 0);
        if (focuLength != 0) {
            focuBytes = app.decodeString(prefs.getString("focu", ""));
        }
    }

    /**
     * A null array leaves its previous length in place. Both arrays still go through
     * app.encodeBytes.
     */
    public void save() {
        if (allLoadBytes != null) {
            allLoadLength = allLoadBytes.length;
        }
        if (focuBytes != null) {
            focuLength = focuBytes.length;
        }
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("allLoadLen", allLoadLength);
        editor.putString("allLoad", app.encodeBytes(allLoadBytes));
        editor.putInt("focuLen", focuLength);
        editor.putString("focu", app.encodeBytes(focuBytes));
        editor.commit();
    }
}
