/*
 * Holds a name and value, both starting as empty strings, plus a public Vector that starts empty.
 * The setters store whatever they receive, null included.
 */
package com.brilaria.parse;

import java.util.Vector;

public final class ItemList
{
	public Vector items;

	public ItemList()
	{
		this.items = new Vector();
	}

	private String name = "";
	private String value = "";

	public final String getName()
	{
		return this.name;
	}

	public final void setName(String value)
	{
		this.name = value;
	}

	public final String getValue()
	{
		return this.value;
	}

	public final void setValue(String value)
	{
		this.value = value;
	}

}
