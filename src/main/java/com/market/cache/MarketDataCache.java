/*
 * Process-wide entry point for the market caches, reached through the static instance.
 * Symbol-based calls find the ChannelCache for the symbol's market id and pass the code to it as a
 * String key. Reads never create a channel; writes do. putTrend also keeps a global recency list
 * of "channel|code" keys capped at itemLimit. When a new key would overflow that list, the trend
 * of the oldest symbol is cleared. A single Snapshot and a KLineStore are held alongside.
 */
package com.market.cache;

import com.stock.protocol.SpriteRecord;
import com.stock.protocol.Symbol;

import java.util.Vector;

/**
 * 行情缓存管理类
 */

public final class MarketDataCache {

	/**
	 * Built during class initialisation; ChannelCache reads itemLimit through this reference.
	 */
	public static MarketDataCache instance = new MarketDataCache(); 
	/**
	 * Shared cap that sizes every ChannelCache recency list and this class's recentKeys.
	 */
	public final int itemLimit = 5; 
	public final int channelLimit = 5; 
	public final int periodLimit = 3; 
	public Vector channels = new Vector();
	public KLineStore klineStore = new KLineStore();
	private Snapshot snapshotStore = new Snapshot();
	/**
	 * Entries are "channelId|code" strings, oldest first; putTrend builds them and splitPair
	 * splits them back.
	 */
	public Vector recentKeys = new Vector(itemLimit);

	public static void prepare(){}

	/**
	 * Splits at the single '|'. Returns null for null input or when the string does not contain
	 * exactly one '|'. Example: "12|ABC" gives {"12","ABC"}, while "1|2|3" gives null.
	 */
	public static String[] splitPair(String source) {
		String[] resultPair = null;
		if (source != null) {
			char[] chars = source.toCharArray();
			int len = chars.length;
			int count = 0;
			int tmp = -1;
			for (int i = 0; i < len; i++) {
				if (chars[i] == '|') {
					count++;
					tmp = i;
				}
			}
			if (tmp < 0 || count != 1)
				return null;
			resultPair = new String[2];
			resultPair[0] = source.substring(0, tmp);
			resultPair[1] = source.substring(++tmp, len);
		}
		return resultPair;
	}

	public final SpriteRecord getQuote(Symbol symbol) {
		SpriteRecord spriteRecord = null;
		if (symbol != null) {
			ChannelCache channelCache = getChannel((short)symbol.market, false);
			if (channelCache != null) {
				spriteRecord = channelCache.getQuote(new String(symbol.code));
			}
		}
		return spriteRecord;
	}

	public final KLine getKLine(Symbol symbol, int period) {
		ChannelCache channelCache = getChannel((short) symbol.market, false);
		if (channelCache == null)
			return null;
		return channelCache.getKLine(new String(symbol.code), period);
	}

	/**
	 * Linear search by id. With create true a missing channel is added, so ids created through
	 * here have one cache each.
	 */
	public final ChannelCache getChannel(short channelId, boolean create) {
		ChannelCache channelCache = null;
		if (channels == null)
			if (create)
				channels = new Vector();
			else
				return null;
		int size = channels.size();
		int index = 0;
		for (; index < size; index++) {
			channelCache = (ChannelCache) channels.elementAt(index);
			if (channelCache.getId() == channelId)
				break;
			channelCache = null;
		}
		if (channelCache == null && create) {
			channelCache = new ChannelCache();
			channelCache.setId(channelId);
			channels.addElement(channelCache);
		}
		return channelCache;
	}

	/**
	 * Returns the stored snapshot only when all four arguments equal those given to the last
	 * storeSnapshot; otherwise returns null.
	 */
	public final Snapshot getSnapshot(int startIndex, int count, int marketId, int sortType) {
		return snapshotStore.matches(startIndex, count, marketId, sortType) ? snapshotStore : null;
	}

	public final void storeSnapshot(int startIndex, Symbol[] items, int count, int marketId, int sortType, int tradeTime) {
		snapshotStore.update(startIndex, items, count, marketId, sortType, tradeTime);
	}

	/**
	 * Creates the channel when it is missing; the record's code becomes the String key inside it.
	 */
	public final void putKLine(SpriteRecord record, KLine kLine) {
		ChannelCache channelCache = getChannel((short) record.helper.market, true);
		if (channelCache == null)
			System.out.println("得到市场数据出错");
		else
			channelCache.putKLine(new String(record.helper.code), kLine);
	}

	public final void putTrend(SpriteRecord spriteRecord, Trend trend) {
		// The key is built from the copy, so the caller's record is only read.
		SpriteRecord recordCopy = new SpriteRecord();
		recordCopy.assignFrom(spriteRecord);
		ChannelCache channelCache = getChannel((short) recordCopy.helper.market, true);
		if (channelCache != null) {
			String symbol = new String(recordCopy.helper.code);
			// Example: channel 3 and code "ABC" give "3|ABC", the format splitPair expects.
			String sliceKey = new StringBuilder(String.valueOf(channelCache.getId())).append("|").append(symbol).toString();
			int size = recentKeys.size();
			int foundIndex = -1;
			for (int index = 0; index < size; index++) {
				if (((String) recentKeys.elementAt(index)).equals(sliceKey)) {
					foundIndex = index;
					break;
				}
			}
			// A repeated key moves to the tail. A new key arriving while the list is full evicts
			// the head and clears that symbol's trend in its own channel.
			if (foundIndex != -1) {
				recentKeys.removeElementAt(foundIndex);
			} else if (size >= itemLimit) {
				String[] oldPair = splitPair((String) recentKeys.elementAt(0));
				if (oldPair != null) {
					ChannelCache oldChannel = getChannel((short) Integer.parseInt(oldPair[0]), false);
					oldChannel.clear(oldPair[1]);
				}
				recentKeys.removeElementAt(0);
			}
			recentKeys.addElement(sliceKey);
			channelCache.putTrend(symbol, trend);
		} else {
			System.out.println("得到市场数据出错");
		}
	}

	public final SpriteRecord getDetail(Symbol symbol) {
		if (symbol == null)
			return null;
		ChannelCache channelCache = getChannel((short) symbol.market, false);
		if (channelCache == null)
			return null;
		return channelCache.getDetail(new String(symbol.code));
	}

	public final Trend getTrend(Symbol symbol) {
		if (symbol == null)
			return null;
		ChannelCache channelCache = getChannel((short) symbol.market, false);
		if (channelCache == null)
			return null;
		return channelCache.getTrend(new String(symbol.code));
	}

	public final void clear(Symbol symbol) {
		if (symbol != null) {
			ChannelCache channelCache = getChannel((short) symbol.market, false);
			if (channelCache != null)
				channelCache.clear(new String(symbol.code));
		}
	}

}
