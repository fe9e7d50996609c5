package CalsaVan;

/**
 * Makes the expressions of a query owner.
 */
class ExpressionFactory {
}
