/*
 * Loads and saves one int first-run flag under key firsttime in the FirstTime preference file; it
 * defaults to 0 when absent.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * First-run flag persistence
 */
public final class FirstTimeStore
{

    public FirstTimeStore(AppSettings appsettings)
    {
        owner = appsettings;
        firstTimeFlag = 0;
    }

    public final void load()
    {
        SharedPreferences sharedpreferences = owner.context.getSharedPreferences("FirstTime", Context.MODE_PRIVATE);
        firstTimeFlag = sharedpreferences.getInt("firsttime", 0);
    }

    public final void save()
    {
        // commit writes synchronously, so the next load sees the new value.
        SharedPreferences.Editor editor = owner.context.getSharedPreferences("FirstTime", Context.MODE_PRIVATE).edit();
        editor.putInt("firsttime", firstTimeFlag);
        editor.commit();
    }

    final AppSettings owner;
    public int firstTimeFlag;
}
