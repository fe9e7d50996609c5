package CalsaVan;

/**
 * The table a query reads from: a named table, or a subquery under an alias.
 */
public class TableSource {
    private final String schema;
    private final String name;
    private final String alias;
    /**
     * Null for a named table; only the subquery constructor sets it.
     */
    final SelectQuery subquery;

    public TableSource(String schema, String name, String alias) {
        this.schema = schema;
        this.name = name;
        this.alias = alias;
        this.subquery = null;
    }

    /** A subquery keeps the name of the table it reads from. */
    public TableSource(SelectQuery subquery, String alias) {
        // A subquery with no FROM gives a null schema instead of failing.
        this.schema = subquery.getFrom() == null ? null : subquery.getFrom().getSchema();
        this.name = subquery.getTableName();
        this.alias = alias;
        this.subquery = subquery;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }

    public String getAlias() {
        return alias;
    }
}
