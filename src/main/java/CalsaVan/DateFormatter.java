package CalsaVan;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;

/**
 * Formats a time in UTC with a pattern: y year, M month, d day, H hour, m minute, s second and
 * x millisecond, each run of a letter zero-padded to its length; text in quotes and any other
 * character are copied as they are.
 */
class DateFormatter {

    private ZonedDateTime time = Instant.EPOCH.atZone(ZoneOffset.UTC);

    public void setTime(long millis) {
        time = Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC);
    }

    public void format(TextBuffer out, String pattern) {
        int[] values = { time.getYear(), time.getMonthValue(), time.getDayOfMonth(), time.getHour(),
                time.getMinute(), time.getSecond(), time.getNano() / 1_000_000 };
        int i = 0;
        while (i < pattern.length()) {
            char c = pattern.charAt(i);
            int j = i + 1;
            if (c == '\'') {
                // An unclosed quote fails here.
                j = pattern.indexOf('\'', j);
                out.appendText(pattern.substring(i + 1, j++));
            } else {
                while (j < pattern.length() && pattern.charAt(j) == c)
                    j++;
                int field = "yMdHmsx".indexOf(c);
                out.appendText(field < 0 ? pattern.substring(i, j)
                        : String.format("%0" + (j - i) + "d", values[field]));
            }
            i = j;
        }
    }
}
