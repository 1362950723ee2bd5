/*
 * Holds a user id and name, both starting empty, for AppSettings.
 */
package com.melvirex.session;

public final class LoginInfo {
	final AppSettings owner;

	public String userId;
	public String userName;

	public LoginInfo(final AppSettings app) {
		owner = app;
		userId = "";
		userName = "";
	}
}
