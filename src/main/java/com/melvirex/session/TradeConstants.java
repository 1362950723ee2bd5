/*
 * Process-wide static values: flags and sizes, four arrays of string resource ids, two database
 * file names, and methods that each build a fresh byte array whose slot 0 stays zero and whose
 * other slots are set in a fixed order. No field is final, so any code can reassign one and every
 * later reader sees the change. The map methods keep no state and can be called in any order.
 */
package com.melvirex.session;

import com.lorsaren.xhdz.R;

/* Global display settings and column tables */
public final class TradeConstants {

	/**
	 * The flags start false and nothing in this class reads or changes them.
	 */
	public static boolean showHoldColumns = false;

	public static boolean showDealColumns = false;

	public static boolean showOrderColumns = false;

	public static boolean showFlag = false;
	/** When true LoadingIndicator.showLoading() shows no progress indicator (a background refresh runs). */
	public static boolean loadingDisabled = false;

	/**
	 * Like the widths below, these ints are only initialized here; callers read and write them
	 * directly.
	 */
	public static int pageSize = 0;

	public static int refreshLimit = 10;

	public static int quoteWidth = 241;

	public static int holdWidth = 441;

	public static int dealWidth = 501;

	/**
	 * Holds 32 resource ids. Shared and mutable: writing an element changes it for every reader,
	 * unlike the map methods, which return a new array per call.
	 */
	public static int[] quoteTitles = { R.string.hq_name, R.string.hq_new,
			R.string.hq_zd, R.string.hq_buy_price, R.string.hq_sell_price,
			R.string.hq_buy_acount, R.string.hq_sell_account,
			R.string.hq_trade_acount, R.string.hq_chicang,
			R.string.hq_jiesuan, R.string.hq_open, R.string.hq_max,
			R.string.hq_min, R.string.hq_close_price, R.string.hq_xianshou,
			R.string.hq_zdf, R.string.hq_code, R.string.hq_time,
			R.string.hq_zhengfu, R.string.hq_jine, R.string.hq_changcha,
			R.string.hq_kaicang, R.string.hq_pingcang, R.string.hq_dankai,
			R.string.hq_danping, R.string.hq_danzeng, R.string.hq_liangbi,
			R.string.hq_neipan, R.string.hq_waipan, R.string.hq_weibi,
			R.string.hq_weicha, R.string.hq_zuoshou };

	/**
	 * holdTitles, dealTitles and orderTitles hold 14, 13 and 7 ids, while the hold, deal and order
	 * maps are 10, 11 and 10 bytes long, so code using a title array with a map cannot assume
	 * equal lengths.
	 */
	public static int[] holdTitles = new int[] { R.string.holdtitle1,
			R.string.holdtitle2, R.string.holdtitle3, R.string.holdtitle4,
			R.string.holdtitle5, R.string.holdtitle6, R.string.holdtitle7,
			R.string.holdtitle8, R.string.holdtitle9, R.string.holdtitle10,
			R.string.holdtitle11, R.string.holdtitle12, R.string.holdtitle13,
			R.string.holdtitle14 };

	public static int[] dealTitles = new int[] { R.string.dealtitle1,
			R.string.dealtitle2, R.string.dealtitle3, R.string.dealtitle4,
			R.string.dealtitle5, R.string.dealtitle6, R.string.dealtitle7,
			R.string.dealtitle8, R.string.dealtitle9, R.string.dealtitle10,
			R.string.dealtitle11, R.string.dealtitle12, R.string.dealtitle13 };

	public static int[] orderTitles = new int[] { R.string.maimaititle1,
			R.string.maimaititle2, R.string.maimaititle3, R.string.maimaititle4,
			R.string.maimaititle5, R.string.maimaititle6, R.string.maimaititle7 };

	public static String pushDbName = "zscf_androidzpns.db";

	public static String pushIdDbName = "zscf_androidzpnsid.db";

	/**
	 * Slots 1 to 9 are getFullColumnMap slots 1 to 10 with the value 1 left out: 4, 3, 2, 15, 10,
	 * 11, 12, 31, 17.
	 */
	public static byte[] getHoldColumnMap() {
		byte[] columnMap = new byte[10];
		columnMap[1] = (byte) 4;
		columnMap[2] = (byte) 3;
		columnMap[3] = (byte) 2;
		columnMap[4] = (byte) 15;
		columnMap[5] = (byte) 10;
		columnMap[6] = (byte) 11;
		columnMap[7] = (byte) 12;
		columnMap[8] = (byte) 31;
		columnMap[9] = (byte) 17;
		return columnMap;
	}

