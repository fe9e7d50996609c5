package CalsaVan;

/**
 * Type of a value given in a statement.
 */
public enum ValueType {
    STRING
}
