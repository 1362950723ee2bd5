/*
 * Timer task that counts each firing in the owner's heartbeatCount and sends a flags-7 heartbeat
 * packet carrying the device JSON body.
 */
package com.melvirex.session;

import com.stock.protocol.BlobPacket;
import com.stock.protocol.SessionInfo2;

import java.util.TimerTask;

final class HeartbeatTask extends TimerTask {
	final PushClient owner;

	HeartbeatTask(PushClient paramPushClient) {
	
		this.owner = paramPushClient;
	}

	@Override
	public final void run() {
		System.out.println("====心跳包发送！！！====");
		PushClient owner;
	    owner = this.owner;
		++owner.heartbeatCount;
		   BlobPacket request = new BlobPacket();
		  request.info = new SessionInfo2();
		  request.info.flags = 7;//心跳包
		  request.payload = PushClient.buildHeartbeatBody();
		  // sequence holds the whole packet length: the body bytes plus the 32-byte header.
		  request.info.sequence = request.payload.length + 32;//32表示数据包头的长度
		  owner.sendRequest(request);
	}
}
