package CalsaVan;

/**
 * Handles the tables of a query for an execution context.
 */
class TableHandler {

    /**
     * The context is not stored, so subclasses get no state from this constructor.
     */
    protected TableHandler(ExecutionContext context) {
    }
}
