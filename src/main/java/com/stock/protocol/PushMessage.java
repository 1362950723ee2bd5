package com.stock.protocol;

/**
 * One pushed message or price alert (push server JSON, MessageDatabase row, message centre page).
 */
public final class PushMessage {
	public int infoType;
	public int infoId;
	public String title;
	public String content;
	public String createTime;
	public String typeName;
	public int readStatus;

	public PushMessage(int infoType, int infoId, String title, String content,
			String createTime, String typeName, int readStatus) {
		this.infoType = infoType;
		this.infoId = infoId;
		this.title = title;
		this.content = content;
		this.createTime = createTime;
		this.typeName = typeName;
		this.readStatus = readStatus;
	}
}
