package CalsaVan;

import java.util.Locale;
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

    @Override
    public int hashCode() {
        return Objects.hash(table == null ? null : table.toLowerCase(Locale.ROOT), name.toLowerCase(Locale.ROOT));
    }

    @Override
    public String toString() {
        return table == null ? name : table + "." + name;
    }
}
