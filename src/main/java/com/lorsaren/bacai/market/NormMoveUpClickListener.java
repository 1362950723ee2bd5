/*
 * Records the clicked button as the setup's clickedView, then calls the static
 * JQuoteKLineNormSetup.moveUp with that setup, so the field is set before the move runs.
 */
package com.lorsaren.bacai.market;

import android.view.View;

final class NormMoveUpClickListener implements android.view.View.OnClickListener {
    final NormSetupAdapter parent;

    NormMoveUpClickListener(NormSetupAdapter instance) {
        parent = instance;
    }

    @Override
    public final void onClick(View obj) {
        parent.klineSetup.clickedView = obj;
        JQuoteKLineNormSetup.moveUp(parent.klineSetup);
    }
}
