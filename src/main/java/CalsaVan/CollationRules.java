package CalsaVan;

/**
 * How text compares: with its case, or ignoring it.
 */
class CollationRules {
    /**
     * True: text compares with its case; false: case is ignored.
     */
    final boolean caseSensitive;

    public CollationRules(boolean caseSensitive) {
        this.caseSensitive = caseSensitive;
    }
}
