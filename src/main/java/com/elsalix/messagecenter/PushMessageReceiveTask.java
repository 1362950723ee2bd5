/*
 * Runnable that reloads the push counts of the receiver's activity when run.
 */
package com.elsalix.messagecenter;

final class PushMessageReceiveTask implements Runnable {
    final PushMessageReceiver receiver;

    PushMessageReceiveTask(PushMessageReceiver receiver) {
        this.receiver = receiver;
    }

	@Override
	public final void run() {
		receiver.activity.loadPushCounts();
	}
}
