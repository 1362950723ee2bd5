/*
 * Converts packed DosDateTime values to and from seconds counted from 1970, using its own
 * Gregorian tables and no time zone. buildSchedule turns the dates and minute offsets of a
 * StockInfo into per-day TimeRange values. Their entries, start, last and first feed
 * computeStatus, which classifies an update time against the bar or period holding the current
 * time. findTimeForward and findTimeBackward walk item minute offsets. computeStatus writes the
 * static nextTime whenever it returns 1, state shared by every caller.
 */
package com.syrelin;

import com.welmefen.DosDateTime;
import com.stock.protocol.KLineData;
import com.stock.protocol.LongRange;
import com.stock.protocol.StockInfo;
import com.stock.protocol.TimeRange;

import java.sql.Date;
import java.util.Calendar;

public final class ScheduleTime {
    /**
     * Row 0 is a common year and row 1 a leap year, picked by isLeapYear; column 0 holds the
     * year's length in days and columns 1 to 12 the month lengths.
     */
    public static final int[][] daysInMonth = {new int[]{365, 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}, new int[]{366, 31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31}};
    /**
     * Start, in epoch seconds, of the next bar or period; computeStatus sets it only when it
     * returns 1, and other results leave the previous value in place.
     */
    public static long nextTime = 0;

    public static int powerOfTen(int exponent) {
        int i = 0;
        int result = 1;
        while (i < exponent) {
            i++;
            result *= 10;
        }
        // A product that int overflow has wrapped to zero or below is replaced by 1; exponents of
        // zero or less also give 1.
        if (result <= 0) {
            return 1;
        }
        return result;
    }

