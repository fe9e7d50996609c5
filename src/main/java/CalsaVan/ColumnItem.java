package CalsaVan;

/**
 * A column of a statement: read from a table, or given locally with its source expression.
 */
public class ColumnItem extends FilterExpression {
    protected final TableSource table;
    protected final String name;
    protected final FilterExpression source;

    public ColumnItem(TableSource table, String name, FilterExpression source) {
        this.table = table;
        this.name = name;
        this.source = source;
    }

    public String getName() {
        return name;
    }

    /** A local column belongs to no table. */
    public boolean isLocal() {
        // A local column may still lack a source, as ColumnField(name, alias) makes one.
        return table == null;
    }

    /**
     * A column with a source counts as a custom field in the filter checks.
     */
    public boolean hasSource() {
        return source != null;
    }

    public FilterExpression getSource() {
        return source;
    }
}
