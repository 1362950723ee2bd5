/*
 * Holds a server response as a flat Vector laid out as column count, row count, column names, then
 * the cells row by row. The Vector is wrapped in a FieldTable that is read through a TradeResponse
 * accessor. setValues is the single place that replaces the data and recomputes counts and names,
 * so every constructor and builder assembles such a Vector and hands it over. getValue returns raw
 * cells and getText maps coded fields to labels; both turn blanks and failures into "-". Static
 * helpers split, merge, sort and format rows or values.
 */
package com.lorsaren.trade;

import android.util.Log;

import com.welmefen.TextUtils2;
import com.brilaria.labels.FieldTable;
import com.brilaria.labels.TradeLabels;
import com.brilaria.labels.TradeResponse;
import com.brilaria.connect.StockInfo;

import java.util.Vector;

/**
 * 服务数据类
 */
public final class ResponseTradeData implements Cloneable
{
	/**
	 * 显示一个错误信息的<code>ResponseTradeData</code>对象。
	 * @param iErrNo 错误号码
	 * @param szInfo 错误信息
	 */
	public ResponseTradeData(int iErrNo, String szInfo)
	{
		// Builds a single-row response in the same layout as server data, so callers can read the
		// error through getValue just as they would a real reply.
		rowCount	 = 0;
		columnCount	 = 0;
		position	 = -1;
		table		 = new FieldTable();
		accessor	 = new TradeResponse(table);
		values		 = new Vector(1);
		columnNames	 = null;
		columnNames	 = new String[] {"error_no", "error_info"};
		
		// For iErrNo 5 and szInfo " timeout " the Vector becomes
		// ["2","1","error_no","error_info","5","timeout"].
		Vector v = new Vector(6);
		v.add(String.valueOf(2));
		v.add(String.valueOf(1));
		
		for(int i=0; i<columnNames.length; i++)
			v.add(columnNames[i]);
		
		String szError = szInfo;
		// A null message is stored as an empty string, which getValue then reports as "-".
		if (szError == null)
			szError = "";
		v.add(String.valueOf(iErrNo));
		v.add(szError.trim());
		
		// setValues derives rowCount, columnCount and columnNames from the Vector, so the zeros
		// set above are overwritten here.
		setValues(v);
	}
	
	/**
	 * 由现有的<code>ResponseTradeData</code>对象进行拼接生成一个新的<code>ResponseTradeData</code>对象，
	 * 新对象内保持之前的排序信息。
	 * @param resps 要拼接的<code>ResponseTradeData</code>对象
	 * @return 新的<code>ResponseTradeData</code>对象。
	 */
	public static ResponseTradeData merge(ResponseTradeData[] resps)
	{
		// Any exception, including one from a null or empty array, is logged and turns into a null
		// result.
		try
		{
			Vector v = new Vector();
			// The first input's column names define the output. Each input is read through
			// getValue, so a blank or unreadable cell comes in as "-".
			String fields[] = resps[0].columnNames;
			int fIndex	= 0;
			int fCount	= fields.length;
			int cCount	= resps.length;
			
			for (int i=0; i<fCount; i++)
				v.add(fields[i]);
			
			for (int i=0, size=resps.length; i<size; i++)
			{
				ResponseTradeData res = resps[i];
				// Only row fIndex, which stays 0, is read from each input, so an input with
				// several rows contributes just its first row.
				for (int j=0, col=fields.length; j<col; j++)
					v.add(res.getValue(fields[j], fIndex));
			}
			
			// Both counts are inserted at index 0, row count first, so the header ends up as
			// column count then row count. For two inputs with three fields the result is
			// ["3","2",f1,f2,f3,a1,a2,a3,b1,b2,b3].
			v.add(0, String.valueOf(cCount));
			v.add(0, String.valueOf(fCount));
			
			ResponseTradeData ret = new ResponseTradeData();
			ret.setValues(v);
			// The result keeps the first input's position.
			ret.setPosition(resps[0].getPosition());
			return ret;
		}
		catch (Exception ex)
		{
			Log.e("ResponseTradeData", "重建ResponseTradeData发生异常，原因是：" + ex.toString(), ex);
		}
		
		return null;
	}
	
