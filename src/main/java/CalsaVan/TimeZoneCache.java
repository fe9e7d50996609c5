package CalsaVan;

import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands out one time zone per offset in hhmm form, made the first time it is asked for.
 */
class TimeZoneCache {
    private final Map<Integer, TimeZone> zones = new ConcurrentHashMap<>();

    public TimeZone getTimeZone(Integer offset) {
        // Hours and minutes both keep the sign: -130 gives (-1*3600 - 30*60)*1000 = -5400000 ms.
        // The id shows the offset as given, e.g. "UTC+530".
        return zones.computeIfAbsent(offset, o -> new SimpleTimeZone(
                ((o / 100) * 3600 + (o % 100) * 60) * 1000, "UTC" + (o < 0 ? "" : "+") + o));
    }
}
