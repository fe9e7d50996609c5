package CalsaVan;

/**
 * A named column: of a table, selected under an alias, or given a value.
 */
public class ColumnField extends ColumnItem {

    public ColumnField(TableSource table, String name) {
        super(table, name, null);
    }

    /**
     * The alias is not kept: the column is local, with no source.
     */
    public ColumnField(String name, String alias) {
        super(null, name, null);
    }

    public ColumnField(String name, FilterExpression source) {
        super(null, name, source);
    }
}
