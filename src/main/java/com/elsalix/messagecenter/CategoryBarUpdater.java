/*
 * Base hook for highlighting a category tab by index; the default updateCategory does nothing.
 */
package com.elsalix.messagecenter;

class CategoryBarUpdater {
	public void updateCategory(int index)
	{
		
	}
}
