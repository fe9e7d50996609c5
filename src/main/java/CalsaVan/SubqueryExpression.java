package CalsaVan;

/**
 * A subquery used as an expression, such as the right side of IN.
 */
public class SubqueryExpression extends FilterExpression {
    /**
     * Kept as given; a null query is not refused here.
     */
    private final SelectQuery query;

    public SubqueryExpression(SelectQuery query) {
        this.query = query;
    }

    public SelectQuery getQuery() {
        return query;
    }
}
