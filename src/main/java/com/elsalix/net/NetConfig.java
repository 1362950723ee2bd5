/*
 * Process-wide static login settings: channel, code, mode and user type strings, plus visitor and
 * in-progress flags.
 */
package com.elsalix.net;

/** 登录方式和渠道. */
public final class NetConfig {
    public static String channel = "";
    public static String wxCode = "";
    public static String loginMode = "";
    public static String userType = "";
    public static boolean visitorLogin = false;
    public static boolean loggingIn = false;
}
