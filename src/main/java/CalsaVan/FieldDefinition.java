package CalsaVan;

/**
 * The definition a field is made from: its name and expressions.
 */
class FieldDefinition {
   FieldDefinition(String name, ColumnList<FilterExpression> expressions) {
   }
}
