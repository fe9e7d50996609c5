/*
 * Identifies a column by table and name, both compared ignoring case, so it can serve as a map or
 * set key; a null table prints as the bare name.
 */
package CalsaVan;

import java.util.Objects;

/**
 * A column of a table; names compare ignoring case.
 */
final class ColumnRef {

    private final String table;
    private final String name;

    public ColumnRef(String table, String name) {
        this.table = table;
        this.name = name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ColumnRef && TextUtils.equalsIgnoreCase(table, ((ColumnRef) o).table)
                && TextUtils.equalsIgnoreCase(name, ((ColumnRef) o).name);
    }

    /**
     * Hashes the lowercased parts, so refs equal ignoring case, such as Issue.Key and issue.KEY,
     * get the same hash, as equals requires.
     */
    @Override
    public int hashCode() {
        return Objects.hash(TextUtils.toLowerCase(table), TextUtils.toLowerCase(name));
    }

    @Override
    public String toString() {
        return table == null ? name : table + "." + name;
    }
}
