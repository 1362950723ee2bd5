/*
 * Holds a selection group's type, code and name, with its items in a linked list that starts
 * empty.
 */
package com.stock.protocol;

import java.util.LinkedList;

public final class SelectionGroup {
	public int type;
	public String code;
	public String name;
	public LinkedList items;

	public SelectionGroup() {
		this.name = "";
		this.items = new LinkedList();
	}
}
