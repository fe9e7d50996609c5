package CalsaVan;

/**
 * One run of a statement; a deleted query asks for the rows that were removed.
 */
public class QueryRequest {
    private final ParsedStatement statement;
    /**
     * False until set; QueryRewriter.execute passes it on into the QueryResult.
     */
    private boolean deletedQuery;

    public QueryRequest(ParsedStatement statement) {
        this.statement = statement;
    }

    public ParsedStatement getStatement() {
        return statement;
    }

    /** True when there is no statement. */
    public boolean isEmpty() {
        return statement == null;
    }

    public void setDeletedQuery(boolean deletedQuery) {
        this.deletedQuery = deletedQuery;
    }

    public boolean isDeletedQuery() {
        return deletedQuery;
    }
}