    /**
     * Compares the update time closeTime with the current time todayTime, both converted to
     * seconds, for the bar kind coded in periodValue.dataCount. Returns 2 when the update still
     * covers the current bar or period, 1 when a new one has started (storing its start in
     * nextTime), and 0 when the update lies past the window, no window matches or the kind is
     * unknown.
     */
    public static int computeStatus(int closeTime, int todayTime, KLineData periodValue, int period, TimeRange sector) {
        int result;
        TimeRange oldsector = new TimeRange();
        oldsector.copyFrom(sector);
        int itemOne = periodValue.dataCount;
        DosDateTime y1 = new DosDateTime();
        y1.unpack(closeTime);
        long yesctime = toEpochSeconds(y1);
        DosDateTime y2 = new DosDateTime();
        y2.unpack(todayTime);
        long yesitime = toEpochSeconds(y2);
        // A current time earlier than the update counts as still inside the bar.
        if (yesitime - yesctime < 0) {
            result = 2;
        } else {
            int entryCount = oldsector.entries.length;
            long openTime = oldsector.entries[0].start;
            long closeTimes = oldsector.entries[entryCount - 1].end;
            int minuteStep = 0;
            // Each dataCount code maps to a bar length in minutes; 35081 takes it from period, and
            // any other code leaves 0 and falls to the calendar branch.
            if (itemOne == 35073) {
                minuteStep = 1;
            } else if (itemOne == 35074) {
                minuteStep = 5;
            } else if (itemOne == 35077) {
                minuteStep = 15;
            } else if (itemOne == 35078) {
                minuteStep = 30;
            } else if (itemOne == 35075) {
                minuteStep = 60;
            } else if (itemOne == 35076) {
                minuteStep = 3;
            } else if (itemOne == 35080) {
                minuteStep = 240;
            } else if (itemOne == 35079) {
                minuteStep = 120;
            } else if (itemOne == 35081) {
                minuteStep = period;
            }
            if (minuteStep > 0) {
                TimeWindow dt = new TimeWindow();
                int entryCount2 = oldsector.entries.length;
                // Current time floored to its minute, e.g. 34567 becomes 34560, to match
                // minute-aligned bar bounds.
                long itime = yesitime - (yesitime % 60);
                long openTime2 = oldsector.start;
                long closeTime2 = oldsector.last;
                long barStart = 0;
                long windowStart = 0;
                long windowEnd = 0;
                int found = 0;
                long remaining = minuteStep;
                int index = 0;
                while (index < entryCount2 && found == 0) {
                    long startTime = oldsector.entries[index].start;
                    long endTime = oldsector.entries[index].end - 60;
                    long sectionStart;
                    if (index == 0) {
                        sectionStart = openTime2;
                    } else {
                        long lastEnd = oldsector.entries[index - 1].end;
                        // Later sections begin halfway across the break, so a time in a gap
                        // belongs to a bar: previous end 41400 and this start 46800 give 46800 -
                        // (46800 - 41340) / 2 - 1 = 44069.
                        sectionStart = startTime - ((startTime - (lastEnd - 60)) / 2) - 1;
                    }
                    long sectionEnd;
                    if (index == entryCount2 - 1) {
                        sectionEnd = closeTime2;
                    } else {
                        long nextStart = oldsector.entries[index + 1].start;
                        // Earlier sections likewise end halfway from endTime, the entry's last
                        // minute, to the next entry's start.
                        sectionEnd = endTime + ((nextStart - endTime) / 2);
                    }
                    // A full remaining count means a fresh bar starts in this entry; otherwise
                    // part of the bar already spans the previous entry.
                    if (remaining == minuteStep) {
                        windowEnd = sectionEnd;
                        barStart = startTime;
                    } else {
                        // a bar carried over from the previous entry keeps its start
                        sectionStart = windowStart;
                    }
                    while (true) {
                        // Minute bars in this entry counting both ends: start 34200 and end 41400
                        // give endTime 41340 and 1 + 7140 / 60 = 120.
                        long minutes = 1 + ((endTime - startTime) / 60);
                        // For an entry shorter than the bar, bars of five minutes or less treat
                        // the entry as one short bar, matched when itime is no later than its
                        // section end; longer bars subtract the entry's minutes and carry into the
                        // next entry.
                        if (minutes < remaining) {
                            if (minuteStep <= 5) {
                                if (itime <= windowEnd) {
                                    if (index < entryCount2 - 1) {
                                        long nextStart = oldsector.entries[index + 1].start;
                                    } else {
                                        sectionEnd = closeTime2;
                                    }
                                    found = 1;
                                    windowEnd = sectionEnd;
                                }
                            } else {
                                remaining -= minutes;
                            }
                            break;
                        }
                        long barEnd;
                        if (minutes > remaining) {
                            if (remaining == minuteStep) {
                                long bEnd;
                                if (itime <= endTime) {
                                    bEnd = itime;
                                } else {
                                    bEnd = endTime;
                                }
                                if (bEnd < barStart) {
                                    bEnd = barStart;
                                }
                                // With a 5-minute bar, barStart 34200 and itime 34800, bdist =
                                // (600 / 60) / 5 = 2, so both move to 34800 and the loop reruns on
                                // the shortened entry; clamping bEnd keeps bdist from going
                                // negative.
                                long bdist = ((bEnd - barStart) / 60) / minuteStep;
                                if (bdist > 0) {
                                    // skip whole bars that end before the current time
                                    startTime += minuteStep * bdist * 60;
                                    barStart = sectionStart = bdist * minuteStep * 60 + barStart;
                                    windowEnd = sectionEnd;
                                    continue;
                                }
                            }
                            // The bar ends remaining - 1 minutes after startTime; continuing the
                            // example, 4 * 60 + 34800 = 35040.
                            windowEnd = (remaining - 1) * 60 + startTime;
                            barEnd = windowEnd;
                        } else if (index < entryCount2 - 1) {
                            barEnd = oldsector.entries[index + 1].start - 1;
                            windowEnd = sectionEnd;
                        } else {
                            windowEnd = closeTime2;
                            barEnd = closeTime2;
                        }
                        // A match ends the search, leaving sectionStart to windowEnd as the bar
                        // holding the current minute.
                        if (itime >= sectionStart && itime <= windowEnd) {
                            found = 1;
                            break;
                        }
                        // Otherwise the next bar starts one minute after this one with a full
                        // count of minutes.
                        sectionStart = 60 + barEnd;
                        startTime += remaining * 60;
                        remaining = minuteStep;
                        barStart = sectionStart;
                    }
                    index++;
                    windowStart = sectionStart;
                }
                if (found != 0) {
                    closeTime2 = windowEnd;
                }
                // active is the matched bar's start, or 0 when the current minute lies outside the
                // final window, which forces result 0.
                long active = barStart;
                if (itime < windowStart || itime > closeTime2) {
                    active = 0;
                }
                dt.start = windowStart;
                dt.end = closeTime2;
                dt.active = active;
                // The update time decides: past the window's end gives 0, before its start means a
                // new bar has begun, and inside it means the update covers this bar.
                if (yesctime > dt.end || dt.active == 0) {
                    result = 0;
                } else if (yesctime < dt.start || yesctime > dt.end) {
                    nextTime = dt.active;
                    result = 1;
                } else {
                    result = 2;
                }
            } else {
                // Day and longer kinds work on the day of the last entry's end: zq is refilled
                // from those seconds and cleared with clearTime before lasttime is taken.
                DosDateTime zq = new DosDateTime();
                zq.unpack(closeTimes);
                fillDateTime(closeTimes, zq);
                zq.clearTime();
                System.out.println(String.valueOf(zq.year) + "-" + DosDateTime.padNumber(zq.month, 2) + "-" + DosDateTime.padNumber(zq.day, 2) + " " + DosDateTime.padNumber(zq.hour, 2) + ":" + DosDateTime.padNumber(zq.minute, 2) + ":" + DosDateTime.padNumber(zq.second, 2));
                long lasttime = toEpochSeconds(zq);
                if (itemOne == 35084) {
                    // Whole days from the update to the range's first value; each following day
                    // that dayOfWeek numbers 1 to 5 counts, and a gap of one day or less counts
                    // none.
                    long delta = (oldsector.first - yesctime) / 86400;
                    DosDateTime zhouDT = new DosDateTime();
                    int days = 0;
                    if (delta > 1) {
                        for (int i = 1; i <= delta; i++) {
                            fillDateTime(yesctime + (24 * 60 * 60 * (long) i), zhouDT);
                            int day = dayOfWeek(zhouDT);
                            if (day != 0 && day != 6) {
                                days++;
                            }
                        }
                    }
                    if (days >= period) {
                        nextTime = lasttime;
                        result = 1;
                    } else {
                        result = 2;
                    }
                } else if (itemOne == 35082) {
                    // An update before that day starts a new bar, the same second keeps it, and a
                    // later one gives 0.
                    if (yesctime < lasttime) {
                        nextTime = lasttime;
                        result = 1;
                    } else if (yesctime == lasttime) {
                        result = 2;
                    } else {
                        result = 0;
                    }
                } else if (itemOne == 35083) {
                    long othertimes = oldsector.first;
                    // Calendar fields 1, 2 and 3 are YEAR, MONTH counted from 0 and WEEK_OF_YEAR,
                    // read in the default time zone for both the update and the range's first
                    // value.
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(new Date(yesctime * 1000L));
                    int da1year = cal.get(1);
                    int da1month = cal.get(2) + 1;
                    int da1week = cal.get(3);
                    cal.setTime(new Date(othertimes * 1000L));
                    int ta1year = cal.get(1);
                    int ta1month = cal.get(2) + 1;
                    int ta1week = cal.get(3);
                    System.out.println("year(" + da1year + ") week(" + da1week + ")--year(" + ta1year + ") week(" + ta1week + ")");
                    System.out.println("month(" + da1month + ") month(" + ta1month + ")");
                    int chazhi = 0;
                    if (da1year == ta1year) {
                        if (da1week == ta1week) {
                            chazhi = 0;
                        } else if (da1week < ta1week) {
                            chazhi = 1;
                        } else if (da1week > ta1week) {
                            chazhi = 2;
                        }
                    } else if (((da1month == 12 && ta1month == 1) || (da1month == 1 && ta1month == 12)) && da1week == ta1week) {
                        chazhi = 0;
                    } else if (da1year < ta1year) {
                        chazhi = 1;
                    } else if (da1year > ta1year) {
                        chazhi = 2;
                    }
                    if (chazhi == 0) {
                        result = 2;
                    } else if (chazhi == 1) {
                        nextTime = lasttime;
                        result = 1;
                    } else {
                        result = 0;
                    }
                } else if (itemOne == 35092) {
                    // Only the update's year and month against zq's decide; any other month gives
                    // 1.
                    if (y1.year == zq.year && y1.month == zq.month) {
                        result = 2;
                    } else {
                        nextTime = lasttime;
                        result = 1;
                    }
                } else {
                    result = 0;
                }
            }
        }
        return result;
    }

