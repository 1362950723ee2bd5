/*
 * Switches the shared OpenOrderPage between market-price and appointed-price input when one of the
 * two mode buttons becomes checked. Each mode shows its own layouts and hides the other's,
 * restyles both buttons so the active one is white on select_blue, and swaps the quantity field's
 * text so each mode keeps its own last entry. After either branch, and also for any other button
 * id, the page refreshes the current stock.
 */
package com.lorsaren.trade;

import android.view.View;
import android.widget.CompoundButton;

import com.lorsaren.xhdz.R;

final class PriceModeCheckListener
  implements CompoundButton.OnCheckedChangeListener
{
  final OpenOrderPage page;

  PriceModeCheckListener(OpenOrderPage paramOpenOrderPage)
  {
    this.page = paramOpenOrderPage;
  }

  @Override
  public final void onCheckedChanged(CompoundButton paramCompoundButton, boolean paramBoolean)
  {
    // Unchecked events are ignored entirely.
    if (paramBoolean)
    {
      switch (paramCompoundButton.getId())
      {
      case R.id.trade_open_market_price_btn:
        this.page.marketPriceLayout.setVisibility(View.VISIBLE);
        this.page.marketPrice.setVisibility(View.VISIBLE);
        this.page.appointPriceLayout.setVisibility(View.GONE);
        this.page.priceLayout.setVisibility(View.GONE);
        // The market branch saves the field to initialNumber and restores savedNumber; the appoint
        // branch does the reverse, so switching back returns each mode's earlier quantity.
        this.page.initialNumber = this.page.numberEdit.getText().toString();
        this.page.numberEdit.setText(this.page.savedNumber);
        // numberInitialized and numberSaved record buyTypeButton's checked state at the time of
        // each switch.
        this.page.numberInitialized = this.page.buyTypeButton.isChecked();
        this.page.appointPriceButton.setTextColor(this.page.activity.getResources().getColor(R.color.select_blue));
        this.page.marketPriceButton.setTextColor(this.page.activity.getResources().getColor(R.color.white));
        this.page.marketPriceButton.setBackgroundColor(this.page.activity.getResources().getColor(R.color.select_blue));
        // Colour 0 is fully transparent, which clears the highlight from the inactive button.
        this.page.appointPriceButton.setBackgroundColor(0);
        break;
      case R.id.trade_open_appoint_price_btn:
        this.page.marketPriceLayout.setVisibility(View.GONE);
        this.page.marketPrice.setVisibility(View.GONE);
        this.page.appointPriceLayout.setVisibility(View.VISIBLE);
        this.page.priceLayout.setVisibility(View.VISIBLE);
        this.page.savedNumber = this.page.numberEdit.getText().toString();
        this.page.numberEdit.setText(this.page.initialNumber);
        this.page.numberSaved = this.page.buyTypeButton.isChecked();
        this.page.marketPriceButton.setTextColor(this.page.activity.getResources().getColor(R.color.select_blue));
        this.page.appointPriceButton.setTextColor(this.page.activity.getResources().getColor(R.color.white));
        this.page.appointPriceButton.setBackgroundColor(this.page.activity.getResources().getColor(R.color.select_blue));
        this.page.marketPriceButton.setBackgroundColor(0);
        break;
      default:
        break;
      }
      this.page.refreshStock(this.page.stockCode);
    }
  }
}
