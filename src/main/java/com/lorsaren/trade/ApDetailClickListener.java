/*
 * Back-button handler for the close page that ApCloseClickListener opens; it puts the owning
 * DetailView's root view back under the hold-detail title.
 */
package com.lorsaren.trade;

import android.view.View;

import com.lorsaren.xhdz.R;

final class ApDetailClickListener implements View.OnClickListener
{
    final ApCloseClickListener owner;

    ApDetailClickListener(ApCloseClickListener paramApCloseClickListener)
    {
        owner = paramApCloseClickListener;
    }

    @Override
    public final void onClick(View paramView)
    {
        String str = this.owner.owner.activity.getString(R.string.trade_hold_detail_title);
        this.owner.owner.activity.showPage(this.owner.owner.rootView, str, null, null);
    
        // Leaves the sub-page state that ApCloseClickListener entered, once the detail view is
        // shown again.
        JTradeActivity.exitSubPage();
    }
}
