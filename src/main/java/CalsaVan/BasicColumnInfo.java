package CalsaVan;

/**
 * A column with the metadata of a result set column.
 */
class BasicColumnInfo extends ColumnInfo {
   final int displaySize, type, precision, nullable, scale, radix;
   final String tableName, typeName, label, catalogName, schemaName, className, remarks;
   final boolean autoIncrement, caseSensitive, currency, searchable, signed, readOnly, writable;
   final Object defaultValue;

   BasicColumnInfo(int displaySize, String tableName, String typeName, String columnName, String label,
         String catalogName, String schemaName, int type, int precision, int nullable, int scale, int radix,
         boolean autoIncrement, boolean caseSensitive, boolean currency, boolean searchable, boolean signed,
         boolean readOnly, boolean writable, String className, Object defaultValue, String remarks) {
      super(columnName);
      this.displaySize = displaySize;
      this.tableName = tableName;
      this.typeName = typeName;
      this.label = label;
      this.catalogName = catalogName;
      this.schemaName = schemaName;
      this.type = type;
      this.precision = precision;
      this.nullable = nullable;
      this.scale = scale;
      this.radix = radix;
      this.autoIncrement = autoIncrement;
      this.caseSensitive = caseSensitive;
      this.currency = currency;
      this.searchable = searchable;
      this.signed = signed;
      this.readOnly = readOnly;
      this.writable = writable;
      this.className = className;
      this.defaultValue = defaultValue;
      this.remarks = remarks;
   }
}
