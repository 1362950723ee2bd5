/*
 * Sends framed packets over the push connection, reacts to server replies according to their
 * header flags and keeps a repeating heartbeat. A reply with any flag other than 4, 5 or 8 is read
 * as the proxy login answer: its ip and port go into AppConfig and pushConn.connect is started.
 * Flags 4 marks the push login and starts the heartbeat. Flags 5 is a pushed message that is
 * broadcast, acknowledged, counted and stored, and flags 8 is a heartbeat acknowledgement.
 * sendRequest stops the heartbeat before each send and restarts it only after success, so beats
 * follow the last successful send by one interval.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.welmefen.AppConfig;
import com.welmefen.TextUtils2;
import com.stock.protocol.BlobPacket;
import com.stock.protocol.PushMessage;
import com.stock.protocol.SessionInfo2;
import com.quadavex.PacketWriter;
import com.zalneren.db.MessageDatabase;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送服务客户端：发送请求、处理服务器返回的数据并维护心跳。
 */
public final class PushClient {
	private HeartbeatTask heartbeatTask;
	public PushConnection pushConn;
	private Timer heartbeatTimer;
	public boolean logonStatus;
	public int heartbeatCount;
	private int pushMsgId;
	/**
	 * Ids of pushed messages that were acknowledged, in the order they were received.
	 */
	public ArrayList sentMsgId;
	public ProxyConnection proxyConn;
	private Context context;
	/**
	 * The latest parsed message and its JSON are kept in fields and overwritten by each flags-5
	 * reply.
	 */
	PushMessage pushMessage ;
 JSONObject pushFullObj ;

