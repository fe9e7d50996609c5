package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryEngineTest {

    static TableReference locate(TableSource source) throws Exception {
        TableLocator locator = new TableLocator(new SourceExpression(source));
        locator.resolve();
        return locator.getResult();
    }

    @Test
    void tablesAreLocatedWithOrWithoutSchema() throws Exception {
        assertEquals(new TableReference("dbo", "Issues"), locate(new TableSource("dbo", "Issues", "i")));
        assertEquals(new TableReference("Issues", "*"), locate(new TableSource(null, "Issues", null)));
        assertEquals(new TableReference("s", "Projects"), locate(new TableSource(new SelectQuery(new TableSource("s", "Projects", null)), "p")));
        assertThrows(Exception.class, () -> locate(new TableSource(new SelectQuery(null), "p")));
    }

    @Test
    void metadataQueriesGiveTheirSql() {
        SchemaQueryBase queries = new SqlMetadataQueries(new ConnectionContext());
        for (String key : new String[] {"TABLECOLUMNS", "VIEWCOLUMNS", "PROCEDURES", "FUNCTIONS", "PROCEDUREPARAMETERS",
                "FUNCTIONPARAMETERS", "CONSTRAINTS", "CHECKCONSTRAINTS", "CONSTRAINTCOLUMNS", "FOREIGNKEYCONSTRAINTS",
                "FOREIGNKEYS", "VIEWCONSTRAINTS", "VIEWCONSTRAINTCOLUMNS", "VIEWFOREIGNKEYS", "VIEWS", "TABLES"})
            assertTrue(queries.getSchemaQuery("SELECT * FROM ASYS_" + key).trim().startsWith("SELECT"), key);
        assertEquals("        SELECT Id, ProcedureName, CatalogName, SchemaName\n        FROM asys_procedures WHERE ProcedureType = 'PROCEDURE'",
                queries.getSchemaQuery("select * from asys_procedures"));
        assertNull(queries.getSchemaQuery("SELECT * FROM ASYS_OTHER"));
        assertEquals("SELECT Id, TableName, CatalogName, SchemaName FROM asys_tables ", queries.getSchemaQuery("SELECT * FROM ASYS_VIEWS"));
        DbSettings settings = DbSettings.getInstance();
        try {
            settings.setViewTypes("'VIEW'");
            settings.setTableTypes("'TABLE','SYSTEM TABLE'");
            assertEquals("SELECT Id, TableName, CatalogName, SchemaName FROM asys_tables WHERE TableType IN ('VIEW')",
                    queries.getSchemaQuery("SELECT * FROM ASYS_VIEWS"));
            assertEquals("SELECT Id, TableName, CatalogName, SchemaName FROM asys_tables WHERE TableType IN ('TABLE','SYSTEM TABLE')",
                    queries.getSchemaQuery("SELECT * FROM ASYS_TABLES"));
        } finally {
            settings.setViewTypes(null);
            settings.setTableTypes(null);
        }
    }

    @Test
    void oraclePagesTheBuiltQueryByRowNumber() throws Exception {
        SelectStatement select = new SelectStatement(new TableSource(null, "Issues", null));
        select.setCriteria(new TermFilter(new ColumnField("Id", (String) null), Operator.BIGGER,
                new IssueFieldSource(new TypedValue(ValueType.STRING, "5"))));
        OracleDialect dialect = new OracleDialect();
        String wrap = "SELECT * FROM ( SELECT \"SQL\".*, ROWNUM \"ROW_NUMBER\" FROM (SELECT * FROM Issues WHERE Id > ?) \"SQL\" ) WHERE \"ROW_NUMBER\" ";
        assertEquals(wrap + "> 10 and \"ROW_NUMBER\" <= 30", dialect.getPagedSql(new Query(new QueryRange(10, 20), select)));
        assertEquals(wrap + "> 10", dialect.getPagedSql(new Query(new QueryRange(10, 0), select)));
        assertEquals(wrap + "<= 20", dialect.getPagedSql(new Query(new QueryRange(0, 20), select)));
        assertEquals("SELECT * FROM Issues WHERE Id > ?", dialect.getPagedSql(new Query(new QueryRange(0, 0), select)));
        assertEquals("SELECT * FROM Issues WHERE Id > ?", dialect.getPagedSql(new Query(null, select)));
    }

    @Test
    void oracleMergesOnKeysAndTranslatesValues() throws Exception {
        OracleDialect dialect = new OracleDialect();
        List<String> cols = List.of("Id", "Name", "Due Date");
        assertEquals("MERGE INTO T A USING TMP B ON (A.Id=B.Id) WHEN MATCHED THEN UPDATE SET A.Name=B.Name,A.\"Due Date\"=B.\"Due Date\""
                + " WHEN NOT MATCHED THEN INSERT (Id,Name,\"Due Date\") VALUES (B.Id,B.Name,B.\"Due Date\")",
                dialect.getMergeSql("T", "TMP", cols, new int[] {0}));
        assertEquals("MERGE INTO T A USING TMP B ON (A.Id=B.Id AND A.Name=B.Name) WHEN NOT MATCHED THEN INSERT (Id,Name) VALUES (B.Id,B.Name)",
                dialect.getMergeSql("T", "TMP", List.of("Id", "Name"), new int[] {1, 0}));
        assertEquals(1, dialect.translateValue(true, Types.BOOLEAN));
        assertEquals(0, dialect.translateValue(false, Types.BOOLEAN));
        assertEquals("x", dialect.translateValue("x", Types.VARCHAR));
        assertEquals(Types.INTEGER, dialect.translateType(Types.BOOLEAN));
        assertEquals(Types.VARCHAR, dialect.translateType(Types.VARCHAR));
        assertEquals("'O''Brien'", dialect.formatString("O'Brien"));
        assertEquals("''", dialect.formatString(""));
    }

    @Test
    void mariaDbDriverNamesItsClassAndMakesANewInfo() {
        MariaDbDriver driver = new MariaDbDriver();
        assertTrue(driver.getDriverClassName().endsWith(".MariaDBDriver"));
        DriverInfo made = driver.createDriver();
        assertNotSame(driver, made);
        assertEquals(driver.getDriverClassName(), made.getDriverClassName());
    }
}
