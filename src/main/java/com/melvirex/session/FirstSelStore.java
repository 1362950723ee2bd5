/*
 * Holds one int flag that AppSettings reads from the FirstSel preference file; nothing here writes
 * it.
 */
package com.melvirex.session;

/**
 * First-run selection flag store.
 */
public final class FirstSelStore
{

    public FirstSelStore(AppSettings appsettings)
    {
        owner = appsettings;
        firstSel = 0;
    }

    final AppSettings owner;
    public int firstSel;
}
