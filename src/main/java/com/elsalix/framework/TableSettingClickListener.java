/*
 * Opens TableTitleSettingPage from a TableActivity and passes the display mode as the iType extra:
 * 0 for the my-stock page, otherwise the quote manager's current mode. It returns without opening
 * anything when the my-stock list is empty, in which case a status message is sent, or when a
 * market page has no stock array yet. For a market page with stocks, it first copies the status of
 * the first stock's market region into quoteState.status.
 */
package com.elsalix.framework;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.elsalix.setting.TableTitleSettingPage;
import com.stock.protocol.ScaleHelper;
import com.lorsaren.bacai.StatusNotifier;
import com.lorsaren.xhdz.R;

final class TableSettingClickListener implements View.OnClickListener {
    final TableActivity activity;

    TableSettingClickListener(TableActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View arg0) {
        Intent intent = new Intent();
        Bundle bundle = null;
        bundle = new Bundle();
        if (activity instanceof GZMyStockPage) {
            if (activity.quoteManager.myStocks.size() == 0) {
                StatusNotifier
                        .sendText(activity
                                .getString(R.string.hq_sel_nodata));
                return;
            }
        } else {
            if (activity.quoteManager.quoteState.stocks == null) {
                return;
            }
            // Only the first stock is consulted. Its market id selects a region through
            // ScaleHelper, and that region's status byte becomes the quote state's status.
            if (activity.quoteManager.quoteState != null
                    && activity.quoteManager.quoteState.stocks.length > 0) {
                byte defaultMode = ScaleHelper
                        .getInstance().findRegionById(
                                activity.quoteManager.quoteState.stocks[0].helper.market).status;
                activity.quoteManager.quoteState.status = defaultMode;
            }
        }

        if (activity instanceof GZMyStockPage) {
            // The my-stock page always opens the settings in mode 0, whatever its quote manager's
            // mode is.
            bundle.putInt("iType", 0);
        } else {
            bundle.putInt(
                    "iType",
                    activity.quoteManager
                            .getDisplayMode());
        }
        intent.putExtras(bundle);
        intent.setClass(activity,
                TableTitleSettingPage.class);
        activity.startActivity(intent);
    }
}
