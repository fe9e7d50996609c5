package CalsaVan;

/**
 * A query to run: the statement and the range of rows asked for.
 */
class Query {
    private final QueryRange range;
    private final SelectQuery expression;

    public Query(QueryRange range) {
        // With only a range, getExpression gives null.
        this(range, null);
    }

    public Query(QueryRange range, SelectQuery expression) {
        this.range = range;
        this.expression = expression;
    }

    public QueryRange getRange() {
        return range;
    }

    public SelectQuery getExpression() {
        return expression;
    }
}
