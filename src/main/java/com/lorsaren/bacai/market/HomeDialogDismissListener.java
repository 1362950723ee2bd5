package com.lorsaren.bacai.market;

import android.os.Handler;
import android.os.Message;

// Puts the kick text into the content view and redraws it
final class HomeDialogDismissListener extends Handler {
    final JQuoteKick kick;

    HomeDialogDismissListener(JQuoteKick instance) {
        kick = instance;
    }

    @Override
    public final void handleMessage(Message message) {
        kick.contentView.setText(kick.text);
        kick.contentView.invalidate();
    }
}