	/**
	 * 用<code>String</code>数组创建一个<code>ResponseTradeData</code>对象。
	 * @param columns 服务器数据数组。
	 * @return 成功创建的<code>ResponseTradeData</code>对象。
	 */
	public static ResponseTradeData fromStrings(String[] columns)
	{
		// A null array gives null; otherwise the result has one column per name and exactly one
		// row.
		if (columns != null)
		{
			ResponseTradeData res = new ResponseTradeData();
		
			int cols = columns.length;
			Vector v = new Vector();
			v.add(String.valueOf(cols));
			v.add(String.valueOf(1));
			for (int i=0; i<cols; i++)
			{
				v.add(columns[i]);
			}
			
			// Each cell is a single space, which getValue and getText both trim and report as "-".
			for (int j=0; j<1; j++)
				for (int i=0; i<cols; i++)
				{
					v.add(" ");		// 填充1行空数据
				}
			
			res.setValues(v);
			return res;
		}
		return null;
	}
	
	/**
	 * 将请求服务器得到的数据根据不同的字段进行相应的合法判断及格式化处理。
	 * @param field 请求字段
	 * @param value 已转义的服务器数据
	 * @param ndec  小数位
	 * @return 格式化后的服务器数据
	 */
	public static String formatValue(String field, String value, int ndec)
	{
		// Fields in this first group are formatted to ndec decimals and fields in the second group
		// always to 2. stop_profit and stop_loss are formatted to ndec only when positive. Any
		// other field is returned unchanged.
		if ("hold_price".equals(field) ||
			"close_price".equals(field) ||
			"open_price".equals(field) ||
			"yester_delay".equals(field) ||
			"margin_freeze".equals(field) ||
			"fee_freeze".equals(field) ||
			"enable_today".equals(field) ||
			"current_balance".equals(field) ||
			"charge_con_buy".equals(field) ||
			"charge_con_sell".equals(field) ||
			"charge_tra_buy".equals(field) ||
			"charge_tra_sell".equals(field) ||
			"avg".equals(field) ||
			"hold_avg".equals(field) ||
			"entrust_price".equals(field) ||
			"other".equals(field) ||
			"freeze".equals(field) ||
			"other_freeze".equals(field) ||
			"price_minchange".equals(field) ||
			"sell_price".equals(field) ||
			"buy_price".equals(field) ||
			"up_price".equals(field) ||
			"down_price".equals(field) ||
			"last_price".equals(field) ||
			"business_price".equals(field)
			)
		{
			value = TextUtils2.formatStringDigits(value, ndec);
		}
		else if ("froze_margin".equals(field) ||
				 "froze_fee".equals(field) ||
				 "margin".equals(field) ||
				 "charge".equals(field) ||
				 "balance".equals(field) ||
				 "zt_fund".equals(field) ||
				 "close_profitloss".equals(field) ||
				 "floating_profit".equals(field) ||
				 "today_fee".equals(field) ||
				 "today_enable".equals(field) ||
				 "booking_income".equals(field) ||
				 "today_caution".equals(field) ||
				 "today_income".equals(field) ||
				 "first_balance".equals(field) ||
				 "last_caution".equals(field) ||
				 "io_fund".equals(field) ||
				 "today_balance".equals(field) ||
				 "yesterday_delay".equals(field) ||
				 "enable_balance".equals(field) ||
				 "impawn".equals(field)
				)
		{
			value = TextUtils2.formatStringDigits(value, 2);
		}
		else if ("stop_profit".equals(field) ||
				 "stop_loss".equals(field))
		{
			// A value that is zero or negative is shown as "-". For example, "0" becomes "-",
			// while "12.5" with ndec 2 goes to formatStringDigits.
			if (TextUtils2.parseDoubleSafe(value) > 0)
				value = TextUtils2.formatStringDigits(value, ndec);
			else
				value = "-";
		}
		
		return value;
	}
	
	/**
	 * 将请求服务器得到的数据根据不同的字段进行相应的合法判断及格式化处理，并根据指定的<code>StockInfo</code>对象获取小数位进行格式化处理。
	 * @param field 请求字段
	 * @param value 已转义的服务器数据
	 * @param si 指定的<code>StockInfo</code>对象，为空时使用2位小数
	 * @return 格式化后的服务器数据
	 */
	public static String formatValueFor(String field, String value, StockInfo si)
	{
		// When a stock is given, its priceDecimalPlaces sets the precision for the ndec groups of
		// formatValue; the two-decimal money group is unaffected.
		return formatValue(field, value, si == null ? 2 : si.priceDecimalPlaces);
	}

