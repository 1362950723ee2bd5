/*
 * Part of the quote-server stand-in (QuoteServer): the news the app asks the quote server for
 * (com.melvirex.session.TradeSession requestNewsCategories, requestNews/requestPage, requestArticleById; the
 * replies are read by NewsListController); the real news server can't be had. Requests as at the top of
 * TradeSession: 1000 (empty), 1001 and 1002 {byte related, int id, int start, int count}. Every answer is a
 * 1001 frame (the only news reply NewsListController turns into a page) or, for an id it doesn't know, a 1150.
 * Bodies are UTF-16LE text of \u0001-terminated fields: [err][nRows][nCols][nCols names][nRows x nCols values]
 * (com.brilaria.parse.ResponseReader), columns InfoIndex (first: ContentReader reads it there), BeginPos,
 * TotalCount, DataType (1 list, 2 article text), InfoType (the category), ChildDataType (what a row opens:
 * 1 a list, 2 an article), Content (name, title or article text), UpdateTime.
 *   1000, or 1001 for id 0: the categories (rows: id, name; ChildDataType 1)
 *   1001 for a category: its items from `start`, at most `count`, newest first (rows: id, title, time)
 *   1001 for an article id: start 0 -> its text (one row, DataType 2); start > 0 -> the page of its category
 *        from `start` (NewsListController.loadMore asks with the InfoIndex of the page's first row)
 *   1002 for an article id: its text
 *   1150 (unknown id): ReqType, InfoIndex, ErrType, ErrMsg
 * Data from quote-data.txt: newscat|id|name, news|id|category id|time yyyy-MM-dd HH:mm:ss|title|text.
 *
 * F10 company news (com.elsalix.news.f10 through TradeSession.sendNews/requestArticle, read by NewsJsonParser):
 * 1300 {UTF kind "list"/"article", UTF lan, UTF type, UTF key, UTF code} -> byte kind (0 news, 1 notice),
 * int n + n bytes UTF-8 JSON. "list" type 10/14: {"Type","Res":{page,size,type = key,lan,info:[...]}};
 * type 50: {"Type":"50","Res":{datalist:[{id,story_id,tdate,title,content,related_stocks}]}}; the items are
 * the news the data's f10|code|type|news ids line names (none: an empty list). "article": {"Type":"11",
 * "Res":{id,lan,content}}. A code that is no stock of the data, or an unknown article: {"Type":"300","Req":{...}}.
 */
