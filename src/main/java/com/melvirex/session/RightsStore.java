/*
 * Persists a UserRight in the private preferences file "USERINFO129" under key "strRight" as text:
 * saveRights serializes it with toBytes and AppSettings.encodeBytes, and loadRights reverses this
 * with decodeString and read into a new UserRight. Both use owner.context, so AppSettings must
 * have its context set first.
 */
package com.melvirex.session;

import android.content.Context;
import android.content.SharedPreferences;

import com.market.protocol.UserRight;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class RightsStore {
	final AppSettings owner;

	UserRight rightsInfo;
	String prefName;

	/**
	 * 用户权限存储类
	 * 
	 * @param app
	 */
	public RightsStore(final AppSettings app) {
		owner = app;

		prefName = "USERINFO129";
	}

	/**
	 * 加载
	 */
	public final void loadRights() {
		SharedPreferences sp = owner.context.getSharedPreferences(prefName,
				Context.MODE_PRIVATE);
		String val = sp.getString("strRight", "");
		byte[] bytes = AppSettings.decodeString(val);
		ByteArrayInputStream stream = new ByteArrayInputStream(bytes);
		DataInputStream in = new DataInputStream(stream);
		rightsInfo = new UserRight();
		rightsInfo.read(in);
	}

	/**
	 * 编码后存储
	 * 
	 * @return true
	 */
	public final boolean saveRights() {
		// rightsInfo must already be set, for example by loadRights, before saving.
		byte[] bytes = rightsInfo.toBytes();
		String val = AppSettings.encodeBytes(bytes);
		SharedPreferences.Editor ed = owner.context.getSharedPreferences(
				prefName, Context.MODE_PRIVATE).edit();
		ed.putString("strRight", val);
		ed.commit();

		return true;
	}
}
