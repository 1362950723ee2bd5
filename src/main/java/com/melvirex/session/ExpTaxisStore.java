/*
 * Persists two byte arrays, allLoad and focus, in the EXPTAXIS129 preference file. Each is stored
 * as a length key plus a string from AppSettings.encodeBytes. save sets each length from its array
 * when the array is non-null. load decodes a string only when its stored length is nonzero;
 * otherwise the field stays null after construction.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * EXPTAXIS 排序存储 - 全部列表和自选
 */
public final class ExpTaxisStore
{

    public ExpTaxisStore(AppSettings appsettings)
    {
        owner = appsettings;
        prefName = "EXPTAXIS129";
        allLoadCount = 0;
        focusCount = 0;
        allLoad = null;
        focus = null;
    }

    public final void load()
    {
        SharedPreferences sharedpreferences = owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // The length key alone decides whether decoding happens: a zero length leaves the array
        // untouched even when a string was stored.
        allLoadCount = sharedpreferences.getInt("allLoadLen", 0);
        if(allLoadCount != 0)
            allLoad = AppSettings.decodeString(sharedpreferences.getString("allLoad", ""));
        focusCount = sharedpreferences.getInt("focuLen", 0);
        if(focusCount != 0)
            focus = AppSettings.decodeString(sharedpreferences.getString("focu", ""));
    }

    public final void save()
    {
        if(allLoad != null)
            allLoadCount = allLoad.length;
        if(focus != null)
            focusCount = focus.length;
        SharedPreferences.Editor editor = owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit();
        editor.putInt("allLoadLen", allLoadCount);
        editor.putString("allLoad", AppSettings.encodeBytes(allLoad));
        editor.putInt("focuLen", focusCount);
        editor.putString("focu", AppSettings.encodeBytes(focus));
        editor.commit();
    }

    final AppSettings owner;
    private String prefName;
    private int allLoadCount;
    private int focusCount;
    public byte allLoad[];
    public byte focus[];
}
