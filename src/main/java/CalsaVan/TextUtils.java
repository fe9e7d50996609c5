package CalsaVan;

/**
 * Text helpers shared by the library.
 */
class TextUtils {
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

    public static boolean equalsText(String a, String b) {
        return equalsIgnoreCase(a, b);
    }

    /** The text, or the default when the text is empty. */
    public static String orDefault(String text, String defaultValue) {
        return isEmpty(text) ? defaultValue : text;
    }

    /** Decodes URL-encoded text ("%20" and "+" give a space). */
    public static String unescape(String text) {
        return java.net.URLDecoder.decode(text, java.nio.charset.StandardCharsets.UTF_8);
    }
}
