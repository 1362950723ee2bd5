/*
 * Handles buy and sell button clicks. Both set AppConfig.tradeMode to 2 and open the trade page
 * with "fast_buy" or "fast_sell". Any other view id opens it with an empty string and leaves
 * tradeMode unchanged.
 */
package com.elsalix.view;

import android.view.View;

import com.welmefen.AppConfig;
import com.lorsaren.xhdz.R;

final class StockButtonListener
        implements android.view.View.OnClickListener
{

    final StockDetailPage page;

    StockButtonListener(StockDetailPage stockdetailpage)
    {
        page = stockdetailpage;
    }

    /**
     * The byte argument is ignored, and this just delegates to the one-argument constructor.
     */
    StockButtonListener(StockDetailPage stockdetailpage, byte byte0)
    {
        this(stockdetailpage);
    }

    public final void onClick(View view)
    {
        String str = "";
        switch(view.getId())
        {
        case R.id.stock_buy_btn:
        	System.out.println("market==="+page.spriteRecord.helper.market);
            str = "fast_buy";
            AppConfig.tradeMode=2;
            break;

        case R.id.stock_sell_btn:
            str = "fast_sell";
            AppConfig.tradeMode=2;
            break;
        }
        page.openTradePage(str);
    }

}