    /**
     * Walks each item's half-open minute span in order, counting minutes at or after both value
     * and zuixin, and returns the one where the count reaches period: item 570-690, value 600,
     * zuixin 0 and period 3 return 602.
     */
    public static int findTimeForward(StockInfo info, int value, int period, int zuixin) {
        byte sum = info.itemCount;
        int count = 0;
        for (int i = 0; i < sum; i++) {
            short s = info.items[i].start;
            short s2 = info.items[i].end;
            for (int n = s; n < s2; n++) {
                if (n >= value && n >= zuixin) {
                    if (n < s2 && n >= s) {
                        count++;
                    }
                    if (count == period) {
                        return n;
                    }
                }
            }
        }
        // Reached only when no minute hit period: a period of zero or less gives 0, otherwise
        // zuixin is returned.
        return count >= period ? 0 : zuixin;
    }

    /**
     * Mirror of findTimeForward, walking from the last item's last minute down and counting
     * minutes at or below value and at or above zuixin: item 780-900, value 890 and period 3
     * return 888.
     */
    public static int findTimeBackward(StockInfo info, int value, int period, int zuixin) {
        int count = 0;
        for (int i = info.itemCount - 1; i >= 0; i--) {
            short s = info.items[i].start;
            short s2 = info.items[i].end;
            for (int n = s2 - 1; n >= s; n--) {
                if (n <= value && n >= zuixin) {
                    if (n <= value && n >= s) {
                        count++;
                    }
                    if (count == period) {
                        return n;
                    }
                }
            }
        }
        return count >= period ? 0 : zuixin;
    }

