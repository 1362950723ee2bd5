/*
 * Frames outgoing requests as Packet objects and decodes incoming ones, handing accepted payloads
 * to the owning MainCanvas. sendRequest transforms the request bytes with two TextUtils2 calls and
 * fills a PacketHeader from the lengths, the request type and the shared session from
 * MainCanvas.getSession(). It then serializes the packet and writes it through socketLink.
 * readPacket reads a header and then the body, undoes the transforms selected by header.minor and
 * header.major, and forwards the body only when header.count equals the current session id.
 * socketLink is assigned only in run.
 */
package com.brilaria.connect;

import com.welmefen.TextUtils2;
import com.quadavex.NetClient;
import com.quadavex.SimpleConnection;
import com.brilaria.parse.Packet;
import com.brilaria.parse.PacketHeader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class DirectConnection extends NetClient implements Runnable {
	private String 	 host;	
	private String 	 port;
	/**
	 * Created in run; sendRequest writes every serialized packet through it.
	 */
	SimpleConnection socketLink;
	MainCanvas localicon;
	
	public DirectConnection(MainCanvas localicon) {
		this.localicon = localicon;
	}

	@Override
	public final void onRetry() {
	}
	
	@Override
	public final void showMessage(String message, int type) {
	}
	
	/**
	 * handle Request
	 * @param request
	 * @param requestType
	 */
	public final void sendRequest(byte request[], short requestType) {
		int length = request.length;
		Packet packet = new Packet();
		packet.header = new PacketHeader();
		byte innerBody[] = TextUtils2.deflateBytes(TextUtils2.unscrambleBytes(request));
		packet.body = innerBody;
		// timestamp carries the transformed body length and version the original length;
		// readPacket sizes its body read from timestamp and passes version back to readStream.
		// Example: a 100-byte request that becomes 40 bytes gives timestamp 40 and version 100.
		packet.header.timestamp = innerBody.length;
		packet.header.version = length;
		packet.header.sequence = requestType;
		packet.header.major = 3;
		packet.header.minor = 1;
		packet.header.flags = MainCanvas.getSession().nextSequence();
		// Request type 201 always sends offset 0; every other type sends the session's max count.
		packet.header.offset = requestType == 201 ? 0 :MainCanvas.getSession().getMaxCount();
		String sessionId = MainCanvas.getSession().getSessionId();
		// A blank or whitespace session id sends 0; any other value goes to Integer.parseInt
		// outside the try, so it must be a decimal int or the exception reaches the caller.
		packet.header.count = !"".equals(sessionId.trim()) ? Integer.parseInt(sessionId) : 0;
		ByteArrayOutputStream baos = null;
		DataOutputStream dos = null;
			try {
				baos = new ByteArrayOutputStream();
			    dos = new DataOutputStream(baos);
			    packet.write(dos);
				// Any failure while serializing or sending is caught and dropped, so the caller
				// gets no signal.
				socketLink.sendData(baos.toByteArray());
			} catch (Exception e) {
			}  finally {
		        try {
					if(dos != null){
						dos.close();
					}
					if(baos != null){
						baos.close();
					}
				} catch (Exception e2) {
				}
		    }
	}

	
	/**
	 * 取响应包体数据()
	 * @return
	 */
	@Override
	public final boolean readPacket(DataInputStream inputStream) {
		PacketHeader header = new PacketHeader();
		try {
			header.readFrom(inputStream);
			int tsuBytes = header.timestamp;
			readCount++;
			byte byteBuf[] = new byte[tsuBytes];
			
			int i = 0;
			// Keeps reading until timestamp bytes have arrived; a zero-length read loops again,
			// and end of stream leaves the unread tail of the buffer as zeros.
			while (i < tsuBytes) {
				int read = inputStream.read(byteBuf, i, tsuBytes - i);
				if (read == -1)
					break;
				if (read > 0)
					i += read;
			}
				
			// Steps run in the reverse order of sendRequest: minor 1 passes the body and its
			// original length to readStream, then major 1 or 3 applies scrambleBytes.
			switch (header.minor) {
			case 1:
				byteBuf = TextUtils2.readStream(byteBuf, header.version);
				break;
			default:
				break;
			}
			switch (header.major) {
			case 1:
			case 3:
				byteBuf = TextUtils2.scrambleBytes(byteBuf);
				break;
			default:
				break;
			}

			lastLength = tsuBytes;
			int i10002 = TextUtils2.parseIntSafe(MainCanvas.getSession().getSessionId());
			// A payload whose count differs from the session id is dropped without notice.
			if (header.count == i10002)
				this.localicon.onReceive(header.sequence, byteBuf);

		} catch (IOException e) {
			return false;
		} catch (Exception e) {
			return false;
		}

		// Any exception gives false; otherwise the result is the negation of the inherited opening
		// flag.
		return !opening;
	}
	
	/**
	 * 所有IP全部连接失败
	 */
	@Override
	public final void onStopped() {

	}
		
	@Override
	public final String[] getAddresses() {
		return null;
	}
	
	@Override
	public final void onReconnect() {

	}
	
	/**
	 * 连接线程
	 */
	@Override
	public final void run() {
		// The link must exist before the validation-code request that follows uses it.
		socketLink = new SimpleConnection(host,port,this); 
		localicon.requestValidCodeBackup();
	}
}
