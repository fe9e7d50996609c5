package CalsaVan;

/**
 * Handles the query tree for an execution context.
 */
class TreeHandler {
    protected final ExecutionContext context;

    protected TreeHandler(ExecutionContext context) {
        this.context = context;
    }
}
