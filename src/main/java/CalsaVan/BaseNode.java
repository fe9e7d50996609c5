package CalsaVan;

/**
 * A node with its text.
 */
class BaseNode {
   /**
    * Final: a node's text is fixed when the node is made.
    */
   final String text;

   BaseNode(String text) {
      this.text = text;
   }
}
