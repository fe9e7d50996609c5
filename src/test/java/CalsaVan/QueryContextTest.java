/*
 * Checks how a QueryContext over a SELECT connection finds parameters, keeps or drops its flags
 * and compares strings under the case setting. Each case builds a fresh context through the
 * helpers below, so no state is shared between cases.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class QueryContextTest {

    /**
     * The case setting travels as the queryenginecasesensitive property; null leaves it unset,
     * which the last test shows reads as case-insensitive.
     */
    static QueryContext context(ParameterList params, int flags, SelectQuery query, String caseSensitive) {
        ResolveContext props = new ResolveContext();
        props.set("queryenginecasesensitive", caseSensitive);
        QueryConnection conn = new QueryConnection(new ParsedStatement(OperationType.SELECT, query), params, new ConnectionSettings(props));
        return new QueryContext(conn, flags, new QueryOwner());
    }

    static SelectQuery issues() {
        return new SelectQuery(new TableSource(null, "Issues", null));
    }

    @Test
    void parametersAreFoundByAnyMarkerIgnoringCase() throws Exception {
        ParameterList params = new ParameterList();
        params.add(new Parameter("@Id", 4, "7"));
        params.add(new Parameter("?name", 12, "x"));
        QueryContext ctx = context(params, 0, issues(), null);
        // Lookups match with @, ? or no marker and in any case, so "id", "?ID" and "@Name" reach
        // @Id and ?name.
        assertSame(params.get(0), ctx.getParameter("id"));
        assertSame(params.get(0), ctx.getParameter("?ID"));
        assertSame(params.get(1), ctx.getParameter("@Name"));
        assertEquals("Parameter 'other' not found", assertThrows(Exception.class, () -> ctx.getParameter("@other")).getMessage());
        // Under METADATA_ONLY a missing parameter gives a placeholder with the requested name,
        // type 12 and value 0 instead of an error.
        Parameter placeholder = context(new ParameterList(), QueryFlags.METADATA_ONLY, issues(), null).getParameter("@id");
        assertEquals("@id 12 0", placeholder.getName() + " " + placeholder.type + " " + placeholder.value);
        // Without that flag, a null list throws.
        assertThrows(Exception.class, () -> context(null, 0, issues(), null).getParameter("@id"));
    }

    @Test
    void distinctIsLeftToTheServerOnlyWithoutLocalWork() {
        int distinct = QueryFlags.DISTINCT_ONLY;
        assertEquals(distinct, context(null, distinct, issues(), null).getFlags());
        List<SelectQuery> local = new ArrayList<>();
        for (int i = 0; i < 6; i++)
            local.add(issues());
        // Each query adds one kind of local work; any single one is enough to clear DISTINCT_ONLY
        // to 0.
        local.get(0).criteria = new CriteriaExpression();
        local.get(1).joins.add(new TableSource(null, "Projects", null));
        local.get(2).aggregates = true;
        local.get(3).groupBy.add(new ColumnField("Status", (String) null));
        local.get(4).orderBy.add(new ColumnField("Status", (String) null));
        local.get(5).columns.add(new FunctionColumn("count"));
        for (SelectQuery q : local)
            assertEquals(0, context(null, distinct, q, null).getFlags());
    }

    @Test
    void comparersFollowTheCaseSettingAndWarningsLogAtSix() {
        QueryContext insensitive = context(null, 0, issues(), null);
        QueryContext sensitive = context(null, 0, issues(), "true");
        assertTrue(insensitive.isCaseInsensitive());
        assertFalse(sensitive.isCaseInsensitive());
        // getComparer is asked for sensitivity equal to the inverse of isCaseInsensitive, so "abc"
        // and "ABC" match only in the default context.
        assertEquals(0, insensitive.getComparer(!insensitive.isCaseInsensitive()).compare("abc", "ABC"));
        assertNotEquals(0, sensitive.getComparer(!sensitive.isCaseInsensitive()).compare("abc", "ABC"));
        List<String> lines = new ArrayList<>();
        // The sink receives level 6 and the source "Query engine" ahead of the message.
        QueryContext.logWarning("slow", (level, source, message) -> lines.add(level + " " + source + ": " + message));
        assertEquals(List.of("6 Query engine: slow"), lines);
    }
}
