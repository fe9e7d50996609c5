/*
 * Checks TimeValue's fields, text form, UTC conversion and comparison. The short offset reads as
 * hours and minutes, so 130 is +01:30 and -500 is -05:00.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TimeValueTest {
    private static String format(TimeValue value, int flags) {
        FormatOptions options = new FormatOptions();
        options.flags = flags;
        return value.format(options);
    }

    @Test
    void reportsLocalFieldsAndFormatsWithOffset() {
        TimeValue value = new TimeValue(10, 0, 0, 500000000, (short) 130);
        assertEquals(10, value.getHour());
        assertEquals(500, value.getMillis());
        // The fraction drops trailing zeros, so 500000000 ns prints as .5.
        assertEquals("10:00:00.5+01:30", format(value, 0));
        // toTime is in UTC: 10:00 less 1:30 is 8:30, plus 500 ms.
        assertEquals((8 * 3600 + 30 * 60) * 1000L + 500, value.toTime().getTime());
    }

    @Test
    void offsetSignAndFractionDigits() {
        TimeValue west = new TimeValue(23, 30, 5, 123456789, (short) -500);
        assertEquals(23, west.getHour());
        assertEquals(30, west.getMinute());
        assertEquals(5, west.getSecond());
        assertEquals("23:30:05.123456789-05:00", format(west, 0));
        assertEquals("01:02:03.000001-00:30", format(new TimeValue(1, 2, 3, 1000, (short) -30), 0));
        TimeValue utc = new TimeValue(0, 0, 0, 0, (short) 0);
        // With flags 2 a zero offset prints as Z; with 0 it stays +00:00.
        assertEquals("00:00:00Z", format(utc, 2));
        assertEquals("00:00:00+00:00", format(utc, 0));
    }

    @Test
    void comparesByUtcTime() {
        TimeValue early = new TimeValue(10, 0, 0, 0, (short) 130);
        TimeValue late = new TimeValue(9, 0, 0, 0, (short) 0);
        // 10:00 at +01:30 is 08:30 UTC, which is before 09:00 UTC.
        assertEquals(-1, early.compareValue(late));
        assertEquals(1, late.compareValue(early));
        // Five nanoseconds past 08:30 UTC is already enough to compare as later.
        assertEquals(1, new TimeValue(8, 30, 0, 5, (short) 0).compareValue(early));
        assertEquals(0, new TimeValue(8, 30, 0, 0, (short) 0).compareValue(early));
    }
}
