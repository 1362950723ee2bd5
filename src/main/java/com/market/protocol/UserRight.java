/*
 * Reads and writes a user's rights as five sections in fixed order: market codes with nested
 * items, small markets, news, special news and function rights. Each section is an int count
 * followed by its entries. Every string uses DataInput's modified UTF-8 form with a two-byte
 * length. read fills the five arrays from a stream, and toBytes writes them back in the same
 * layout, so read can parse toBytes output again.
 */
package com.market.protocol;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户权限
 */
public final class UserRight {

	public MarketCode[] marketCode;
	public MarketSmall[] marketSmall;
	public MarketNews[] marketNews;
	public MarketSpecialNews[] marketSpecialNews;
	public FunctionRight[] functionRight;

	public UserRight() {
	}
	
	/**
	 * Counts are signed ints. A negative one is turned into an IOException, so read fails and
	 * clears every section instead of treating that count as zero entries.
	 */
	private static int readCount( DataInputStream dis ) throws IOException {
		int count = dis.readInt();
		if (count < 0) {
			throw new IOException("negative count: " + count);
		}
		return count;
	}

	/**
	 * Returns the same stream on success, so a caller can keep reading after this block. On any
	 * IOException, including end of stream, all five arrays are set to null and null is returned,
	 * even for sections already read.
	 */
	public final DataInputStream read( DataInputStream dis ) {
		try {
			int count = readCount(dis);
			List<MarketCode> codeList = new ArrayList<MarketCode>();
			for(int i = 0; i < count ; i++){
				MarketCode code = new MarketCode();
				code.code = dis.readUTF();
				code.name = dis.readUTF();
				// Each code carries its own item count, read right after its name.
				int j= readCount(dis);
				List<MarketCodeItem> itemList = new ArrayList<MarketCodeItem>();
				for(int r = 0; r < j ; r++){
					MarketCodeItem item = new MarketCodeItem();
					item.code=dis.readUTF();
					item.name=dis.readUTF();
					item.type=dis.readUTF();
					itemList.add(item);
				}
				code.items=itemList.toArray(new MarketCodeItem[itemList.size()]);
				codeList.add(code);
			}
			marketCode = codeList.toArray(new MarketCode[codeList.size()]);
			int size = readCount(dis);
			List<MarketSmall> smallList = new ArrayList<MarketSmall>();
			for(int i = 0; i < size ; i++){
				// Wire order is code, name, flag, type, category, level, which differs from the
				// declaration order; toBytes must write the same order.
				MarketSmall small = new MarketSmall();
				small.code = dis.readUTF();
				small.name = dis.readUTF();
				small.flag = dis.readUTF();
				small.type = dis.readUTF();
				small.category = dis.readUTF();
				small.level = dis.readUTF();
				smallList.add(small);
			}
			marketSmall = smallList.toArray(new MarketSmall[smallList.size()]);

			int newsSize = readCount(dis);
			List<MarketNews> newsList = new ArrayList<MarketNews>();
			for(int i = 0; i < newsSize ; i++){
				MarketNews news = new MarketNews();
				news.key = dis.readUTF();
				news.value = dis.readUTF();
				newsList.add(news);
			}
			marketNews = newsList.toArray(new MarketNews[newsList.size()]);

			int specialNewsSize = readCount(dis);
			List<MarketSpecialNews> specialNewsList = new ArrayList<MarketSpecialNews>();
			for(int i = 0; i < specialNewsSize ; i++){
				MarketSpecialNews specialNews = new MarketSpecialNews();
				specialNews.key = dis.readUTF();
				specialNews.value = dis.readUTF();
				specialNewsList.add(specialNews);
			}
			marketSpecialNews = specialNewsList.toArray(new MarketSpecialNews[specialNewsList.size()]);
			int rightSize = readCount(dis);
			List<FunctionRight> rightList = new ArrayList<FunctionRight>();
			for(int i = 0; i < rightSize ; i++){
				FunctionRight right = new FunctionRight();
				right.key = dis.readUTF();
				right.value = dis.readUTF();
				rightList.add(right);
			}
			functionRight = rightList.toArray(new FunctionRight[rightList.size()]);
			return dis;
		} catch (IOException e) {
			e.printStackTrace();
			marketCode = null;
			marketSmall = null;
			marketNews = null;
			marketSpecialNews = null;
			functionRight = null;
		}
		return null;
	}
	
	/**
	 * A null array is written as count 0, and so is a null items list. Strings must be non-null,
	 * since writeUTF throws on null. Any exception is printed, and the bytes written before it are
	 * returned.
	 */
	public final byte[] toBytes() {
		ByteArrayOutputStream baos = null;
		try {
			baos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(baos);
			int count = 0;
			if (marketCode != null) {
				count = marketCode.length;
			}
			dos.writeInt(count);
			for (int i = 0; i < count; i++) {
				// Layout mirrors read: code, name, then the item count and each item's code, name
				// and type.
				dos.writeUTF(marketCode[i].code);
				dos.writeUTF(marketCode[i].name);
				int j = 0;
				if (marketCode[i].items != null) {
					j = marketCode[i].items.length;
				}
				dos.writeInt(j);
				for (int r = 0; r < j; r++) {
					dos.writeUTF(marketCode[i].items[r].code);
					dos.writeUTF(marketCode[i].items[r].name);
					dos.writeUTF(marketCode[i].items[r].type);
				}
			}
			int size = 0;
			if (marketSmall != null) {
				size = marketSmall.length;
			}
			dos.writeInt(size);
			for (int i = 0; i < size; i++) {
				dos.writeUTF(marketSmall[i].code);
				dos.writeUTF(marketSmall[i].name);
				dos.writeUTF(marketSmall[i].flag);
				dos.writeUTF(marketSmall[i].type);
				dos.writeUTF(marketSmall[i].category);
				dos.writeUTF(marketSmall[i].level);
			}

			int newsSize = 0;
			if (marketNews != null) {
				newsSize = marketNews.length;
			}
			dos.writeInt(newsSize);
			for (int i = 0; i < newsSize; i++) {
				dos.writeUTF(marketNews[i].key);
				dos.writeUTF(marketNews[i].value);
			}

			int specialNewsSize = 0;
			if (marketSpecialNews != null) {
				specialNewsSize = marketSpecialNews.length;
			}
			dos.writeInt(specialNewsSize);
			for (int i = 0; i < specialNewsSize; i++) {
				dos.writeUTF(marketSpecialNews[i].key);
				dos.writeUTF(marketSpecialNews[i].value);
			}
			int rightSize = 0;
			if (functionRight != null) {
				rightSize = functionRight.length;
			}
			dos.writeInt(rightSize);
			for (int i = 0; i < rightSize; i++) {
				dos.writeUTF(functionRight[i].key);
				dos.writeUTF(functionRight[i].value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (baos.toByteArray());
	}

	@Override
	public final String toString() {
		// None of the element classes defines toString, so entries print in Object's default form.
		return "UserRight [marketCode=" + Arrays.toString(marketCode) + ", marketSmall=" + Arrays.toString(marketSmall)
				+ ", marketNews=" + Arrays.toString(marketNews) + ", marketSpecialNews="
				+ Arrays.toString(marketSpecialNews) + ", functionRight=" + Arrays.toString(functionRight) + "]";
	}

}
