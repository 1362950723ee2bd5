/*
 * Mutable message carried from MessageDispatcher to F10.onMessage.
 */
package com.elsalix.news.f10;

/**
 * 页面消息。
 * 
 * 完整的F10消息由消息类型和消息体组成。
 */
public final class PageMessage {
	public MessageType type = MessageType.NEWS;
	public Object payload = null;
}
