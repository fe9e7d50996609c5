package CalsaVan;

/**
 * Connects a query node to the table its rows come from.
 */
class DataConnector {
   /**
    * The table is fixed when the connector is made.
    */
   final TableSource table;

   DataConnector(TableSource table) {
      this.table = table;
   }
}
