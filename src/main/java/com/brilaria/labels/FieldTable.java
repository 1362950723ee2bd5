/*
 * Holds one response as a flat Vector of strings, with the per-record stride at index 0 and a
 * count at index 1. Field values are found by locating the field's name in the vector and stepping
 * forward one stride per record. setItems must be called before any lookup returns data.
 */
package com.brilaria.labels;

import java.util.Vector;

public final class FieldTable
{

	/**
	 * Each element is expected to be a String; the presence check casts every element and throws
	 * on anything else.
	 */
	private Vector items;

	public FieldTable()
	{
		this.items = null;
	}

	public final int getCountField()
	{
		return TradeLabels.parseIntItem(this.items, 1);
	}

	public final String getField(String fieldFID)
	{
		return this.getFieldAt(fieldFID, 0);
	}

	public final String getFieldAt(String fieldFID, int countField)
	{
		String str = null;
		// With no items the result is an empty string, while a vector that lacks the name gives
		// null below.
		if (this.items == null)
		{
			str = "";
		}
		else
		{
			if (items != null)
			{
				int count = 0;
				int i = 0;
				for (i = 0; i < this.items.size(); i++)
				{
					if (!(((String) this.items.elementAt(i)).equals(fieldFID)))
						count++;
				}
				// Every element differs from the name, so it is absent and null is returned.
				if (count >= this.items.size())
					return null;
			}
			int tmp = TradeLabels.indexOfItem(this.items, fieldFID);
			// Example: items ["3","2","a","b","c","1","2","3"], name "a" at index 2, stride 3,
			// record 0 gives 2 + 1*3 = 5, which is "1".
			int position = tmp + (countField + 1) * this.getHeaderField();
			str = TradeLabels.getVectorItem(this.items, position);
		}
		return str;
	}

	public final int getHeaderField()
	{
		return TradeLabels.parseIntItem(this.items, 0);
	}

	public final void setItems(Vector value)
	{
		this.items = value;
	}

}
