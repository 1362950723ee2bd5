package com.melvirex.session.request;

import com.melvirex.session.RequestCodes;
import com.melvirex.session.TradeConstants;
import com.melvirex.session.TradeSession;
import com.stock.protocol.JQuoteClientHead;
import com.stock.protocol.Symbol;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes one quote-server request frame into a buffer: writeHead, then the body;
 * patchLengths then fills in the two lengths and the connection id.
 */
public final class RequestWriter {
	public DataOutputStream out;

	public RequestWriter(ByteArrayOutputStream buffer) {
		this.out = new DataOutputStream(buffer);
	}

	/** JQuoteClientHead + ClientPubHead of a request of `type`. */
	public final void writeHead(int type) {
		writeHead(type, 0);
	}

	public final void writeHead(int type, int id) {
		JQuoteClientHead head = new JQuoteClientHead();
		head.compressFlag = 0;
		head.pubHead.type = (short) type;
		head.pubHead.id = id;
		head.write(out);
	}

	/** The body of a request rebuilt from the session's state: KLINE = the current K-line again, whole. */
	public final void writeBody(int type) {
		TradeSession session = TradeSession.getInstance();
		if (type == RequestCodes.KLINE && session.currentRecord != null) {
			session.klineLoader.reset();
			writeKline(session.baseRecord.helper, TradeConstants.refreshLimit, 1, 0, 0, 240);
		}
	}

	/** Symbol: short market + exactly 16 bytes of code. */
	public static void writeSymbol(DataOutputStream out, Symbol symbol) throws IOException {
		byte[] code = new byte[16];
		if (symbol.code != null) {
			System.arraycopy(symbol.code, 0, code, 0, Math.min(16, symbol.code.length));
		}
		out.writeShort(symbol.market);
		out.write(code);
	}

	/** short n + n Symbols. */
	public static void writeSymbols(DataOutputStream out, Symbol[] symbols) throws IOException {
		out.writeShort(symbols.length);
		for (int i = 0; i < symbols.length; i++) {
			writeSymbol(out, symbols[i]);
		}
	}

	/** KLINE body: Symbol, byte period, byte mode, int from, int to, int count. */
	public final void writeKline(Symbol symbol, int period, int mode, int from, int to, int count) {
		try {
			writeSymbol(out, symbol);
			out.writeByte(period);
			out.writeByte(mode);
			out.writeInt(from);
			out.writeInt(to);
			out.writeInt(count);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Fills in clientHeadLen and originalLen (15 + body length each) and the connection id. */
	public static byte[] patchLengths(byte[] frame, int connectionId) {
		int len = frame.length - 11;
		for (int i = 0; i < 4; i++) {
			frame[3 + i] = (byte) (len >> (24 - 8 * i));
			frame[7 + i] = (byte) (len >> (24 - 8 * i));
			frame[18 + i] = (byte) (connectionId >> (24 - 8 * i));
		}
		return frame;
	}
}
