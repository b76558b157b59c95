package com.cybenix.app.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;

/** The expense list's range end: the last millisecond of the picked local day. */
public class DateUtilsTest {

    @Test
    public void endOfDayIsLastMillisecondOfSameDay() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(2025, Calendar.MARCH, 5, 10, 30);
        long end = DateUtils.endOfDay(c.getTimeInMillis());

        c.clear();
        c.set(2025, Calendar.MARCH, 6);
        assertEquals(c.getTimeInMillis() - 1, end);
    }
}
