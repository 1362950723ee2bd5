package com.melvirex.session.protocol;

/**
 * One quote server: address, port and the name shown in the server list.
 */
public final class ServerInfo {
	public String host;
	public String port;
	public String name;

	public ServerInfo(String host, String port, String name) {
		this.host = host;
		this.port = port;
		this.name = name;
	}
}
