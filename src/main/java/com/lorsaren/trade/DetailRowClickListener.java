/*
 * Handles row taps on an EntrustDetailPage according to its pageType. Type 12 toggles a check mark
 * in the row's first cell and records the state in checkedFlags. Type 13 opens the close-position
 * page for the tapped row, and type 11 opens the deal detail page. Other types do nothing, and any
 * exception is logged, not rethrown.
 */
package com.lorsaren.trade;

import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

	final class DetailRowClickListener implements MarketItemSelectListener {
		final EntrustDetailPage owner;

		DetailRowClickListener(EntrustDetailPage parent_1)
		{
			owner = parent_1;
		}

		public final void onItemSelected(View view_1, int index_1)
		{
			try
			{
				if (owner.pageType == 12)
				{

					// This assumes the row's first child is a ViewGroup whose first child is the
					// title TextView; any other layout throws, and the error is logged.
					TextView title = (TextView) ((ViewGroup) ((ViewGroup) view_1)
							.getChildAt(0)).getChildAt(0);
					String text = title.getText().toString();
					// If the title already shows the mark, the mark is stripped and the flag
					// cleared; otherwise a red bold √ is prepended and the flag is set to 1.
					if (text.contains(EntrustDetailPage.CHECKED_MARK))
					{
						title.setText(text.replace(EntrustDetailPage.CHECKED_MARK, "").trim());
						owner.checkedFlags[index_1] = 0;
					}
					else
					{
						title.setText(Html
								.fromHtml("<b><font color=\"#FF0000\">√</font></b> "
										+ title.getText()));
						owner.checkedFlags[index_1] = 1;
					}
				}
				else if(owner.pageType == 13 && owner.queryResult != null)
				{
					String title1 = owner.activity.getString(R.string.trade_hold_summary_title);
					String title2 = owner.activity.getString(R.string.trade_mp_close_title);
					TradeView view = owner.activity.getCloseView();
					// The selection is reset before the close page opens, and the hold summary
					// title goes to the TradeRequestListener.
					JTradeActivity.resetSelection();
					owner.activity.showPage(view.getView(), title2,
							new TradeRequestListener(this, title1), null);
					// The close view gets only the tapped row, with flag 1; the deal view below
					// gets the whole result and the index.
					view.onResult(owner.queryResult.getRow(index_1), 1);
				}
				else if(owner.pageType == 11 && owner.queryResult != null)
				{
					String title1 = owner
							.activity
							.getString(R.string.trade_deal_title);
					String title2 = owner
							.activity
							.getString(R.string.trade_deal_detail_title);
					owner.activity.showPage(
							owner.dealQuery.getView(), title2,
							new MarketActionClickListener(this, title1), null);
					owner.dealQuery.onResult(owner.queryResult, index_1);
				}
			}
			catch(Exception e)
			{
				Log.e("JTradeDetail","2获取第" + (index_1 + 1) + "行首列文本出错，原因是：" + e.toString(), e);
			}
		}

		/**
		 * On deselect, type 12 toggles again, deciding by checkedFlags instead of the title text;
		 * other page types do nothing.
		 */
		public final void onItemDeselected(View view_1, int index_1)
		{
			try
			{
				if (owner.pageType == 12)
				{
					TextView title = (TextView) ((ViewGroup) ((ViewGroup) view_1)
							.getChildAt(0)).getChildAt(0);

					if (owner.checkedFlags[index_1] == 1)
					{
						title.setText(title.getText().toString().replace(EntrustDetailPage.CHECKED_MARK, "").trim());
						owner.checkedFlags[index_1] = 0;
					}
					else
					{
						title.setText(Html
								.fromHtml("<b><font color=\"#FF0000\">√</font></b> "
										+ title.getText()));
						owner.checkedFlags[index_1] = 1;
					}
				}
			}
			catch(Exception e)
			{
				Log.e("JTradeDetail","1获取第" + (index_1 + 1) + "行首列文本出错，原因是：" + e.toString(), e);
			}
		}
	}
