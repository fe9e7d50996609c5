/*
 * Tells whether a function name is one of the five SQL aggregates, COUNT through MAX.
 */
package CalsaVan;

/**
 * The SQL aggregate functions.
 */
final class AggregateFunctions {
    private static final String[] NAMES = {"COUNT", "SUM", "AVG", "MIN", "MAX"};

    public static boolean isAggregate(String name) {
        return TextUtils.contains(NAMES, name);
    }
}
