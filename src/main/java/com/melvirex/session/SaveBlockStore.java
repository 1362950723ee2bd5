/*
 * Keeps block names and sort orders for two lists, all-load and focus, in a private
 * SharedPreferences file. The name arrays and int sort arrays run in parallel. load sizes and
 * fills all four arrays from stored lengths and indexed keys, and save writes the same layout back
 * in one commit.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Save block store.
 * Manages block names and sort orders for 全部载入 and 焦点 lists.
 */
public final class SaveBlockStore {
    final AppSettings app;
    private String prefsName;   // "SAVEBLOCK129"

    public int totalCount;
    public int allLoadCount;
    public int focusCount;
    public String[] allLoadNames;
    public String[] focusNames;
    public int[] allLoadSorts;
    public int[] focusSorts;

    public SaveBlockStore(AppSettings app) {
        this.app = app;
        this.prefsName = "SAVEBLOCK129";
        this.totalCount = 0;
        this.allLoadCount = 0;
        this.focusCount = 0;
        this.allLoadNames = null;
        this.focusNames = null;
        this.allLoadSorts = null;
        this.focusSorts = null;
    }

    /**
     * Entry i is read from keys built by appending i, for example focu2 and focusort2. Absent
     * entries give an empty name and sort 0.
     */
    public void load() {
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        allLoadCount = prefs.getInt("allLoadLen", 0);
        // If focuLen was never written, the focus arrays get four slots rather than zero.
        focusCount = prefs.getInt("focuLen", 4);
        allLoadNames = new String[allLoadCount];
        focusNames = new String[focusCount];
        allLoadSorts = new int[allLoadCount];
        focusSorts = new int[focusCount];
        if (allLoadCount != 0) {
            for (int i = 0; i < allLoadCount; i++) {
                allLoadNames[i] = prefs.getString("allLoad" + i, "");
                allLoadSorts[i] = prefs.getInt("aloadsort" + i, 0);
            }
        }
        if (focusCount != 0) {
            for (int i = 0; i < focusCount; i++) {
                focusNames[i] = prefs.getString("focu" + i, "");
                focusSorts[i] = prefs.getInt("focusort" + i, 0);
            }
        }
    }

    /**
     * Counts are refreshed from the name arrays' lengths when those arrays are non-null; otherwise
     * the loaded or constructor count stays. Entry i of a sort array is written alongside entry i
     * of its name array, so the sort arrays need at least as many entries.
     */
    public void save() {
        if (allLoadNames != null) {
            allLoadCount = allLoadNames.length;
        }
        if (focusNames != null) {
            focusCount = focusNames.length;
        }
        SharedPreferences prefs = app.context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        for (int i = 0; i < allLoadCount; i++) {
            editor.putString("allLoad" + i, allLoadNames[i]);
            editor.putInt("aloadsort" + i, allLoadSorts[i]);
        }
        editor.putInt("allLoadLen", allLoadCount);
        editor.putInt("focuLen", focusCount);
        for (int i = 0; i < focusCount; i++) {
            editor.putString("focu" + i, focusNames[i]);
            editor.putInt("focusort" + i, focusSorts[i]);
        }
        editor.putInt("focuLen", focusCount);
        editor.commit();
    }
}
