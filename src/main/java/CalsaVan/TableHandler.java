package CalsaVan;

/**
 * Handles the tables of a query for an execution context.
 */
class TableHandler {
    protected final ExecutionContext context;

    protected TableHandler(ExecutionContext context) {
        this.context = context;
    }
}
