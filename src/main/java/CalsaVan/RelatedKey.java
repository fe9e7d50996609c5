package CalsaVan;

/**
 * A column of a table whose values can be read from a key column of another table, optionally
 * under a condition.
 */
public class RelatedKey {
    /**
     * All fields are final, so a key cannot change after construction.
     */
    final String column;
    final String table;
    final String keyColumn;
    final String condition;

    public RelatedKey(String column, String table, String keyColumn) {
        // Without a condition the stored condition is null.
        this(column, table, keyColumn, null);
    }

    public RelatedKey(String column, String table, String keyColumn, String condition) {
        this.column = column;
        this.table = table;
        this.keyColumn = keyColumn;
        this.condition = condition;
    }
}
