/*
 * Opens the push message detail page for a tapped row, passing the activity's current title and
 * the tapped item's symbol as extras.
 */
package com.elsalix.messagecenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.stock.protocol.SymbolInfo;

final class MsgItemClickListener implements AdapterView.OnItemClickListener {
    final MsgFragment msgFragment;

    MsgItemClickListener(MsgFragment msgFragment) {
        this.msgFragment = msgFragment;
    }

    @Override
    public final void onItemClick(
            AdapterView pView, View pSubView, int pIndex, long pId) {
    	Intent intent = new Intent(msgFragment.getActivity(), PushMsgDetailPage.class);
    	Bundle pushInfo = new Bundle();
    	pushInfo.putString("info_type_name", msgFragment.activity.currentTitle());
    	// The row position indexes messages directly, and each element must be a SymbolInfo or the
    	// cast throws ClassCastException.
    	pushInfo.putString("info_id", ((SymbolInfo)msgFragment.messages.get(pIndex)).symbol);
    	intent.putExtras(pushInfo);
    	msgFragment.startActivity(intent);
    }
}
