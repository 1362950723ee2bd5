package com.lorsaren.bacai.market;

import android.view.View;

final class HomeWebViewClient implements android.view.View.OnClickListener {
    final HomeUpdateRunnable parent;

    HomeWebViewClient(HomeUpdateRunnable instance) {
        parent = instance;
    }

    @Override
    public final void onClick(View obj) {
        parent.klineSetup.clickedView = obj;
        JQuoteKLineNormSetup.moveDown(parent.klineSetup);
    }
}
