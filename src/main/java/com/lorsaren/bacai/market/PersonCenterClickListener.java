/*
 * Click handler that opens PersonCenterMain from the message dialog and then closes the dialog
 * with a Back key press. A checked info tab passes the dialog's title with type 424; otherwise it
 * passes empty text with type 2.
 */
package com.lorsaren.bacai.market;

import android.view.View;

import com.elsalix.messagecenter.PersonCenterMain;

final class PersonCenterClickListener implements View.OnClickListener {
    final JQuoteMessageDialog dialog;

    PersonCenterClickListener(JQuoteMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (this.dialog.infoTab.isChecked()) {
            this.dialog.openPageWithMessage(PersonCenterMain.class, this.dialog.title, "", 424);
        } else {
            this.dialog.openPageWithMessage(PersonCenterMain.class, "", "", 2);
        }

        this.dialog.onKeyDown(4, null);
    }
}
