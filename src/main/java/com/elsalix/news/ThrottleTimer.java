/*
 * Acts as a rate limiter: isThrottled reports true while no more than the interval has passed
 * since the last unthrottled call, and otherwise records the current time.
 */
package com.elsalix.news;

import java.util.Date;

public final class ThrottleTimer
{
	public static final ThrottleTimer DEFAULT = new ThrottleTimer(2000L);
	private long elapsed;
	private long intervalMillis;
	private long lastTime;

	public ThrottleTimer()
	{
		this(500L);
	}

	public ThrottleTimer(long paramLong)
	{
		this.elapsed = 0L;
		if (paramLong < 0L)
			throw new IllegalArgumentException("时间间隔不能是负数。");
		this.intervalMillis = paramLong;
		// lastTime starts at 0, so the first call is never throttled.
		this.lastTime = 0L;
		if (paramLong == 0L)
			this.intervalMillis = 500L;
	}

	public final boolean isThrottled()
	{
		long l1 = this.intervalMillis;
		long l2 = new Date().getTime();
		this.elapsed = (l2 - this.lastTime);
		boolean bool2;
		if (this.elapsed <= l1)
		{
			bool2 = true;
		} else
		{
			this.lastTime = l2;
			bool2 = false;
		}
		return bool2;
	}
}
