/*
 * Row click callback; positions exclude the list's header rows.
 */
package com.lorsaren.trade;

import android.view.View;

public interface MarketItemSelectListener
{
    public abstract void onItemSelected(View view, int position);
    public abstract void onItemDeselected(View view, int position);
}
