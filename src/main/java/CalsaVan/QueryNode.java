package CalsaVan;

import java.sql.Types;

/**
 * A tree node whose rows come from a query on its connector's table; a leaf holds no children.
 * A row's record matches when every child holds TRUE for it; the subclass says which records
 * count and what they give.
 */
abstract class QueryNode extends TreeNode {
   final DataConnector connector;
   final boolean leaf;

   QueryNode(DataConnector connector, String text, ParentNode parent, boolean selectable, boolean leaf,
         LinkObject linkObject, NodeContext context) {
      super(selectable, text, parent, linkObject, context);
      this.connector = connector;
      this.leaf = leaf;
   }

   protected abstract TreeNode newInstance(DataConnector node, String atext, ParentNode aparent, boolean aselectable,
         LinkObject alinkobj, NodeContext anode);

   public boolean isContainer() {
      return !leaf;
   }

   /** The value of the row's record; null when the row is no record of this node. */
   public ValueNode evaluate(DataRow row) throws Exception {
      // A container with no children matches every row.
      boolean match = true;
      // a leaf's child is a placeholder, no condition: its every row's record matches
      if (!leaf)
         for (SelectableItem child : getChildren())
            match &= child.getValue() == BooleanNode.TRUE;
      ResultRecord record = new ResultRecord(match);
      // The subclass gets matching and non-matching records alike and decides which count.
      return hasRecord(record) ? evaluateRecord(record) : null;
   }

   /** The query of the connector's table for the range, with the where set as its criteria. */
   protected QueryResult buildQuery(QueryRange range, ExpressionSet where) throws Exception {
      SelectQuery query = new SelectQuery(connector.table);
      // A null where leaves SelectQuery's own criteria in place.
      if (where != null)
         query.criteria = where.getCriteria();
      ParameterList parameters = new ParameterList();
      // Offset and limit go as INTEGER parameters in text form: a range of 20, 10 gives "20" and
      // "10".
      parameters.add(new Parameter("offset", Types.INTEGER, Integer.toString(range.getOffset())));
      parameters.add(new Parameter("limit", Types.INTEGER, Integer.toString(range.getLimit())));
      // Never a deleted-rows query.
      return new QueryResult(query, parameters, false);
   }

   protected abstract boolean hasRecord(ResultRecord row) throws Exception;

   protected abstract ValueNode evaluateRecord(ResultRecord row) throws Exception;
}