    /**
     * Used for whole-day shifts: toSeconds(24, 0, 0) * 2 is 172800, two days.
     */
    private static long toSeconds(int hour, int minute, int second) {
        return ((((0 + ((long) hour)) * 60) + ((long) minute)) * 60) + ((long) second);
    }

    /**
     * Adds each full year from 1970, then each full month of the target year, then day, hour,
     * minute and second, with no time zone: 1970-01-02 00:00:00 gives 86400. Years before 1970 add
     * no year lengths.
     */
    public static long toEpochSeconds(DosDateTime time) {
        long ret = 0;
        int year;
        for (year = 1970; year < time.year; year++) {
            ret += daysInMonth[isLeapYear(year)][0] * 86400L;
        }
        int leap = isLeapYear(year);
        for (int month = 1; month < time.month; month++) {
            ret += daysInMonth[leap][month] * 86400L;
        }
        return ((ret + (((long) (time.day - 1)) * 86400)) + (((long) time.hour) * 3600) + (((long) time.minute) * 60)) + ((long) time.second);
    }

    /**
     * Builds one TimeRange per date in info.values: start is the day plus durationMinutes, end the
     * day plus the first item's start, first the day plus the last item's end, and each entry the
     * day plus that item's span. Returns null when values is empty.
     */
    public static TimeRange buildSchedule(int value, StockInfo info, int sector) {
        if (info.values.length > 0) {
            DosDateTime yuan = new DosDateTime();
            yuan.unpack(value);
            long ytime = toEpochSeconds(yuan);
            int sum = info.values.length;
            TimeRange[] Scheduletimes = new TimeRange[sum];
            DosDateTime y = new DosDateTime();
            for (int i = 0; i < sum; i++) {
                Scheduletimes[i] = new TimeRange();
                y.unpack(info.values[i]);
                long dtime = toEpochSeconds(y);
                int zhou = dayOfWeek(y);
                Scheduletimes[i].count = zhou;
                TimeRange dt = new TimeRange();
                int kaipan = info.items.length;
                int itemOne = info.durationMinutes;
                short zhongpan = info.items[0].start;
                short closeTime = info.items[kaipan - 1].end;
                dt.start = dtime;
                dt.start += itemOne * 60;
                dt.end = dtime;
                dt.end += zhongpan * 60;
                dt.first = dtime;
                dt.first += closeTime * 60;
                // last is start plus 86399 seconds, closing a day-long window from start.
                dt.last = dt.start + toSeconds(23, 59, 59);
                // With sector 1, negative minute offsets on a date that dayOfWeek numbers 1 move
                // back a further two days.
                if (sector == 1) {
                    if (itemOne < 0 && zhou == 1) {
                        dt.start -= toSeconds(24, 0, 0) * 2;
                    }
                    if (zhongpan < 0 && zhou == 1) {
                        dt.end -= toSeconds(24, 0, 0) * 2;
                    }
                    if (closeTime < 0 && zhou == 1) {
                        dt.first -= toSeconds(24, 0, 0) * 2;
                    }
                }
                dt.entries = new LongRange[kaipan];
                for (int k = 0; k < kaipan; k++) {
                    dt.entries[k] = new LongRange();
                    short sss = info.items[k].start;
                    dt.entries[k].start = dtime + (sss * 60);
                    short sss2 = info.items[k].end;
                    dt.entries[k].end = dtime + (sss2 * 60);
                    if (sector == 1) {
                        if (sss < 0 && zhou == 1) {
                            dt.entries[k].start = dt.entries[k].start - (toSeconds(24, 0, 0) * 2);
                        }
                        if (sss2 < 0 && zhou == 1) {
                            dt.entries[k].end = dt.entries[k].end - (toSeconds(24, 0, 0) * 2);
                        }
                    }
                    dt.count = zhou;
                }
                Scheduletimes[i] = dt;
            }
            // ii tracks the latest range whose start precedes ytime, and the scan stops once some
            // range's last also follows ytime; when none starts before ytime an empty TimeRange is
            // returned. A ytime inside the first day's window stops at index 0.
            int ii = -1;
            int biao = 0;
            int biao2 = 0;
            TimeRange dt2 = new TimeRange();
            int kaipan2 = Scheduletimes.length;
            for (int i2 = 0; i2 <= kaipan2 - 1; i2++) {
                if (ytime > Scheduletimes[i2].start) {
                    biao = 1;
                    ii = i2;
                }
                if (ytime < Scheduletimes[i2].last) {
                    biao2 = 1;
                }
                if (biao2 != 0 && biao != 0) {
                    break;
                }
            }
            if (ii >= 0) {
                dt2 = Scheduletimes[ii];
            }
            return dt2;
        }
        return null;
    }

