package CalsaVan;

/**
 * What is propagated from filters to columns: the values they are known to equal.
 */
enum PropagationMode {
    /**
     * The single mode; no other kind of propagation can be chosen.
     */
    ValuePropagation
}
