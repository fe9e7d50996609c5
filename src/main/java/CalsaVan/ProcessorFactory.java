package CalsaVan;

/**
 * Makes the processors of a query owner.
 */
class ProcessorFactory {
}
