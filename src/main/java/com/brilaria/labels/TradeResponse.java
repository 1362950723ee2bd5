/*
 * Wraps a response Vector in a FieldTable and reads its error fields. parseResponse replaces the
 * table each time and reports true when an error is signalled; getField then reads values from
 * that table.
 */
package com.brilaria.labels;

import java.util.Vector;

public final class TradeResponse
{
	public String status;
	public String data;
	public String errorNo;
	public String errorInfo;
	private String errorNoText;
	private FieldTable table;

	public final FieldTable getTable()
	{
		return this.table;
	}

	/**
	 * Never returns null: a missing table or a missing field gives an empty string.
	 */
	public final String getField(String fieldFID, int oneCount)
	{
		String str = null;
		if (this.table != null)
		{
			str = this.table.getFieldAt(fieldFID, oneCount);
			if (str == null)
			{
				str = "";
			}
		}
		else
		{
			str = "";
		}

		return str;
	}

	/**
	 * Returns false when error_no is missing or "0", or when error_info is absent; returns true
	 * with errorInfo set for a nonzero code, and also true when an exception occurs.
	 */
	public final boolean parseResponse(Vector vect)
	{
		this.table = null;
		this.table = new FieldTable();
		try
		{
			table.setItems(vect);
			// Reads record 0, which is the name's index plus one stride.
			errorNoText = table.getField("error_no");
			if (errorNoText != null)
				errorNo = errorNoText.trim();
			if (errorNoText != null && (!errorNoText.equals("0")))
			{
				int count = 0;
				if (vect != null)
				{
					int i = 0;
					for (i = 0; i < vect.size(); i++)
					{
						if (!(((String) vect.elementAt(i)).equals("error_info")))
							count++;
					}
					if (count >= vect.size())
						return false;
				}
				errorInfo = table.getField("error_info");
				return true;
			}
			else
				return false;
		}
		catch (Exception ex)
		{
			System.out.println("xml 解析错误");
			return true;
		}
	}


	public TradeResponse(FieldTable tab)
	{
		this.status = "0";
		this.data = "";
		this.errorNo = "";
		this.table = tab;
	}

}
