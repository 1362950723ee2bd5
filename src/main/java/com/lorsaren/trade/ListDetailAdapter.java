/*
 * Row adapter for an entrust detail page. It reuses the rows OrderListAdapter builds and, on pages
 * of type 12, marks each checked row by putting a bold red √ before its name.
 */
package com.lorsaren.trade;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

final class ListDetailAdapter extends OrderListAdapter
{
	final EntrustDetailPage owner;

	public ListDetailAdapter(EntrustDetailPage paramEntrustDetailPage, JTradeActivity paramTradeActivity, String[] paramArrayOfString1, String[] paramArrayOfString2, ResponseTradeData paramResponseTradeData, MarketColumnHeader paramMarketColumnHeader, int paramInt)
	{
		super(paramTradeActivity, paramArrayOfString1, paramArrayOfString2, paramResponseTradeData, paramMarketColumnHeader, paramInt);
		owner = paramEntrustDetailPage;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		// The parent builds or recycles the row; this override only decorates it.
		View localView = super.getView(paramInt, paramView, paramViewGroup);
		try
		{
			OrderListViewHolder localOrderListViewHolder1 = (OrderListViewHolder)localView.getTag();
			// The mark is added only when checkedFlags for this position is 1 and the name does
			// not already contain CHECKED_MARK, so a name that already carries it is not marked
			// twice.
			String str = localOrderListViewHolder1.nameView.getText().toString();
			// 已选中的行在名称前加红色勾号
			if ((this.owner.pageType == 12) && (this.owner.checkedFlags[paramInt] == 1) && (!(str.contains(EntrustDetailPage.CHECKED_MARK))))
				localOrderListViewHolder1.nameView.setText(Html.fromHtml("<b><font color=\"#FF0000\">\u221a</font></b> " + str));
		}
		catch (Exception localException)
		{
			// Any failure, such as a tag that is not an OrderListViewHolder or a position beyond
			// checkedFlags, is logged, and the row is returned without the mark.
			Log.e("ListDetailViewAdapter", "重写getView()发生异常，原因是：" + localException.toString(), localException);
		}
		return localView;
	}
}
