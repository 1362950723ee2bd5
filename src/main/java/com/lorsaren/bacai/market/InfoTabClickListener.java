/*
 * Switches a JQuoteMessageDialog to its info tab by resetting paging, emptying the container and
 * displayed list, calling wakeScreen, passing the no-info string to showMessages, and recolouring
 * both tabs.
 */
package com.lorsaren.bacai.market;

import android.graphics.Color;
import android.view.View;

import com.lorsaren.xhdz.R;

final class InfoTabClickListener implements android.view.View.OnClickListener {
    final JQuoteMessageDialog dialog;

    InfoTabClickListener(JQuoteMessageDialog instance) {
        dialog = instance;
    }

    @Override
    public final void onClick(View v) {
        // Page and container are reset before the list is cleared, so no message views from the
        // warn tab stay on screen.
        dialog.pageIndex = 0;
        dialog.msgContainer.scrollToPage(dialog.pageIndex);
        dialog.msgContainer.removeAllViews();
        dialog.displayedMessages.clear();
        dialog.wakeScreen();
        String bottomText = dialog.getResources().getString(R.string.dialognoinfo);
        dialog.showMessages(bottomText);
        // The chosen tab gets the blue text and the first background; WarnTabClickListener applies
        // the same pair the other way round.
        dialog.infoTab.setTextColor(dialog.getResources().getColor(R.color.hq_text_blue));
        dialog.warnTab.setTextColor(Color.WHITE);
        dialog.infoTab.setBackgroundColor(-15723752);
        dialog.warnTab.setBackgroundColor(-14867928);
    }
}
