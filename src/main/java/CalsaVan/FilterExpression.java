package CalsaVan;

/**
 * A node of an expression in a statement: a column, a value, a list or a condition.
 */
public class FilterExpression {

    /** The constant value of the expression; null for expressions that are not a value. */
    public TypedValue getValue() {
        return null;
    }
}
