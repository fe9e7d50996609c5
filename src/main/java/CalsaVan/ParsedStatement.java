package CalsaVan;

/**
 * A statement ready to run: its command, the operation on one query.
 */
public class ParsedStatement {
    private final Command command;
    private final ParameterList parameters = new ParameterList();

    /**
     * One command per statement; its operation and query are fixed once built.
     */
    public ParsedStatement(OperationType operation, SelectQuery query) {
        this.command = new Command(operation, query);
    }

    public Command getCommand() {
        return command;
    }

    public TableSource getTable() {
        return command.getQuery().getFrom();
    }

    public ColumnList<ColumnItem> getColumnList() {
        return command.getQuery().getColumns();
    }

    /**
     * Starts empty; callers add to this list.
     */
    public ParameterList getParameters() {
        return parameters;
    }

    /**
     * The same as getColumnList.
     */
    public ColumnList<ColumnItem> getColumnNames() {
        return getColumnList();
    }

    /** The definition of the statement's table. */
    public TableSettings getSchema() throws RequestException {
        // Looked up by table name in ColumnCatalog.getShipped() on every call, not taken from the
        // query.
        return ColumnCatalog.getShipped().getTable(getTable().getName());
    }

    public TableSettings getDefinition() throws RequestException {
        return getSchema();
    }

    /** The operation and the query it runs on (the select, or the target of GETDELETED). */
    public static class Command {
        private final OperationType operation;
        private final SelectQuery query;

        Command(OperationType operation, SelectQuery query) {
            this.operation = operation;
            this.query = query;
        }

        public OperationType getOperation() {
            return operation;
        }

        public SelectQuery getQuery() {
            return query;
        }

        public SelectQuery getSelect() {
            return getQuery();
        }

        /**
         * Select and target are the same query; the operation tells how it is used.
         */
        public SelectQuery getTarget() {
            return getQuery();
        }
    }
}
