/*
 * Switches a JQuoteMessageDialog to its warn tab by resetting paging, clearing the container and
 * displayed list, adding history messages, passing the no-warning string to showMessages, and
 * recolouring both tabs.
 */
package com.lorsaren.bacai.market;

import android.graphics.Color;
import android.view.View;

import com.lorsaren.xhdz.R;

final class WarnTabClickListener implements android.view.View.OnClickListener {
    final JQuoteMessageDialog dialog;

    WarnTabClickListener(JQuoteMessageDialog instance) {
        dialog = instance;
    }

    @Override
    public final void onClick(View v) {
        dialog.pageIndex = 0;
        dialog.msgContainer.scrollToPage(dialog.pageIndex);
        dialog.msgContainer.removeAllViews();
        dialog.displayedMessages.clear();
        // Here the list is refilled from addHistoryMessages, where InfoTabClickListener calls
        // wakeScreen instead.
        dialog.addHistoryMessages();
        String bottomText = dialog.getResources().getString(R.string.dialognowarn);
        dialog.showMessages(bottomText);
        // Colours mirror InfoTabClickListener, with the warn tab now the highlighted one.
        dialog.warnTab.setTextColor(dialog.getResources().getColor(R.color.hq_text_blue));
        dialog.infoTab.setTextColor(Color.WHITE);
        dialog.warnTab.setBackgroundColor(-15723752);
        dialog.infoTab.setBackgroundColor(-14867928);
    }
}
