/*
 * Sets a table cell's background from a message: msg.obj is the TextView and msg.what carries a
 * colour value, with -1 meaning no background.
 */
package com.elsalix.framework;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.lorsaren.xhdz.R;

final class TableMessageHandler extends Handler {
    final TableActivity activity;

    TableMessageHandler(TableActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        int color = msg.what;
        // As a colour int, -1 is opaque white, so white itself cannot be requested. Other values
        // are compared with the gray, red and green table colour resources and replaced by the
        // matching drawable. A value matching none leaves the background unchanged.
        if (color == -1) {
            ((TextView) msg.obj).setBackgroundDrawable(null);
        } else if (activity.getResources().getColor(R.color.table_cell_bg_gray) == color) {
            ((TextView) msg.obj).setBackgroundResource(R.drawable.stocklist_bg_grey);
        } else if (activity.getResources().getColor(R.color.table_cell_bg_red) == color) {
            ((TextView) msg.obj).setBackgroundResource(R.drawable.stocklist_bg_red);
        } else if (activity.getResources().getColor(R.color.table_cell_bg_green) == color) {
            ((TextView) msg.obj).setBackgroundResource(R.drawable.stocklist_bg_green);
        }
    }
}