	/**
	 * 将<code>ResponseTradeData</code>对象分解成<code>ResponseTradeData</code>数组，
	 * 数组内对象的记录个数为1个。
	 * @param data 要分解的<code>ResponseTradeData</code>对象
	 * @return 新的<code>ResponseTradeData</code>数组。
	 */
	public static ResponseTradeData[] split(ResponseTradeData data)
	{
		// Each element is a separate one-row object from getRow. Zero rows give an empty array,
		// and a null argument is caught, logged and gives null.
		try
		{
			int rows = data.getRowCount();
			ResponseTradeData[] ret = new ResponseTradeData[rows];
			for (int i=0; i<rows; i++)
			{
				ret[i] = data.getRow(i);
			}
			
			return ret;
		}
		catch (Exception ex)
		{
			Log.e("ResponseTradeData", "分解ResponseTradeData发生异常，原因是：" + ex.toString(), ex);
		}
		
		return null;
	}
	
	/**
	 * 按指定的列对指定的行进行排序。
	 * @param rows 数组对象
	 * @param column 列名称
	 * @return 按指定列排序后的<code>ResponseTradeData</code>数组。
	 */
	public static ResponseTradeData[] sortRows(ResponseTradeData[] rows, String column)
	{
		// Sorts the given array in place in descending order and returns that same array; a null
		// or empty array gives null. Each pair (i, j>i) is swapped when row j's value is larger,
		// which leaves the largest remaining value at position i.
		if(rows != null && rows.length != 0)
		{
			int rowCount = rows.length;
			for(int i=0; i<rowCount-1; i++)
			{
				for(int j=i+1; j<rowCount; j++)
				{
					try {
						// Values are compared as numbers first, so "12.5", "3" and "9" end up in
						// the order 12.5, 9, 3.
						double price_i = Double.parseDouble(rows[i].getValue(column, 0));
						double price_j = Double.parseDouble(rows[j].getValue(column, 0));
						if( price_j > price_i)
						{
							//j的值比i大时交换，按降序排列
							ResponseTradeData free = rows[i];
							rows[i] = rows[j];
							rows[j] = free;
						}
					} catch (Exception e) {
						// If either value does not parse, for example a "-" placeholder from
						// getValue, the pair is compared as strings, still in descending order, so
						// "9" ranks above "10".
						if (rows[i].getValue(column, 0).compareTo(rows[j].getValue(column, 0)) < 0) {
							ResponseTradeData free = rows[i];
							rows[i] = rows[j];
							rows[j] = free;
						}
					}
				}
			}
		}
		else
			rows = null;
		return rows;
	}
	
	/**
	 * 取转义后的服务器数据对象的行数。
	 * @return 行数
	 */
	public final int getRowCount()
	{
		return rowCount;
	}
	
	/**
	 * 按指定值的条件对行进行过滤，满足条件的行删除，不满足条件的行保留。
	 * @param field 指定字段的列名称
	 * @param fValue 指定的值
	 * @param fmt 比较的方式，包括大于，小于，等于，不等于，包含
	 * @return 过滤完成后的<code>ResponseTradeData</code>对象。
	 */
	public final ResponseTradeData filterRows(String field, String fValue, String fmt)
	{
		// Builds a new Vector holding the column names and only the rows that do not match, then
		// puts the header in front.
		Vector v = new Vector();
		
		int rows	= rowCount;
		int cols	= columnCount;
		String cols_names[] = columnNames;
		for (int i=0; i<cols; i++)
			v.add(cols_names[i]);
		
		int index	= 0;
		boolean match = false;
		for (int i=0; i<rows; i++)
		{
			match = false;
			String value = getValue(field, i);
			
			// Comparisons use String.compareTo and are therefore lexicographic. With fmt ">" and
			// fValue "5", a value of "10" does not match and is kept, while "6" matches and is
			// dropped. An unknown fmt never matches, so every row is kept.
			if (">".equals(fmt))
				match = value.compareTo(fValue) > 0;
			else if ("<".equals(fmt))
				match = value.compareTo(fValue) < 0;
			else if ("=".equals(fmt))
				match = value.compareTo(fValue) == 0;
			else if ("!=".equals(fmt))
				match = value.compareTo(fValue) != 0;
			else if ("contains".equals(fmt))
				match = value.contains(fValue);
			
			if (!match)
			{
				for (int j=0; j<cols; j++)
					v.add(getValue(cols_names[j], i));
				
				index++;
			}
		}
		
		// index counts the kept rows; inserting it and then cols at index 0 gives the header order
		// column count, row count.
		v.add(0, String.valueOf(index));
		v.add(0, String.valueOf(cols));
		
		// Copying first carries over position; setValues then replaces the data in the copy and
		// leaves this object unchanged.
		ResponseTradeData ret = copy();
		ret.setValues(v);
		return ret;
	}
	
