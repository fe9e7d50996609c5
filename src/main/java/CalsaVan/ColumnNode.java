package CalsaVan;

/**
 * A schema node that is a column.
 */
public interface ColumnNode extends SchemaNode {
}
