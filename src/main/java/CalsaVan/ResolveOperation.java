package CalsaVan;

/**
 * How two constraints on one column join: both hold (And) or either holds (Or).
 */
enum ResolveOperation {
    /**
     * ordinal() is 0 for And and 1 for Or.
     */
    And, Or
}