	/**
	 * 取转义后的服务器数据对象。<br>
	 * 取数据时先将原始数据转义，若原始数据为空或""时转换为"-"。
	 * @param field	字段名称
	 * @param pos 指定的行
	 * @return 转换完成后的数据
	 */
	public final String getText(String field, int pos)
	{
		String value;
		
		String ret_value = "";
		try {
			// Coded fields are turned into text labels by TradeLabels. Most codes pass through
			// parseIntSafe first, while entrust_bs, order_type and trade_type are looked up as
			// stored. Fields not listed are returned raw.
			value = this.accessor.getField(field, pos);
			// 转换特殊字段
			if ("eo_flag".equals(field)) {
				value = String.valueOf(TextUtils2.parseIntSafe(value));
				ret_value = TradeLabels.getPositionLabel(value);
			} 
			else 
				if ("entrust_status".equals(field)) { // 委托状态
					value = String.valueOf(TextUtils2.parseIntSafe(value));
					ret_value = TradeLabels.getOrderStatusLabel(value);
				} 
				else 
					if ("entrust_bs".equals(field)) {// 委托买卖方向值类型
						ret_value = TradeLabels.getDirectionLabel(value);
					} 
					else 
						if ("account_type".equals(field)) {// 账户类别
							value = String.valueOf(TextUtils2.parseIntSafe(value));
							ret_value = TradeLabels.getAccountTypeLabel(value);
						} 
						else 
							if ("entrust_type".equals(field)) {// 业务类别
								value = String.valueOf(TextUtils2.parseIntSafe(value));
								ret_value = TradeLabels.getBusinessLabel(value);
							} 
							else 
								if ("bail_type".equals(field) || "charge_con_type".equals(field)|| "delay_type".equals(field)) {//期货保证金类型 合约费用类型 展期费用类型
									value = String.valueOf(TextUtils2.parseIntSafe(value));
									ret_value = TradeLabels.getPriceModeLabel(value);
								} 
								else 
									if ("charge_tra_type".equals(field)) {//手续费类型
										value = String.valueOf(TextUtils2.parseIntSafe(value));
										ret_value = TradeLabels.getTradeModeLabel(value);
									} 
									else 
										if ("order_type".equals(field)) {// 委托方式
											ret_value = TradeLabels.getEntrustTypeLabel(value);
										} 
										else 
											if ("trade_type".equals(field)) {// 成交方式
												ret_value = TradeLabels.getMatchTypeLabel(value);
											} 
											else 
												if ("max_entrust_amount".equals(field)
														|| "min_entrust_amount".equals(field)
														|| "max_hold_amount".equals(field)
														|| "entrust_amount".equals(field) //委托数量
														|| "entrust_deal".equals(field) //成交数量
														|| "entrust_less".equals(field) //剩余数量
														|| "business_amount".equals(field) //成交数量
														|| "hold_amount".equals(field)//持仓数量
														|| "hold_enable".equals(field)//可平数量
														|| "froze_amount".equals(field)//冻结数量
														|| "open_amount".equals(field)//开仓数量
														|| "status".equals(field)
						){
							// 数量类字段转为整数
							value = String.valueOf(TextUtils2.parseIntSafe(value));
							// Quantity fields come back as integer text with no label.
							ret_value = value;
						}
											else {
							ret_value = value;
						}
 
			// A result that is blank after trimming becomes "-".
			if (!"".equals(ret_value.trim())) {
				ret_value = ret_value.trim();
			} else {
				ret_value = "-";
			}
		} catch (Exception ex) {
			// Any exception during lookup or mapping also yields "-", and the exception is logged.
			ret_value = "-";
			Log.e("ResponseTradeData", "转义服务器数据异常，原因是：" + ex.toString(), ex);
		}
		
		return ret_value;
	}
	