	/**
	 * Slots 1 to 10 equal slots 1 to 10 of getAltFullColumnMap.
	 */
	public static byte[] getDealColumnMap() {
		byte[] columnMap = new byte[11];
		columnMap[1] = (byte) 1;
		columnMap[2] = (byte) 2;
		columnMap[3] = (byte) 15;
		columnMap[4] = (byte) 4;
		columnMap[5] = (byte) 3;
		columnMap[6] = (byte) 10;
		columnMap[7] = (byte) 11;
		columnMap[8] = (byte) 12;
		columnMap[9] = (byte) 31;
		columnMap[10] = (byte) 17;
		return columnMap;
	}

	/**
	 * Slots 1 to 9 equal slots 1 to 9 of getReportColumnMap.
	 */
	public static byte[] getOrderColumnMap() {
		byte[] columnMap = new byte[10];
		columnMap[1] = (byte) 1;
		columnMap[2] = (byte) 2;
		columnMap[3] = (byte) 15;
		columnMap[4] = (byte) 7;
		columnMap[5] = (byte) 19;
		columnMap[6] = (byte) 10;
		columnMap[7] = (byte) 11;
		columnMap[8] = (byte) 12;
		columnMap[9] = (byte) 31;

		return columnMap;
	}

	/**
	 * Slots 1 to 9 equal slots 1 to 9 of getCompactColumnMap.
	 */
	public static byte[] getQuoteColumnMap() {
		byte[] columnMap = new byte[10];
		columnMap[1] = (byte) 1;
		columnMap[2] = (byte) 2;
		columnMap[3] = (byte) 15;
		columnMap[4] = (byte) 3;
		columnMap[5] = (byte) 4;
		columnMap[6] = (byte) 10;
		columnMap[7] = (byte) 11;
		columnMap[8] = (byte) 12;
		columnMap[9] = (byte) 31;

		return columnMap;
	}

	/**
	 * 1, 2, 15 is also how the deal, order and quote maps and every 32-byte map except
	 * getFullColumnMap begin.
	 */
	public static byte[] getShortColumnMap() {
		byte[] columnMap = new byte[4];
		columnMap[1] = (byte) 1;
		columnMap[2] = (byte) 2;
		columnMap[3] = (byte) 15;
		return columnMap;
	}

	/**
	 * Slots 1 to 31 hold each value from 1 to 31 exactly once, as do the other 32-byte maps, which
	 * differ only in order; editing one value without swapping another would repeat or drop a
	 * value.
	 */
	public static byte[] getFullColumnMap() {
		byte[] columnMap = new byte[32];
		columnMap[1] = (byte) 4;
		columnMap[2] = (byte) 3;
		columnMap[3] = (byte) 1;
		columnMap[4] = (byte) 2;
		columnMap[5] = (byte) 15;
		columnMap[6] = (byte) 10;
		columnMap[7] = (byte) 11;
		columnMap[8] = (byte) 12;
		columnMap[9] = (byte) 31;
		columnMap[10] = (byte) 17;
		columnMap[11] = (byte) 5;
		columnMap[12] = (byte) 6;
		columnMap[13] = (byte) 8;
		columnMap[14] = (byte) 20;
		columnMap[15] = (byte) 14;
		columnMap[16] = (byte) 7;
		columnMap[17] = (byte) 16;
		columnMap[18] = (byte) 13;
		columnMap[19] = (byte) 9;
		columnMap[20] = (byte) 18;
		columnMap[21] = (byte) 19;
		columnMap[22] = (byte) 21;
		columnMap[23] = (byte) 22;
		columnMap[24] = (byte) 23;
		columnMap[25] = (byte) 24;
		columnMap[26] = (byte) 25;
		columnMap[27] = (byte) 26;
		columnMap[28] = (byte) 29;
		columnMap[29] = (byte) 30;
		columnMap[30] = (byte) 27;
		columnMap[31] = (byte) 28;
		return columnMap;
	}

	/**
	 * Matches getFullColumnMap in slots 6 to 12 and 22 to 31 but starts 1, 2, 15, 4, 3.
	 */
	public static byte[] getAltFullColumnMap() {
		byte[] columnMap = new byte[32];
		columnMap[1] = (byte) 1;
		columnMap[2] = (byte) 2;
		columnMap[3] = (byte) 15;
		columnMap[4] = (byte) 4;
		columnMap[5] = (byte) 3;
		columnMap[6] = (byte) 10;
		columnMap[7] = (byte) 11;
		columnMap[8] = (byte) 12;
		columnMap[9] = (byte) 31;
		columnMap[10] = (byte) 17;
		columnMap[11] = (byte) 5;
		columnMap[12] = (byte) 6;
		columnMap[13] = (byte) 14;
		columnMap[14] = (byte) 7;
		columnMap[15] = (byte) 16;
		columnMap[16] = (byte) 13;
		columnMap[17] = (byte) 9;
		columnMap[18] = (byte) 18;
		columnMap[19] = (byte) 19;
		columnMap[20] = (byte) 8;
		columnMap[21] = (byte) 20;
		columnMap[22] = (byte) 21;
		columnMap[23] = (byte) 22;
		columnMap[24] = (byte) 23;
		columnMap[25] = (byte) 24;
		columnMap[26] = (byte) 25;
		columnMap[27] = (byte) 26;
		columnMap[28] = (byte) 29;
		columnMap[29] = (byte) 30;
		columnMap[30] = (byte) 27;
		columnMap[31] = (byte) 28;
		return columnMap;
	}

