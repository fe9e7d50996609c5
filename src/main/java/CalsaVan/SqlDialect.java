package CalsaVan;

import java.sql.SQLException;
import java.util.List;

/**
 * The SQL of one database: placeholders, identifier quoting, types, paging and merge statements.
 */
abstract class SqlDialect {
    /**
     * Built during construction, before any subclass field is set.
     */
    private final DbContext dbContext = new DbContext(this);

    public abstract TypeMapper getTypeMapper();

    public abstract String getPlaceholder();

    /** Identifiers that are not plain names get quoted. */
    public abstract boolean isEscapeIdentifiers();

    public abstract boolean isReplaceOperators();

    /** Every identifier gets quoted. */
    public abstract boolean isQuoteIdentifiers();

    public abstract boolean usesIssuerId();

    /** Values go to the database as they are. */
    public Object translateValue(Object aval, int atype) throws SQLException {
        return aval;
    }

    public abstract int translateType(int atype);

    protected abstract SqlDialect copy();

    public abstract String getPagedSql(Query aquery) throws Exception;

    public DbContext getDbContext() {
        return dbContext;
    }

    public abstract String getDriverClassName();

    public abstract String getMergeSql(String atarget, String atemp, List<String> columnlist, int[] keys) throws Exception;

    public abstract String getVersion() throws Exception;

    public abstract String formatString(String astr);

    public String getStringFormat() {
        return "'%s'";
    }

    /** Quotes an identifier in double quotes (doubling those in it) where the dialect asks for it. */
    public String quoteIdentifier(String name) {
        // With escaping only, "Name" stays and "order id" becomes "order id" in double quotes; a
        // name such as "select" matches the pattern and stays bare. A quote inside is doubled: a"b
        // gives "a""b".
        if (isQuoteIdentifiers() || (isEscapeIdentifiers() && !name.matches("[A-Za-z][A-Za-z0-9_$#]*")))
            return "\"" + name.replace("\"", "\"\"") + "\"";
        return name;
    }
}
