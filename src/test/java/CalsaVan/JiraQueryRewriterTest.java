/*
 * Tests JiraQueryRewriter in three parts. prepare notes whether a statement has criteria and
 * collects filters by lower-case column name. execute may move criteria into a subselect and flags
 * queries over deleted rows. getRelatedKeys lists the tables and conditions a table depends on.
 * The helpers build string-valued term filters, AND compounds and selects over a table. keys()
 * runs prepare, then execute, then the lookup, so the lookup can see the filters prepare
 * collected.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

class JiraQueryRewriterTest {

    private static TermFilter term(String column, Operator op, String value) {
        return new TermFilter(new ColumnField(column, (String) null), op, new IssueFieldSource(new TypedValue(ValueType.STRING, value)));
    }

    private static CompoundFilter and(CriteriaExpression l, CriteriaExpression r) {
        return new CompoundFilter(l, LogicalOperator.And, r);
    }

    private static SelectStatement select(String table, CriteriaExpression criteria) {
        SelectStatement s = new SelectStatement(new TableSource(null, table, null));
        s.setCriteria(criteria);
        return s;
    }

    private static JiraQueryRewriter rewriter() {
        // Each rewriter starts with an empty context and QueryInfo, so no state carries between
        // checks.
        return new JiraQueryRewriter(new RequestContext(new ResolveContext()), new QueryInfo());
    }

    /** Prepares and executes a select, then asks for the table's related keys. */
    private static List<RelatedKey> keys(JiraQueryRewriter rw, SelectStatement select, String sql) throws Exception {
        ParsedStatement st = new ParsedStatement(OperationType.SELECT, select);
        rw.prepare(st);
        rw.execute(new QueryRequest(st), new ParameterList(), 0);
        // The second argument is passed through unchanged; the tests use it for the table alias or
        // leave it empty.
        return rw.getRelatedKeys(select.getTableName(), sql);
    }

    @Test
    void prepareMarksMissingCriteriaAndCollectsColumnFilters() throws Exception {
        JiraQueryRewriter rw = rewriter();
        rw.prepare(new ParsedStatement(OperationType.SELECT, select("Issues", null)));
        // A select with no WHERE sets this property to "true".
        assertEquals("true", rw.properties.get("_nocriteriaspecified"));

        rw = rewriter();
        rw.prepare(new ParsedStatement(OperationType.SELECT, select("Issues", and(term("ProjectId", Operator.EQUAL, "7"), term("Id", Operator.BIGGER, "5")))));
        assertNull(rw.properties.get("_noCriteriaSpecified"));
        // Both sides of the AND are stored under lower-case names with their operator and value.
        assertEquals(Operator.EQUAL, rw.columnFilters.get("projectid").getOperator());
        assertEquals("7", rw.columnFilters.get("projectid").getValue());
        assertEquals(Operator.BIGGER, rw.columnFilters.get("id").getOperator());

        // An INSERT does not set the flag, and the two filters collected earlier stay.
        rw.prepare(new ParsedStatement(OperationType.INSERT, select("Issues", null)));
        assertNull(rw.properties.get("_noCriteriaSpecified"));
        assertEquals(2, rw.columnFilters.size());
    }

    @Test
    void executeRewritesSprintsAndMarksDeletedQueries() throws Exception {
        // SELECT * FROM Sprints WHERE id > 5: * already holds id, so the select stays as written
        SelectStatement all = select("Sprints", term("id", Operator.BIGGER, "5"));
        QueryResult r = rewriter().execute(new QueryRequest(new ParsedStatement(OperationType.SELECT, all)), new ParameterList(), 0);
        // execute returns the very same statement object with its columns still empty.
        assertSame(all, r.query);
        assertTrue(all.getColumns().isEmpty());
        assertFalse(r.deleted);

        // SELECT Name FROM Sprints s WHERE Name = 'x': the criteria move into a SELECT * subselect
        SelectStatement named = new SelectStatement(new TableSource(null, "Sprints", "s"));
        named.getColumns().add(new ColumnField("Name", (String) null));
        CriteriaExpression criteria = term("Name", Operator.EQUAL, "x");
        named.setCriteria(criteria);
        rewriter().execute(new QueryRequest(new ParsedStatement(OperationType.SELECT, named)), new ParameterList(), 0);
        // The outer select loses its criteria, the FROM now holds a subselect that owns them, and
        // the outer column list is untouched.
        assertNull(named.getCriteria());
        SelectQuery sub = named.getFrom().subquery;
        assertSame(criteria, sub.getCriteria());
        assertTrue(sub.getColumns().isEmpty());
        assertEquals(1, named.getColumns().size());

        // WHERE id = 5 pins id: the select stays as written
        SelectStatement pinned = select("Sprints", term("ID", Operator.EQUAL, "5"));
        rewriter().execute(new QueryRequest(new ParsedStatement(OperationType.SELECT, pinned)), new ParameterList(), 0);
        assertTrue(pinned.getColumns().isEmpty());

        // A deleted-rows table and the GETDELETED operation are both flagged; a null parameter
        // list is accepted here.
        assertTrue(rewriter().execute(new QueryRequest(new ParsedStatement(OperationType.SELECT, select("WorklogDeleted", null))), null, 0).deleted);
        assertTrue(rewriter().execute(new QueryRequest(new ParsedStatement(OperationType.GETDELETED, select("Worklogs", null))), null, 0).deleted);
    }

    @Test
    void relatedKeysOfFixedTablesAndProjectRoleActors() throws Exception {
        JiraQueryRewriter rw = rewriter();
        // Fixed tables answer without prepare; projectversions has three related keys, and
        // BoardIssues relates first to Boards.
        assertEquals(3, rw.getRelatedKeys("projectversions", null).size());
        assertEquals("Boards", rw.getRelatedKeys("BoardIssues", null).get(0).table);

        // ProjectId wins over ProjectKey; quotes are doubled; the alias finds a qualified filter
        SelectStatement s = new SelectStatement(new TableSource(null, "ProjectRoleActors", "a"));
        // The ProjectId term is qualified by the FROM source, so it is matched through alias "a".
        s.setCriteria(and(new TermFilter(new ColumnField(s.getFrom(), "ProjectId"), Operator.EQUAL, new IssueFieldSource(new TypedValue(ValueType.STRING, "O'Brien"))),
                term("ProjectKey", Operator.EQUAL, "K")));
        RelatedKey k = keys(rewriter(), s, "a").get(0);
        assertEquals("RoleId", k.column);
        // The key goes on RoleId, and the condition doubles the single quote inside the literal.
        assertEquals("WHERE ProjectId = 'O''Brien'", k.condition);
        assertEquals("WHERE ProjectKey = 'K'", keys(rewriter(), select("ProjectRoleActors", term("ProjectKey", Operator.EQUAL, "K")), "").get(0).condition);

        // With only RoleId filtered, the related table is Projects.
        assertEquals("Projects", keys(rewriter(), select("ProjectRoleActors", term("RoleId", Operator.EQUAL, "10")), "").get(0).table);
        // A non-equality ProjectId filter falls back to an IN over the ProjectId, RoleId pairs of
        // ProjectRoles.
        assertEquals("WHERE (ProjectId,RoleId) in (SELECT ProjectId, RoleId FROM ProjectRoles)",
                keys(rewriter(), select("ProjectRoleActors", term("ProjectId", Operator.BIGGER, "1")), "").get(0).condition);

        ColumnList<FilterExpression> pair = new ColumnList<>();
        pair.add(new ColumnField("ProjectId", (String) null));
        pair.add(new ColumnField("RoleId", (String) null));
        ComparisonFilter in = new ComparisonFilter(new ColumnListExpression(pair), Operator.IN, new SubqueryExpression(select("ProjectRoles", null)));
        // Criteria already in that IN form yield no related keys.
        assertTrue(keys(rewriter(), select("ProjectRoleActors", in), "").isEmpty());
    }

    @Test
    void relatedKeysOfIssueChangelogsFollowDateBounds() throws Exception {
        JiraQueryRewriter rw = rewriter();
        CriteriaExpression created = and(term("created", Operator.BIGGER_EQUAL, "2024-01-01"), term("Id", Operator.EQUAL, "1"));
        RelatedKey k = keys(rw, select("IssueChangelogs", created), "").get(0);
        assertEquals("IssueUpdatedDate", k.column);
        // A lower bound on created becomes the same bound on IssueUpdatedDate, qualified by the
        // table name.
        assertEquals("WHERE IssueChangelogs.IssueUpdatedDate>='2024-01-01'", k.condition);
        // A second call on the same rewriter returns nothing, so the keys are handed out once.
        assertTrue(rw.getRelatedKeys("IssueChangelogs", "").isEmpty());

        CriteriaExpression or = new CompoundFilter(term("Created", Operator.BIGGER, "2024"), LogicalOperator.Or, term("Id", Operator.EQUAL, "1"));
        // Under OR the bound does not hold for every row, so no key is produced.
        assertTrue(keys(rewriter(), select("IssueChangelogs", or), "").isEmpty());

        CriteriaExpression updated = term("IssueUpdatedDate", Operator.BIGGER, "O'2024");
        // A bound written on IssueUpdatedDate itself, here with a quote in its value, also gives
        // no key.
        assertTrue(keys(rewriter(), select("IssueChangelogs", updated), "").isEmpty());
    }
}
