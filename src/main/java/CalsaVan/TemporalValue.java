package CalsaVan;

import java.sql.Time;

/**
 * Base of the date and time values: the local fields, the UTC time and the text form.
 */
abstract class TemporalValue {
    public abstract int getHour();

    public abstract int getMinute();

    public abstract int getSecond();

    public abstract int getMillis();

    public abstract long getNanos();

    public abstract Time toTime();

    public abstract String format(FormatOptions format);

    /**
     * Orders values of different kinds by their UTC time in millis, then by nanos.
     */
    public int compareValue(TemporalValue other) {
        // The millis of java.sql.Time decide first; nanos only break ties between equal millis.
        int diff = Long.compare(toTime().getTime(), other.toTime().getTime());
        return diff != 0 ? diff : Long.compare(getNanos(), other.getNanos());
    }

    /**
     * Appends the fraction of a second as a point and its digits, without trailing zeros.
     * Example: 500000000 nanos give ".5".
     */
    protected static void appendFraction(StringBuilder parts, long nanos) {
        // Adding 10^9 and dropping the leading 1 pads to nine digits: 5000000 nanos give
        // "1005000000", then "005000000", then ".005". Whole seconds give "." alone.
        String digits = String.valueOf(1000000000L + nanos % 1000000000L).substring(1);
        parts.append('.').append(digits.replaceAll("0+$", ""));
    }
}
