package CalsaVan;

/**
 * The context the nodes of a tree work in.
 */
class NodeContext {
}
