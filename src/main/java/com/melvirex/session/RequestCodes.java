package com.melvirex.session;

/**
 * Request types of the quote server (ClientPubHead.type of a request frame).
 * The reply to a request carries the same type; 250/251 are pushes after SUBSCRIBE.
 * Body layouts: see the comment at the top of TradeSession.
 */
public final class RequestCodes {
	public static final short LOGIN = 1;
	public static final short BLOCK = 52;
	public static final short SORTED_BLOCK = 53;
	public static final short KLINE = 150;
	public static final short TICKS = 151;
	public static final short TREND = 152;
	public static final short QUOTES = 153;
	public static final short MULTI_KLINE = 156;
	public static final short SUBSCRIBE = 250;
	public static final short TICK_PUSH = 251;
	public static final short NEWS_CATEGORIES = 1000;
	public static final short NEWS_LIST = 1001;
	public static final short NEWS_ARTICLE = 1002;
	public static final short SEARCH = 1100;
	public static final short NEWS_ERROR = 1150;
	public static final short MESSAGES = 1200;
	public static final short MESSAGE_TYPES = 1201;
	public static final short MESSAGE_DETAIL = 1202;
	public static final short WARNINGS = 1210;
	public static final short ADD_WARNING = 1211;
	public static final short MODIFY_WARNING = 1212;
	public static final short DELETE_WARNINGS = 1213;
	public static final short F10 = 1300;
}
