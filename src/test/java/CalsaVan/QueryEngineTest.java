/*
 * Checks several engine parts with fixed inputs: table location, metadata SQL lookup by statement,
 * paging and merge SQL from OracleDialect along with its value, type and string handling, and the
 * copy made by MariaDbDriver.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryEngineTest {

    /**
     * getResult is read only after resolve has run on the wrapped source.
     */
    static TableReference locate(TableSource source) throws Exception {
        TableLocator locator = new TableLocator(new SourceExpression(source));
        locator.resolve();
        return locator.getResult();
    }

    @Test
    void tablesAreLocatedWithOrWithoutSchema() throws Exception {
        assertEquals(new TableReference("dbo", "Issues"), locate(new TableSource("dbo", "Issues", "i")));
        // Without a schema the table name moves to the first part and "*" fills the second; with
        // one, the alias i plays no part in the result.
        assertEquals(new TableReference("Issues", "*"), locate(new TableSource(null, "Issues", null)));
    }

    @Test
    void metadataQueriesGiveTheirSql() {
        SchemaQueryBase queries = new SqlMetadataQueries(new ConnectionContext());
        String tables = "SELECT Id, TableName, CatalogName, SchemaName FROM asys_tables ";
        for (String key : ("TABLECOLUMNS VIEWCOLUMNS PROCEDURES FUNCTIONS PROCEDUREPARAMETERS FUNCTIONPARAMETERS CONSTRAINTS CHECKCONSTRAINTS"
                + " CONSTRAINTCOLUMNS FOREIGNKEYCONSTRAINTS FOREIGNKEYS VIEWCONSTRAINTS VIEWCONSTRAINTCOLUMNS VIEWFOREIGNKEYS").split(" "))
            assertTrue(queries.getSchemaQuery("SELECT * FROM ASYS_" + key).contains("FROM asys_"), key);
        // The statement's case does not matter, and the procedure query keeps its own indentation
        // and line break.
        assertEquals("        SELECT Id, ProcedureName, CatalogName, SchemaName\n        FROM asys_procedures WHERE ProcedureType = 'PROCEDURE'",
                queries.getSchemaQuery("select * from asys_procedures"));
        // An unknown name gives null rather than an error.
        assertNull(queries.getSchemaQuery("SELECT * FROM ASYS_OTHER"));
        // With no view types set, views get the plain asys_tables SELECT with no WHERE.
        assertEquals(tables, queries.getSchemaQuery("SELECT * FROM ASYS_VIEWS"));
        // DbSettings is one shared instance, so the finally block resets both lists for the other
        // tests.
        DbSettings settings = DbSettings.getInstance();
        try {
            settings.viewTypes = "'VIEW'";
            settings.tableTypes = "'TABLE','SYSTEM'";
            assertEquals(tables + "WHERE TableType IN ('VIEW')", queries.getSchemaQuery("SELECT * FROM ASYS_VIEWS"));
            assertEquals(tables + "WHERE TableType IN ('TABLE','SYSTEM')", queries.getSchemaQuery("SELECT * FROM ASYS_TABLES"));
        } finally {
            settings.viewTypes = null;
            settings.tableTypes = null;
        }
    }

    @Test
    void oraclePagesTheBuiltQueryByRowNumber() throws Exception {
        SelectStatement select = new SelectStatement(new TableSource(null, "Issues", null));
        select.setCriteria(new TermFilter(new ColumnField("Id", (String) null), Operator.BIGGER,
                new IssueFieldSource(new TypedValue(ValueType.STRING, "5"))));
        OracleDialect dialect = new OracleDialect();
        String wrap = "SELECT * FROM ( SELECT \"SQL\".*, ROWNUM \"ROW_NUMBER\" FROM (SELECT * FROM Issues WHERE Id > ?) \"SQL\" ) WHERE \"ROW_NUMBER\" ";
        // QueryRange(10, 20) reads as offset 10 and count 20, so rows above 10 up to 10 + 20 = 30
        // are kept.
        assertEquals(wrap + "> 10 and \"ROW_NUMBER\" <= 30", dialect.getPagedSql(new Query(new QueryRange(10, 20), select)));
        // A zero count drops the upper bound, a zero offset drops the lower, and a null range
        // returns the SQL unwrapped.
        assertEquals(wrap + "> 10", dialect.getPagedSql(new Query(new QueryRange(10, 0), select)));
        assertEquals(wrap + "<= 20", dialect.getPagedSql(new Query(new QueryRange(0, 20), select)));
        assertEquals("SELECT * FROM Issues WHERE Id > ?", dialect.getPagedSql(new Query(null, select)));
    }

    @Test
    void oracleMergesOnKeysAndTranslatesValues() throws Exception {
        OracleDialect dialect = new OracleDialect();
        String merge = "MERGE INTO T A USING S B ON (A.Id=B.Id";
        String insert = " WHEN NOT MATCHED THEN INSERT (Id,\"N o\") VALUES (B.Id,B.\"N o\")";
        // The int array lists the key column indexes used in ON; names with spaces are
        // double-quoted, and non-key columns are updated when matched.
        assertEquals(merge + ") WHEN MATCHED THEN UPDATE SET A.\"N o\"=B.\"N o\"" + insert, dialect.getMergeSql("T", "S", List.of("Id", "N o"), new int[] {0}));
        // With every column a key, ON names both and no WHEN MATCHED clause is produced.
        assertEquals(merge + " AND A.\"N o\"=B.\"N o\")" + insert, dialect.getMergeSql("T", "S", List.of("Id", "N o"), new int[] {1, 0}));
        assertEquals(1, dialect.translateValue(true, Types.BOOLEAN));
        assertEquals(0, dialect.translateValue(false, Types.BOOLEAN));
        assertEquals(Types.INTEGER, dialect.translateType(Types.BOOLEAN));
        assertEquals("'O''Brien'", dialect.formatString("O'Brien"));
        assertEquals("''", dialect.formatString(""));
    }

    @Test
    void mariaDbDriverNamesItsClassAndMakesANewInfo() {
        MariaDbDriver driver = new MariaDbDriver();
        assertTrue(driver.getDriverClassName().endsWith(".MariaDBDriver"));
        DriverInfo made = driver.createDriver();
        // createDriver returns a new object that reports the same class name.
        assertNotSame(driver, made);
        assertEquals(driver.getDriverClassName(), made.getDriverClassName());
    }
}
