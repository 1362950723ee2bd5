/*
 * Switches TradeCloseView between its market-price and appointed-price layouts when one of the two
 * mode buttons becomes checked.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.lorsaren.xhdz.R;

final class CloseModeCheckedListener implements CompoundButton.OnCheckedChangeListener {

    CloseModeCheckedListener(TradeCloseView tradeCloseView) {
        this.owner = tradeCloseView;
    }

    final TradeCloseView owner;

    @Override
    public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean) {
        // Only the newly checked button acts, so the other button's uncheck event is ignored and
        // each switch updates the layouts once.
        if (paramBoolean) {
            switch (paramCompoundButton.getId()) {
                case R.id.trade_close_market_price_btn:
                    this.owner.marketPriceLayout.setVisibility(View.VISIBLE);
                    this.owner.appointPriceLayout.setVisibility(View.GONE);
                    break;
                case R.id.trade_close_appoint_price_btn:
                    this.owner.marketPriceLayout.setVisibility(View.GONE);
                    this.owner.appointPriceLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        }
    }

}
