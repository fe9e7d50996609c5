package CalsaVan;

/**
 * A row as a record of a node's result: matched or not.
 */
class ResultRecord {
   /**
    * Fixed at construction; a record never changes between matched and unmatched.
    */
   private final boolean match;

   ResultRecord(boolean match) {
      this.match = match;
   }

   boolean isMatch() {
      return match;
   }
}
