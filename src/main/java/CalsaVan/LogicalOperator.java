package CalsaVan;

/**
 * Operator joining the two sides of a compound filter.
 */
public enum LogicalOperator {
    /**
     * QueryRewriter descends only into And; terms under Or are neither collected nor offered.
     */
    And, Or
}
