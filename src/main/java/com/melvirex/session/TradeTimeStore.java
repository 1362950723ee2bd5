/*
 * Keeps one string under key "tradetime" in the private preferences file "TradeTime129";
 * getTradeTime reads it on every call and gives "" when unset, and setTradeTime replaces it with a
 * synchronous commit.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

public final class TradeTimeStore {
	final AppSettings owner;

	private String prefName = "TradeTime129";

	/**
	 * 存储交易时间
	 * 
	 * @param app
	 */
	public TradeTimeStore(final AppSettings app) {
		owner = app;
	}

	/** The trade time is read from the preferences on demand (getTradeTime). */
	public final void load() {
	}

	public final String getTradeTime() {
		SharedPreferences sp = owner.context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		return sp.getString("tradetime", "");
	}

	public final void setTradeTime(final String value) {
		SharedPreferences.Editor ed = owner.context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE).edit();
		ed.putString("tradetime", value);
		ed.commit();
	}

}
