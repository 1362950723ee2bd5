/*
 * Reads a server description: id, type and two ports, then a market count and a block count. These
 * counts size the arrays that are filled next, markets first and then groups.
 */
package com.stock.protocol;

import java.io.DataInputStream;

public final class ServerInfo {
	public int serverId;
	public int serverType;
	public int[] ports = new int[2];
	public byte marketCount;
	public byte blockCount;
	public CodeBlock[] markets;
	public StockInfo[] groups;

	public final boolean readFrom(DataInputStream dis) {
			try {
				this.serverId = dis.readInt();
				this.serverType = dis.readInt();
				this.ports[0] = dis.readInt();
				this.ports[1] = dis.readInt();
				this.marketCount = dis.readByte();
				this.blockCount = dis.readByte();

				// A negative block count becomes zero, which gives an empty group array. A
				// negative market count is not clamped, so allocating the market array throws and
				// the method returns false.
				if (this.blockCount < 0) {
					this.blockCount = 0;
				}
				this.markets = new CodeBlock[this.marketCount];
				for (int i = 0; i < this.marketCount; i++) {
					this.markets[i] = new CodeBlock();
					this.markets[i].read(dis);
				}
				this.groups = new StockInfo[this.blockCount];
				for (int i = 0; i < this.blockCount; i++) {
					this.groups[i] = new StockInfo();
					this.groups[i].read(dis);
				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		return true;
	}

}