	/**
	 * 设置服务器数据对象的选表号。
	 * @param pos 服务器数据对象的选表号
	 */
	public final void setPosition(int pos)
	{
		position = pos;
	}
	
	/**
	 * 设置服务器数据，并更新行数、列数及列名称。
	 * @param v 服务器数据
	 */
	public final void setValues(Vector v)
	{
		// The elements are copied into values rather than keeping v, and v itself is handed to the
		// table, whose counts then give rowCount and columnCount. v must follow the layout count,
		// rows, names, cells. If parseColumnNames fails, columnNames becomes null.
		values.clear();
		values.addAll(v);
		table.setItems(v);
		rowCount		= table.getCountField();
		columnCount		= table.getHeaderField();
		columnNames		= parseColumnNames(v);
	}

	/**
	 * 获取服务器数据对象的选表号。
	 * @return 服务器数据对象的选表号
	 */
	public final int getPosition()
	{
		return position;
	}
	
	/**
	 * 获取未转义的服务器数据，数据为空或出现异常时返回"-"。
	 * @param field 指定字段
	 * @param pos 指定行
	 * @return 服务器数据
	 */
	public final String getValue(String field, int pos)
	{
		String value;
		
		try
		{
			// Unlike getText, this does no label mapping. A blank cell reads as "-", and any
			// exception is logged and also reads as "-", so a "-" result cannot be told apart from
			// a stored "-".
			value = accessor.getField(field, pos);
			
			if ("".equals(value.trim()))
				value = "-";
		}
		catch (Exception ex)
		{
			value = "-";
			Log.e("ResponseTradeData", "提取服务器数据异常，原因是：" + ex.toString(), ex);
		}
		
		return value;
	}

	/**
	 * 获取指定行的数据，获取成功后返回只包含该行数据的<code>ResponseTradeData</code>对象。
	 * @param index 指定的行
	 * @return 只包含指定行数据的<code>ResponseTradeData</code>对象
	 */
	public final ResponseTradeData getRow(int index)
	{
		// The index is clamped into range: -3 reads row 0, and 7 with five rows reads row 4. With
		// no rows the index ends as -1.
		if (index < 0)
			index = 0;
		if (index >= rowCount)
			index = rowCount-1;
		
		try
		{
			Vector v = new Vector();
			
			int fCount	= columnNames.length;
			int cCount	= 1;
			
			// The new object has the same columns and a row count of 1. Its cells are taken
			// through getValue, so blanks become "-".
			v.add(String.valueOf(fCount));
			v.add(String.valueOf(cCount));
			
			for (int i=0; i<fCount; i++)
				v.add(columnNames[i]);
			
			for (int i=0, col=fCount; i<col; i++)
				v.add(getValue(columnNames[i], index));
			
			ResponseTradeData res = new ResponseTradeData();
			res.setValues(v);
			res.setPosition(position);
			
			return res;
		}
		catch (Exception ex)
		{
			Log.e("ResponseTradeData", "获取指定行的数据出现异常，原因是：" + ex.toString(), ex);
			
			// On failure the whole data set is returned as a copy instead of one row.
			return copy();
		}
	}
	
	/**
	 * 获取本次请求返回数据的列。
	 * @return 返回数据的列
	 */
	public final String[] getColumnNames()
	{
		return columnNames;
	}
	
	/**
	 * Clone方法，调用<code>copy()</code>完成。
	 * @return 新生成的对象的引用
	 */
	@Override
	public final Object clone()
	{
		return copy();
	}
	
