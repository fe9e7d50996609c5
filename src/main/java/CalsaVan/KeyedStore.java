package CalsaVan;

/**
 * Store that maps keys to values.
 */
interface KeyedStore<K, V> {
}
