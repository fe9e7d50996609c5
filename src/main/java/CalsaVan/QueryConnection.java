/*
 * Bundles one parsed statement with the parameters and settings it runs with, plus a result-set
 * holder created new for each connection; all of these are fixed at construction and exposed
 * read-only.
 */
package CalsaVan;

/**
 * A connection running one statement, with its parameters and settings.
 */
class QueryConnection {
    private final ParsedStatement statement;
    private final ParameterList parameters;
    private final ConnectionSettings settings;
    private final ResultSetInfo resultSet = new ResultSetInfo();

    public QueryConnection(ParsedStatement statement, ParameterList parameters, ConnectionSettings settings) {
        this.statement = statement;
        this.parameters = parameters;
        this.settings = settings;
    }

    public ParsedStatement getStatement() {
        return statement;
    }

    public ParameterList getParameters() {
        return parameters;
    }

    public ConnectionSettings getSettings() {
        return settings;
    }

    public ResultSetInfo getResultSet() {
        return resultSet;
    }

    /** The table the statement's query reads. */
    public TableSource getCurrentTable() {
        // Follows the command to its query's FROM source, the same table ParsedStatement.getTable
        // gives.
        return statement.getCommand().getQuery().getFrom();
    }
}
