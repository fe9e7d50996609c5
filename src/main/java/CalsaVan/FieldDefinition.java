package CalsaVan;

/**
 * A field: its name and the expressions it is made of.
 */
class FieldDefinition {
   final String name;
   final ColumnList<FilterExpression> expressions;

   FieldDefinition(String name, ColumnList<FilterExpression> expressions) {
      this.name = name;
      this.expressions = expressions;
   }
}
