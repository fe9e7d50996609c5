package CalsaVan;

/**
 * An item that sits under a parent node.
 */
public interface ChildNode extends SelectableItem {
   public ParentNode getParent();
   public void setParent(ParentNode parent);
}
