/*
 * Checks NepaliDateHelper.toBs against fixed new-year days, a leap day and every day of BS 2079 to
 * 2084 that the fragment's bsDayToAdMillis produces, plus one month length and Devanagari digits.
 * Every AD input is a local midnight from localMidnight or a time derived from one. Each BS result
 * is compared as a {year, month, day} array.
 */
package com.cybenix.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cybenix.app.NepaliCalendarFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/**
 * BS dates against published new-year days, and against NepaliCalendarFragment's own BS→AD
 * arithmetic, which toBs must invert.
 */
@RunWith(RobolectricTestRunner.class)
public class NepaliDateHelperTest {

    private final NepaliCalendarFragment fragment = new NepaliCalendarFragment();

    private static long localMidnight(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        // Calendar months are 0-based, hence month - 1; clear() zeroes the time fields first,
        // which leaves midnight.
        c.set(year, month - 1, day);
        return c.getTimeInMillis();
    }

    @Test
    public void newYearDaysMatchPublishedDatesBothWays() {
        // Each row is {BS year, AD year, AD month, AD day} for a BS new-year day.
        int[][] newYears = {{2000, 1943, 4, 14}, {2080, 2023, 4, 14}, {2081, 2024, 4, 13},
                {2082, 2025, 4, 14}, {2083, 2026, 4, 14}};
        for (int[] n : newYears) {
            long ad = localMidnight(n[1], n[2], n[3]);
            assertArrayEquals(new int[]{n[0], 1, 1}, NepaliDateHelper.toBs(ad));
            assertEquals(ad, fragment.bsDayToAdMillis(n[0], 1, 1));
        }
        // The day before a new year is the last day of Chaitra (31 days in 2081, 30 in 2082).
        assertArrayEquals(new int[]{2081, 12, 31}, NepaliDateHelper.toBs(localMidnight(2025, 4, 13)));
        assertArrayEquals(new int[]{2082, 12, 30}, NepaliDateHelper.toBs(localMidnight(2026, 4, 13)));
    }

    @Test
    public void leapDayFallsInFalgun2080() {
        // 29 February and 1 March 2024 must map to consecutive Falgun days, 17 and 18.
        assertArrayEquals(new int[]{2080, 11, 17}, NepaliDateHelper.toBs(localMidnight(2024, 2, 29)));
        assertArrayEquals(new int[]{2080, 11, 18}, NepaliDateHelper.toBs(localMidnight(2024, 3, 1)));
    }

    @Test
    public void toBsInvertsTheFragmentOverSixYears() {
        for (int y = 2079; y <= 2084; y++) {
            for (int m = 1; m <= 12; m++) {
                for (int d = 1; d <= NepaliDateHelper.getDaysInBsMonth(y, m); d++) {
                    assertArrayEquals(new int[]{y, m, d},
                            NepaliDateHelper.toBs(fragment.bsDayToAdMillis(y, m, d) + 13 * 3600_000L));
                }
            }
        }
    }

    @Test
    public void jestha2081HasThirtyTwoDays() {
        assertEquals(32, NepaliDateHelper.getDaysInBsMonth(2081, 2));
    }

    @Test
    public void datesOutsideTheTableStillConvert() {
        for (long ad : new long[]{localMidnight(1900, 1, 1), localMidnight(2100, 6, 1)}) {
            int[] bs = NepaliDateHelper.toBs(ad);
            // Outside the table only the shape is checked: month 1 to 12, and day within
            // getDaysInBsMonth for that year and month.
            assertTrue(bs[1] >= 1 && bs[1] <= 12);
            assertTrue(bs[2] >= 1 && bs[2] <= NepaliDateHelper.getDaysInBsMonth(bs[0], bs[1]));
        }
    }

    @Test
    public void toNpNumWritesDevanagariDigits() {
        assertEquals("२०८२", NepaliDateHelper.toNpNum(2082));
    }
}
