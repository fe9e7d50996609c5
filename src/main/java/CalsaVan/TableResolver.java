package CalsaVan;

/**
 * Finds the table a FROM item reads.
 */
final class TableResolver {

    private TableResolver() {
    }

    /** A subquery source gives the table its query reads; a source naming no table fails. */
    public static TableSource resolveSource(SourceExpression source) throws Exception {
        TableSource table = source.getSource();
        if (table == null || table.getName() == null)
            throw new Exception("The source names no table");
        return table;
    }
}
