/*
 * Returns true when called within 1000 ms of the last accepted call; only calls that return false
 * move the stored time forward.
 */
package com.welmefen;

public final class ClickThrottle
{
    private static long lastClickTime = 0L;

    public static synchronized boolean isRapidClick()
    {
        boolean b = false;
        long now = System.currentTimeMillis();
        long elapsed = now - lastClickTime;
        if (elapsed < 1000L)
        {
            b = true;
        }else
            lastClickTime = now;
        return b;
    }
}
