package CalsaVan;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a tree: its parent, children and context, and its value for the current row.
 */
class TreeNode extends BaseNode implements ChildNode {
   final boolean selectable;
   final List<SelectableItem> childNodes = new ArrayList<SelectableItem>();
   NodeContext context;
   /**
    * Nothing in this class assigns it, so getValue gives null until it is set from outside.
    */
   ValueNode value;
   private ParentNode parent;

   /**
    * linkObject is not kept.
    */
   TreeNode(boolean selectable, String text, ParentNode parent, LinkObject linkObject, NodeContext context) {
      super(text);
      this.selectable = selectable;
      this.parent = parent;
      this.context = context;
   }

   public ParentNode getParent() {
      return parent;
   }

   public void setParent(ParentNode parent) {
      this.parent = parent;
   }

   /**
    * The live list is returned, so callers' changes alter this node's children.
    */
   public List<SelectableItem> getChildren() {
      return childNodes;
   }

   /** Appends a child as it is. */
   public void add(SelectableItem node) {
      // Duplicates are allowed, and the child's parent is not set.
      childNodes.add(node);
   }

   /** Swaps the first child that is the original node. */
   public void replaceChild(SelectableItem orignode, SelectableItem newnode) {
      // indexOf uses equals, so an equal but different object can be the one replaced. An absent
      // node leaves the list unchanged.
      int idx = childNodes.indexOf(orignode);
      if (idx >= 0)
         childNodes.set(idx, newnode);
   }

   public void setContext(NodeContext context) throws Exception {
      this.context = context;
   }

   public ValueNode getValue() {
      return value;
   }

   public boolean isVisible() {
      return true;
   }

   public boolean isSelectable() {
      return selectable;
   }
}
