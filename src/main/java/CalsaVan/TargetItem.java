/*
 * An empty class: it declares no fields and no methods.
 */
package CalsaVan;

class TargetItem {
}
