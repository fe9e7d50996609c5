package CalsaVan;

/**
 * The connection a schema query is answered for.
 */
class ConnectionContext {
}
