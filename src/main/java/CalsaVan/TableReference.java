package CalsaVan;

/**
 * A two-part table name, as resolved by TableLocator.
 */
record TableReference(String first, String second) {
}
