/*
 * Caches one deal row's time, price and amount views in the row's tag so recycled rows skip
 * findViewById.
 */
package com.elsalix.view;

import android.widget.TextView;

final class DealRowHolder
  {

	  final DealDetailActivity activity;
	  public TextView timeView;
	  public TextView priceView;
	  public TextView amountView;

	  DealRowHolder(DealDetailActivity dealdetailactivity)
	  {
	      activity = dealdetailactivity;
	  }
  
  }
