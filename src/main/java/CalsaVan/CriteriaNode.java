package CalsaVan;

/**
 * The plain expression column: ExpressionNode as it is, since nothing else extends it.
 */
class CriteriaNode extends ExpressionNode {
   CriteriaNode(String name, SchemaNode parent, CriteriaExpression expression) {
      super(name, parent, expression);
   }
}