package com.lorsaren.stub.quote;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class QuoteNews {

	static final int NEWS_CATEGORIES = 1000;
	static final int NEWS_LIST = 1001;
	static final int NEWS_ARTICLE = 1002;
	static final int NEWS_ERROR = 1150;
	static final int F10 = 1300;
	static final String[] COLUMNS = { "InfoIndex", "BeginPos", "TotalCount", "DataType", "InfoType",
			"ChildDataType", "Content", "UpdateTime" };
	static final String NO_TIME = "1970-01-01 00:00:00";

	final Map categories = new LinkedHashMap(); // Integer id -> name
	final List items = new ArrayList(); // String[] {id, category, time, title, text}, newest first in the file
	final Map f10 = new LinkedHashMap(); // "code|type" -> news ids "id,id,..."

	boolean load(String[] f) {
		if (f[0].equals("newscat")) {
			categories.put(Integer.valueOf(f[1]), f[2]);
		} else if (f[0].equals("news")) {
			items.add(new String[] { f[1], f[2], f[3], f[4], f[5] });
		} else if (f[0].equals("f10")) {
			f10.put(f[1] + "|" + f[2], f[3]);
		} else {
			return false;
		}
		return true;
	}

	/** Writes the answer to a news request into r; returns the type of the reply frame. */
	int answer(int type, DataInputStream body, DataOutputStream r) throws IOException {
		int id = 0, start = 0, count = 0;
		if (type != NEWS_CATEGORIES) {
			body.readByte(); // related
			id = body.readInt();
			start = body.readInt();
			count = body.readInt();
		}
		List rows = new ArrayList();
		String[] article = find(id);
		if (type == NEWS_CATEGORIES || (type == NEWS_LIST && id == 0)) {
			for (Object o : categories.entrySet()) {
				Map.Entry e = (Map.Entry) o;
				rows.add(new String[] { e.getKey().toString(), "0", String.valueOf(categories.size()), "1", "0", "1",
						(String) e.getValue(), NO_TIME });
			}
		} else if (type == NEWS_LIST && categories.containsKey(Integer.valueOf(id))) {
			page(id, start, count, rows);
		} else if (article != null && type == NEWS_LIST && start > 0) {
			page(Integer.parseInt(article[1]), start, count, rows);
		} else if (article != null) {
			rows.add(new String[] { article[0], "0", "1", "2", article[1], "2", article[4], article[2] });
		} else {
			write(r, "0\u00011\u00014\u0001ReqType\u0001InfoIndex\u0001ErrType\u0001ErrMsg\u0001" + type + "\u0001" + id
					+ "\u00011\u0001资讯不存在(" + id + ")\u0001");
			return NEWS_ERROR;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("0\u0001").append(rows.size()).append('\u0001').append(COLUMNS.length).append('\u0001');
		for (int i = 0; i < COLUMNS.length; i++) {
			sb.append(COLUMNS[i]).append('\u0001');
		}
		for (int i = 0; i < rows.size(); i++) {
			String[] row = (String[]) rows.get(i);
			for (int j = 0; j < row.length; j++) {
				sb.append(row[j].replace('\u0001', ' ')).append('\u0001');
			}
		}
		write(r, sb.toString());
		return NEWS_LIST;
	}

	/** Writes the F10 JSON reply to a 1300 request into r; stocks: the stocks of the data (QuoteServer.Stock). */
	void f10(DataInputStream body, DataOutputStream r, List stocks) throws IOException {
		String kind = body.readUTF(), lan = body.readUTF(), type = body.readUTF(), key = body.readUTF(),
				code = body.readUTF();
		boolean known = false;
		for (int i = 0; i < stocks.size(); i++) {
			known |= ((QuoteServer.Stock) stocks.get(i)).code.equals(code);
		}
		String[] article = kind.equals("article") ? find(Integer.parseInt("0" + key.replaceAll("\\D", ""))) : null;
		StringBuilder j = new StringBuilder();
		if (kind.equals("article") && article != null) {
			j.append("{\"Type\":\"11\",\"Res\":{\"id\":").append(q(article[0])).append(",\"lan\":").append(q(lan))
					.append(",\"content\":").append(q(article[4])).append("}}");
		} else if (kind.equals("list") && known && (type.equals("10") || type.equals("14") || type.equals("50"))) {
			String ids = (String) f10.get(code + "|" + type);
			String[] of = ids == null ? new String[0] : ids.split(",");
			j.append(type.equals("50") ? "{\"Type\":\"50\",\"Res\":{\"datalist\":["
					: "{\"Type\":" + q(type) + ",\"Res\":{\"page\":\"1\",\"size\":\"" + of.length + "\",\"type\":"
							+ q(key) + ",\"lan\":" + q(lan) + ",\"info\":[");
			for (int i = 0; i < of.length; i++) {
				String[] n = find(Integer.parseInt(of[i]));
				j.append(i > 0 ? "," : "");
				if (type.equals("50")) {
					j.append("{\"id\":").append(q(n[0])).append(",\"story_id\":").append(q(n[0])).append(",\"tdate\":")
							.append(q(n[2])).append(",\"title\":").append(q(n[3])).append(",\"content\":").append(q(n[4]))
							.append(",\"related_stocks\":").append(q(code)).append('}');
				} else {
					j.append("{\"infoid\":").append(q(n[0])).append(",\"storyid\":").append(q(n[0])).append(",\"time\":")
							.append(q(n[2])).append(",\"source\":\"INFO\",\"lan\":").append(q(lan)).append(",\"code\":")
							.append(q(code)).append(",\"title\":").append(q(n[3])).append(",\"ralatedstock\":").append(q(code))
							.append(",\"newsid\":").append(q(n[0])).append(",\"topictype\":").append(q(type)).append('}');
				}
			}
			j.append("]}}");
		} else {
			j.append("{\"Type\":\"300\",\"Req\":{\"ReqType\":").append(q(type)).append(",\"ErrType\":\"1\",\"ErrMsg\":")
					.append(q(kind.equals("article") ? "资讯不存在(" + key + ")" : "无此代码的资讯(" + code + ")")).append("}}");
		}
		byte[] json = j.toString().getBytes("UTF-8");
		r.writeByte(type.equals("50") ? 1 : 0);
		r.writeInt(json.length);
		r.write(json);
	}

	/** A JSON string. */
	private static String q(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
	}

	/** The items of a category from start, at most count of them. */
	private void page(int category, int start, int count, List rows) {
		List of = new ArrayList();
		for (int i = 0; i < items.size(); i++) {
			String[] item = (String[]) items.get(i);
			if (Integer.parseInt(item[1]) == category) {
				of.add(item);
			}
		}
		for (int i = start; i < of.size() && i < start + count; i++) {
			String[] item = (String[]) of.get(i);
			rows.add(new String[] { item[0], String.valueOf(start), String.valueOf(of.size()), "1",
					String.valueOf(category), "2", item[3], item[2] });
		}
	}

	private String[] find(int id) {
		for (int i = 0; i < items.size(); i++) {
			String[] item = (String[]) items.get(i);
			if (Integer.parseInt(item[0]) == id) {
				return item;
			}
		}
		return null;
	}

	private static void write(DataOutputStream r, String text) throws IOException {
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			r.writeByte(c & 0xFF);
			r.writeByte(c >> 8);
		}
	}
}
