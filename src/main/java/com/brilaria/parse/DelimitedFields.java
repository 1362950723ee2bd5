package com.brilaria.parse;

// Reads fields from a string whose fields are each terminated by the \u0001 character.
public final class DelimitedFields {
	private static char delimiterChar = (char) 0x01;
	public static String delimiter = String.valueOf(delimiterChar);

	public static int lastIndex = 0;
	public static int lastCount = 0;

	public static int parseIntField(String content, int index) {

		int price = -1;
		if (content != null) {
			String sInt = DelimitedFields.getField(content, index);
			try {
				price = Integer.parseInt(sInt);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return price;
	}

	// Returns the 1-based position of the field equal to key, or the number of fields if none matches.
	public static int indexOfField(String content, String key) {

		int save = 0, result = 0, index = 0;
		do
		{
			save = content.indexOf(delimiter, index);
			if (-1 == save)
				break;
			result++;
			String item = new String(content.substring(index, save));
			if (item.equals(key))
				break;
			index = delimiter.length() + save;
		} while (true);

		return result;
	}

	// Returns the field at the given 1-based position, or null if there are fewer fields.
	public static String getField(String content, int index) {

		int save = 0, count = 0, position = 0;
		String result;
		do
		{
			save = content.indexOf(delimiter, position);
			if (-1 == save) {
				result = null;
				break;
			}
			++count;
			if (count == index) {
				result = new String(content.substring(position, save));
				break;
			}
			position = delimiter.length() + save;
		} while (true);
		return result;
	}
}
