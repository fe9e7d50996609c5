package CalsaVan;

import java.util.Set;

/**
 * The SQL aggregate functions.
 */
final class AggregateFunctions {
    private static final Set<String> NAMES = Set.of("COUNT", "SUM", "AVG", "MIN", "MAX");

    private AggregateFunctions() {
    }

    public static boolean isAggregate(String name) {
        return name != null && NAMES.contains(name.toUpperCase(java.util.Locale.ROOT));
    }
}
