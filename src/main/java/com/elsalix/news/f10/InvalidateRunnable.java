/*
 * Runnable that the group page posts after rebuilding its container; it redraws the container when
 * it runs.
 */
package com.elsalix.news.f10;

final class InvalidateRunnable implements Runnable {

	final NewsPageInGroup activity;

	InvalidateRunnable(NewsPageInGroup activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.container.invalidate();
	}
}
