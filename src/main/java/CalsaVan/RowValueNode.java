package CalsaVan;

/**
 * Operand that reads the value at its position in the row: a number where the text is one,
 * unless flag 2 asks for the text.
 */
class RowValueNode extends FormulaNode {
    private int position;

    public RowValueNode(int position, int flags) {
        super(flags);
        this.position = position;
    }

    @Override
    protected Object evaluate(String[] row) {
        String value = row[position];
        if ((flags & 2) == 0) {
            try {
                // "7" gives 7.0; " 1.5 ", "1e3" and "NaN" also become numbers. A null value throws
                // NullPointerException, which is not caught.
                return Double.valueOf(value);
            } catch (NumberFormatException e) {
                // not a number, so it stays text
            }
        }
        return value;
    }

    @Override
    public int getPosition() {
        return position;
    }
}
