package CalsaVan;

/**
 * A request that builds a filter over the columns of its statement.
 */
public class FilterBuilder extends RequestContext {
    private final ColumnList<ColumnItem> columns;

    public FilterBuilder(ResolveContext options, ColumnList<ColumnItem> columns) {
        super(options);
        this.columns = columns;
    }

    public ColumnList<ColumnItem> getColumns() {
        return columns;
    }
}
