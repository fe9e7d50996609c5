package CalsaVan;

/**
 * A named node of a schema tree: it sits in the schema named by its parent, in the catalog named
 * by its parent's parent. A node evaluates the expression bound to it.
 */
abstract class SchemaNodeBase extends TreeNode implements SchemaNode {
   private final SchemaNode owner;
   private CriteriaExpression bound;

   SchemaNodeBase(String name, SchemaNode parent) {
      super(true, name, parent, null, null);
      this.owner = parent;
   }

   public String getName() {
      return text;
   }

   public String getSchemaName() {
      return owner == null ? null : owner.getName();
   }

   public String getCatalogName() {
      // The owner's own schema name: a node under schema S in catalog C gives C; no owner gives
      // null.
      return owner == null ? null : owner.getSchemaName();
   }

   protected void bindExpression(CriteriaExpression expression) {
      bound = expression;
   }

   /** TRUE when the row meets the bound expression. */
   public ValueNode evaluate(DataRow row) {
      // Always one of the two BooleanNode constants, never null.
      return row.matches(bound) ? BooleanNode.TRUE : BooleanNode.FALSE;
   }

   protected abstract ColumnInfo createColumnInfo(int colWidth, int colCount);
}
