package CalsaVan;

/**
 * A row as a record of a node's result: matched or not.
 */
class ResultRecord {
   final DataRow row;
   private final boolean match;

   ResultRecord(DataRow row, boolean match) {
      this.row = row;
      this.match = match;
   }

   boolean isMatch() {
      return match;
   }
}
