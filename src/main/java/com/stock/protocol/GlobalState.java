/*
 * Static slot for the server time that ClientPubHead.read last stored.
 */
package com.stock.protocol;

public final class GlobalState {
	public static int serverTime;
}
