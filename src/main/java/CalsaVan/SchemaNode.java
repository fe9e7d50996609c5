package CalsaVan;

/**
 * A named node of a schema tree.
 */
public interface SchemaNode extends ChildNode {
   public String getName();
   /**
    * Names the schema the node sits in, not the node itself.
    */
   public String getSchemaName();
}
