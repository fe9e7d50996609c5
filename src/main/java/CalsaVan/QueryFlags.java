package CalsaVan;

/**
 * Flags of a query run: describe only (no rows), or hand DISTINCT to the remote server.
 */
final class QueryFlags {
    /**
     * The bits combine: 3 sets both, and these checks ignore any other bit.
     */
    public static final int METADATA_ONLY = 1;
    public static final int DISTINCT_ONLY = 2;

    public static boolean isMetadataOnly(int flags) {
        return (flags & METADATA_ONLY) != 0;
    }

    public static boolean isDistinctOnly(int flags) {
        return (flags & DISTINCT_ONLY) != 0;
    }
}
