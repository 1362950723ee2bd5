/*
 * Persists an authentication byte array in the AUTHINFO129 preference file, encoded as a string
 * through AppSettings. load fills the byte array and four int settings only when a non-empty
 * encoded string is stored. save writes only the byte array, and clear wipes the whole file.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Authentication info store.
 */
public final class AuthInfoStore
{

    public AuthInfoStore(AppSettings appsettings)
    {
        owner = appsettings;
        prefName = "AUTHINFO129";
        authInfo = null;
        compressFlag = 0;
        originalLength = 0;
        oldAuthServer = 0;
        clientNetType = 4;
    }

    public final boolean load()
    {
        SharedPreferences sharedpreferences = owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // An empty or missing string leaves every field at its constructor value, so clientNetType
        // stays 4.
        String s = sharedpreferences.getString("aryAuthInfo", "");
        if(!s.equals(""))
        {
            compressFlag = sharedpreferences.getInt("iCompress", 0);
            originalLength = sharedpreferences.getInt("iOrgLen", 0);
            oldAuthServer = sharedpreferences.getInt("iOldAuthServer", 0);
            clientNetType = sharedpreferences.getInt("iClientNetType", 4);
            authInfo = AppSettings.decodeString(s);
        }
        return false;
    }

    public final void save()
    {
        owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().putString("aryAuthInfo", AppSettings.encodeBytes(authInfo)).commit();
    }

    public final void clear()
    {
        // oldAuthServer and clientNetType keep their in-memory values even though their stored
        // keys are removed below.
        authInfo = null;
        compressFlag = 0;
        originalLength = 0;
        owner.context.getSharedPreferences(prefName, Context.MODE_PRIVATE).edit().clear().commit();
    }

    final AppSettings owner;
    public String prefName;
    public byte authInfo[];
    public int compressFlag;
    public int originalLength;
    public int oldAuthServer;
    public int clientNetType;
}
