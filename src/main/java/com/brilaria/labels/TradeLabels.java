/*
 * Builds a request string of fields, each followed by the 0x01 separator, and offers static
 * helpers that read Vector items and map short code strings to display labels. The Context
 * constructor stores the context in a static field that getDirectionLabel and buildStationRequest
 * both rely on, so an instance must be made with a Context before either runs. buildStationRequest
 * starts a fresh buffer, appendField adds to it, and getContent returns the text built so far.
 */
package com.brilaria.labels;

import android.content.Context;
import android.util.Log;

import com.welmefen.TextUtils2;
import com.lorsaren.xhdz.R;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Vector;

public final class TradeLabels
{
	/**
	 * Replaced by buildStationRequest, so fields appended earlier are lost when it runs.
	 */
	private StringBuffer buffer = new StringBuffer();
	/**
	 * Shared by all instances; the most recent Context constructor call sets it, and the
	 * no-argument constructor leaves it as it was.
	 */
	private static Context context;

	public final String getContent()
	{
		return this.buffer.toString();
	}

	protected FieldTable table = new FieldTable();


	/**
	 * Ends every field, including the last, so content always finishes with a separator.
	 */
	static char separator = (char) 0x01;
	public static String separatorText = String.valueOf(separator);

	public static int lastIndex = 0;
	public static int lastCount = 0;

	/**
	 * Gives -1 for a null vector, an index past the end, a null or empty item, or text that
	 * Integer.parseInt rejects; for example "12" gives 12 and "x" gives -1.
	 */
	public static int parseIntItem(Vector items, int index)
	{
		int price = -1;
		if (items != null)
		{
			String sInt = TradeLabels.getVectorItem(items, index);
			try
			{
				if (sInt != null && !(("").equals(sInt)))
				{
					price = Integer.parseInt(sInt);
				}
			}
			catch (Exception e)
			{
			}

		}
		return price;
	}

	/**
	 * Gives 0 both for a match at index 0 and for no match, so callers must check presence
	 * separately; item must be non-null because equals is called on it.
	 */
	public static int indexOfItem(Vector items, String item)
	{
		int result = 0;
		if (items != null)
		{
			int i = 0;
			for (i = 0; i < items.size(); i++)
			{
				if ((item).equals(items.elementAt(i)))
					return i;
			}
		}
		return result;
	}

	/**
	 * "B" and "S" are read from string resources through the static context, "E" and "V" use fixed
	 * text, and any other value, including null, gives an empty string.
	 */
	public static String getDirectionLabel(String direction)
	{
		String directionLabel = "";
		if ("B".equals(direction))
		{
			directionLabel = context.getString(R.string.mairu);
		}
		else if ("S".equals(direction))
		{
			directionLabel = context.getString(R.string.maichu);
		}
		else if ("E".equals(direction))
		{
			directionLabel = "撤买";
		}
		else if ("V".equals(direction))
		{
			directionLabel = "撤卖";
		}
		return directionLabel;
	}

	/**
	 * Gives null when the index is at or past the size; a negative index passes the size check and
	 * makes elementAt throw.
	 */
	public static String getVectorItem(Vector content, int index)
	{
		String result = null;
		if (content != null && content.size() > index)
		{
			result = (String) content.elementAt(index);
		}
		return result;
	}


	/**
	 * Only "0", "1" and "2" are mapped; anything else gives an empty string.
	 */
	public static String getPositionLabel(String position_flag)
	{
		String position = "";
		if ("0".equals(position_flag))
		{
			position = "建仓";
		}
		else if ("1".equals(position_flag))
		{
			position = "平仓";
		}
		else if ("2".equals(position_flag))
		{
			position = "平指定仓单";
		}
		return position;
	}


	public static String getOrderStatusLabel(String status)
	{
		// The table is rebuilt on every call; a null status or an unknown code gives an empty
		// string.
		Hashtable hashtable = new Hashtable();
		hashtable.put("0", "未报");
		hashtable.put("1", "已委托");
		hashtable.put("2", "未知");
		hashtable.put("3", "部成");
		hashtable.put("4", "部撤");
		hashtable.put("5", "已撤单");
		hashtable.put("6", "部成部撤");
		hashtable.put("7", "已成交");
		hashtable.put("8", "已废");
		String info = "";
		if (status != null)
		{
			info = (String) hashtable.get(status);
			if (info == null)
				info = "";
		}
		return info;
	}


	public static String getAccountTypeLabel(String accountTypeValue)
	{
		HashMap accountType = new HashMap();
		accountType.put("0", "资金账号");
		accountType.put("1", "股东内码");
		accountType.put("2", "交易卡号");
		accountType.put("3", "银行账号");
		accountType.put("4", "股东账号(沪A)");
		accountType.put("5", "股东账号(沪B)");
		accountType.put("6", "股东账号(深A)");
		accountType.put("7", "股东账号(深B)");
		accountType.put("8", "客户账号");
		// Unknown codes are returned unchanged, and null stays null.
		if (accountTypeValue != null)
		{
			String info = (String) accountType.get(accountTypeValue);
			if (info != null)
			{
				accountTypeValue = info;
			}
		}
		return accountTypeValue;
	}


