/*
 * Keeps two string lists, allLoad and focus, in the BLOCK129 preference file; each is stored as a
 * length key plus a dash-joined string. save refreshes each length from its array before writing.
 * load splits a string back only when its stored length is nonzero, and otherwise leaves the array
 * as it is.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * 板块配置存储 - 全部列表和自选
 */
public final class BlockListStore
{

    public BlockListStore(AppSettings appsettings)
    {
        owner = appsettings;
        prefName = "BLOCK129";
        allLoadCount = 0;
        focusCount = 0;
        allLoad = null;
        focus = null;
    }

    /**
     * Join items, each followed by a "-" separator.
     * If items has length 0, returns empty string.
     */
    private static String join(String items[])
    {
        StringBuffer stringbuffer = new StringBuffer();
        if(items == null)
            return "";
        new ArrayList<String>();
        // Example: {"A","B"} becomes "A-B-", and String.split drops the trailing empty piece, so
        // load gets back the two items. An item that contains "-" comes back as several entries.
        for(int i = 0; i < items.length; i++)
            stringbuffer.append(items[i]).append("-");
        return stringbuffer.toString();
    }

    public final void load()
    {
        SharedPreferences sharedpreferences = owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        allLoadCount = sharedpreferences.getInt("allLoadLen", 0);
        if(allLoadCount != 0)
            allLoad = sharedpreferences.getString("allLoad", "").split("-");
        focusCount = sharedpreferences.getInt("focuLen", 0);
        if(focusCount != 0)
            focus = sharedpreferences.getString("focu", "").split("-");
    }

    public final void save()
    {
        // A null array keeps its previous count, while join writes an empty string for it.
        if(allLoad != null)
            allLoadCount = allLoad.length;
        if(focus != null)
            focusCount = focus.length;
        SharedPreferences.Editor editor = owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt("allLoadLen", allLoadCount);
        editor.putString("allLoad", join(allLoad));
        editor.putInt("focuLen", focusCount);
        editor.putString("focu", join(focus));
        editor.commit();
    }

    final AppSettings owner;
    private String prefName;
    private int allLoadCount;
    private int focusCount;
    public String allLoad[];
    public String focus[];
}
