package CalsaVan;

/**
 * A node whose children are kept in order of weight, lighter first; evaluating a node counts the
 * nodes under it, itself included, whose text holds the searched text.
 */
abstract class GroupNode extends TreeNode {

   GroupNode(boolean selectable, String text, ParentNode parent, LinkObject linkObject, NodeContext context) {
      super(selectable, text, parent, linkObject, context);
   }

   public abstract int evaluate(BaseNode child, NodeParams params);

   protected abstract int getWeight(TreeNode child);

   /** Attaches the node and puts it after every child that weighs no more than it. */
   public void addChild(TreeNode node) {
      node.setParent(this);
      int weight = getWeight(node);
      int idx = 0;
      while (idx < childNodes.size() && getWeight((TreeNode) childNodes.get(idx)) <= weight)
         idx++;
      childNodes.add(idx, node);
   }

   protected int evaluateNode(TreeNode node, NodeParams params) {
      int count = node.text != null && node.text.contains(params.text) ? 1 : 0;
      for (SelectableItem child : node.getChildren()) {
         if (child instanceof TreeNode)
            count += evaluateNode((TreeNode) child, params);
      }
      return count;
   }
}
