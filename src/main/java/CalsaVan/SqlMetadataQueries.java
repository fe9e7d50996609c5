/*
 * Translates a fixed set of "SELECT * FROM ASYS_..." request strings into concrete SQL over the
 * asys_* catalog tables, so callers get table, view, procedure, function, parameter, constraint
 * and foreign-key metadata. getMetadataQuery checks the request against each known string in turn
 * and returns the first match's SQL, or null if none matches. Most branches are constant text. The
 * ASYS_VIEWS and ASYS_TABLES branches also read type lists from the DbSettings singleton at call
 * time and add an optional filter.
 */
package CalsaVan;

class SqlMetadataQueries extends SchemaQueryBase {

   public SqlMetadataQueries (ConnectionContext connectionContext) {
      // The context is passed to the base class only; this class keeps no state of its own.
      super(connectionContext);
   }

   @Override
   protected String getMetadataQuery(String metadataQuery) {
      // Stays null when the request matches no branch below, and that null is what the caller
      // receives.
      String str = null;

      // Get table columns
      if (QueryStrings.isEqual("SELECT * FROM ASYS_TABLECOLUMNS", metadataQuery)) {
         // IsNullable is forced to 0 whenever IsOwnedByDB is true, and the same flag is returned
         // again as IsIdentity. The fixed NULL, '' and 0 columns fill out a standard
         // column-metadata row shape. Because the TableType test sits in WHERE after a LEFT JOIN,
         // columns with no matching asys_tables row have a NULL TableType and are dropped.
         str = "     SELECT tc.Id, tc.ParentId, tc.ColumnName, tc.Ordinal,\n"
               + "          CASE \n"
               + "            WHEN tc.IsOwnedByDB THEN 0\n"
               + "            ELSE tc.IsNullable\n"
               + "          END AS IsNullable,\n"
               + "          tc.DataType, tc.IsDbGenerated, tc.IsOwnedByDB as IsIdentity,\n"
               + "          NULL as [Default], NULL as MaxLength, NULL as DateTimePrecision,\n"
               + "          NULL as Precision, Scale, '' as CollationCatalog, \n"
               + "          '' as CollationSchema, '' as CollationName, \n"
               + "          '' as CharacterSetCatalog, '' as CharacterSetSchema, \n"
               + "          '' as CharacterSetName, 0 as IsMultiSet, \n"
               + "          t.TableType AS TableType"
               + "        FROM asys_tablecolumns AS tc LEFT JOIN asys_tables AS t ON tc.ParentId = t.Id WHERE t.TableType IN ('TABLE')";
         // Get view columns
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_VIEWCOLUMNS", metadataQuery)) {
         // Same projection as the table-column query, so both results have the same shape; only
         // the TableType filter differs ('VIEW').
         str = "        SELECT tc.Id, tc.ParentId, tc.ColumnName, tc.Ordinal,\n"
               + "          CASE \n"
               + "            WHEN tc.IsOwnedByDB THEN 0\n"
               + "            ELSE tc.IsNullable\n"
               + "          END AS IsNullable,\n"
               + "          tc.DataType, tc.IsDbGenerated, tc.IsOwnedByDB as IsIdentity,\n"
               + "          NULL as [Default], NULL as MaxLength, NULL as DateTimePrecision,\n"
               + "          NULL as Precision, Scale, '' as CollationCatalog, \n"
               + "          '' as CollationSchema, '' as CollationName, \n"
               + "          '' as CharacterSetCatalog, '' as CharacterSetSchema, \n"
               + "          '' as CharacterSetName, 0 as IsMultiSet, \n"
               + "          t.TableType AS TableType"
               + "        FROM asys_tablecolumns tc LEFT JOIN asys_tables t ON tc.ParentId = t.Id WHERE t.TableType IN ('VIEW')";
         // Get procedures
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_PROCEDURES", metadataQuery)) {
         // Only rows whose ProcedureType is 'PROCEDURE' are returned; functions in the same table
         // are left to the next branch.
         str = "        SELECT Id, ProcedureName, CatalogName, SchemaName\n"
               + "        FROM asys_procedures WHERE ProcedureType = 'PROCEDURE'";
         // Get functions
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_FUNCTIONS", metadataQuery)) {
         // Every return-type column is a constant ('string' or 0 or ''), so functions all look
         // alike apart from Id and ProcedureName.
         str = "     SELECT Id, ProcedureName, '' as CatalogName, '' as SchemaName,\n"
               + "          'string' as ReturnTypeName, 0 as ReturnMaxLength, 0 as ReturnPrecision,\n"
               + "          0 as ReturnDateTimePrecision, 0 as ReturnScale, '' as ReturnCollationCatalog,\n"
               + "          '' as ReturnCollationSchema, '' as ReturnCollationName,\n"
               + "          '' as ReturnCharacterSetCatalog, '' as ReturnCharacterSetSchema,\n"
               + "          '' as ReturnCharacterSetName, 0 as ReturnIsMultiSet, 0 as IsAggregate, \n"
               + "          0 as IsBuiltIn, 0 as IsNiladic\n"
               + "        FROM asys_procedures WHERE ProcedureType = 'FUNCTION'";
         // Get procedures parameters
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_PROCEDUREPARAMETERS", metadataQuery)) {
         // Has no filter, so every parameter row in asys_procedureparameters is returned, and
         // Direction appears twice, once as Direction and once as Mode.
         str = "     SELECT Id, ParentId, ParameterName, Ordinal, \n"
               + "          Direction, DataType,\n"
               + "          NULL as MaxLength, NULL as DateTimePrecision,\n"
               + "          NULL as Precision, Scale, ''as CollationCatalog, \n"
               + "          '' as CollationSchema, '' as CollationName, \n"
               + "          '' as CharacterSetCatalog, '' as CharacterSetSchema, \n"
               + "          '' as CharacterSetName, 0 as IsMultiSet,\n"
               + "          Direction as Mode, NULL as [Default]\n"
               + "        FROM asys_procedureparameters";
         // Get function parameters
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_FUNCTIONPARAMETERS", metadataQuery)) {
         // Function parameters read the same table with the same text as procedure parameters, so
         // both requests return identical rows.
         str = "      SELECT Id, ParentId, ParameterName, Ordinal, \n"
               + "          Direction, DataType,\n"
               + "          NULL as MaxLength, NULL as DateTimePrecision,\n"
               + "          NULL as Precision, Scale, ''as CollationCatalog, \n"
               + "          '' as CollationSchema, '' as CollationName, \n"
               + "          '' as CharacterSetCatalog, '' as CharacterSetSchema, \n"
               + "          '' as CharacterSetName, 0 as IsMultiSet,\n"
               + "          Direction as Mode, NULL as [Default]\n"
               + "        FROM asys_procedureparameters";
         // Get table constraints
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_CONSTRAINTS", metadataQuery)) {
         // The TableType condition is in the INNER JOIN's ON clause, so only constraints whose
         // TableName equals the Id of a 'TABLE' row survive. TableName is matched against t.Id,
         // not a name column.
         str = "      SELECT c.Id, c.TableName, c.ConstraintName, 0 as IsDeferrable,\n"
               + "          0 as IsInitiallyDeferred, ConstraintType\n"
               + "        FROM asys_constraints c INNER JOIN asys_tables t\n"
               + "          ON c.TableName = t.Id AND t.TableType = 'TABLE'";
         // Get table check constraints
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_CHECKCONSTRAINTS", metadataQuery)) {
         // Expression is always the empty string, so check constraints carry only their Id.
         str = "      SELECT Id, '' as Expression\n"
               + "        FROM asys_constraints where ConstraintType='CHECK'";
         // Get table constraint columns
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_CONSTRAINTCOLUMNS", metadataQuery)) {
         // Rows are linked through cc.Id = c.Id, and the WHERE test on t.TableType drops any row
         // whose joins found no 'TABLE' entry.
         str = "      SELECT ConstraintId, ColumnId\n"
               + "        FROM asys_constraintcolumns as cc LEFT JOIN asys_constraints as c\n"
               + "        ON cc.Id = c.Id LEFT JOIN asys_tables as t ON c.TableName = t.Id WHERE t.TableType = 'TABLE'";
         // Get TABLE FOREIGNKEYCONSTRAINTS
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_FOREIGNKEYCONSTRAINTS", metadataQuery)) {
         // UpdateRule and DeleteRule are returned as empty strings for every foreign-key
         // constraint.
         str = "      SELECT Id, '' as UpdateRule, '' as DeleteRule\n"
               + "        FROM asys_constraints where ConstraintType='FOREIGN KEY'";
         // Get TABLE FOREIGNKEYS
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_FOREIGNKEYS", metadataQuery)) {
         // Unfiltered, so foreign keys of every table type come back here.
         str = "      SELECT Id, Ordinal, ConstraintId,\n"
               + "          FromColumnId, ToColumnId\n"
               + "        FROM asys_foreignkeys";
         // Get View Constraints
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_VIEWCONSTRAINTS", metadataQuery)) {
         // Mirror of the table-constraint query with 'VIEW' in the join condition.
         str = "      SELECT c.Id, c.TableName, c.ConstraintName, 0 as IsDeferrable,\n"
               + "          0 as IsInitiallyDeferred, ConstraintType\n"
               + "        FROM asys_constraints c INNER JOIN asys_tables t\n"
               + "          ON c.TableName = t.Id AND t.TableType = 'VIEW'";
             // Get view constraint columns
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_VIEWCONSTRAINTCOLUMNS", metadataQuery)) {
                  // Selected columns are qualified with cc so they are taken from the
                  // constraint-column table.
                  str = "      SELECT cc.ConstraintId, cc.ColumnId\n"
                        + "        FROM asys_constraintcolumns as cc LEFT JOIN asys_constraints as C\n"
                        + "        ON cc.Id = c.Id LEFT JOIN asys_tables as t ON c.TableName = t.Id WHERE t.TableType = 'VIEW'";
         // Get view foreign keys
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_VIEWFOREIGNKEYS", metadataQuery)) {
         // Only Id is read from the rows; Ordinal is 0 and the other columns are empty strings.
         str = "     SELECT Id, 0 as Ordinal, '' as ConstraintId,\n"
               + "          '' as FromColumnId, '' as ToColumnId\n"
               + "        FROM asys_constraints where ConstraintType='FOREIGN KEY_2'";

      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_VIEWS", metadataQuery)) {
         // A builder is used because the WHERE clause is added only when a setting is present. The
         // trailing space after the table name lets the WHERE text follow directly.
         final var vb = new StringBuilder();
         vb.append("SELECT ");
         vb.append("Id, TableName, CatalogName, SchemaName ");
         vb.append("FROM asys_tables ");

         // The view types setting (a list such as 'VIEW') goes into the filter as it is.
         String viewTypes = DbSettings.getInstance().getViewTypes();
         // An empty or null setting means no type filter at all, not a filter that matches nothing.
         if (!QueryStrings.isNullOrEmpty(viewTypes)) {
            // only add a filter when view types are given
            vb.append("WHERE TableType IN (").append(viewTypes).append(")");
         }
         // Example: a setting of 'VIEW' gives "SELECT Id, TableName, CatalogName, SchemaName FROM
         // asys_tables WHERE TableType IN ('VIEW')". An empty setting ends the query after "FROM
         // asys_tables " and returns every row.
         str = vb.toString();
      } else if (QueryStrings.isEqual("SELECT * FROM ASYS_TABLES", metadataQuery)) {
         // Built the same way as the view list, so both queries return the same four columns.
         final var tb = new StringBuilder();

         tb.append("SELECT ");
         tb.append("Id, TableName, CatalogName, SchemaName ");
         tb.append("FROM asys_tables ");

         // Same as for views, with the table types setting.
         String tableTypes = DbSettings.getInstance().getTableTypes();
         // The setting is read on each call, so a change in DbSettings applies to the next query.
         // Like the view branch, null or empty means no filter.
         if (!QueryStrings.isNullOrEmpty(tableTypes)) {
            // only add a filter when table types are given
            tb.append("WHERE TableType IN (").append(tableTypes).append(")");
         }
         // Without a table-type setting this is the same unfiltered query as the views branch, so
         // tables and views come back together.
         str = tb.toString();
      }

      // The text is returned as built here; nothing in this class runs it.
      return str;
   }
}
