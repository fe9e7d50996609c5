package CalsaVan;

/**
 * A field under a node, shown under its alias.
 */
class FieldNode extends TreeNode {
   FieldNode(FieldDefinition definition, ParentNode parent, FieldAlias alias) {
      super(true, alias.name, parent, null, null);
   }
}
