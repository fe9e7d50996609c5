package CalsaVan;

import java.util.List;

/**
 * The expressions of a node, all of which must hold.
 */
class ExpressionSet {
   private final List<ExpressionNode> expressions;

   ExpressionSet(List<ExpressionNode> expressions) {
      this.expressions = expressions;
   }

   List<ExpressionNode> getExpressions() {
      return expressions;
   }

   void setContext(NodeContext context) throws Exception {
      for (ExpressionNode node : expressions)
         node.setContext(context);
   }

   /** Each expression takes its value for the row. */
   void evaluate(DataRow row) {
      for (ExpressionNode node : expressions)
         node.value = node.evaluate(row);
   }

   /** The expressions joined by AND; null for none. */
   CriteriaExpression getCriteria() {
      CriteriaExpression criteria = null;
      for (ExpressionNode node : expressions)
         criteria = criteria == null ? node.getExpression() : new CompoundFilter(criteria, LogicalOperator.And, node.getExpression());
      return criteria;
   }
}
