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
