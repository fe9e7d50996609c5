package CalsaVan;

/**
 * A FROM item of a statement: a table, or a subquery under an alias.
 */
class SourceExpression extends FilterExpression {
    private final TableSource source;

    public SourceExpression(TableSource source) {
        // Final, so the expression always names the same source.
        this.source = source;
    }

    public TableSource getSource() {
        return source;
    }
}
