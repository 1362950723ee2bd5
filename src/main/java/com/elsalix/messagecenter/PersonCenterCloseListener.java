/*
 * Click listener that closes the person center activity by calling finish on it.
 */
package com.elsalix.messagecenter;

import android.view.View;

final class PersonCenterCloseListener implements View.OnClickListener {
    final PersonCenterMain activity;

    PersonCenterCloseListener(PersonCenterMain activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
