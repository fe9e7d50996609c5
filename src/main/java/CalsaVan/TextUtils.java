package CalsaVan;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Text helpers shared by the library.
 */
class TextUtils {
    /**
     * Matches placeholders such as {12}: digits only, with no spaces or signs.
     */
    private static final Pattern ARG = Pattern.compile("\\{(\\d+)\\}");

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    /**
     * Whole numbers are printed without a fraction. Example: 3.0 gives "3", 2.5 gives "2.5".
     */
    public static String formatNumber(double value) {
        // The cast truncates, so equality holds only for whole values in long range. NaN and
        // infinities fail the test and print as "NaN" and "Infinity". -0.0 passes and prints "0".
        return value == (long) value ? Long.toString((long) value) : Double.toString(value);
    }

    /**
     * Gives the default for empty text; throws IllegalArgumentException on text that is no boolean.
     */
    public static boolean parseBoolean(String text, boolean defaultValue) {
        if (isEmpty(text))
            return defaultValue;
        // Trims before comparing, so " TRUE " gives true. Whitespace-only text is not empty, so it
        // reaches default and throws.
        switch (text.trim().toLowerCase()) {
            case "true": case "1":
                return true;
            case "false": case "0":
                return false;
            default:
                throw new IllegalArgumentException("Not a boolean: " + text);
        }
    }

    /** Reads text as a boolean as parseBoolean does. */
    public static boolean toBoolean(String text, boolean defaultValue) {
        return parseBoolean(text, defaultValue);
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        // Null equals only null.
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean equalsText(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    /** The text, or the default when the text is empty. */
    public static String orDefault(String text, String defaultValue) {
        return isEmpty(text) ? defaultValue : text;
    }

    /** Decodes URL-encoded text ("%20" and "+" give a space). */
    public static String unescape(String text) {
        // Malformed % escapes throw IllegalArgumentException.
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // Null text gives false. An empty prefix matches any non-null text.
        return text != null && text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static boolean endsWith(String text, String suffix, boolean ignoreCase) {
        // An empty suffix matches any non-null text.
        return text != null && text.length() >= suffix.length()
                && text.regionMatches(ignoreCase, text.length() - suffix.length(), suffix, 0, suffix.length());
    }

    /** The first value that is not empty, else null. */
    public static String coalesce(String... values) {
        // Empty strings count as missing, so coalesce("", "a") gives "a".
        for (String v : values)
            if (!isEmpty(v))
                return v;
        return null;
    }

    public static String replace(String text, String target, String replacement) {
        // The replace is literal, not a regex. An empty target puts the replacement between every
        // character: "ab" gives "xaxbx".
        return text == null ? null : text.replace(target, replacement);
    }

    public static String encodeBase64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String urlEncode(String text) {
        // URLEncoder writes spaces as "+", which paths do not read as a space. A literal "+" is
        // already "%2B", so only spaces change.
        return URLEncoder.encode(text, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** Example: "C:\docs\a.txt" and "/docs/a.txt" give "a.txt". */
    public static String getFileName(String path) {
        // With neither separator present, lastIndexOf gives -1 and the whole path is returned.
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }

    /** Letters, digits, '_', '-' and '.' stay; every other character becomes '_'. */
    public static String toXPathName(String name) {
        // ASCII only: accented letters also become '_'.
        return name.replaceAll("[^A-Za-z0-9_.-]", "_");
    }

    /**
     * Splits at each separator and trims the parts; with skipEmpty, empty parts are left out.
     * Example: split(" a,,b", true, ",") gives {"a", "b"}; split("->b", false, "->") gives {"", "b"}.
     */
    public static String[] split(String text, boolean skipEmpty, String separator) {
        // Pattern.quote makes the separator literal. Limit -1 keeps trailing empty parts so that
        // skipEmpty decides on them. Null text gives an empty array.
        ArrayList<String> parts = new ArrayList<>();
        if (text != null)
            for (String part : text.split(Pattern.quote(separator), -1))
                if (!skipEmpty || !part.trim().isEmpty())
                    parts.add(part.trim());
        return parts.toArray(new String[0]);
    }

    public static String[] splitValues(String text, String separator) {
        return split(text, true, separator);
    }

    /** Copies every option from one set to another; the column mappings only when asked. */
    public static void copyOptions(ResolveContext from, ResolveContext to, boolean withMappings) {
        // The mapping prefix test ignores case.
        for (Map.Entry<String, String> o : from.entrySet())
            if (withMappings || !startsWith(o.getKey(), RestProviderBase.MAPPING, true))
                to.set(o.getKey(), o.getValue());
    }

    /** Fills {0}, {1}, ... with the arguments, in one pass. */
    public static String format(String pattern, String[] args) {
        // Single pass: text that comes from an argument is never scanned again for placeholders.
        // quoteReplacement keeps '$' and '\' literal. An index past args throws
        // ArrayIndexOutOfBoundsException.
        return ARG.matcher(pattern).replaceAll(m -> Matcher.quoteReplacement(args[Integer.parseInt(m.group(1))]));
    }

    /** Escapes text for a quoted SQL string: quotes are doubled. */
    public static String escape(String s) {
        // Only single quotes are doubled: "it's" gives "it''s".
        return s.replace("'", "''");
    }

    public static String toLowerCase(String text) {
        // Locale.ROOT makes the result the same under every default locale.
        return text == null ? null : text.toLowerCase(Locale.ROOT);
    }

    /** Whether the value is one of the values, optionally ignoring case. */
    public static boolean containsValue(String[] values, String value, boolean ignoreCase) {
        for (String v : values) {
            // Without ignoreCase, a null entry in values throws NullPointerException.
            if (ignoreCase ? equalsIgnoreCase(v, value) : v.equals(value))
                return true;
        }
        return false;
    }

    public static boolean contains(String[] values, String value) {
        return containsValue(values, value, true);
    }

    public static boolean isOneOf(String[] values, String text, boolean ignoreCase) {
        return containsValue(values, text, ignoreCase);
    }

    public static boolean sameText(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    public static String[] split(String text, boolean skipEmpty, char separator) {
        return split(text, skipEmpty, String.valueOf(separator));
    }

    /** Keeps letters, digits and '_'. Example: "Story Points (h)" gives "StoryPointsh". */
    public static String toSimpleName(String name) {
        // \p{L} and \p{N} are Unicode classes, so accented letters and non-Latin digits stay.
        return name.replaceAll("[^\\p{L}\\p{N}_]", "");
    }

    /**
     * The name, or the name with the first number from 1 up that makes it unique among the names;
     * the result is added to the names. Example: with "Sprint" taken, "Sprint" gives "Sprint1".
     */
    public static String makeUnique(List<String> names, String name, boolean ignoreCase) {
        String unique = name;
        // Numbers are appended to the original name, not chained: with "Sprint" and "Sprint1"
        // taken, the result is "Sprint2". The list is copied to an array on each try.
        for (int n = 1; containsValue(names.toArray(new String[0]), unique, ignoreCase); n++)
            unique = name + n;
        // Recording the result makes a later call with the same name get the next number.
        names.add(unique);
        return unique;
    }
}
