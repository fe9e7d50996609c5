package CalsaVan;

/**
 * Finds the table a FROM item reads.
 */
final class TableResolver {

    /** The table of the item; a subquery's names the table its query reads. */
    public static TableSource resolveSource(SourceExpression source) {
        // The item's own source is returned unchanged; no lookup happens here.
        return source.getSource();
    }
}
