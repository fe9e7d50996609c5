package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class JiraFieldMapperTest {
    static final String CF = "com.atlassian.jira.plugin.system.customfieldtypes:";

    static ResolveContext row(String... pairs) {
        ResolveContext row = new ResolveContext();
        for (int i = 0; i < pairs.length; i += 2)
            row.set(pairs[i], pairs[i + 1]);
        return row;
    }

    /**
     * Only accepted fields are resolved; the mapper appends to columns, so the returned names
     * include the ones it added, in order.
     */
    static List<String> map(ArrayList<ColumnInfo> columns, String[] options, ResolveContext... fields) throws Exception {
        JiraFieldMapper mapper = new JiraFieldMapper(columns);
        mapper.configure(new ConnectionConfig(row(options)));
        for (ResolveContext field : fields) {
            mapper.inspectField(field);
            if (mapper.isAccepted())
                mapper.resolveField(field);
        }
        return columns.stream().map(ColumnInfo::getName).toList();
    }

    static ArrayList<ColumnInfo> summary(boolean overridable) {
        ColumnInfo c = new ColumnInfo("Summary");
        c.setProperty("other:urlname", "summary");
        // An overridable column lets a server field of the same name add a numbered column instead
        // of being skipped.
        c.overridable = overridable;
        return new ArrayList<>(List.of(c));
    }

    @Test
    void mapsTheServersFieldListToColumns() throws Exception {
        ArrayList<ColumnInfo> columns = summary(false);
        try (IssueTrackerServer server = new IssueTrackerServer()) {
            server.addUser("ann", "pw", "UTC");
            // id name schema-type custom-type-or-system (":x" is a built-in custom type)
            for (String f : ("summary Summary string summary;"
                    + "created Created datetime created;customfield_10010 Severity option :select;customfield_10020 Due datetime :datetime;"
                    + "customfield_10030 Client project :project;customfield_10040 Lead user :userpicker;"
                    + "customfield_10050 Team array :multiuserpicker;customfield_10060 Group group :grouppicker;"
                    + "customfield_10070 Tags array :labels;customfield_10080 Account option2 com.tempoplugin.tempo-accounts:accounts;"
                    + "customfield_10090 Epic any com.pyxis.greenhopper.jira:gh-epic-link").split(";")) {
                String[] w = f.split(" ");
                // Custom ids start with "custom", and a leading ":" is expanded to the built-in
                // custom type prefix.
                server.addField(w[0], w[1], w[0].startsWith("custom"), w[2], w[3].replaceFirst("^:", CF));
            }
            RequestContext r = new RequestContext(row("url", server.url, "user", "ann", "password", "pw", "Timezone", "UTC"), "Fields",
                    new QueryRequest(new ParsedStatement(OperationType.SELECT, new SelectQuery(new TableSource(null, "Fields", null)))));
            JiraConnector connector = new JiraConnector();
            connector.configure(r);
            // Summary matches the existing column and is not added again; project, user and
            // multi-user fields each give two columns, and the accounts field gives a name and an
            // id.
            assertEquals(List.of("Summary", "Created", "Severity", "Due", "ClientKey", "ClientName", "Lead_Name", "Lead_DisplayName",
                    "Team_Names", "Team_DisplayNames", "Group", "Tags", "AccountName", "AccountId", "Epic"),
                    map(columns, new String[0], connector.run()));
        }
        // Indexes 2 and 3 are Severity and Due, added after Summary and Created.
        ColumnInfo severity = columns.get(2), due = columns.get(3);
        assertEquals("fields/customfield_10010/value", severity.getAttribute("AttributeXPath"));
        assertEquals("cf[10030]", columns.get(4).getAttribute("other:cfclause"));
        // The custom fields can be filtered on; the system Created field cannot.
        assertTrue(severity.filterable && due.filterable && !columns.get(1).filterable);
        assertEquals(java.sql.Types.TIMESTAMP, due.getDataType());
        assertEquals("true", columns.get(5).getAttribute("other:readonly"));
        assertEquals("fields/customfield_10080/value", columns.get(12).getAttribute("AttributeXPath"));
    }

    @Test
    void skipsNamesAndKeepsNamesUnique() throws Exception {
        ResolveContext summary = row("id", "summary", "name", "Summary", "schema_type", "string");
        ResolveContext status = row("id", "status", "name", "Status", "schema_type", "status");
        ResolveContext worklog = row("id", "worklog", "name", "Log", "schema_type", "array", "schema_system", "worklog");
        ResolveContext user = row("id", "customfield_1", "name", "Summary", "custom", "true", "schema_type", "user",
                "schema_custom", CF + "userpicker", "schema_customId", "1");
        ResolveContext points = row("id", "customfield_2", "name", "Story Points", "custom", "true", "schema_custom", CF + "float");
        ResolveContext points2 = row("id", "customfield_3", "name", "Story-Points", "custom", "true", "schema_custom", CF + "float");
        String[] none = {};
        // status and worklog add nothing; the user field called Summary clashes, so it gives only
        // the _Name and _DisplayName columns.
        assertEquals(List.of("Summary", "Summary_Name", "Summary_DisplayName"), map(summary(false), none, summary, status, worklog, user));
        assertEquals(List.of("Summary", "Summary1"), map(summary(true), none, summary));
        // UseSimpleNames drops spaces and hyphens, and the repeated name gets the suffix 1.
        assertEquals(List.of("Summary", "StoryPoints", "StoryPoints1"), map(summary(false), new String[] {"UseSimpleNames", "true"}, points, points2));
        // With UseDisplayNames off, the field id is the column name.
        assertEquals(List.of("Summary", "customfield_2"), map(summary(false), new String[] {"UseDisplayNames", "false"}, points));
    }
}
