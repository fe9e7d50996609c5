package CalsaVan;

/**
 * The result set a connection's statement opens.
 */
class ResultSetInfo {
}
