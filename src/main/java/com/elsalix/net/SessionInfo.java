/*
 * Holds one process-wide mutable state string, initially empty, shared through a static field.
 */
package com.elsalix.net;

/** 行情会话状态. */
public final class SessionInfo {
    public static String state = "";
}
