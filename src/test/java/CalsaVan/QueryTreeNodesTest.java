/*
 * Exercises the query tree nodes. A CompositeNode takes CriteriaNode expressions from their
 * parent, adopts them, builds a WHERE from the terms on table columns and evaluates rows by them.
 * CriteriaNode supplies column info and its own evaluation, and ChildGroupNode adds children by
 * its own rule. All composites share the same connector, table and QueryRange.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryTreeNodesTest {
    private static final TableSource TABLE = new TableSource(null, "issues", null);
    private static final DataConnector ISSUES = new DataConnector(TABLE);
    private static final QueryRange PAGE = new QueryRange(10, 5);

    /** column = value */
    private static CriteriaExpression term(ColumnItem column, String value) {
        return new TermFilter(column, Operator.EQUAL, new IssueFieldSource(new TypedValue(ValueType.STRING, value)));
    }

    /**
     * List.of is immutable, so the nodes are copied into an ArrayList the composite can change;
     * the other arguments are the same for every composite.
     */
    private static CompositeNode composite(ExpressionNode... nodes) {
        return new CompositeNode(new ArrayList<>(List.of(nodes)), ISSUES, "c", null, true, null, null);
    }

    private static DataRow row(String name, Object value) {
        DataRow row = new DataRow();
        row.put(name, value);
        return row;
    }

    @Test
    void compositeTakesOverItsExpressions() {
        ChildGroupNode group = new ChildGroupNode();
        CriteriaNode a = new CriteriaNode("a", null, term(new ColumnField(TABLE, "Status"), "Open"));
        CriteriaNode b = new CriteriaNode("b", null, term(new ColumnField(TABLE, "Priority"), "High"));
        group.addChild(a);
        group.addChild(b);
        CompositeNode comp = composite(a, b);
        // Making the composite puts it in place of each expression in the group, so the group
        // lists it twice and a now has it as parent.
        assertEquals(List.of(comp, comp), group.getChildren());
        assertSame(comp, a.getParent());
        assertEquals(List.of(a, b), comp.getChildren());

        TreeNode old = new TreeNode(true, "old", null, null, null), repl = new TreeNode(true, "new", null, null, null);
        b.add(old);
        // replaceChild reaches into the children's own lists, so old under b becomes repl.
        comp.replaceChild(old, repl);
        assertEquals(List.of(repl), b.getChildren());

        // newInstance carries the same expressions over and makes the copy their parent.
        CompositeNode copy = (CompositeNode) comp.newInstance(ISSUES, "copy", null, true, null, null);
        assertEquals(List.of(a, b), copy.getChildren());
        assertSame(copy, b.getParent());

        // no expressions: one placeholder field, replaced only where it is the original
        CompositeNode empty = composite();
        SelectableItem dummy = empty.getChildren().get(0);
        assertEquals("dummy", ((FieldNode) dummy).text);
        empty.replaceChild(old, repl);
        assertSame(dummy, empty.getChildren().get(0));
        empty.replaceChild(dummy, a);
        assertEquals(List.of(a), empty.getChildren());
    }

    @Test
    void compositeQueryHasWhereOnlyForTableColumns() throws Exception {
        CriteriaExpression status = term(new ColumnField(TABLE, "Status"), "Open");
        CriteriaExpression priority = term(new ColumnField(TABLE, "Priority"), "High");
        // The two table-column terms are joined into a CompoundFilter that holds the very same
        // objects, left and right in child order.
        QueryResult both = composite(new CriteriaNode("a", null, status), new CriteriaNode("b", null, priority)).buildQuery(PAGE, null);
        CompoundFilter where = (CompoundFilter) both.query.getCriteria();
        assertSame(status, where.getLeft());
        assertSame(priority, where.getRight());
        assertEquals("issues", both.query.getTableName());

        assertNull(composite().buildQuery(PAGE, null).query.getCriteria());
        // Score is built with an IssueFieldSource and no table, so its term is left out: alone it
        // gives no criteria, and adding Status brings the criteria back.
        CriteriaNode customOnly = new CriteriaNode("t", null, term(new ColumnField("Score", new IssueFieldSource(null)), "1"));
        assertNull(composite(customOnly).buildQuery(PAGE, null).query.getCriteria());
        assertNotNull(composite(customOnly, new CriteriaNode("s", null, status)).buildQuery(PAGE, null).query.getCriteria());
    }

    @Test
    void compositeEvaluatesRowsByItsExpressions() throws Exception {
        // The condition Votes greater than "3" is checked against the row key "votes". 12 passes
        // even though "12" sorts before "3" as text, and 2 fails.
        CompositeNode comp = composite(new CriteriaNode("a", null, new TermFilter(new ColumnField(TABLE, "Votes"), Operator.BIGGER,
                new IssueFieldSource(new TypedValue(ValueType.STRING, "3")))));
        assertSame(BooleanNode.TRUE, comp.evaluate(row("votes", 12)));
        assertSame(BooleanNode.FALSE, comp.evaluate(row("votes", 2)));
        // no expressions: no WHERE, and every row's record matches
        assertSame(BooleanNode.TRUE, composite().evaluate(row("votes", 2)));
    }

    @Test
    void expressionColumnInfoCarriesNameCatalogAndSchema() {
        // The second argument is the parent: the column's parent supplies the schema name and the
        // grandparent the catalog name.
        CriteriaNode catalog = new CriteriaNode("jira", null, null);
        CriteriaNode schema = new CriteriaNode("public", catalog, null);
        CriteriaNode column = new CriteriaNode("isOpen", schema, term(new ColumnField(TABLE, "Status"), "Open"));
        BasicColumnInfo info = (BasicColumnInfo) column.createColumnInfo(8, 1);
        assertEquals("isOpen", info.columnName);
        assertEquals("jira", info.catalogName);
        assertEquals("public", info.schemaName);
        // A null name gives an empty column name.
        assertEquals("", ((BasicColumnInfo) new CriteriaNode(null, schema, null).createColumnInfo(8, 1)).columnName);
        // Evaluated on its own, a CriteriaNode matches "status" to Status just as the composite
        // does.
        assertSame(BooleanNode.TRUE, column.evaluate(row("status", "Open")));
    }

    @Test
    void childGroupAddsThroughItsRuleAndNestsGroupsDirectly() {
        ChildGroupNode group = new ChildGroupNode();
        TreeNode first = new TreeNode(true, "issues", null, null, null);
        ChildGroupNode nested = new ChildGroupNode();
        TreeNode last = new TreeNode(true, "issue links", null, null, null);
        group.addChild(first);
        group.addChild(nested);
        group.addChild(last);
        assertEquals(List.of(first, nested, last), group.getChildren());
        assertSame(group, first.getParent());
        // Ordinary children get the group as their parent, while a nested group is listed without
        // one.
        assertNull(nested.getParent());

        nested.addChild(new TreeNode(true, "issue types", null, null, null));
        // After nested gains a child, evaluate with the same NodeParams gives 1 for both the
        // nested group and the plain node.
        assertEquals(1, group.evaluate(nested, new NodeParams("issue")));
        assertEquals(1, group.evaluate(first, new NodeParams("issue")));
    }
}
