/*
 * Sends messages to Android's log under one fixed tag; String.valueOf turns a null message into
 * the text "null".
 */
package com.welmefen.log;

import android.util.Log;

/**
 * Static logging wrapper over android.util.Log.
 */
public final class Logger {

	private static final String TAG = "xhdz";

	private Logger() {
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(String msg, Throwable t) {
		Log.d(TAG, String.valueOf(msg), t);
	}

	public static void info(String msg) {
		Log.i(TAG, String.valueOf(msg));
	}

	/**
	 * Despite its name, writes at verbose level.
	 */
	public static void log(String msg) {
		Log.v(TAG, String.valueOf(msg));
	}
}
