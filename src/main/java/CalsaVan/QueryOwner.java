package CalsaVan;

/**
 * What runs a query: it gives the factories of expressions and processors.
 */
class QueryOwner {
    /**
     * Each owner makes its factories once; the getters give the same instances every time.
     */
    private final ExpressionFactory expressionFactory = new ExpressionFactory();
    private final ProcessorFactory processorFactory = new ProcessorFactory();

    public ExpressionFactory getExpressionFactory() {
        return expressionFactory;
    }

    public ProcessorFactory getProcessorFactory() {
        return processorFactory;
    }
}
