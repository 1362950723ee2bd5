/*
 * Reads a count, then that many int ids, from the INFOSTATE129 preference file into readIds.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 信息已读状态存储
 */
public final class InfoStateStore
{

    public InfoStateStore(AppSettings appsettings)
    {
        owner = appsettings;
        prefName = "INFOSTATE129";
        readCount = 0;
        readIds = null;
    }

    public final void load()
    {
        SharedPreferences sharedpreferences = owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        readCount = sharedpreferences.getInt("allinfolen", 0);
        // A stored count of 3 reads keys readid0, readid1 and readid2. A count of 0 gives an empty
        // array rather than null, and a missing id key reads as 0.
        readIds = new int[readCount];
        if(readCount != 0)
        {
            for(int i = 0; i < readCount; i++)
                readIds[i] = sharedpreferences.getInt((new StringBuilder("readid")).append(i).toString(), 0);

        }
    }

    final AppSettings owner;
    private String prefName;
    private int readCount;
    public int readIds[];
}
