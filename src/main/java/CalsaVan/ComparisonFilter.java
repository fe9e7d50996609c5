/*
 * Immutable WHERE condition holding a left expression, an operator and a right expression; DataRow
 * evaluates it by reading both sides as text and comparing them.
 */
package CalsaVan;

/**
 * A comparison of two expressions: {@code left operator right}.
 */
public class ComparisonFilter extends CriteriaExpression {
    private final FilterExpression left;
    private final Operator operator;
    /**
     * For IN, DataRow reads this side as a parenthesized list of expressions and matches any of
     * its items.
     */
    private final FilterExpression right;

    public ComparisonFilter(FilterExpression left, Operator operator, FilterExpression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public FilterExpression getLeft() {
        return left;
    }

    public Operator getOperator() {
        return operator;
    }

    public FilterExpression getRight() {
        return right;
    }
}
