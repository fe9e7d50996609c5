package CalsaVan;

/**
 * The database a query is built for: its dialect decides placeholders and identifier quoting.
 */
class DbContext {
    private final SqlDialect dialect;

    public DbContext(SqlDialect dialect) {
        this.dialect = dialect;
    }

    public SqlDialect getDialect() {
        return dialect;
    }
}
