package CalsaVan;

/**
 * A single term of a WHERE clause, such as {@code column = value}.
 */
public class TermFilter extends ComparisonFilter {

    public TermFilter(FilterExpression left, Operator operator, FilterExpression right) {
        // All behaviour comes from ComparisonFilter; this type only marks a single term.
        super(left, operator, right);
    }
}
