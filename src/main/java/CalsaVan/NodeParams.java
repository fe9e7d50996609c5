package CalsaVan;

/**
 * What a node is evaluated with: the text searched for in node texts.
 */
class NodeParams {
   /**
    * Compared against node texts; set once when the params are built.
    */
   final String text;

   NodeParams(String text) {
      this.text = text;
   }
}
