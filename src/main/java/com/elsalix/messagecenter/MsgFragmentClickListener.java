/*
 * Click handler that shows the fragment's loading indicator, then requests more messages for the
 * fragment's current message type.
 */
package com.elsalix.messagecenter;

import android.view.View;

final class MsgFragmentClickListener implements View.OnClickListener {
    final MsgFragment msgfragment;

    MsgFragmentClickListener(MsgFragment msgfragment) {
        this.msgfragment = msgfragment;
    }

    @Override
    public final void onClick(View v) {
        msgfragment.showLoadingMore();
        // The type is read when the click happens, so any change to it since construction is used.
        msgfragment.loadMoreMessages(msgfragment.msgType);
    }
}
