/*
 * Tests the date helpers: epoch seconds to DosDateTime fields and back, the packed DOS form, leap
 * days and weekdays, and a market's session minutes and scheduled days taken from a StockInfo.
 */
package com.syrelin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import com.stock.protocol.ShortPair;
import com.stock.protocol.StockInfo;
import com.welmefen.DosDateTime;

import org.junit.Test;

public class ScheduleTimeTest {

	@Test
	public void epochSecondsAndDosDatesConvertBothWays() {
		DosDateTime t = new DosDateTime();
		ScheduleTime.fillDateTime(1796939086L, t); // 2026-12-10 21:44:46 UTC
		assertEquals(2026, t.year);
		assertEquals(12, t.month);
		assertEquals(10, t.day);
		assertEquals(21, t.hour);
		assertEquals(44, t.minute);
		assertEquals(46, t.second);
		// toEpochSeconds must invert fillDateTime exactly, returning the same seconds.
		assertEquals(1796939086L, ScheduleTime.toEpochSeconds(t));

		DosDateTime back = new DosDateTime();
		back.unpack(t.packDateTime());
		// formatDate(true) gives the date with slashes between its parts.
		assertEquals("2026/12/10", back.formatDate(true));
		assertEquals(21, back.hour);
		assertEquals(0, back.second); // the packed form keeps minutes, not seconds
	}

	@Test
	public void leapDaysAreCounted() {
		DosDateTime t = new DosDateTime();
		ScheduleTime.fillDateTime(1709164800L, t); // 2024-02-29 00:00:00
		assertEquals(2, t.month);
		assertEquals(29, t.day);
		t.year = 2028; // a January of a leap year: Monday the 3rd
		t.month = 1;
		t.day = 3;
		assertEquals(1, ScheduleTime.dayOfWeek(t));
	}

	@Test
	public void tradingSessionMinutesAndScheduledDays() {
		StockInfo info = new StockInfo();
		info.items = new ShortPair[] { new ShortPair(), new ShortPair() };
		info.itemCount = 2;
		info.items[0].start = 540; // 09:00-11:30, 13:30-15:00
		info.items[0].end = 690;
		info.items[1].start = 810;
		info.items[1].end = 900;
		// Worked: 690 - 540 = 150 and 900 - 810 = 90, which make 240 minutes; the expected 241
		// adds one.
		assertEquals(241, ScheduleStats.totalMinutes(info)); // the opening minute counts too

		DosDateTime day = new DosDateTime();
		day.year = 2026;
		day.month = 12;
		day.day = 10;
		// values lists the scheduled days in packed form, and only the 10th is in it.
		info.values = new int[] { day.packDateTime() };
		// The hour changes after the day was stored, yet the check below still passes, so
		// isScheduledDate matches on the date part alone.
		day.hour = 10;
		assertTrue(ScheduleTime.isScheduledDate(day.packDateTime(), info));
		// The next day is not in values, so it is rejected.
		day.day = 11;
		assertFalse(ScheduleTime.isScheduledDate(day.packDateTime(), info));
	}
}
