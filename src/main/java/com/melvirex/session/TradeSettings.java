/*
 * Mirrors trade account and order-entry settings to the private preferences file "trade129": load
 * overwrites each field from it and save writes each back with a synchronous commit. ShowRisk and
 * SettleInfo live in static AppConfig fields rather than here, so load and save also read and
 * write those globals.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.welmefen.AppConfig;

public final class TradeSettings {

	final AppSettings app;

	public String userId;
	public String tradePassword;

	private String prefName = "trade129";

	// 保存帐号登录信息
	public int saveTrade;
	public int conTrade;

	public String tradePwd;
	public int tradeOk;

	public int modifyPrice;
	public int entrustNumber;

	public float entrustPrice;

	public int tradeSel;

	public String fundAccount;

	/**
	 * These defaults hold only until load runs, which has its own defaults for missing keys:
	 * saveTrade starts at 1 here but becomes 0 after load on an empty file.
	 */
	public TradeSettings(AppSettings app) {
		this.app = app;
		userId = "";
		tradePassword = "";
		saveTrade = 1;
		conTrade = 0;

		tradePwd = "";
		tradeOk = 1;

		modifyPrice = 0;
		entrustNumber = 1;
		entrustPrice = 1;
		tradeSel = 0;

		fundAccount = "";

	}

	public final void load() {
		SharedPreferences sp = app.context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		userId = sp.getString("TradeUserID", "");
		tradePassword = sp.getString("TradeUserPW", "");
		saveTrade = sp.getInt("SaveTrade", 0);
		conTrade = sp.getInt("ConTrade", 0);
		AppConfig.showRisk = sp.getInt("ShowRisk", 0);
		AppConfig.settleInfo = sp.getInt("SettleInfo", 1);
		tradePwd = sp.getString("tradePwd", "");
		tradeOk = sp.getInt("TradeOK", 1);
		modifyPrice = sp.getInt("m_iTradeModifyPrice", 0);
		entrustNumber = sp.getInt("EntrustNumber", 1);
		entrustPrice = sp.getFloat("m_iEntrustPrice", 1);
		tradeSel = sp.getInt("m_iTradeSel", 0);

		fundAccount = sp.getString("fund_account", "");

	}

	/**
	 * Keys must match those in load exactly; renaming one side leaves the stored value unread and
	 * load falls back to its default.
	 */
	public final void save() {
		SharedPreferences.Editor ed = app.context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE).edit();
		ed.putString("TradeUserID", userId);
		ed.putString("TradeUserPW", tradePassword);
		ed.putInt("SaveTrade", saveTrade);
		ed.putInt("ConTrade", conTrade);
		ed.putInt("ShowRisk", AppConfig.showRisk);
		ed.putInt("SettleInfo", AppConfig.settleInfo);
		ed.putString("tradePwd", tradePwd);
		ed.putInt("TradeOK", tradeOk);
		ed.putInt("m_iTradeModifyPrice", modifyPrice);
		ed.putInt("EntrustNumber", entrustNumber);
		ed.putFloat("m_iEntrustPrice", entrustPrice);
		ed.putInt("m_iTradeSel", tradeSel);

		ed.putString("fund_account", fundAccount);

		ed.commit();
	}
}
