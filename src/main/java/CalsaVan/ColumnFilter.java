package CalsaVan;

/**
 * A filter of the criteria on one column: column, operator and value.
 */
public class ColumnFilter {
    private final String column;
    private final Operator operator;
    private final String value;

    /**
     * All three parts are fixed at construction; the value stays text whatever the column's type.
     */
    public ColumnFilter(String column, Operator operator, String value) {
        this.column = column;
        this.operator = operator;
        this.value = value;
    }

    public String getColumn() {
        return column;
    }

    public Operator getOperator() {
        return operator;
    }

    public String getValue() {
        return value;
    }
}