	public static String getBusinessLabel(String transBegin)
	{
		HashMap tranBegin = new HashMap();
		tranBegin.put("0", "买卖");
		tranBegin.put("1", "查询");
		tranBegin.put("2", "撤单");
		tranBegin.put("3", "补单");
		tranBegin.put("4", "确认");
		tranBegin.put("5", "大宗");
		tranBegin.put("6", "信用融资");
		// Codes "6" and "7" share the same label; other unknown codes pass through unchanged.
		tranBegin.put("7", "信用融资");
		tranBegin.put("8", "信用平仓");
		tranBegin.put("9", "信用交易");
		if (transBegin != null)
		{
			String info = (String) tranBegin.get(transBegin);
			if (info != null)
				transBegin = info;
		}
		return transBegin;
	}


	public static String getPriceModeLabel(String priceMode)
	{
		// Only "1" and "2" are mapped; other values, including null, are returned as given.
		if ("1".equals(priceMode))
		{
			priceMode = "按百分比";
		}
		else if ("2".equals(priceMode))
		{
			priceMode = "按交易数量";
		}
		return priceMode;
	}


	/**
	 * Codes "1" to "4" are mapped; any other value is returned unchanged.
	 */
	public static String getTradeModeLabel(String tradeMode)
	{
		if ("1".equals(tradeMode))
		{
			tradeMode = "单边建仓";
		}
		else if ("2".equals(tradeMode))
		{
			tradeMode = "单边平仓";
		}
		else if ("3".equals(tradeMode))
		{
			tradeMode = "双边建平";
		}
		else if ("4".equals(tradeMode))
		{
			tradeMode = "隔夜建平";
		}
		return tradeMode;
	}

	public static String getStateLabel(String state)
	{
		// Unmapped states, including null, are returned as passed in.
		if ("0".equals(state))
		{
			state = "编辑中";
		}
		else if ("1".equals(state))
		{
			state = "上市";
		}
		else if ("2".equals(state))
		{
			state = "退市";
		}
		return state;
	}

	/**
	 * Unlike the pass-through helpers, any unknown or null value here becomes a fixed fallback
	 * label.
	 */
	public static String getAccountStateLabel(String accountState)
	{
		String state = "";
		if ("0".equals(accountState))
		{
			state = "正常";
		}
		else if ("1".equals(accountState))
		{
			state = "已签约";
		}
		else if ("2".equals(accountState))
		{
			state = "已冻结";
		}
		else if ("3".equals(accountState))
		{
			state = "已销户";
		}
		else if ("4".equals(accountState))
		{
			state = "已开户";
		}
		else
		{
			state = "未知状态";
		}
		return state;
	}

	public static String getEntrustTypeLabel(String entrustType)
	{
		// Values other than "1" and "2" are returned unchanged.
		if ("1".equals(entrustType))
		{
			entrustType = "市价委托";
		}
		else if ("2".equals(entrustType))
		{
			entrustType = "指价委托";
		}
		return entrustType;
	}

	public static String getMatchTypeLabel(String matchType)
	{
		// Three codes collapse into one label and two into another; unlisted codes pass through
		// unchanged.
		if ("1".equals(matchType) || "2".equals(matchType) || "3".equals(matchType))
		{
			matchType = "市价成交";
		}
		else if ("4".equals(matchType))
		{
			matchType = "自动强平";
		}
		else if ("5".equals(matchType))
		{
			matchType = "手动强平";
		}
		else if ("6".equals(matchType) || "7".equals(matchType))
		{
			matchType = "指价成交";
		}
		return matchType;
	}

	public TradeLabels(Context con)
	{
		context = con;
	}

	public TradeLabels()
	{
	}

	/**
	 * The leading number is the count of values after the name: each state plus the address value.
	 * Example: states {"a","b"} gives "3", "1", "op_station", "a", "b" and then the address, each
	 * followed by the separator.
	 */
	public final void buildStationRequest(String[] states)
	{

		int count = states.length;
		this.buffer = null;
		this.buffer = new StringBuffer();
		this.buffer.append(String.valueOf(count + 1));
		this.buffer.append(separatorText);
		this.buffer.append("1");
		this.buffer.append(separatorText);
		this.buffer.append("op_station");
		this.buffer.append(separatorText);
		for (int i = 0; i < count; i++)
		{
			this.buffer.append(states[i]);
			this.buffer.append(separatorText);
		}
		// Needs the static context set, since the MAC lookup is given it.
		String ip_mac = TextUtils2.getLocalIpAddress() + "_" + TextUtils2.getMacAddress2(context);
		this.buffer.append(ip_mac);
		this.buffer.append(separatorText);
		Log.i("ipmac", ip_mac);
	}

	/**
	 * Always returns true and appends to whatever the current buffer holds.
	 */
	public final boolean appendField(String field)
	{
		this.buffer.append(field);
		this.buffer.append(separatorText);
		return true;
	}

}
