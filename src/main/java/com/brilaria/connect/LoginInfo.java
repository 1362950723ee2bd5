/*
 * Holds per-login session state that both connection classes reach through
 * MainCanvas.getSession(): identifiers set at login, a connected flag, a retry count and a rolling
 * request sequence. Outgoing packets take their count field from the session id and their flags
 * from nextSequence, and incoming packets are accepted only when their count matches that id.
 * update replaces the login identifiers in one synchronized call, and reset returns most fields to
 * their starting values.
 */
package com.brilaria.connect;

import com.lorsaren.trade.ResponseTradeData;

public final class LoginInfo {
	private int				 maxCount;
	public String					serverVersion;
	String					extInfo;
	private int				 retryCount;
	private int				 sequence;
	private boolean					connected;
	public ResponseTradeData response;
	/**
	 * Starts as "0"; readers parse it as an integer for packet headers.
	 */
	private String					sessionId			=	"0";
	private String					userId				=	"";
	private String					passwordFlag		=	"";
	private String					tradeLoginId		=	"0";
	private String					tradeServerId		=	"0";
	private String					remark;
	private String					extra;
	private String					accountCode			=	"0";
	private String					token;
	private String					nickname;
	/**
	 * Starts at 1; invalidate sets it to 0 and reset restores 1.
	 */
	private int					status				=	1;

	public LoginInfo() {
		remark = "";
		maxCount = 0;
		serverVersion = "0";
		extInfo = "0";
		nickname = "";
		retryCount = 0;
		sequence = 0;
		connected = false;
		response = null;
		extra = "";
		token = "";
	}

	public final int getMaxCount() {
		return maxCount;
	}

	/**
	 * 设置重试次数
	 * 
	 * @param retryCount
	 */
	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * 设置SessionID
	 * 
	 * @param sessionId
	 */
	public final void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	/**
	 * 更新登录信息 登录用户的基本数据 包括 SessionId userId tradeLoginId TradeServerId
	 * passwordFlag
	 */
	public final synchronized void update(String sessionId,
			String userId, String passwordFlag, String tradeLoginId,
			String tradeServerId, String remark, String maxCount,
			String serverVersion, String extInfo) {
		this.sessionId = sessionId;
		this.tradeLoginId = tradeLoginId;
		this.tradeServerId = tradeServerId;
		this.passwordFlag = passwordFlag;
		this.userId = userId;
		this.remark = remark;
		// A blank maxCount keeps the previous value; anything else must parse as an int or
		// Integer.parseInt throws. Example: "" leaves 0, "8" stores 8.
		if (!maxCount.trim().equals(""))
			this.maxCount = Integer.parseInt(maxCount);
		this.serverVersion = serverVersion;
		this.extInfo = extInfo;
	}

	/**
	 * 更新联接情况
	 * 
	 * @param connected
	 */
	public final synchronized void setConnected(boolean connected) {
		this.connected = connected;
	}

	/**
	 * 取登录会话标识
	 * 
	 * @return 登录会话标识
	 */
	public final String getSessionId() {
		return sessionId;
	}

	/**
	 * 设置交易登录ID
	 * 
	 * @param tradeLoginId
	 */
	public final void setTradeLoginId(String tradeLoginId) {
		this.tradeLoginId = tradeLoginId;
	}

	/**
	 * 返回服务id
	 * 
	 * @return
	 */
	public final String getTradeServerId() {
		return this.tradeServerId;
	}

	public final void setAccountCode(String accountCode) {
		this.accountCode = accountCode;
	}

	public final String getUserId() {
		// An empty user id reads as "0"; StockList parses this value to choose the quote column
		// layout.
		return this.userId.equals("") ? "0" : this.userId;
	}

	/**
	 * 设置token
	 * 
	 * @param token
	 */
	public final void setToken(String token) {
		this.token = token;
	}

	/**
	 * 取交易登录标识
	 * 
	 * @return 返回交易登录业务标识
	 */
	public final String getTradeLoginId() {
		return tradeLoginId;
	}

	/**
	 * 设置昵称
	 * 
	 * @param nickname
	 */
	public final void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * 交易资金账号
	 * 
	 * @return
	 */
	public final String getAccountCode() {
		return accountCode;
	}

	/**
	 * 设置额外内容
	 * 
	 * @param extra
	 */
	public final void setExtra(String extra) {
		this.extra = extra;
	}

	/**
	 * 取昵称
	 * 
	 * @return
	 */
	public final String getNickname() {
		return nickname;
	}

	/**
	 * 获取状态
	 * 
	 * @return
	 */
	public final int getStatus() {
		return this.status;
	}

	/**
	 * 将状态置为0
	 */
	public final void invalidate() {
		this.status = 0;
	}

	/**
	 * 取重试次数
	 * 
	 * @return
	 */
	public final int getRetryCount() {
		return retryCount;
	}

	/**
	 * 在交易登录账号未断线前可以持续累加发送下一次请求所用的Sequence号
	 * 
	 * @return 返回下一次请求发送所使用的Sequence号
	 */
	public final synchronized int nextSequence() {
		// Wraps before incrementing, so results run from 1 to Integer.MAX_VALUE and never reach 0
		// or a negative. Example: at MAX_VALUE the counter drops to 0 and 1 is returned.
		if (sequence == Integer.MAX_VALUE)
			sequence = 0;
		return ++sequence;
	}

	/**
	 * 返回是否连接
	 */
	public final synchronized boolean isConnected() {
		return connected;
	}

	/**
	 * 返回备注信息
	 * 
	 * @return
	 */
	public final synchronized String getRemark() {
		return remark;
	}

	/**
	 * Reset身份信息
	 */
	public final synchronized void reset() {
		// tradeServerId, maxCount, serverVersion, extInfo, extra and response keep their values
		// across a reset.
		sessionId = "0";
		userId = "";
		passwordFlag = "";
		tradeLoginId = "0";
		remark = "";
		accountCode = "0";
		token = "";
		nickname = "";
		status = 1;
		retryCount = 0;
		sequence = 0;
		connected = false;
	}

	/**
	 * 取额外内容
	 * 
	 * @return 返回额外内容。
	 */
	public final String getExtra() {
		return extra;
	}

	@Override
	public final String toString() {
		// Includes only session id, user id, password flag and trade login id.
		StringBuilder i = new StringBuilder("[LoginInfo]");
		i.append("请求会话ID：").append(sessionId).append(" 用户标识：")
				.append(userId);
		i.append(" 密码修改标识：").append(passwordFlag);
		i.append(" 交易登录ID：").append(tradeLoginId).append("[/LoginInfo]\n");
		return i.toString();
	}
}
