package com.lorsaren.bacai.market;

import android.view.View;

final class MenuStateListener implements android.view.View.OnClickListener {
    final HomeUpdateRunnable parent;

    MenuStateListener(HomeUpdateRunnable instance) {
        parent = instance;
    }

    @Override
    public final void onClick(View obj) {
        parent.klineSetup.clickedView = obj;
        JQuoteKLineNormSetup.moveUp(parent.klineSetup);
    }
}
