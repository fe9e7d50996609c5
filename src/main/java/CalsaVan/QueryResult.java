package CalsaVan;

/**
 * A query built for execution, with its parameters; a deleted query asks for removed rows.
 */
public class QueryResult {
    final SelectQuery query;
    final ParameterList parameters;
    /**
     * True asks for removed rows instead of current ones.
     */
    final boolean deleted;

    public QueryResult(SelectQuery query, ParameterList parameters, boolean deleted) {
        this.query = query;
        this.parameters = parameters;
        this.deleted = deleted;
    }
}
