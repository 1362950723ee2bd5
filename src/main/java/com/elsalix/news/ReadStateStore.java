/*
 * Persists read news ids per channel in SharedPreferences: each label and key pair maps to ids
 * joined by '/', which markItemRead appends to and applyReadState matches against items.
 */
package com.elsalix.news;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 新闻阅读状态缓存
 */
public final class ReadStateStore {
	SharedPreferences prefs;
	String name;
	
	/**
	 * 构造函数
	 * @param name
	 * @param context
	 */
	public ReadStateStore(String name, Context context){
		// A null or blank name falls back to the default file name.
		prefs = null;
		this.name = "Info_Read_State";
		if (name == null || "".equals(name.trim()))
			this.name = "Info_Read_State";
		else
			this.name = name;
		prefs = context.getSharedPreferences(this.name, Context.MODE_PRIVATE);
	}

	public void applyReadState(NewsCategory channel) {
		String key = (new StringBuilder(String.valueOf(channel.getLabel()))).append("/").append(channel.getKey()).toString();
		String ids = prefs.getString(key, "");

		// Every stored id ends with '/', so "a/b/" splits to "a" and "b"; split drops the trailing
		// empty part.
		String readIds[] = ids.split("/");
		List<NewsItem> items = channel.getItems();
		int itemNum = channel.getItemCount();
		for(int i=0;i<itemNum;i++){
			NewsItem newsItem = items.get(i);
			for(int j=0;j<readIds.length;j++)
				if(newsItem.getInfoId().equals(readIds[j]))
					newsItem.markRead();
		}
	}

	public void markItemRead(NewsCategory channel, NewsItem newsItem) {
		String key = (new StringBuilder(String.valueOf(channel.getLabel()))).append("/").append(channel.getKey()).toString();
		String ids = prefs.getString(key, "");
		// Duplicates are appended as they are; commit writes synchronously before returning.
		ids = (new StringBuilder(String.valueOf(ids))).append(newsItem.getInfoId()).append("/").toString();
		prefs.edit().putString(key, ids).commit();
		newsItem.markRead();
	}
}
