package CalsaVan;

/**
 * The source of a column: the value given for it in a statement, or the column it refers to.
 */
public class IssueFieldSource extends FilterExpression {
    private final TypedValue value;
    private ColumnItem reference;

    public IssueFieldSource(TypedValue value) {
        this.value = value;
    }

    @Override
    public TypedValue getValue() {
        return value;
    }

    public ColumnItem getReference() {
        return reference;
    }
}
