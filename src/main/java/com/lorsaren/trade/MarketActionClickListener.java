/*
 * Click handler that asks the owning activity, reached through the parent row listener, to show
 * the page named by the stored label, passing no extra argument.
 */
package com.lorsaren.trade;

import android.view.View;

final class MarketActionClickListener implements android.view.View.OnClickListener
{
    final DetailRowClickListener parent;
    private final String label;

    MarketActionClickListener(DetailRowClickListener listener, String label)
    {
        this.parent = listener;
        this.label = label;
    }

    public final void onClick(View v)
    {
        parent.owner.activity.showPage(parent.owner.rootView, label, null, parent.owner);
    }
}
