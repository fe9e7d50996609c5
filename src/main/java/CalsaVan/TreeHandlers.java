package CalsaVan;

/**
 * The tree handlers.
 */
final class TreeHandlers {

    /** Tree handler working on a query context. */
    static class ContextTreeHandler extends TreeHandler {
        ContextTreeHandler(ExecutionContext context) {
            // TreeHandler ignores the context, so nothing is kept.
            super(context);
        }
    }
}
