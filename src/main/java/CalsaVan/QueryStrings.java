/*
 * Wraps TextUtils for query text: case-insensitive equality and a null-or-empty check.
 */
package CalsaVan;

/**
 * Query text comparisons.
 */
final class QueryStrings {

    public static boolean isEqual(String a, String b) {
        return TextUtils.equalsIgnoreCase(a, b);
    }

    public static boolean isNullOrEmpty(String s) {
        return TextUtils.isEmpty(s);
    }
}
