package CalsaVan;

import java.util.List;

/**
 * A node that holds children.
 */
public interface ParentNode {
   public List<SelectableItem> getChildren();
   /**
    * Puts newnode in orignode's place among the children.
    */
   public void replaceChild(SelectableItem orignode, SelectableItem newnode);
}
