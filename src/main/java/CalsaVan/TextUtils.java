package CalsaVan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers shared by the library.
 */
class TextUtils {
    private static final Pattern ARG = Pattern.compile("\\{(\\d+)\\}");

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Whole numbers are printed without a fraction. Example: 3.0 gives "3", 2.5 gives "2.5".
     */
    public static String formatNumber(double value) {
        return value == (long) value ? Long.toString((long) value) : Double.toString(value);
    }

    /**
     * Gives the default for empty text; throws IllegalArgumentException on text that is no boolean.
     */
    public static boolean parseBoolean(String text, boolean defaultValue) {
        if (isEmpty(text))
            return defaultValue;
        switch (text.trim().toLowerCase()) {
            case "true": case "1":
                return true;
            case "false": case "0":
                return false;
            default:
                throw new IllegalArgumentException("Not a boolean: " + text);
        }
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Fills {0}, {1}, ... with the arguments, in one pass. */
    public static String format(String pattern, String[] args) {
        return ARG.matcher(pattern).replaceAll(m -> Matcher.quoteReplacement(args[Integer.parseInt(m.group(1))]));
    }

    /** Escapes text for a quoted SQL string: quotes are doubled. */
    public static String escape(String s) {
        return s.replace("'", "''");
    }

    public static String toLowerCase(String text) {
        return text == null ? null : text.toLowerCase(java.util.Locale.ROOT);
    }

    /** Whether the value is one of the values, optionally ignoring case. */
    public static boolean containsValue(String[] values, String value, boolean ignoreCase) {
        for (String v : values) {
            if (ignoreCase ? equalsIgnoreCase(v, value) : v.equals(value))
                return true;
        }
        return false;
    }

    public static boolean contains(String[] values, String value) {
        return containsValue(values, value, true);
    }
}
