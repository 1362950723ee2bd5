/*
 * Reads a delimited response string through a ContentReader, treating fields 1, 2 and 3 as the
 * error code, count and flag. readField and readFieldAt read those header values first and pass
 * them as offsets to ContentReader's finders. Both return an empty string rather than null.
 */
package com.brilaria.parse;

public final class ResponseReader
{
	private String data;
	public ContentReader reader;

	public ResponseReader(String dat)
	{
		this.data = dat;
		this.reader = new ContentReader();
		this.reader.setContent(this.data);
	}

	/**
	 * readIntAt returns -1 for a missing or non-numeric field instead of throwing, so the result
	 * can be -1 as well as 0.
	 */
	private int readErrorCode()
	{
		int errorCode = 0;

		try
		{
			errorCode = this.reader.readIntAt(1);
		}
		catch (Exception ex)
		{
			System.out.println("xml 解析错误");
		}

		return errorCode;
	}

	public final int readCount()
	{
		int count = 0;

		try
		{
			count = this.reader.readIntAt(2);
		}
		catch (Exception ex)
		{
			System.out.println("xml 解析错误");
		}

		return count;
	}

	public final String readField(String fieldName)
	{
		String str = null;
		if (this.reader != null)
		{
			// Narrowed to short before being passed on.
			short errorCode = (short) this.readErrorCode();
			int flag = readFlag();
			readCount();
			// The error code serves as the order offset and the flag as the record count.
			str = this.reader.findField(fieldName, errorCode, flag);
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

	public final String readFieldAt(String oneName, int index, int flag)
	{
		String str = null;
		if (this.reader != null)
		{
			short errorCode = (short) this.readErrorCode();
			// The record index is the order, readFlag() is the record count, and flag is passed as
			// the length, which only matters by whether it equals 12.
			str = this.reader.findFieldOffset(oneName, index, errorCode, readFlag(), flag);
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









	public final int readFlag()
	{
		int num = 0;

		try
		{
			num = this.reader.readIntAt(3);
		}
		catch (Exception ex)
		{
			System.out.println("xml 解析错误");
		}

		return num;
	}













}
