package com.lorsaren.bacai;

import android.content.Context;

public final class AppGlobals {
    /** 应用的 Context, 由 CrashApplication 设置. */
    public static Context context;
}
