package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryContextTest {

    static QueryContext context(ParameterList params, int flags, SelectQuery query, String caseSensitive) {
        ResolveContext props = new ResolveContext();
        props.set("queryenginecasesensitive", caseSensitive);
        ConnectionSettings settings = new ConnectionSettings(props);
        ParsedStatement statement = new ParsedStatement(OperationType.SELECT, query);
        return new QueryContext(new QueryConnection(statement, params, settings), flags, new QueryOwner());
    }

    @Test
    void parametersAreFoundByAnyMarkerIgnoringCase() throws Exception {
        ParameterList params = new ParameterList();
        params.add(new Parameter("@Id", 4, "7"));
        params.add(new Parameter("?name", 12, "x"));
        QueryContext ctx = context(params, 0, new SelectQuery(new TableSource(null, "Issues", null)), null);
        assertSame(params.get(0), ctx.getParameter("id"));
        assertSame(params.get(0), ctx.getParameter("?ID"));
        assertSame(params.get(1), ctx.getParameter("@Name"));
        assertEquals("Parameter 'other' not found", assertThrows(Exception.class, () -> ctx.getParameter("@other")).getMessage());
        assertEquals("Issues", ctx.getCurrentTable().getName());
    }

    @Test
    void withoutParametersOnlyMetadataQueriesGetAPlaceholder() throws Exception {
        SelectQuery q = new SelectQuery(new TableSource(null, "Issues", null));
        Parameter p = context(new ParameterList(), QueryFlags.METADATA_ONLY, q, null).getParameter("@id");
        assertEquals("@id", p.getName());
        assertThrows(Exception.class, () -> context(null, 0, q, null).getParameter("@id"));
    }

    @Test
    void distinctIsLeftToTheServerOnlyWithoutLocalWork() {
        int distinct = QueryFlags.DISTINCT_ONLY;
        SelectQuery plain = new SelectQuery(new TableSource(null, "Issues", null));
        assertEquals(distinct, context(null, distinct, plain, null).getFlags());
        assertEquals(QueryFlags.METADATA_ONLY, context(null, QueryFlags.METADATA_ONLY, plain, null).getFlags());
        List<SelectQuery> local = new ArrayList<>();
        for (int i = 0; i < 5; i++)
            local.add(new SelectQuery(new TableSource(null, "Issues", null)));
        local.get(0).criteria = new CriteriaExpression();
        local.get(1).joins.add(new TableSource(null, "Projects", null));
        local.get(2).aggregates = true;
        local.get(3).groupBy.add(new ColumnField("Status", (String) null));
        local.get(4).orderBy.add(new ColumnField("Status", (String) null));
        SelectQuery count = new SelectQuery(new TableSource(null, "Issues", null));
        count.columns.add(new FunctionColumn("count"));
        local.add(count);
        for (SelectQuery q : local)
            assertEquals(0, context(null, distinct, q, null).getFlags());
    }

    @Test
    void comparersFollowTheCaseSetting() {
        SelectQuery q = new SelectQuery(new TableSource(null, "Issues", null));
        QueryContext insensitive = context(null, 0, q, null);
        QueryContext sensitive = context(null, 0, q, "true");
        assertTrue(insensitive.isCaseInsensitive());
        assertFalse(sensitive.isCaseInsensitive());
        assertEquals(0, insensitive.getComparer(!insensitive.isCaseInsensitive()).compare("abc", "ABC"));
        assertNotEquals(0, sensitive.getComparer(!sensitive.isCaseInsensitive()).compare("abc", "ABC"));
    }

    @Test
    void warningsLogAtLevelSixWithTheEngineText() {
        List<String> lines = new ArrayList<>();
        QueryContext.logWarning("slow", (level, source, message) -> lines.add(level + " " + source + ": " + message));
        assertEquals(List.of("6 Query engine: slow"), lines);
    }
}
