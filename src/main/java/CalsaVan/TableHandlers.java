package CalsaVan;

/**
 * The table handlers.
 */
final class TableHandlers {

    /** Table handler working on a query context. */
    static class ContextTableHandler extends TableHandler {
        /**
         * TableHandler ignores the context, so this handler holds none either.
         */
        ContextTableHandler(ExecutionContext context) {
            super(context);
        }
    }
}
