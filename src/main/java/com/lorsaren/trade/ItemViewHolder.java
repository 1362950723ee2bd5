/*
 * Caches the text and layout views of one quote row, so that StockListAdapter.getView looks them
 * up only when it inflates a new row.
 */
package com.lorsaren.trade;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ItemViewHolder{   //快速买卖

	TextView itemNameView,curPriceView,buyPriceView,sellPriceView,
	lowPriceView,highPriceView,curTimeView;
	LinearLayout buyLayout,sellLayout;

	final TradeHallPage page;

	ItemViewHolder(TradeHallPage tradehallpage){
		page = tradehallpage;
	}
}