	/**
	 * Copy方法，创建并返回一个新的<code>ResponseTradeData</code>对象的引用。
	 * @return 新<code>ResponseTradeData</code>对象的引用
	 */
	public final ResponseTradeData copy()
	{
		ResponseTradeData res = null;
		try
		{
			// super.clone is shallow, so the clone at first shares table, accessor and values with
			// this object; the lines below replace all three.
			res = (ResponseTradeData) super.clone();
		}
		catch (CloneNotSupportedException ex)
		{
			res = null;
		}
		
		// Fallback when cloning fails: only position is carried over, and the data arrives through
		// setValues below.
		if (res == null)
		{
			res = new ResponseTradeData();
			res.setPosition(this.position);
		}
		
		// res.table is taken from the new accessor so that the table and the accessor stay paired.
		FieldTable t = new FieldTable();
		res.accessor = new TradeResponse(t);
		res.table = res.accessor.getTable();
		
		// v is taken before values is replaced. res.values must be a fresh Vector before setValues
		// is called, because setValues clears values, and on the shallow clone that would also
		// empty this object's data.
		Vector v = new Vector(values);
		// 新对象使用自己的数据容器，避免与原对象共用
		res.values = new Vector(1);
		res.setValues(v);
		
		return res;
	}
	
	/**
	 * 判断服务器数据是否有错误信息。
	 * @return 有错误信息返回<code>true</code>，否则返回<code>false</code>
	 */
	public final boolean hasError()
	{
		if (values != null)
		{
			// Whether the data counts as an error is decided by TradeResponse.parseResponse on the
			// raw Vector.
			return accessor.parseResponse(values);
		}
		
		return false;
	}
	
	/**
	 * 获取服务器数据返回的错误信息。
	 * @return 错误信息
	 */
	public final String getErrorInfo()
	{
		// When there is an error, the accessor's errorInfo is returned. Otherwise the error_info
		// cell of row 0 is returned, or a fixed notice when that cell reads "-".
		if (hasError())
			return accessor.errorInfo;
		else
		{
			String sz = getValue("error_info", 0);
			if ("-".equals(sz))
				sz = "未有任何信息提示。";
			return sz;
		}
	}
	
	/**
	 * 获取服务器数据返回的错误码。
	 * @return 错误码
	 */
	public final String getErrorNo()
	{
		// Without an error the code is always "0", whatever error_no holds.
		if (hasError())
			return accessor.getField("error_no", 0);
		else
			return "0";
	}
	
	/**
	 * 获取服务器数据对象。
	 * @return 服务器数据对象
	 */
	public final Vector getValues()
	{
		// Returns the internal Vector itself, not a copy.
		return values;
	}
	
	/**
	 * 获取用于调试的文本字符串。
	 * @return 文本字符串
	 */
	@Override
	public final String toString()
	{
		// Debug text is just the Vector's own string form.
		return ""+values;
	}
	
	/**
	 * 解析出<code>Vector</code>对象内的列名称。
	 * @param v 要解析的<code>Vector</code>对象的引用
	 * @return 列名称，解析失败时返回<code>null</code>
	 */
	private static String[] parseColumnNames(Vector v)
	{
		try
		{
			// Element 0 holds the column count, and the names start at index 2, after the row
			// count. For ["2","1","a","b",...] the result is {"a","b"}. Any failure, such as a
			// non-numeric count, gives null.
			int fieldCount = Integer.parseInt((String)v.elementAt(0));
			String[] s = new String[fieldCount];
			int i = 2;
			for (int k=2, count= 2 + fieldCount; k<count; k++)
				s[i - 2] = (String)v.elementAt(i++);
			
			return s;
		}
		catch (Exception ex)
		{
			
		}
		
		return null;
	}
	

	/**
	 * Row and column counts as reported by the table after the last setValues call.
	 */
	private	int		rowCount;	//行数
	private	int		columnCount;//列数
	/**
	 * Stays -1 until setPosition is called; getRow, merge and copy pass it on.
	 */
	private	int		position;	//选表号
	private FieldTable		table;		//表
	private TradeResponse	accessor;	//访问器
    /**
     * Copy of the Vector last passed to setValues, in the layout count, rows, names, cells.
     */
    private Vector			values;		//服务器数据对象
    private String[]		columnNames; //列名称缓存
    
    /**
     * Creates an empty response with no rows and position -1; the builders above fill it through
     * setValues.
     */
    public ResponseTradeData()
    {
    	position	 = -1;
    	table		 = new FieldTable();
    	accessor	 = new TradeResponse(table);
    	values		 = new Vector(1);
		columnNames	 = null;
		
    	rowCount	 = 0;
    	columnCount	 = 0;
		columnNames	 = null;
    }
}
