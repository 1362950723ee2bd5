/*
 * Holds a date and time as separate fields and converts them to and from a packed int whose year
 * counts from 1980. unpack reads seconds from bits 0-5, minutes from 6-11, hours from 12-16, day
 * from 17-21, month from 22-25 and the year offset from 26 up. packDateTime writes the same layout
 * without seconds, and packDate writes only the date part. The format methods zero-pad every
 * field.
 */
package com.welmefen;

public final class DosDateTime {
    public int year;
    public int month;
    public int day;
    public int hour;
    public int minute;
    public int second;

    /**
     * Pads with leading zeros up to width, so padNumber(7, 2) gives 07; a value already at least
     * width long is returned as it is.
     */
    public static String padNumber(int value, int width) {
        String str = String.valueOf(value);
        if (str.length() < width) {
            String zeros = new String();
            for (int i = 0; i < width - str.length(); i++)
                zeros = new StringBuilder(String.valueOf(zeros)).append("0").toString();
            return new StringBuilder(String.valueOf(zeros)).append(str).toString();
        }
        return str;
    }

    /**
     * Fields are ORed in without masking; from year 2012 the offset reaches 32, so 32 << 26 sets
     * bit 31 and the result is negative.
     */
    public final int packDate() {
        int year = (-1980 + this.year);
        return day << 17 | year << 26 | month << 22;
    }

    public final String formatDate(boolean y) {
        StringBuffer sb = new StringBuffer();
        if (y) {
            sb.append(DosDateTime.padNumber(year, 4));
            sb.append("/");
        }
        sb.append(DosDateTime.padNumber(month, 2)).append("/").append(DosDateTime.padNumber(day, 2));
        return sb.toString();
    }

    public final String formatTime(boolean withMonth, boolean withDay) {
        StringBuffer sb = new StringBuffer();
        // The hour is shifted forward 8 and wrapped at 24: hour 20 gives (24 + 8 + 20) % 24 = 4
        // and prints as 04.
        int i = (24 + (0x8 + this.hour)) % 24;
        if (withMonth) {
            sb.append(padNumber(this.month, 2));
            sb.append("/");
        }
        if (withDay) {
            sb.append(padNumber(this.day, 2));
            sb.append(" ");
        }
        sb.append(padNumber(i, 2)).append(":")
                .append(padNumber(this.minute, 2));
        return sb.toString();
    }

    public final void unpack(long l) {
        this.second = (0x3F & (int) l);
        this.minute = (0x3F & (int) (l >> 6));
        this.hour = (0x1F & (int) (l >> 12));
        this.day = (int) (0x1FL & l >> 17);
        this.month = ((int) (0xFL & l >> 22));
        // Six bits hold the offset, so only years 1980 to 2043 survive a round trip.
        int i = (int) (0x3FL & l >> 26);
        this.year = (i + 1980);
    }

    public final String formatTimeWithSeconds() {
        StringBuffer sb = new StringBuffer();
        sb.append(padNumber((24 + (0x8 + this.hour)) % 24, 2))
                .append(":").append(padNumber(this.minute, 2)).append(":")
                .append(padNumber(this.second, 2));
        return sb.toString();
    }

    public final void clearTime() {
        this.hour = 0;
        this.minute = 0;
        this.second = 0;
    }

    /**
     * Seconds are not written, so unpacking this value gives second 0.
     */
    public final int packDateTime() {
        return minute << 6 | (hour << 12 | (day << 17 | (month << 22 | (year - 1980) << 26)));
    }
}
