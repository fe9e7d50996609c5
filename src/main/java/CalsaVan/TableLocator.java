package CalsaVan;

/**
 * Class to wrap resolving what schema and what table a TableSource
 * refers to. A TableSource can refer to various valid elements.
 * This class hides that logic.
 *
 */
final class TableLocator {
    private final SourceExpression source;
    private TableReference result;

    public TableLocator(SourceExpression source) {
        this.source = source;
    }

    /**
     * With no schema, the table name goes first and * fills the second part; otherwise the result
     * is (schema, name).
     */
    public void resolve() throws Exception {
        TableSource tableSource = TableResolver.resolveSource(source);
        if(tableSource.getSchema() == null)
            result = new TableReference(tableSource.getName(), "*");
        else
            result = new TableReference(tableSource.getSchema(), tableSource.getName());
    }

    public TableReference getResult() {
        return result;
    }
}
