package CalsaVan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Small text helpers.
 */
final class TextUtils {

    private static final Pattern ARG = Pattern.compile("\\{(\\d+)\\}");

    private TextUtils() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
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
}
