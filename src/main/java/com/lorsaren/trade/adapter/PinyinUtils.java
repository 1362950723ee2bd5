/*
 * Builds pinyin initials for Chinese text and matches typed initials against them. initialOf
 * encodes a character in GB2312 and finds its two-byte code among ascending bounds. toPinyin,
 * toPinyinChars and firstLetter all build on it, and matchPinyin works on the char[][] that
 * toPinyinChars returns. matchPinyin also writes the shared static lastMatchIndex.
 */
package com.lorsaren.trade.adapter;

/**
 * 汉字拼音首字母: 按GB2312一级汉字(按拼音排列)的区位分界取首字母, 其他字符保持原样(字母转大写)
 */
public final class PinyinUtils {

	/** 最近一次matchPinyin匹配到的最后一个字的位置 */
	public static int lastMatchIndex = -1;

	/**
	 * There are 24 ascending bounds and 23 letters. Letter i covers codes from BOUNDS[i] up to,
	 * but not including, BOUNDS[i+1], so codes at or above the last bound have no letter.
	 */
	private static final int[] BOUNDS = { 0xB0A1, 0xB0C5, 0xB2C1, 0xB4EE, 0xB6EA, 0xB7A2, 0xB8C1, 0xB9FE, 0xBBF7,
			0xBFA6, 0xC0AC, 0xC2E8, 0xC4C3, 0xC5B6, 0xC5BE, 0xC6DA, 0xC8BB, 0xC8F6, 0xCBFA, 0xCDDA, 0xCEF4, 0xD1B9,
			0xD4D1, 0xD7FA };
	private static final char[] LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ".toCharArray();

	private PinyinUtils() {
	}

	private static boolean isChinese(char c) {
		return c >= 0x4E00 && c <= 0x9FA5;
	}

	/** 单个字符的首字母, 一级汉字以外的汉字返回0 */
	private static char initialOf(char c) {
		if (!isChinese(c))
			return Character.toUpperCase(c);
		try {
			// A failed encoding or a byte count other than two falls through to return 0. Callers
			// then keep the original character.
			byte[] b = String.valueOf(c).getBytes("GB2312");
			if (b.length == 2) {
				int code = ((b[0] & 0xFF) << 8) | (b[1] & 0xFF);
				for (int i = 0; i < LETTERS.length; i++) {
					if (code >= BOUNDS[i] && code < BOUNDS[i + 1])
						return LETTERS[i];
				}
			}
		} catch (Exception e) {
		}
		return 0;
	}

	public static boolean containsChinese(String s) {
		if (s == null)
			return false;
		for (int i = 0; i < s.length(); i++) {
			if (isChinese(s.charAt(i)))
				return true;
		}
		return false;
	}

	/** 汉字换成拼音首字母, 字母转大写 */
	public static String toPinyin(String s) {
		if (s == null)
			return "";
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < s.length(); i++) {
			char c = initialOf(s.charAt(i));
			sb.append(c != 0 ? c : s.charAt(i));
		}
		return sb.toString();
	}

	/** 每个字的拼音首字母 */
	public static char[][] toPinyinChars(String s) {
		if (s == null)
			return new char[0][];
		char[][] chars = new char[s.length()][];
		for (int i = 0; i < s.length(); i++) {
			char c = initialOf(s.charAt(i));
			// Each slot holds exactly one initial. A character without an initial keeps itself, so
			// the array always has the string's length.
			chars[i] = new char[] { c != 0 ? c : s.charAt(i) };
		}
		return chars;
	}

	/** 首字母, 不是字母时为"#" */
	public static String firstLetter(String s) {
		String py = toPinyin(s);
		if (py.length() > 0 && py.charAt(0) >= 'A' && py.charAt(0) <= 'Z')
			return py.substring(0, 1);
		// Null or empty input also ends here, because toPinyin returns "" for null.
		return "#";
	}

	/**
	 * 从第index个字起逐字匹配首字母
	 * @param query 要匹配的首字母
	 * @param queryIndex 从query的这个位置起匹配
	 * @param index 从第几个字起匹配
	 * @param initials 每个字的首字母
	 * @return query剩余部分全部匹配时返回true, 最后匹配的字的位置记在lastMatchIndex
	 */
	public static boolean matchPinyin(char[] query, int queryIndex, int index, char[][] initials) {
		// The whole query has matched at this point. The queryIndex > 0 test means an empty query
		// never matches.
		if (queryIndex >= query.length)
			return queryIndex > 0;
		if (initials == null || index >= initials.length || initials[index] == null)
			return false;
		char q = Character.toUpperCase(query[queryIndex]);
		for (int i = 0; i < initials[index].length; i++) {
			// Query characters must match consecutive characters, starting at index. For query
			// "ZG" against [[Z],[G],[Y]] from index 0, Z matches slot 0, G matches slot 1, the
			// recursion returns true, and lastMatchIndex becomes 1.
			if (Character.toUpperCase(initials[index][i]) == q && matchPinyin(query, queryIndex + 1, index + 1, initials)) {
				// This is reached only when the deeper call succeeded, so lastMatchIndex changes
				// only on a full match and is left as it was on failure.
				if (queryIndex == query.length - 1)
					lastMatchIndex = index;
				return true;
			}
		}
		return false;
	}
}
