/*
 * Joins two conditions with AND or OR into a binary tree; nesting builds longer chains, and
 * DataRow and CustomFieldChecker recurse into both sides.
 */
package CalsaVan;

/**
 * Two conditions joined by AND or OR.
 */
public class CompoundFilter extends CriteriaExpression {
    private final CriteriaExpression left;
    /**
     * DataRow treats any operator other than And as OR.
     */
    private final LogicalOperator operator;
    private final CriteriaExpression right;

    public CompoundFilter(CriteriaExpression left, LogicalOperator operator, CriteriaExpression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public CriteriaExpression getLeft() {
        return left;
    }

    public LogicalOperator getOperator() {
        return operator;
    }

    public CriteriaExpression getRight() {
        return right;
    }
}
