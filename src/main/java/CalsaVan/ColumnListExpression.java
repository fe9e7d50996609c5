package CalsaVan;

/**
 * A parenthesized list of expressions, such as {@code (ProjectId, RoleId)}.
 */
public class ColumnListExpression extends FilterExpression {
    private final ColumnList<FilterExpression> items;

    public ColumnListExpression(ColumnList<FilterExpression> items) {
        this.items = items;
    }

    /**
     * The list itself, not a copy: changes to it show in the expression.
     */
    public ColumnList<FilterExpression> getItems() {
        return items;
    }
}
