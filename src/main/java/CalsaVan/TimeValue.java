/*
 * A time of day with a UTC offset in hhmm form, stored as seconds from midnight UTC plus
 * nanoseconds. The field getters add the offset back to show local time. Comparison and hashing
 * use the UTC seconds, so 10:30+0200 and 08:30+0000 compare equal.
 */
package CalsaVan;

import java.sql.Time;
import java.util.Calendar;
import java.util.Locale;

class TimeValue extends TemporalValue {
    private static TimeZoneCache calendarProvider = new TimeZoneCache();
    private int seconds;
    private int nanos;
    private short offset;

    protected TimeValue(int hour, int minute, int second, int nanos, short offset) {
        // Convert to seconds and subtract the offset, given as hhmm.
        seconds = 3600 * hour + 60 * minute + second;
        // For example, 10:30:00 at +0200 gives 37800 - 7200 = 30600. An offset of -0130 splits
        // into -1 hour and -30 minutes, so 5400 is added. The result can fall below zero or past
        // one day: 01:00 at +0200 gives -3600.
        seconds -= (offset / 100) * 3600 + (offset % 100) * 60;
        this.nanos = nanos;
        this.offset = offset;
    }

    @Override
    public int getHour() {
        // Adding the offset back before the modulo restores local time: -3600 + 7200 = 3600 gives
        // hour 1.
        return ((seconds + getOffsetSeconds()) / 3600) % 24;
    }

    @Override
    public int getMinute() {
        return ((seconds + getOffsetSeconds()) / 60) % 60;
    }

    @Override
    public int getSecond() {
        return (seconds + getOffsetSeconds()) % 60;
    }

    @Override
    public int getMillis() {
        return nanos / 1000000;
    }

    @Override
    public long getNanos() {
        return nanos;
    }

    @Override
    public Time toTime() {
        // The UTC seconds become milliseconds on the epoch day, and the nanos are cut down to
        // whole milliseconds.
        return new Time((long) seconds * 1000 + nanos / 1000000);
    }

    @Override
    public String format(FormatOptions format) {
        StringBuilder parts = new StringBuilder(15 + 7);
        // The calendar uses the offset's time zone, so the fields read back are local time; the
        // locale falls back to Locale.US.
        Calendar cal = Calendar.getInstance(calendarProvider.getTimeZone(Integer.valueOf(offset)),
                (format.locale != null ? format.locale : Locale.US));
        cal.setTimeInMillis((long) seconds * 1000);

        // Build string explicitly using 0-padding
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minute = cal.get(Calendar.MINUTE);
        int second = cal.get(Calendar.SECOND);
        parts.append(hour < 10 ? "0" : "").append(hour)
                .append(minute < 10 ? ":0" : ":").append(minute)
                .append(second < 10 ? ":0" : ":").append(second);

        // Add the fraction of a second as exact digits.
        if (nanos > 0) {
            // Only a non-zero fraction is printed.
            appendFraction(parts, nanos);
        }

        // Layer on the time zone designation
        if (offset != 0) {
            // A non-zero offset prints as a sign and hh:mm, so -130 gives -01:30; a zero offset
            // prints Z when format flag bit 2 is set, else +00:00.
            parts.append(offset < 0 ? "-" : "+");
            int offsetHour = Math.abs(offset) / 100;
            int offsetMinute = Math.abs(offset) % 100;
            parts.append(offsetHour < 10 ? "0" : "").append(offsetHour)
                    .append(":").append(offsetMinute < 10 ? "0" : "").append(offsetMinute);
        } else if ((format.flags & 2) != 0)
            parts.append("Z");
        else
            parts.append("+00:00");

        return parts.toString();
    }

    @Override
    public int hashCode() {
        // Equal seconds and nanos give equal hashes, matching the cases where compareValue returns
        // 0.
        return seconds ^ nanos;
    }

    /**
     * Orders by UTC seconds, then by nanos.
     */
    @Override
    public int compareValue(TemporalValue other) {
        if (other instanceof TimeValue) {
            // both with offsets, so compare UTC time
            int thisTime = seconds;
            int otherTime = ((TimeValue) other).seconds;
            if (thisTime > otherTime)
                return 1;
            else if (thisTime < otherTime)
                return -1;

            int diff = nanos - ((TimeValue) other).nanos;
            if (diff > 0)
                return 1;
            else if (diff < 0)
                return -1;

            return 0;
        }
        return super.compareValue(other);
    }

    private int getOffsetSeconds() {
        // Same hhmm split as the constructor: 530 gives 5*3600 + 30*60 = 19800.
        return (offset / 100) * 3600 + (offset % 100) * 60;
    }
}
