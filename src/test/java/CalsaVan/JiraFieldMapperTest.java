package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class JiraFieldMapperTest {

    private static ResolveContext row(String... pairs) {
        ResolveContext row = new ResolveContext();
        for (int i = 0; i < pairs.length; i += 2)
            row.set(pairs[i], pairs[i + 1]);
        return row;
    }

    private static JiraFieldMapper mapper(ArrayList<ColumnInfo> columns, String... options) throws Exception {
        JiraFieldMapper mapper = new JiraFieldMapper(columns);
        mapper.configure(new ConnectionConfig(row(options)));
        return mapper;
    }

    private static ArrayList<String> map(JiraFieldMapper mapper, ArrayList<ColumnInfo> columns, ResolveContext... fields) throws Exception {
        ArrayList<String> accepted = new ArrayList<>();
        for (ResolveContext field : fields) {
            mapper.inspectField(field);
            if (mapper.isAccepted()) {
                mapper.resolveField(field);
                accepted.add(field.get("id"));
            }
        }
        return accepted;
    }

    private static ArrayList<String> names(ArrayList<ColumnInfo> columns) {
        ArrayList<String> names = new ArrayList<>();
        columns.forEach(c -> names.add(c.getName()));
        return names;
    }

    @Test
    void mapsTheServersFieldListToColumns() throws Exception {
        ArrayList<ColumnInfo> columns = new ArrayList<>();
        try (IssueTrackerServer server = new IssueTrackerServer()) {
            server.addUser("ann", "pw", "UTC");
            String types = "com.atlassian.jira.plugin.system.customfieldtypes:";
            server.addField("summary", "Summary", false, "string", "summary");
            server.addField("status", "Status", false, "status", "status");
            server.addField("worklog", "Log Work", false, "array", "worklog");
            server.addField("created", "Created", false, "datetime", "created");
            server.addField("customfield_10010", "Severity", true, "option", types + "select");
            server.addField("customfield_10020", "Due Time", true, "datetime", types + "datetime");
            server.addField("customfield_10030", "Client", true, "project", types + "project");
            server.addField("customfield_10040", "Reviewer", true, "user", types + "userpicker");
            server.addField("customfield_10050", "Watchers", true, "array", types + "multiuserpicker");
            server.addField("customfield_10060", "Approvers", true, "group", types + "grouppicker");
            server.addField("customfield_10070", "Tags", true, "array", types + "labels");
            server.addField("customfield_10080", "Account", true, "option2", "com.tempoplugin.tempo-accounts:accounts.customfield");
            server.addField("customfield_10090", "Epic Link", true, "any", "com.pyxis.greenhopper.jira:gh-epic-link");
            ResolveContext o = row("url", server.url, "user", "ann", "password", "pw", "Timezone", "UTC");
            RequestContext r = new RequestContext(o, "Fields", new QueryRequest(new ParsedStatement(OperationType.SELECT,
                    new SelectQuery(new TableSource(null, "Fields", null)))));
            JiraConnector connector = new JiraConnector();
            connector.configure(r);
            ColumnInfo summary = new ColumnInfo("Summary");
            summary.setProperty("other:urlname", "summary");
            columns.add(summary);
            map(mapper(columns), columns, connector.run());
        }
        assertEquals(java.util.List.of("Summary", "Created", "Severity", "Due Time", "ClientKey", "ClientName", "Reviewer_Name",
                "Reviewer_DisplayName", "Watchers_Names", "Watchers_DisplayNames", "Approvers", "Tags", "AccountName", "AccountId",
                "Epic Link"), names(columns));
        ColumnInfo severity = columns.get(2), due = columns.get(3);
        assertEquals("fields/customfield_10010/value", severity.getAttribute("AttributeXPath"));
        assertEquals("fields_customfield_10010", severity.getAttribute("other:relativexpath"));
        assertEquals("fields/customfield_10010", severity.getAttribute("other:insertXPath"));
        assertEquals("cf[10010]", severity.getAttribute("other:cfclause"));
        assertEquals("=,!=,IS,IS NOT,IN,NOT IN", severity.getAttribute("other:supportedoperators"));
        assertTrue(severity.filterable && due.filterable && !columns.get(1).filterable);
        assertEquals(java.sql.Types.TIMESTAMP, due.getDataType());
        assertEquals("true", due.getAttribute("other:forceExecModel"));
        assertEquals("true", columns.get(5).getAttribute("other:readonly"));
        assertEquals("fields/customfield_10030/name", columns.get(5).getAttribute("AttributeXPath"));
        assertEquals("fields_customfield_10050_name", columns.get(8).getAttribute("other:relativexpath"));
        assertEquals("fields/customfield_10060/name", columns.get(10).getAttribute("AttributeXPath"));
        assertEquals("fields/customfield_10080/value", columns.get(12).getAttribute("AttributeXPath"));
        assertEquals("fields/customfield_10080/id", columns.get(13).getAttribute("AttributeXPath"));
    }

    @Test
    void skipsSystemWorklogAndClashingFieldsButNeverCustomOnes() throws Exception {
        ArrayList<ColumnInfo> columns = new ArrayList<>();
        ColumnInfo summary = new ColumnInfo("Summary");
        summary.setProperty("other:urlname", "summary");
        ColumnInfo labels = new ColumnInfo("Labels");
        labels.setProperty("jiracolumnid", "labels");
        labels.overridable = true;
        columns.add(summary);
        columns.add(labels);
        JiraFieldMapper mapper = mapper(columns);
        String userPicker = "com.atlassian.jira.plugin.system.customfieldtypes:userpicker";
        assertEquals(java.util.List.of("labels", "customfield_1"), map(mapper, columns,
                row("id", "summary", "name", "Summary", "schema_type", "string"),
                row("id", "labels", "name", "Labels", "schema_type", "array"),
                row("id", "status", "name", "Status", "schema_type", "status"),
                row("id", "worklog", "name", "Log Work", "schema_type", "array", "schema_system", "worklog"),
                row("id", "customfield_1", "name", "Summary", "custom", "true", "schema_type", "user",
                        "schema_custom", userPicker, "schema_customId", "1")));
        assertEquals(java.util.List.of("Summary", "Labels", "Labels1", "Summary_Name", "Summary_DisplayName"), names(columns));
    }

    @Test
    void namesBySimpleNamesOrIdAndKeepsThemUnique() throws Exception {
        String number = "com.atlassian.jira.plugin.system.customfieldtypes:float";
        ResolveContext points = row("id", "customfield_2", "name", "Story Points", "custom", "true", "schema_type", "number",
                "schema_custom", number, "schema_customId", "2");
        ResolveContext points2 = row("id", "customfield_3", "name", "Story-Points", "custom", "true", "schema_type", "number",
                "schema_custom", number, "schema_customId", "3");
        ArrayList<ColumnInfo> columns = new ArrayList<>();
        map(mapper(columns, "UseSimpleNames", "true"), columns, points, points2);
        assertEquals(java.util.List.of("StoryPoints", "StoryPoints1"), names(columns));
        columns.clear();
        map(mapper(columns, "UseDisplayNames", "false"), columns, points, points2);
        assertEquals(java.util.List.of("customfield_2", "customfield_3"), names(columns));
    }
}
