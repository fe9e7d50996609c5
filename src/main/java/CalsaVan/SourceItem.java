package CalsaVan;

/**
 * Has no members; instances carry only their identity.
 */
class SourceItem {
}
