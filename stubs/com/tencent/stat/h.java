// Stand-in for the Tencent MTA statistics SDK's StatService (com.tencent.stat, ProGuard-renamed):
// trackCustomEvent(context, eventId, arg). The events are kept in memory, in order, as "eventId:arg".
package com.tencent.stat;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public final class h {
    public static final List<String> events = new ArrayList<String>();

    private h() {
    }

    public static synchronized void a(Context context, String eventId, String arg) {
        events.add(eventId + ":" + arg);
    }
}
