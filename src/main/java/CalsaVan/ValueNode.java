package CalsaVan;

/**
 * A node that holds a value.
 */
public interface ValueNode {
   /** The node's current value; null while it has none. */
   public ValueNode getValue();
}
