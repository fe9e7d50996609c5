/*
 * SQL dialect using "?" placeholders, storing booleans as 1 or 0 integers, paging through a
 * ROWNUM-numbered subquery and building upserts as MERGE from a second table. The driver class
 * name is the only instance state and is carried over by copy. getPagedSql delegates to a static
 * builder that takes the database context and type mapper as arguments.
 */
package CalsaVan;

import java.sql.SQLException;
import java.util.List;

/**
 * Oracle SQL Dialect
 */
class OracleDialect extends SqlDialect {
   // Data Type Mapper
   public static final TypeMapper typeMapper = new OracleTypeMapper();

   // Driver
   private String adriverClassName;
   
   // Constructor
   public OracleDialect(String driverClassName) {
      // Kept so copy can create an equal dialect with the same driver.
      adriverClassName = driverClassName;
   }
   
   // Constructor
   public OracleDialect() {
      this("oracle.jdbc.OracleDriver");
   }
   
   // Type Mapper
   @Override
   public TypeMapper getTypeMapper() {
      return typeMapper;
   }

   // Placeholder
   @Override
   public String getPlaceholder() {
      return "?";
   }

   // Escape Identifiers
   @Override
   public boolean isEscapeIdentifiers() {
      return true;
   }

   // Replace <, >, = in queries with lt, gt, eq
   @Override
   public boolean isReplaceOperators() {
      return false;
   }
  
   // Quote Identifiers
   @Override
   public boolean isQuoteIdentifiers() {
      return false;
   }

   // Issuer ID
   @Override
   public boolean usesIssuerId() {
      return false;
   }

   // Translate Boolean to integer value
   @Override
   public Object translateValue(Object aval, int atype) throws SQLException {
      // Booleans become 1 or 0, matching the BOOLEAN to INTEGER mapping in translateType; other
      // values go to the base dialect.
      if (aval instanceof Boolean)
         return (((Boolean)aval).booleanValue()) ? 1: 0;

      return super.translateValue(aval, atype);
   }
   
   // Translate types - booleans are stored as integers
   @Override
   public int translateType(int atype) {
      // Only BOOLEAN is remapped; every other type code passes through.
      switch(atype) {
      case java.sql.Types.BOOLEAN:
         return java.sql.Types.INTEGER;
      }

      return atype;
   }
   
   // Copy
   @Override
   protected SqlDialect copy() {
      return new OracleDialect(adriverClassName);
   }
   
   @Override
   public String getPagedSql(Query aquery) throws Exception {
      return buildPagedSql(aquery, getDbContext(), getTypeMapper());
   }

   /**
    * Builds the inner SQL once per branch and wraps it only when the range asks for paging.
    */
   static String buildPagedSql(Query aquery, DbContext dbc, TypeMapper typemapper) throws Exception {
      QueryRange rownum = aquery.getRange();

      // produce a generic query
      SqlBuilder builder = SqlBuilder.create(typemapper);

      builder.setDbContext(dbc);

      if (rownum != null) { 
         // wrap the query into a nested query which numbers the rows
         String strQuery = "SELECT * FROM ( SELECT \"SQL\".*, ROWNUM \"ROW_NUMBER\" FROM ({0}) \"SQL\" ) WHERE \"ROW_NUMBER\" {1}";
         String strBounds;

         if ((rownum.getLimit() > 0) && (rownum.getOffset() > 0)) {
            strBounds = "> " + rownum.getOffset() + " and \"ROW_NUMBER\" <= " + (rownum.getLimit()+rownum.getOffset());

            return TextUtils.format(strQuery, new String[] {builder.build(aquery.getExpression()), strBounds});
         }

         // Only one of the two is positive here: an offset gives "> offset", a limit gives "<=
         // limit".
         if ((rownum.getLimit() > 0) || (rownum.getOffset() > 0)) {
            if (rownum.getOffset() > 0) {
               strBounds = "> " + rownum.getOffset();

               return TextUtils.format(strQuery, new String[] {builder.build(aquery.getExpression()), strBounds});
            }

            // only get the top X rows
            if (rownum.getLimit() > 0) {
               strBounds = "<= " + rownum.getLimit();
               strQuery = TextUtils.format(strQuery, new String[] {builder.build(aquery.getExpression()), strBounds});
            }

            return strQuery;
         }
      }

      // No range, or a range with neither limit nor offset above zero, returns the plain query.
      return builder.build(aquery.getExpression());
   }
   
   @Override
   public String getDriverClassName() {
      return adriverClassName;
   }

   @Override
   public String getMergeSql(String atarget, String atemp, List<String> columnlist, int[] keys) throws Exception {
      StringBuilder strJoin = new StringBuilder();
      StringBuilder strUpdate = new StringBuilder();
      StringBuilder strInsert = new StringBuilder();
      StringBuilder strValues = new StringBuilder();

      // Every column goes into the insert list and values; key columns form the join condition,
      // the rest the update list.
      for(int idx = 0; idx < columnlist.size(); idx++) {
         String col = columnlist.get(idx);

         if (strInsert.length() > 0)
            strInsert.append(",");

         strInsert.append(quoteIdentifier(col));

         int jdx = 0;

         // keys holds column positions; jdx reaching keys.length means this column is not a key.
         for(jdx = 0; jdx < keys.length; jdx++) {
            if (keys[jdx] == idx) break;
         }

         if (jdx < keys.length) {
            if (strJoin.length() > 0)
               strJoin.append(" AND ");

            strJoin.append("A.").append(quoteIdentifier(col)).append("=B.").append(quoteIdentifier(col));
         }
         else {
            if (strUpdate.length() > 0)
               strUpdate.append(",");

            strUpdate.append("A.").append(quoteIdentifier(col)).append("=B.").append(quoteIdentifier(col));
         }

         if (strValues.length() > 0)
            strValues.append(",");

         strValues.append("B.").append(quoteIdentifier(col));
      }

      // With columns ID and NAME and key position 0 this yields ON (A.ID=B.ID) WHEN MATCHED THEN
      // UPDATE SET A.NAME=B.NAME WHEN NOT MATCHED THEN INSERT (ID,NAME) VALUES (B.ID,B.NAME),
      // identifiers as quoteIdentifier renders them; the update clause is dropped when all columns
      // are keys.
      return "MERGE INTO "+atarget+" A USING "+atemp+" B ON ("+strJoin.toString() + ")" + 
         ((strUpdate.length() > 0) ? " WHEN MATCHED THEN UPDATE SET "+strUpdate.toString() : "" ) +
         " WHEN NOT MATCHED THEN INSERT (" + strInsert.toString() + ") VALUES (" + strValues.toString() + ")";
   }

   @Override
   public String getVersion() throws Exception {
      // Returns a constant instead of asking the server.
      return "9.0.0";
   }

   @Override
   public String formatString(String astr) {
      // Empty or null strings skip escaping and go to the format as they are.
      if (!TextUtils.isEmpty(astr))
         astr = TextUtils.escape(astr);

      return String.format(getStringFormat(), astr);
   }
}
