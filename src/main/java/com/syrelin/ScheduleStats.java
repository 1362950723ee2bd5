/*
 * Small helpers over schedule data: a total minus a prefix sum, the summed minute spans of a
 * StockInfo's items, and how many minute steps of a TimeRange have already passed by
 * GlobalState.serverTime, converted with ScheduleTime.toEpochSeconds.
 */
package com.syrelin;

import com.welmefen.DosDateTime;
import com.stock.protocol.GlobalState;
import com.stock.protocol.StockInfo;
import com.stock.protocol.TimeRange;

public final class ScheduleStats {
    /**
     * Returns total minus the first count - 1 elements: total 10, numbers {1, 2, 3} and count 3
     * give 7; a null array gives 0.
     */
    public static double ema(double total, double[] numbers, long count) {
        if (numbers == null) {
            return 0.0d;
        }
        double sum = 0;
        for (int i = 0; i < count - 1; i++) {
            sum = sum + numbers[i];
        }
        return total - sum;
    }

    public static int totalMinutes(StockInfo schedule) {
        try {
            byte sum = schedule.itemCount;
            int minutes = 0;
            for (int i = 0; i < sum; i++) {
                short s = schedule.items[i].start;
                minutes += Math.abs(schedule.items[i].end - s);
                // Only the first item adds an extra minute, so spans 570-690 and 780-900 give 120
                // + 1 + 120 = 241.
                if (i == 0) {
                    minutes++;
                }
            }
            return minutes;
        } catch (Exception ex) {
            ex.toString();
            return 0;
        }
    }

    public static int countActiveMinutes(StockInfo info, TimeRange dtsss) {
        byte sum = info.itemCount;
        int count = 0;
        TimeRange olddt = new TimeRange();
        olddt.copyFrom(dtsss);
        DosDateTime today = new DosDateTime();
        today.unpack(GlobalState.serverTime);
        long zimiao = ScheduleTime.toEpochSeconds(today);
        // Current second floored to its minute; steps after this moment are not counted.
        long ljmiao = zimiao - (zimiao % 60);
        long openTime = olddt.end;
        long closeTime = olddt.first;
        for (int n = 0; n < sum; n++) {
            long dt = olddt.entries[n].start;
            long dt2 = olddt.entries[n].end;
            for (long n2 = openTime; n2 <= closeTime; n2 += 60) {
                if (n2 <= ljmiao && n2 >= dt && n2 < dt2) {
                    count++;
                }
            }
        }
        return count;
    }
}
