package CalsaVan;

/**
 * A column with the metadata of a result set column; of that metadata it keeps the catalog and
 * schema.
 */
class BasicColumnInfo extends ColumnInfo {
   final String catalogName, schemaName;

   BasicColumnInfo(int displaySize, String tableName, String typeName, String columnName, String label,
         String catalogName, String schemaName, int type, int precision, int nullable, int scale, int radix,
         boolean autoIncrement, boolean caseSensitive, boolean currency, boolean searchable, boolean signed,
         boolean readOnly, boolean writable, String className, Object defaultValue, String remarks) {
      // Only the column name reaches the base; of the other arguments only catalog and schema are
      // kept, the rest are dropped.
      super(columnName);
      this.catalogName = catalogName;
      this.schemaName = schemaName;
   }
}
