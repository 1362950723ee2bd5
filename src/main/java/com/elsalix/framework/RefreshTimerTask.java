/*
 * On every tick, sends an empty message to page.refreshHandler, which moves the refresh work from
 * the timer thread to the handler's thread.
 */
package com.elsalix.framework;

import android.os.Message;
import android.util.Log;

import java.util.TimerTask;

final class RefreshTimerTask extends TimerTask {
    QuotationMainPage page;

    @Override
    public final void run() {
        Log.e("每隔5s刷新一次", "每隔5s刷新一次");

        Message message = new Message();
        page.refreshHandler.sendMessage(message);
    }
}