    /**
     * Inverse of toEpochSeconds: subtracts year lengths from 1970 until the remainder goes
     * negative, then month lengths, and splits the rest into day, hour, minute and second; 86400
     * gives 1970-01-02 00:00:00.
     */
    public static void fillDateTime(long time, DosDateTime pp) {
        int idx = 0;
        while (true) {
            int leap = isLeapYear(idx + 1970);
            time -= daysInMonth[leap][0] * 86400L;
            if (time < 0) {
                pp.year = idx + 70;
                long time2 = time + (daysInMonth[leap][0] * 86400L);
                int i = 1;
                while (true) {
                    if (i <= 12) {
                        time2 -= daysInMonth[leap][i] * 86400L;
                        if (time2 < 0) {
                            pp.month = i - 1;
                            time2 += daysInMonth[leap][i] * 86400L;
                            break;
                        }
                        i++;
                    } else {
                        break;
                    }
                }
                pp.year += 1900;
                pp.month++;
                pp.day = (int) ((time2 / 86400) + 1);
                long y1 = time2 % 86400;
                pp.hour = (int) (y1 / 3600);
                long y12 = y1 % 3600;
                pp.minute = (int) (y12 / 60);
                pp.second = (int) (y12 % 60);
                return;
            }
            idx++;
        }
    }

    /**
     * True when any date in info.values has the same year, month and day as time; a null info
     * gives false.
     */
    public static boolean isScheduledDate(long time, StockInfo info) {
        boolean jieguo = false;
        if (info != null) {
            DosDateTime y = new DosDateTime();
            y.unpack(time);
            int sum = info.values.length;
            DosDateTime zhou = new DosDateTime();
            int idx = 0;
            while (true) {
                if (idx < sum) {
                    zhou.unpack(info.values[idx]);
                    if (y.year == zhou.year && y.month == zhou.month && y.day == zhou.day) {
                        jieguo = true;
                        break;
                    }
                    idx++;
                } else {
                    break;
                }
            }
        }
        return jieguo;
    }

    /**
     * Returns 1 or 0 so the result indexes daysInMonth directly.
     */
    private static int isLeapYear(int year) {
        return (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) ? 1 : 0;
    }

    /**
     * January and February count as months 13 and 14 of the previous year, giving 0 for Sunday up
     * to 6 for Saturday: 2024-01-01 uses month 13 of 2023, the sum 2548 is 0 mod 7, and the
     * increment yields 1, Monday.
     */
    public static int dayOfWeek(DosDateTime Today) {
        int tempY = Today.year;
        int tempM = Today.month;
        int tempD = Today.day;
        if (tempM == 1) {
            tempM = 13;
            tempY--;
        }
        if (tempM == 2) {
            tempM = 14;
            tempY--;
        }
        int ret = (tempD + (tempM * 2) + (((tempM + 1) * 3) / 5) + tempY + (tempY / 4) - (tempY / 100) + (tempY / 400)) % 7;
        if (tempM >= 3) {
            ret++;
            if (ret == 7) {
                ret = 0;
            }
        }
        return ret;
    }
}
