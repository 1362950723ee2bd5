/*
 * Finds fields in a 0x01-delimited string by name and computes a target position from the name's
 * 1-based position plus caller-supplied offsets. setContent must be called first; with null
 * content both finders return an empty string, and when the name is not in the content they return
 * null.
 */
package com.brilaria.parse;

public final class ContentReader
{
	private String content = null;

	public ContentReader()
	{
	}

	public final int readIntAt(int index)
	{
		return DelimitedFields.parseIntField(content, index);
	}

	public final String findField(String fieldName, int order, int recordCount)
	{
		int index = 0;
		String str = null;
		if (content == null)
		{
			str = "";
		}
		else if (this.content.indexOf(fieldName) >= 0)
		{
			index = DelimitedFields.indexOfField(this.content, fieldName);
			// InfoIndex fields use a fixed base position instead of the name's position
			if (fieldName.endsWith("InfoIndex"))
			{
				index = 4;
			}
			// Example: content "a␁b␁name␁x␁", name at position 3, order 0, recordCount 1 gives
			// field 4, "x".
			index = (order + index + recordCount);
			str = DelimitedFields.getField(this.content, index);
		}

		return str;
	}

	public final String findFieldOffset(String fieldName, int order, int errorCode, int recordCount, int len)
	{
		int index = 0;
		String str = null;
		if (this.content == null)
		{
			str = "";
		}
		else
		{
			if (this.content.indexOf(fieldName) < 0)
			{
				return str;
			}
			int num2 = 3 + errorCode;
			// Example: name at position 5 with errorCode 0 gives 5 - 3 = 2.
			index = DelimitedFields.indexOfField(this.content, fieldName) - num2;
			if (len != 12 && fieldName.endsWith("InfoIndex"))
			{
				index = 1;
			}

			// Continuing: order 0 and recordCount 4 give 3 + 0 + 4 + 2 = 9.
			index = (3 + (2 * errorCode) + ((order + 1) * recordCount) + index);
			str = DelimitedFields.getField(this.content, index);
		}

		return str;
	}

	public final void setContent(String value)
	{
		this.content = value;
	}
}
