/*
 * Value node that is also a parent, with visibility and selectability flags.
 */
package CalsaVan;

public interface SelectableItem extends ValueNode, ParentNode{
   public boolean isVisible();
   public boolean isSelectable();
}
