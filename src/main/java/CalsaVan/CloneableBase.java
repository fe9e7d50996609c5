package CalsaVan;

/**
 * Base of the holders that can be cloned.
 */
class CloneableBase implements Cloneable {
}
