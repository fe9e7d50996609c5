package CalsaVan;

/**
 * Compares text by its characters, following the case rule of its collation.
 */
class DefaultStringComparer extends StringComparer {
    private final CollationRules rules;

    public DefaultStringComparer(CollationRules rules) {
        this.rules = rules;
    }

    @Override
    public int compare(String a, String b) {
        return rules.caseSensitive ? a.compareTo(b) : String.CASE_INSENSITIVE_ORDER.compare(a, b);
    }
}
