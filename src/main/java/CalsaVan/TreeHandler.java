package CalsaVan;

/**
 * Handles the query tree for an execution context.
 */
class TreeHandler {

    /**
     * The context is not stored here.
     */
    protected TreeHandler(ExecutionContext context) {
    }
}
