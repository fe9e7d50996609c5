/*
 * Tests JiraConnector against one in-process IssueTrackerServer that is started before the first
 * test and closed after the last. start() seeds that server with users, a token, two projects, two
 * roles and two fields. connect() builds a request with default login options, applies any
 * name/value overrides and calls configure before handing back the connector. The tests then check
 * four things: the derived options and base URLs, rows read through run(), JSON payloads and
 * batches built from column values, and column helpers. The server counts calls per path, and
 * several assertions rely on those counts.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JiraConnectorTest {
    /**
     * Shared by every test, so its per-path call counts keep growing across tests; the batch test
     * reads a baseline first for that reason.
     */
    static IssueTrackerServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new IssueTrackerServer();
        // Every user gets password "pw". Only cy gets no time zone, which lets a later check reach
        // the connector's fallback zone.
        for (String user : new String[] {"ann", "bob", "cy"})
            server.addUser(user, "pw", user.equals("cy") ? null : "Europe/Berlin");
        // Ties token "tok" to ann; the cloud OAuth options below pass this token.
        server.addToken("tok", "ann");
        server.addProject("10000", "DEMO", "Demo");
        server.addProject("10001", "OPS", "Operations");
        server.addRole("10002", "Administrators");
        server.addRole("10003", "Developers");
        // The boolean marks a custom field, and only Severity has it set, so IssueCustomFields
        // returns exactly one row, of type "select".
        server.addField("summary", "Summary", false, null);
        server.addField("customfield_10010", "Severity", true, "select");
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    /** A request to the table on the server as ann, with the options given as name, value pairs. */
    static RequestContext request(IssueTrackerServer server, String table, OperationType op, String... options) {
        // Defaults log in as ann with Timezone UTC, so a normal connect needs no time zone lookup
        // on the server.
        ResolveContext o = new ResolveContext();
        o.set("url", server.url);
        o.set("user", "ann");
        o.set("password", "pw");
        o.set("Timezone", "UTC");
        // Options are read in pairs and a later set overrides a default; an odd count runs past
        // the end of the array.
        for (int i = 0; i < options.length; i += 2)
            o.set(options[i], options[i + 1]);
        // The operation comes from op, but the query is always a SelectQuery over the named table,
        // even for INSERT.
        return new RequestContext(o, table, new QueryRequest(new ParsedStatement(op, new SelectQuery(new TableSource(null, table, null)))));
    }

    static JiraConnector connect(String table, OperationType op, String... options) throws Exception {
        JiraConnector c = new JiraConnector();
        // Configure must run before run, buildPayload or buildBatches, because it fills options,
        // baseUrl, queryBuilder and tableSchema.
        c.configure(request(server, table, op, options));
        return c;
    }

    @Test
    void configureSetsKeyUrlAndTimeZone() throws Exception {
        JiraConnector c = connect("Projects", OperationType.SELECT, "Timezone", "Asia/Tokyo");
        // The API key is the Base64 of "user:password", here "ann:pw".
        assertEquals(TextUtils.encodeBase64("ann:pw"), c.options.get("api_key"));
        assertEquals(server.url + "/rest/api/2/", c.options.get("BaseApiUrl"));
        assertEquals("Asia/Tokyo", c.queryBuilder.timeZone);
        // The Sprints table uses the agile REST root rather than api/2.
        assertEquals(server.url + "/rest/agile/1.0/", connect("Sprints", OperationType.SELECT).baseUrl);

        // An empty Timezone takes the zone stored for the user on the server, which is
        // Europe/Berlin for bob.
        assertEquals("Europe/Berlin", connect("Projects", OperationType.SELECT, "user", "bob", "Timezone", "").queryBuilder.timeZone);
        connect("Issues", OperationType.SELECT, "user", "bob", "Timezone", "");
        // Two connections as bob with an empty Timezone have hit the myself path only once, so the
        // second configure does not fetch the zone again.
        assertEquals(1, server.calls.get("/rest/api/2/myself"));
        // The server has no zone for cy, so the connector falls back to America/New_York.
        assertEquals("America/New_York", connect("Projects", OperationType.SELECT, "user", "cy", "Timezone", "").queryBuilder.timeZone);

        // OAuth 2.0 without IsCloudInstance is refused with a message telling the user to switch
        // to 1.0.
        RequestException e = assertThrows(RequestException.class, () -> connect("Projects", OperationType.SELECT, "AuthScheme", "OAuth", "OAuthVersion", "2.0"));
        assertEquals("You are trying to connect to Jira Server using OAuth 2.0. Please set OAuthVersion to 1.0.", e.getMessage());
        String[] cloud = {"AuthScheme", "OAuth", "OAuthVersion", "2.0", "IsCloudInstance", "true", "token", "tok",
            "AccessibleResourcesUrl", server.url + "/oauth/token/accessible-resources"};
        // With cloud OAuth the connector reads the accessible resources from the given URL and
        // builds the base URL from the server's cloudId.
        assertEquals("https://api.atlassian.com/ex/jira/" + server.cloudId + "/rest/api/2/", connect("Projects", OperationType.SELECT, cloud).baseUrl);
        // Same cloud options plus operationName GetOAuthAccessToken; the base URL then stays on
        // the server itself.
        String[] token = java.util.Arrays.copyOf(cloud, cloud.length + 2);
        token[cloud.length] = "operationName";
        token[cloud.length + 1] = "GetOAuthAccessToken";
        assertEquals(server.url + "/rest/api/2/", connect("Projects", OperationType.SELECT, token).baseUrl);
    }

    @Test
    void runReadsProjectsRolesAndCustomFields() throws Exception {
        ResolveContext[] projects = connect("Projects", OperationType.SELECT).run();
        assertEquals(2, projects.length);
        // Rows come back in the order the projects were added, so OPS is second.
        assertEquals("OPS", projects[1].get("Key"));
        // The cloud flag changes the project path but still returns both projects.
        assertEquals("Operations", connect("Projects", OperationType.SELECT, "IsCloudInstance", "true").run()[1].get("Name"));

        JiraConnector roles = connect("ProjectRoles", OperationType.SELECT);
        // ProjectRoles needs a project in its path; a ProjectKey column carrying "OPS" supplies
        // it.
        roles.context.getColumns().add(new ColumnField("ProjectKey", new IssueFieldSource(new TypedValue(ValueType.STRING, "OPS"))));
        ResolveContext[] rows = roles.run();
        assertEquals(2, rows.length);
        assertEquals("Developers", rows[1].get("Name"));
        assertEquals("10003", rows[1].get("Id"));

        JiraConnector none = connect("ProjectRoles", OperationType.SELECT);
        // With neither ProjectKey nor ProjectId, run() fails before any request is sent for roles.
        assertTrue(assertThrows(RequestException.class, () -> none.run()).getMessage().startsWith("Table ProjectRoles needs the values of one of its paths"));
        none.context.getColumns().add(new ColumnField("ProjectId", new IssueFieldSource(new TypedValue(ValueType.STRING, "99"))));
        // An unknown project id surfaces as an error that names the REST path.
        assertEquals("Nothing found at /rest/api/2/project/99/role.", assertThrows(RequestException.class, () -> none.run()).getMessage());

        ResolveContext[] fields = connect("IssueCustomFields", OperationType.SELECT).run();
        assertEquals(1, fields.length);
        assertEquals("select", fields[0].get("Type"));
    }

    /**
     * Pairs are column name, value. Each FieldValue is an inner instance tied to the connector's
     * queryBuilder, and its definition comes from the table schema. keys maps project names to
     * project keys.
     */
    static String payload(JiraConnector c, String op, boolean update, Hashtable keys, String... pairs) throws Exception {
        ArrayList<JqlSearchRequest.FieldValue> values = new ArrayList<>();
        for (int i = 0; i < pairs.length; i += 2) {
            JqlSearchRequest.FieldValue v = c.queryBuilder.new FieldValue();
            v.fieldDef = c.tableSchema.getColumn(pairs[i]);
            v.value = pairs[i + 1];
            values.add(v);
        }
        return c.buildPayload(values, op, update, false, c.context, keys);
    }

    @Test
    void payloadsFollowTheColumnTypes() throws Exception {
        JiraConnector c = connect("Issues", OperationType.INSERT);
        Hashtable<String, String> keys = new Hashtable<>();
        keys.put("Demo", "DEMO");
        // Traced per type: a select becomes {"value"}. "a, b" splits on commas and trims.
        // "Europe->Berlin" becomes a value with a child. A user becomes {"name"}. Sprint 7 stays a
        // number, and valid JSON is embedded as an object. A null Tags value becomes [""], and
        // ProjectName Demo is swapped for key DEMO via keys.
        assertEquals("{\"fields\":{\"summary\":\"Fix it\",\"customfield_10010\":{\"value\":\"High\"},"
            + "\"customfield_10011\":[{\"value\":\"a\"},{\"value\":\"b\"}],\"labels\":[\"x\",\"y\"],"
            + "\"customfield_10012\":{\"value\":\"Europe\",\"child\":{\"value\":\"Berlin\"}},\"customfield_10013\":[{\"name\":\"ann\"}],"
            + "\"customfield_10014\":7,\"customfield_10016\":{\"a\":1},\"customfield_10015\":[\"\"],\"project\":{\"key\":\"DEMO\"}}}",
            payload(c, "Issues", false, keys, "Summary", "Fix it", "Severity", "High", "Categories", "a, b", "Labels", "x,y",
                "Region", "Europe->Berlin", "Reviewers", "ann", "Sprint", "7", "Details", "{\"a\":1}", "Tags", null, "ProjectName", "Demo"));
        // On update, text that is not JSON is kept as a string and an empty select value is sent
        // as null.
        assertEquals("{\"fields\":{\"customfield_10016\":\"{not json}\",\"customfield_10010\":null}}",
            payload(c, "Issues", true, null, "Details", "{not json}", "Severity", ""));
        assertEquals("Column Id is readonly.", assertThrows(RequestException.class, () -> payload(c, "Issues", true, null, "Id", "1")).getMessage());
        // A cascading value with nothing before "->" has no parent and is rejected.
        assertEquals("No parent option selected for column 'Region'", assertThrows(RequestException.class, () -> payload(c, "Issues", false, null, "Region", "->B")).getMessage());

        assertEquals("{\"options\":[{\"value\":\"Red\"}]}", payload(connect("IssueCustomFieldOptions", OperationType.INSERT), "IssueCustomFieldOptions", false, null, "Value", "Red"));
        assertEquals("{\"products\":[\"a\",\"b\"]}", payload(connect("Users", OperationType.INSERT), "Users", false, null, "Products", "a,b"));
        JiraConnector types = connect("IssueTypes", OperationType.INSERT);
        // SubTask true becomes type "subtask" on insert but is dropped on update, leaving an empty
        // object.
        assertEquals("{\"type\":\"subtask\"}", payload(types, "IssueTypes", false, null, "SubTask", "true"));
        assertEquals("{}", payload(types, "IssueTypes", true, null, "SubTask", "true"));
    }

    @Test
    void batchesHoldFiftyIssues() throws Exception {
        JiraConnector c = connect("Issues", OperationType.INSERT);
        // Baseline for the project search count, since other tests may already have searched.
        int searches = server.calls.getOrDefault("/rest/api/2/project/search", 0);
        String[][] rows = new String[120][];
        for (int i = 0; i < rows.length; i++)
            rows[i] = i % 2 == 0 ? new String[] {"Issue " + i, "Operations"} : new String[] {"Issue " + i, "Demo", null};
        ArrayList<String> bodies = c.buildBatches(new BatchData(new String[] {"Summary", "ProjectName", "Labels"}, rows));
        // 120 rows at 50 per batch gives 50, 50 and 20, so three bodies.
        assertEquals(3, bodies.size());
        assertEquals(20, new JsonReader(null).parse(bodies.get(2)).get("issueUpdates").size());
        // Row 1 leaves out its null Labels and sends Demo as key DEMO.
        assertEquals("{\"fields\":{\"summary\":\"Issue 1\",\"project\":{\"key\":\"DEMO\"}}}", new JsonReader(null).parse(bodies.get(0)).get("issueUpdates").get(1).toString());
        assertEquals(50, new JsonReader(null).parse(bodies.get(1)).get("issueUpdates").size());
        // Only two project searches for 120 rows, one per distinct name, so lookups are cached by
        // name.
        assertEquals(searches + 2, server.calls.get("/rest/api/2/project/search"));
        // a name with no project found is sent as it is, and the batch goes on
        assertEquals("{\"issueUpdates\":[{\"fields\":{\"project\":{\"key\":\"DEMO\"}}},{\"fields\":{\"project\":{\"name\":\"Nowhere\"}}}]}",
            c.buildBatches(new BatchData(new String[] {"ProjectName"}, new String[][] {{"Demo"}, {"Nowhere"}})).get(0));
        JiraConnector cloud = connect("Issues", OperationType.INSERT, "IsCloudInstance", "true");
        // On a cloud instance a plain description becomes a document with one paragraph holding
        // one text node.
        assertEquals("{\"issueUpdates\":[{\"fields\":{\"description\":{\"type\":\"doc\",\"version\":1,\"content\":[{\"type\":\"paragraph\",\"content\":[{\"type\":\"text\",\"text\":\"Hi\"}]}]}}}]}",
            cloud.buildBatches(new BatchData(new String[] {"Description"}, new String[][] {{"Hi"}})).get(0));
    }

    @Test
    void columnHelpers() throws Exception {
        JiraConnector c = connect("Issues", OperationType.SELECT);
        Hashtable unknown = c.getUnknownCustomFields();
        // Two custom fields are reported as unknown, keyed by their flattened "fields_" names.
        assertEquals(2, unknown.size());
        JiraConnector.FieldDescriptor region = (JiraConnector.FieldDescriptor) unknown.get("fields_customfield_10012");
        // Cascading update names hold a {0} index placeholder and end in _name and _value.
        assertArrayEquals(new String[] {"fields_customfield_10012_{0}_name", "fields_customfield_10012_{0}_value"}, region.getUpdateNames());
        // A second call returns the same table, so the result is built once and cached.
        assertSame(unknown, c.getUnknownCustomFields());

        TableSettings projects = ColumnCatalog.getShipped().getTable("Projects");
        // The "other:extended" setting adds one column to the three default Projects columns.
        assertEquals(4, JiraConnector.selectColumns(ColumnCatalog.getShipped(), projects, "other:extended").size());
        assertEquals(3, JiraConnector.selectColumns(ColumnCatalog.getShipped(), projects, null).size());

        // Name wins over FilePath; without Name the file part of the path is used, and with
        // neither it is an error.
        assertEquals("Plan", connect("Issues", OperationType.SELECT, "Name", "Plan", "FilePath", "/a/b.txt").resolveName());
        assertEquals("b.txt", connect("Issues", OperationType.SELECT, "FilePath", "/a/b.txt").resolveName());
        assertEquals("Column 'FilePath' or 'Name' is required.", assertThrows(RequestException.class, () -> c.resolveName()).getMessage());
    }
}
