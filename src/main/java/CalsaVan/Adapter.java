package CalsaVan;

/**
 * Marks an adapter.
 */
interface Adapter {
}
