package CalsaVan;

/**
 * A node of a parsed formula, evaluated against a row of text values. Flag 1 lets an operation
 * work on strings; flag 2 makes an operand give its value as text.
 */
abstract class FormulaNode {
    protected int flags;

    protected FormulaNode(int flags) {
        this.flags = flags;
    }

    protected abstract Object evaluate(String[] row) throws FormulaException;

    public abstract int getPosition();

    protected boolean isNumeric(Object value) {
        return value instanceof Number;
    }

    protected double toDouble(Object value) {
        return ((Number) value).doubleValue();
    }

    protected boolean supportsStrings() {
        return (flags & 1) != 0;
    }
}
