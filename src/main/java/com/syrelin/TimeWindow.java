/*
 * Bar window, in epoch seconds, that computeStatus fills and then tests.
 */
package com.syrelin;

final class TimeWindow {
    public long start = 0;
    public long end = 0;
    public long active = 0;
}
