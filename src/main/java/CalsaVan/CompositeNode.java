package CalsaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * A container node whose children are the given expressions, re-parented to it; with no
 * expressions it is a leaf holding one placeholder field.
 */
public class CompositeNode extends QueryNode {
   private List<SelectableItem> children;
   private ExpressionSet nodeSet;

   public CompositeNode(List<ExpressionNode> nodes, DataConnector aconnector, String atext, ParentNode aparent, boolean aselectable, LinkObject alinkobj, NodeContext anode) {
      // without any nodes this node is created as a leaf
      super(aconnector, atext, aparent, aselectable, (nodes == null || nodes.size() == 0), alinkobj, anode);

      // now copy all relevant information over
      this.nodeSet = new ExpressionSet(nodes);

      // change the parent of all expressions
      for(ChildNode node : nodes) {
         // replace the expression in its previous parent by this node
         ParentNode prevnode = node.getParent();
         // An expression without a previous parent is only re-parented, nothing is replaced.
         if (prevnode != null)
            prevnode.replaceChild(node, this);

         // this node becomes the new parent
         node.setParent(this);
      }

      // The loop above already dereferenced nodes, so a null list fails before this point; an
      // empty list gets a placeholder child so getChildren never returns null.
      if (nodes.size() == 0) {
         // add a dummy child if we didn't have any nodes
         children = new ArrayList<SelectableItem>();
         children.add(new FieldNode(new FieldDefinition("dummy", new ColumnList<FilterExpression>()), this, new FieldAlias("dummy")));
      }
   }

   /**
    * A new list holding the same expression objects, so a new instance shares them and takes them
    * over as their parent.
    */
   protected List<ExpressionNode> copyNodes() {
      List<ExpressionNode> nodelist = new ArrayList<ExpressionNode>();

      for(ExpressionNode node : nodeSet.getExpressions()) {
         nodelist.add(node);
      }

      return nodelist;
   }

   // called by child nodes - we need to modify our subnodes, as well as our children
   @Override
   public void replaceChild(SelectableItem orignode, SelectableItem newnode) {
      // only replacements by child nodes are handled
      if (!(newnode instanceof ChildNode)) return;

      // The replacement is forwarded into every expression first, then applied to the placeholder
      // list, where only the first identical entry is swapped.
      List<ExpressionNode> nodelist = nodeSet.getExpressions();

      for(int idx = 0; idx < nodelist.size(); idx++) {
         nodelist.get(idx).replaceChild(orignode, newnode);
      }

      if (children != null) {
         for (int jdx = 0; jdx < children.size(); jdx++) {
            if (orignode == children.get(jdx)) {
               children.set(jdx, newnode);

               break;
            }
         }
      }
   }

   @Override
   public List<SelectableItem> getChildren() {
      // Expressions take precedence; the placeholder list is returned only when there are none.
      if (nodeSet.getExpressions().size() > 0) {
         List<SelectableItem> nodelist = new ArrayList<SelectableItem>();

         for (ChildNode node : nodeSet.getExpressions()) {
            nodelist.add(node);
         }

         return nodelist;
      }
      else
      return children;
   }

   @Override
   protected TreeNode newInstance(DataConnector aconnector, String atext,
                                   ParentNode aparent, boolean aselectable,
                                   LinkObject alinkobj, NodeContext anode)
   {
      return new CompositeNode(copyNodes(), aconnector, atext, aparent, aselectable, alinkobj, anode);
   }

   @Override
   public boolean isContainer() {
      return true;
   }

   @Override
   public void setContext(NodeContext anode) throws Exception {
      super.setContext(anode);

      nodeSet.setContext(anode);
   }

   @Override
   public ValueNode evaluate(DataRow row) throws Exception {
      // Expressions are evaluated before the base evaluation so their values are current for this
      // row.
      nodeSet.evaluate(row);

      return super.evaluate(row);
   }

   @Override
   protected QueryResult buildQuery(QueryRange t, ExpressionSet where) throws Exception{
      // Without expressions the base query gets no where set.
      if (nodeSet == null || nodeSet.getExpressions() == null || nodeSet.getExpressions().size() == 0)
         return super.buildQuery(t, null);

      // check if we have a custom field only boolean expression
      CustomFieldChecker eval = new CustomFieldChecker(nodeSet);

      // the check works on a copy of the range
      QueryRange trange = ((QueryRange) t.clone());
      // The check may change the cloned range, so the caller's range stays untouched unless the
      // custom-field-only path uses the clone.
      eval.inspect(new Query(trange));

      if (eval.isCustomFieldOnly()) {
         // the expressions are not passed on in this case
         return super.buildQuery(trange, null);
      }

      return super.buildQuery(t, nodeSet);
   }

   @Override
   protected boolean hasRecord(ResultRecord row) throws Exception {
      // Any non-null record counts, whether or not it matched.
      return row != null;
   }

   @Override
   protected ValueNode evaluateRecord(ResultRecord row) throws Exception {
      return (row.isMatch()) ? BooleanNode.TRUE : BooleanNode.FALSE;
   }
}
