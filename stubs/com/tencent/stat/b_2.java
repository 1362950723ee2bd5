// Stand-in for the Tencent MTA statistics SDK (com.tencent.stat, ProGuard-renamed): its session start.
// No statistics leave the device: the session and the events (see h) stay in memory.
package com.tencent.stat;

public final class b_2 {
    /** Start time of the current statistics session, 0 before c(). */
    public static long sessionStart = 0L;

    private b_2() {
    }

    /** Starts a new statistics session. */
    public static void c() {
        sessionStart = System.currentTimeMillis();
    }
}
