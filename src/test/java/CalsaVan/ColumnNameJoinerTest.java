/*
 * Checks which of four columns ColumnNameJoiner names. Key and Priority are joined with a comma,
 * while the ColumnField bound to the Issues source and the item whose source returns a reference
 * are both left out. A request with no columns gives empty text.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class ColumnNameJoinerTest {

    @Test
    void joinsLocalColumnsAndSourcesWithoutReference() throws Exception {
        TableSource issues = new TableSource(null, "Issues", null);
        ColumnField summary = new ColumnField(issues, "Summary");
        FilterBuilder filter = new FilterBuilder(new ResolveContext());
        ColumnList<ColumnItem> columns = filter.getColumns();
        columns.add(new ColumnField("Key", "Key"));
        columns.add(summary);
        columns.add(new ColumnItem(issues, "Priority", new IssueFieldSource(new TypedValue(ValueType.STRING, "High"))));
        columns.add(new ColumnItem(issues, "Parent", new IssueFieldSource(null) {
            @Override
            public ColumnItem getReference() {
                return summary;
            }
        }));
        ColumnNameJoiner joiner = new ColumnNameJoiner();
        assertEquals("Key,Priority", joiner.joinNames(filter));
        assertEquals("", joiner.joinNames(new RequestContext(new ResolveContext())));
    }
}
