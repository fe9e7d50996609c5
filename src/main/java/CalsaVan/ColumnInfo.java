package CalsaVan;

import java.sql.Types;
import java.util.Hashtable;

/**
 * A column definition (of a table, or of a result) whose maker still sets its name, type and
 * flags, as the field mapper does. Its properties are the definition's attributes.
 */
public class ColumnInfo extends FieldConfig {
   public String columnName;
   /** integer, decimal, date, datetime or string */
   public String dataType;
   public boolean readOnly;
   public boolean filterable;
   /** A field of the server may take the place of an overridable column. */
   public boolean overridable;

   public ColumnInfo(String columnName) {
      // Starts as VARCHAR; getDataType maps dataType first and falls back to this.
      super(columnName, Types.VARCHAR);
      this.columnName = columnName;
   }

   @Override
   public String getName() {
      return columnName;
   }

   public void setName(String name) {
      columnName = name;
   }

   /** The java.sql.Types type of dataType. */
   @Override
   public int getDataType() {
      // String.valueOf sends a null dataType to the default branch; names match only in lower
      // case.
      switch (String.valueOf(dataType)) {
         case "integer": return Types.INTEGER;
         case "decimal": return Types.DECIMAL;
         case "date": return Types.DATE;
         case "datetime": return Types.TIMESTAMP;
         default: return super.getDataType();
      }
   }

   @Override
   public String getAttribute(String key) {
      // A read-only column answers true for other:readonly whatever its attributes hold.
      return readOnly && TextUtils.equalsIgnoreCase(key, "other:readonly") ? "true" : super.getAttribute(key);
   }

   public void setProperty(String name, String value) {
      setAttribute(name, value);
   }

   /** A copy of the attributes. */
   public Hashtable<String, String> getProperties() {
      // Changes to the copy do not reach the column.
      return new Hashtable<>(attributes);
   }
}
