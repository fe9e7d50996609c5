package CalsaVan;

/**
 * Kind of operation a statement or a REST path stands for.
 */
enum OperationType {
    /**
     * Only SELECT runs QueryRewriter's table and filter hooks; the others pass through unchanged.
     */
    SELECT, INSERT, UPDATE, DELETE, GETDELETED
}
