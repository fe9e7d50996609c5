package CalsaVan;

/**
 * The object a tree node links to.
 */
class LinkObject {
}
