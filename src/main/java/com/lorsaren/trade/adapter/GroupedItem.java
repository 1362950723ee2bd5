/*
 * BaseItem that also carries a display name and a group name, exposed only through getters.
 */
package com.lorsaren.trade.adapter;

public final class GroupedItem extends BaseItem {

	private String displayName;
	private String groupName;

	public final String getDisplayName() {
		return displayName;
	}

	public final String getGroupName() {
		return groupName;
	}
}
