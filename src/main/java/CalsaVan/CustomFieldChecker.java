/*
 * Records whether all of a set's expression columns avoid table columns and touch only custom
 * fields, which are columns defined by their own source. Call inspect before isCustomFieldOnly,
 * which is false until then.
 */
package CalsaVan;

/**
 * Finds whether expressions read only custom fields (columns given by their own source
 * expression), which the table cannot filter on.
 */
class CustomFieldChecker {
   private final ExpressionSet expressions;
   private boolean customFieldOnly;

   CustomFieldChecker(ExpressionSet expressions) {
      this.expressions = expressions;
   }

   /**
    * Starts true and clears on any expression that reads the table; an empty set stays true. The
    * query argument is not read.
    */
   void inspect(Query query) {
      customFieldOnly = true;
      for (ExpressionNode node : expressions.getExpressions()) {
         if (readsTable(node.getExpression()))
            customFieldOnly = false;
      }
   }

   boolean isCustomFieldOnly() {
      return customFieldOnly;
   }

   /**
    * A column reads the table unless it has a source, and its source is not examined. A compound
    * or comparison filter reads the table if either side does. Other expressions, literals
    * included, read nothing.
    */
   private static boolean readsTable(FilterExpression expr) {
      if (expr instanceof ColumnItem)
         return !((ColumnItem) expr).hasSource();
      if (expr instanceof CompoundFilter)
         return readsTable(((CompoundFilter) expr).getLeft()) || readsTable(((CompoundFilter) expr).getRight());
      if (expr instanceof ComparisonFilter)
         return readsTable(((ComparisonFilter) expr).getLeft()) || readsTable(((ComparisonFilter) expr).getRight());
      if (expr instanceof ColumnListExpression) {
         for (FilterExpression item : ((ColumnListExpression) expr).getItems()) {
            if (readsTable(item))
               return true;
         }
      }
      return false;
   }
}
