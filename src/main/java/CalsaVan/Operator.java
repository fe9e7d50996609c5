package CalsaVan;

/**
 * Comparison operator of a filter term.
 */
public enum Operator {
    /**
     * QueryRewriter keeps whichever operator a term has in its ColumnFilter.
     */
    EQUAL, BIGGER, BIGGER_EQUAL, IN
}