    public PushClient(Context context) {
        proxyConn = null;
        pushConn = null;
        logonStatus = false;
        heartbeatCount = 0;
        pushMsgId = -1;
        sentMsgId = new ArrayList();
        this.context = context;
        // The static instance refers to the most recently constructed client.
        instance = this;
		if (proxyConn == null) {
			proxyConn = new ProxyConnection(this);
		}
		if (pushConn == null) {
			pushConn = new PushConnection(this);
		}
	}
	boolean sendRequest(PacketWriter paramRequest) {
		boolean flag = false;
		System.out.println("====send====");
		// With no push connection or no worker, nothing is sent and the call returns false; a
		// missing worker triggers onStopped on the connection.
		if (pushConn == null) {
			stopHeartbeat();
		} else if(pushConn.worker==null){
			System.out.println("====allNoConnection====");
			pushConn.onStopped();
		}else{
			stopHeartbeat();
		if (paramRequest != null) {
		ByteArrayOutputStream payload = null;
		DataOutputStream outStream = null;
		boolean sent = false;
			try {
				payload = new ByteArrayOutputStream();
				outStream = new DataOutputStream(payload);
				
				// write head and body
				paramRequest.write(outStream);
				// Only a true result from sendData counts as sent, and the method returns true
				// only in that case.
				if (pushConn.sendData(payload.toByteArray())) {
					sent = true;
				} else {
					System.out.println("====请求发送失败！！！====");
				}
			}catch (Exception e){
				e.printStackTrace();
				
			} finally {
				// close streams
				try {
					if (payload != null) {
						payload.close();
					}
					if (outStream != null) {
						outStream.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A failure while closing the streams also counts as not sent, so the
					// heartbeat stays stopped.
					sent = false;
				}
			}
			// 只有发送成功才重新开始心跳
			if (sent) {
				flag = true;
				startHeartbeat();
			}
		}}
		return flag;
	}
	/**
	 * Builds the acknowledgement body: imei plus the message id as a string, passed through
	 * addVersionInfo and UTF-8 encoded; it returns null if building the JSON fails.
	 */
	private static byte[] buildMessageAck(int paramInt) {
		JSONObject contentJson = new JSONObject();  
		byte[] arrayOfByte = null;
		try {
			contentJson.put("imei", AppConfig.deviceId);
			contentJson.put("id", String.valueOf(paramInt));// 添加内容
			String str;
			str = TextUtils2.addVersionInfo(contentJson).toString();
			arrayOfByte = TextUtils2.getUtf8Bytes(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayOfByte;
	}
	/**
	 * Same shape, with imei repeated as user_name; ProxyConnection also sends this body as its
	 * login payload.
	 */
	static byte[] buildHeartbeatBody() {
		JSONObject contentJson = new JSONObject();  
		byte[] arrayOfByte = null;
		try {
			contentJson.put("imei", AppConfig.deviceId);
			contentJson.put("user_name", AppConfig.deviceId);
			String str = TextUtils2.addVersionInfo(contentJson).toString();
			arrayOfByte = TextUtils2.getUtf8Bytes(str);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return arrayOfByte;
	}
	/**
	 * Replaces any running timer; with heartbeatInterval 30, the first beat fires after 30000 ms
	 * and then every 30000 ms.
	 */
	private void startHeartbeat() {
		synchronized (this) {
			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();
				heartbeatTimer = null;
				heartbeatTask = null;
			}
			this.heartbeatTimer = new Timer();
			this.heartbeatTask = new HeartbeatTask(this);
			this.heartbeatTimer.schedule(this.heartbeatTask,
					(AppConfig.heartbeatInterval * 1000), (AppConfig.heartbeatInterval * 1000));
		}
	}

	public final void stopHeartbeat() {
		synchronized (this) {
			if (heartbeatTimer != null) {
				heartbeatTimer.cancel();
				heartbeatTimer = null;
				heartbeatTask = null;
			}
		}
	}
	public static PushClient instance;
	public final void handleResponse(byte[] data,
			SessionInfo2 info) {
		    if (info.flags == 4) {//PushServer登录返回
			System.out.println("====pushServer登录返回====");
			// The heartbeat starts only for a non-empty login body, but logonStatus is set either
			// way.
			if (data!=null&&data.length != 0) {
				startHeartbeat();
			}
			logonStatus = true;
		} else if(info.flags == 5){//PushServer消息推送
			System.out.println("====pushServer消息推送====");
			if (data!=null&&data.length != 0) {
			    String pushStr  = TextUtils2.decodeUtf8String(data);
			    System.out.println("PushServer消息推送："+pushStr);
			    
				   int pushInfoType=1;// 1 ： 警报推送； 其他：消息推送
			try {
				 // info_type and info_id are read as strings and parsed to int; a missing key, a
				 // non-string value or a non-numeric string ends handling here, with no broadcast
				 // or acknowledgement.
				 pushFullObj  = new JSONObject(pushStr);
				 pushInfoType = Integer.parseInt((String)pushFullObj.get("info_type"));
		 pushMessage = new PushMessage(
				 pushInfoType,
				 Integer.parseInt((String)pushFullObj.get("info_id")),
				 (String)pushFullObj.get("title"), 
				 (String)pushFullObj.get("content"), 
				 (String)pushFullObj.get("create_time"),
				 (String)pushFullObj.get("info_type_name"),
					0);
			 pushMsgId = pushMessage.infoId;
			} catch (Exception e) {
				e.printStackTrace();
				pushInfoType = 1;
				return;
			}

				   Log.e("PushServer消息推送：", "两个就说明ID不存在，一个就说明存在"+pushMessage.infoId);
				   // A message id already in the database is ignored: there is no broadcast, no
				   // acknowledgement and no counting.
				   boolean idInfo = MessageDatabase.getInstance(context).
						   hasMessage(pushMsgId);
			        if(idInfo == false){ 
					   // The broadcast action is built from the app package name, and the intent
					   // is limited to this package.
					   Intent intent = new Intent(context.getPackageName()+".action.PUSHMESSAGE.SHOW");
					   intent.setPackage(context.getPackageName());
				    	Bundle mBundle = new Bundle();
				        mBundle.putInt("id", pushMsgId);
				      mBundle.putString("sender", "");
				      mBundle.putString("create_time", (String) (pushMessage.createTime));
				      mBundle.putString("content", (String) (pushMessage.content));
				      mBundle.putString("info_id", ((pushMessage.infoId))+"");//MSG_ID
				      mBundle.putString("info_type", (pushInfoType)+"");
				      mBundle.putString("info_type_name", (String) (pushMessage.typeName));
				      mBundle.putString("info_title", (String) (pushMessage.title));
				      intent.putExtras(mBundle);
				      context.sendBroadcast(intent);

				    	
					System.out.println("推送消息确认：");
					BlobPacket request = new BlobPacket();
					request.info = new SessionInfo2();
					// The acknowledgement is sent and its id recorded whether or not sendRequest
					// succeeds.
					request.info.flags = 6;// 推送消息确认包
					request.payload = buildMessageAck(pushMsgId);
					request.info.sequence = request.payload.length + 32;// 32表示数据包头的长度
					sendRequest(request);       
					sentMsgId.add(pushMsgId);
					
					 SharedPreferences sp = context.getSharedPreferences("sharepreference", Context.MODE_PRIVATE);
				      SharedPreferences.Editor editor = sp.edit();
				      // Type 1 increments warnPushNum and stores the message directly; other types
				      // increment msgPushNum and store the message only if the database still
				      // lacks the id.
				      if(pushInfoType == 1){                
					       int   prefWarnNum = sp.getInt("warnPushNum", 0);
					          editor.putInt("warnPushNum", prefWarnNum+1); 
					         // 计数
					          editor.commit();
					          MessageDatabase.getInstance(context).insertMessage(pushMessage);
				      }else{
				          int prefMsgNum = sp.getInt("msgPushNum", 0);
				          editor.putInt("msgPushNum", prefMsgNum+1); 
				          editor.commit();

				           boolean idInfo2 = MessageDatabase.getInstance(context).
								   hasMessage(pushMsgId);
					        if(idInfo2 == false){
					   MessageDatabase.getInstance(context).insertMessage(pushMessage);
					        }
					    
				      }

				      // The info id is recorded for every new message of either type.
				      MessageDatabase.getInstance(context).insertInfoId(pushMsgId);
					}
				   
			}

		} else if(info.flags == 8){//心跳包确认
			System.out.println("====pushServer心跳包确认====");

		}else{
			// Any flag other than 4, 5 or 8 lands here; pushConn.connect runs for a non-empty body
			// even if parsing fails, using whatever host and port AppConfig already holds.
			System.out.println("====proxy返回====");
			if (data!=null&&data.length != 0) {
			    String proxyStr  = TextUtils2.decodeUtf8String(data);
			    System.out.println("====proxy-login-response===="+proxyStr);
				try {
					JSONObject json1 = new JSONObject(proxyStr);
					AppConfig.loginHost = (String) (json1
							.get("ip"));
					AppConfig.loginPort = (String) json1
							.get("port");
				} catch (Exception e) {
					e.printStackTrace();
				}
				pushConn.connect();

			}
		
		}
	}
	
}
