package CalsaVan;

import java.util.TreeMap;

/**
 * A row of named values; names ignore case.
 */
class DataRow extends TreeMap<String, Object> {

   DataRow() {
      // The case-insensitive order makes column lookups ignore case.
      super(String.CASE_INSENSITIVE_ORDER);
   }

   /** Whether the row meets the condition; a side without a value meets no comparison. */
   boolean matches(FilterExpression condition) {
      if (condition instanceof CompoundFilter) {
         CompoundFilter compound = (CompoundFilter) condition;
         if (compound.getOperator() == LogicalOperator.And)
            return matches(compound.getLeft()) && matches(compound.getRight());
         return matches(compound.getLeft()) || matches(compound.getRight());
      }
      // Anything not compound must be a comparison, or the cast throws.
      ComparisonFilter term = (ComparisonFilter) condition;
      String left = valueOf(term.getLeft());
      if (left == null)
         return false;
      // IN matches when any list item equals the left value; items without a value are skipped.
      if (term.getOperator() == Operator.IN) {
         for (FilterExpression item : ((ColumnListExpression) term.getRight()).getItems()) {
            String right = valueOf(item);
            if (right != null && compare(left, right) == 0)
               return true;
         }
         return false;
      }
      String right = valueOf(term.getRight());
      if (right == null)
         return false;
      int cmp = compare(left, right);
      // Any operator other than EQUAL and BIGGER is treated as at-least (>=).
      return term.getOperator() == Operator.EQUAL ? cmp == 0 : term.getOperator() == Operator.BIGGER ? cmp > 0 : cmp >= 0;
   }

   /** A column reads the row, a custom field (a column with a source) its source; others give their value. */
   private String valueOf(FilterExpression expr) {
      if (expr instanceof ColumnItem) {
         ColumnItem column = (ColumnItem) expr;
         if (column.hasSource())
            return valueOf(column.getSource());
         Object value = get(column.getName());
         return value == null ? null : value.toString();
      }
      return expr.getValue() == null ? null : expr.getValue().asString(null);
   }

   /** Numbers compare by value, other text as text. */
   private static int compare(String left, String right) {
      try {
         // Both sides must parse: "10" against "9" gives 1, but "10" against "a" compares as text.
         return Double.compare(Double.parseDouble(left), Double.parseDouble(right));
      } catch (NumberFormatException e) {
         // Text compares by char codes, with case: "B" sorts before "a".
         return left.compareTo(right);
      }
   }
}
