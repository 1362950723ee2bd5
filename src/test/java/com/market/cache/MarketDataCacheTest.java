/*
 * Tests MarketDataCache's K-line eviction with minimal records. stock builds a SpriteRecord whose
 * code bytes are the given letters. bars builds an empty KLine tagged with a period through
 * dataCount. kept looks a K-line up by code and the same tag. Six distinct pairs drop the first
 * one, while storing an existing pair again keeps the others.
 */
package com.market.cache;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.stock.protocol.KLineData;
import com.stock.protocol.SpriteRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The K-lines the chart keeps: five (stock, period) pairs, the oldest dropped first. */
@RunWith(RobolectricTestRunner.class)
public class MarketDataCacheTest {

	static SpriteRecord stock(String code) {
		SpriteRecord record = new SpriteRecord();
		System.arraycopy(code.getBytes(), 0, record.helper.code, 0, code.length());
		return record;
	}

	static KLine bars(int period) {
		KLineData data = new KLineData();
		// The period goes into the low bits of the tag. kept builds the same value, so the lookup
		// key matches the stored one.
		data.dataCount = 0x8900 | period;
		KLine kline = new KLine();
		kline.set(data, 0, 0, 0, 0, 0);
		return kline;
	}

	static KLine kept(MarketDataCache cache, String code, int period) {
		return cache.getKLine(stock(code).helper, 0x8900 | period);
	}

	@Test
	public void aSixthKLineDropsTheOldestAndOneStoredAgainKeepsTheOthers() {
		MarketDataCache cache = new MarketDataCache();
		cache.putKLine(stock("AU"), bars(1));
		cache.putKLine(stock("AU"), bars(2));
		cache.putKLine(stock("AU"), bars(3));
		cache.putKLine(stock("AG"), bars(1));
		cache.putKLine(stock("AG"), bars(2));
		cache.putKLine(stock("PT"), bars(1));
		// AU period 1 was stored first, so the sixth pair drops it, while AU period 2 and the
		// newest pair, PT, stay.
		assertNull(kept(cache, "AU", 1));
		assertNotNull(kept(cache, "AU", 2));
		assertNotNull(kept(cache, "PT", 1));

		// AG's day bars again: its other period stays
		cache = new MarketDataCache();
		cache.putKLine(stock("AU"), bars(1));
		cache.putKLine(stock("AG"), bars(1));
		cache.putKLine(stock("AG"), bars(2));
		// This repeats a pair already stored. With three pairs in the cache, nothing is dropped.
		cache.putKLine(stock("AG"), bars(1));
		assertNotNull(kept(cache, "AG", 1));
		assertNotNull(kept(cache, "AG", 2));
	}
}