	/**
	 * Values 3, 4, 5 and 6 come last, in slots 28 to 31, in the order 3, 5, 4, 6.
	 */
	public static byte[] getReportColumnMap() {
		byte[] columnMap = new byte[32];
		columnMap[1] = (byte) 1;
		columnMap[2] = (byte) 2;
		columnMap[3] = (byte) 15;
		columnMap[4] = (byte) 7;
		columnMap[5] = (byte) 19;
		columnMap[6] = (byte) 10;
		columnMap[7] = (byte) 11;
		columnMap[8] = (byte) 12;
		columnMap[9] = (byte) 31;
		columnMap[10] = (byte) 16;
		columnMap[11] = (byte) 17;
		columnMap[12] = (byte) 13;
		columnMap[13] = (byte) 9;
		columnMap[14] = (byte) 18;
		columnMap[15] = (byte) 14;

		columnMap[16] = (byte) 8;
		columnMap[17] = (byte) 20;
		columnMap[18] = (byte) 21;
		columnMap[19] = (byte) 22;
		columnMap[20] = (byte) 23;
		columnMap[21] = (byte) 24;
		columnMap[22] = (byte) 25;
		columnMap[23] = (byte) 26;
		columnMap[24] = (byte) 29;
		columnMap[25] = (byte) 30;
		columnMap[26] = (byte) 27;
		columnMap[27] = (byte) 28;
		columnMap[28] = (byte) 3;
		columnMap[29] = (byte) 5;
		columnMap[30] = (byte) 4;
		columnMap[31] = (byte) 6;
		return columnMap;
	}

	/**
	 * The int literals need no cast because each is a constant that fits in a byte; 5 and 6 end up
	 * last, in slots 30 and 31.
	 */
	public static byte[] getCompactColumnMap() {
		byte[] columnMap = new byte[32];
		columnMap[1] = 1;
		columnMap[2] = 2;
		columnMap[3] = 15;
		columnMap[4] = 3;
		columnMap[5] = 4;
		columnMap[6] = 10;
		columnMap[7] = 11;
		columnMap[8] = 12;
		columnMap[9] = 31;
		columnMap[10] = 16;
		columnMap[11] = 17;
		columnMap[12] = 13;
		columnMap[13] = 9;
		columnMap[14] = 18;
		columnMap[15] = 7;
		columnMap[16] = 14;
		columnMap[17] = 19;
		columnMap[18] = 8;
		columnMap[19] = 20;
		columnMap[20] = 21;
		columnMap[21] = 22;
		columnMap[22] = 23;
		columnMap[23] = 24;
		columnMap[24] = 25;
		columnMap[25] = 26;
		columnMap[26] = 29;
		columnMap[27] = 30;
		columnMap[28] = 27;
		columnMap[29] = 28;
		columnMap[30] = 5;
		columnMap[31] = 6;
		return columnMap;
	}

	/**
	 * Has no initializer, so it is false until a caller sets it.
	 */
	public static boolean initialized;

	/**
	 * Puts 5 and 6 right after 1, 2, 15, 3, 4 in slots 6 and 7; slots 20 to 31 equal those of
	 * getAltFullColumnMap.
	 */
	public static byte[] getExtendedColumnMap() {
		byte[] columnMap = new byte[32];
		columnMap[1] = 1;
		columnMap[2] = 2;
		columnMap[3] = 15;
		columnMap[4] = 3;
		columnMap[5] = 4;
		columnMap[6] = 5;
		columnMap[7] = 6;
		columnMap[8] = 10;
		columnMap[9] = 11;
		columnMap[10] = 12;
		columnMap[11] = 31;
		columnMap[12] = 14;
		columnMap[13] = 7;
		columnMap[14] = 16;
		columnMap[15] = 17;
		columnMap[16] = 13;
		columnMap[17] = 9;
		columnMap[18] = 18;
		columnMap[19] = 19;
		columnMap[20] = 8;
		columnMap[21] = 20;
		columnMap[22] = 21;
		columnMap[23] = 22;
		columnMap[24] = 23;
		columnMap[25] = 24;
		columnMap[26] = 25;
		columnMap[27] = 26;
		columnMap[28] = 29;
		columnMap[29] = 30;
		columnMap[30] = 27;
		columnMap[31] = 28;
		return columnMap;
	}
}
