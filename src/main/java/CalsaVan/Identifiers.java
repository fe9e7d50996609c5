package CalsaVan;

/**
 * Identifier rules: names compare ignoring case.
 */
final class Identifiers {

    public static boolean equalsName(String a, String b) {
        return TextUtils.equalsIgnoreCase(a, b);
    }
}
