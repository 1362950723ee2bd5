/*
 * BaseItem that describes a trade server by name, IP and port, together with the pinyin data used
 * for searching and sorting.
 */
package com.lorsaren.trade.adapter;

public final class TradeServerInfo extends BaseItem {

	private String serverIp;
	private String serverPort;

	/**
	 * The no-argument form starts with an empty IP and an empty port.
	 */
	public TradeServerInfo() {
		this.serverIp = "";
		this.serverPort = "";
	}

	public TradeServerInfo(String name, String serverIp, String serverPort,
			String pinyin, String sortKey, char[][] initials) {
		super(name, pinyin, sortKey, initials);
		this.serverIp = serverIp;
		this.serverPort = serverPort;
	}

	public final String getServerIp() {
		return serverIp;
	}

	/**
	 * Overwrites every field of this object with the values from si, so both objects then refer to
	 * the same strings and the same initials array.
	 */
	public final void copyFrom(TradeServerInfo si) {
		name = si.name;
		pinyin = si.pinyin;
		sortKey = si.sortKey;
		initials = si.initials;
		serverIp = si.serverIp;
		serverPort = si.serverPort;
	}

	public final void setServerPort(String serverPort) {
		this.serverPort = serverPort;
	}

	public final String getServerPort() {
		return serverPort;
	}

	public String toString() {
		return "TradeServerInfo [serverName=" + name + ", serverIP=" + serverIp
				+ ", serverPort=" + serverPort + ", py=" + pinyin + "]";
	}

}
