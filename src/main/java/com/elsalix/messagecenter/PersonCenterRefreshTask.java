/*
 * Runnable that reloads the person center's push counts through loadPushCounts when run.
 */
package com.elsalix.messagecenter;

final class PersonCenterRefreshTask implements Runnable {
    final PersonCenterMain activity;

    PersonCenterRefreshTask(PersonCenterMain activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.loadPushCounts();
    }
}
