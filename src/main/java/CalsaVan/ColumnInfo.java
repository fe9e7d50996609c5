package CalsaVan;

/**
 * A column of a result.
 */
public class ColumnInfo {
   public String columnName;

   public ColumnInfo(String columnName) {
      this.columnName = columnName;
   }
}
