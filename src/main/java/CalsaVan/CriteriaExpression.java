package CalsaVan;

/**
 * A condition of a WHERE clause.
 */
public class CriteriaExpression extends FilterExpression {
}
