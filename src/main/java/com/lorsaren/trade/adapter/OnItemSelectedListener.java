/*
 * Callback that receives the name of the selected item as a string.
 */
package com.lorsaren.trade.adapter;

public interface OnItemSelectedListener {
	public void onItemSelected(String name);
}
