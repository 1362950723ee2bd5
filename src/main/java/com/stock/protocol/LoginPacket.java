/*
 * Serializes a login request as fixed-size fields followed by two variable sections whose lengths
 * come from byte counts. The user and pass arrays are written whole, so they must stay 32 bytes
 * each and reserve must stay 8 bytes, or the layout shifts.
 */
package com.stock.protocol;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Arrays;
import com.quadavex.PacketWriter;

public final class LoginPacket extends PacketWriter {
	public int userId;
	public int userSession;
	public byte[] user = new byte[32];
	public byte[] pass = new byte[32];
	public int authSerId;
	public int product;
	public int subProduct;
	public byte[] reserve = new byte[8];
	public byte marketCount = 0;
	public byte userBlockCount = 0;
	public ItemList[] blocks = null;
	public short[] markets;

	@Override
	public final void write(DataOutputStream dos) {
		try {
			dos.writeInt(this.userId);
			dos.writeInt(this.userSession);
			dos.write(this.user);
			dos.write(this.pass);
			dos.writeInt(this.authSerId);
			dos.writeInt(this.product);
			dos.writeInt(this.subProduct);
			dos.write(this.reserve);
			// The block count is written before the market count, and the sections follow in that
			// same order, so each count must match its array's length.
			dos.writeByte(this.userBlockCount);
			dos.writeByte(this.marketCount);
			// Counts are signed bytes, so a value above 127 reads as negative and its section is
			// skipped.
			if (this.userBlockCount > 0) {
				for (int j = 0; j < this.userBlockCount; j++) {
					blocks[j].write(dos);
				}
			}
			if (this.marketCount > 0) {
				for (int j = 0; j < this.marketCount; j++) {
					dos.writeShort(this.markets[j]);
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final String toString() {
		return "ClientAuth [m_uUserID=" + this.userId + ", m_uUserSession=" + this.userSession + ", m_aUser=" + Arrays.toString(this.user) + ", m_aPass=" + Arrays.toString(this.pass) + ", m_uAuthSerID=" + this.authSerId
				+ ", m_uProduct=" + this.product + ", m_uSubProduct=" + this.subProduct + ", m_iReserve=" + Arrays.toString(this.reserve) + ", m_uMarketCount=" + this.marketCount
				+ ", m_uUserBlockCount=" + this.userBlockCount + ", stBlock=" + Arrays.toString(this.blocks) + ", uMarket=" + Arrays.toString(this.markets) + "]";
	}

}
