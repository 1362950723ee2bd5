/*
 * Holds one news channel's items, ordered by info id, plus counters of new and loaded items.
 * insertItem keeps that order and each item's index in step. mergeFrom folds another category's
 * counts and items into this one, and stripBookTitles cleans the item titles in place. getItems
 * hands out the live list, so changes made through it skip the ordering.
 */
package com.elsalix.news;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class NewsCategory extends NewsEntry
{
	public final void mergeFrom(NewsCategory category)
	{
		addNewCount(category.newCount);
		addLoaded(category.loadedCount);
		setType(category.getType());

		NewsItem newsItem;
		for (Iterator iterator = category.items.iterator(); iterator.hasNext(); insertItem(newsItem))
			newsItem = (NewsItem) iterator.next();
	}

	private NewsRequestType column;
	private LinkedList items;
	private int loadedCount;
	private int newCount;

	public NewsCategory(String label, int id, NewsRequestType newsrequesttype)
	{
		super(label, id);
		newCount = 0;
		loadedCount = 0;
		items = new LinkedList();
		column = newsrequesttype;
	}

	// Items are kept in descending order of their info id; an item with a known id updates the existing one.
	public final boolean insertItem(NewsItem newsitem)
	{
		boolean flag;
		int i;
		int k;
		int i1;
		flag = false;
		if (newsitem != null)
		{
			String s = newsitem.getInfoId();
			int j = items.size();
			i = j - 1;
			k = 0;
			if (j > 0)
			{
				do
				{
					// Binary search over the descending list: when the middle id is larger than
					// the new one, the search moves on to later, smaller entries. Ids are compared
					// as strings, so "9" sorts above "10".
					i1 = (k + i) / 2;
					int j1 = ((NewsItem) items.get(i1))
							.getInfoId().compareTo(s);
					if (j1 == 0)
						break;
					if (k > i)
					{
						i1 = -1;
						break;
					}
					if (j1 > 0)
						k = i1 + 1;
					else
						i = i1 - 1;
				} while (true);
			} else
			{
				i1 = -1;
			}
			// An unknown id is appended and then moved into place by an insertion pass. Example:
			// ids C, A plus a new B first give C, A, B. B is then shifted left past A to give C,
			// B, A, and because something moved, every item is re-indexed 0, 1, 2.
			if (i1 == -1)
			{
				items.add(newsitem);
				int l = items.size();
				newsitem.setIndex(l - 1);
				boolean flag1 = false;
				int k1 = 1;
				do
				{
					if (k1 >= l)
						break;
					newsitem = (NewsItem) items.get(k1);
					String s1 = newsitem.getInfoId();
					int j2 = k1;
					for (; j2 > 0
							&& s1.compareTo(((NewsItem) items.get(j2 - 1))
									.getInfoId()) > 0; j2--)
					{
						items.set(j2, (NewsItem) items.get(j2 - 1));
						if (!flag1)
							flag1 = true;
					}

					items.set(j2, newsitem);
					k1++;
				} while (true);
				if (flag1)
				{
					for (int l1 = 0; l1 < l; l1++)
					{
						NewsItem nodeitem = (NewsItem) items.get(l1);
						nodeitem.setIndex(l1);
					}

				}
				flag = true;
			} else
			{
				((NewsItem) items.get(i1)).copyFrom(newsitem);
				flag = true;
			}
		}
		return flag;
	}

	// Removes leading 《...》 source references from each item's title.
	public final boolean stripBookTitles()
	{
		int i = 0;
		for (int j = items.size(); i < j; i++)
		{
			String s = ((NewsItem) items.get(i)).getTitle();
			// Only a run of references at the very start is removed, because the loop stops at the
			// first match with non-blank text before it. A full-width comma or trailing whitespace
			// goes with each reference, so "《A》，《B》 Title" becomes "Title".
			Matcher matcher = Pattern
					.compile("(.*?)(《.*?》，|《.*?》\\s*|《.*?》)").matcher(s);
			StringBuffer stringbuffer1 = new StringBuffer();
			while (matcher.find() && "".equals(matcher.group(1).trim()))
			{
				matcher.appendReplacement(stringbuffer1, "");
			}
			matcher.appendTail(stringbuffer1);
			String s6 = stringbuffer1.toString();
			((NewsItem) items.get(i)).setTitle(s6);
		}

		return true;
	}

	public final void addNewCount(int i)
	{
		newCount += i;
	}

	public final String getKey()
	{
		return column.typeId;
	}

	public final void addLoaded(int i)
	{
		loadedCount += i;
	}

	public final String getLabel()
	{
		return column.type;
	}

	public final NewsItem getItem(int i)
	{
		NewsItem nodeitem;
		if (i >= 0 && i < items.size())
			nodeitem = (NewsItem) items.get(i);
		else
			nodeitem = null;
		return nodeitem;
	}

	public final List getItems()
	{
		return items;
	}

	public final int getItemCount()
	{
		return items.size();
	}

	public final boolean resetAll()
	{
		items.clear();
		newCount = 0;
		loadedCount = 0;
		return true;
	}

	public final int getNewCount()
	{
		return newCount;
	}

	public final void clearNewCount()
	{
		newCount = 0;
	}

	public final void setInitialLoaded()
	{
		loadedCount = 5;
	}
}
