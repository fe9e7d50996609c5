/*
 * Writes rows through JiraBulkIssueRequest into an in-process IssueTrackerServer. The tests then
 * check what the server stored and how many times each endpoint was called. Issues travel to the
 * bulk endpoint in batches, while comments, attachments and role actors are checked one row at a
 * time through the results the request returns.
 */
package CalsaVan;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class JiraBulkIssueRequestTest {
    /**
     * All tests share one server, so stored issues and call counts carry over from one test to the
     * next.
     */
    static IssueTrackerServer server;

    @BeforeAll
    static void start() throws Exception {
        server = new IssueTrackerServer();
        server.addUser("ann", "pw", "UTC");
        server.addUser("bob", "pw", "UTC");
        server.addProject("10000", "DEMO", "Demo");
        server.addRole("10002", "Developers");
    }

    @AfterAll
    static void stop() {
        server.close();
    }

    /** Writes the rows to the table; the request's own values are the first row's. */
    static JiraBulkIssueRequest write(String table, String[] names, String[][] rows, String... options) throws Exception {
        RequestContext r = JiraConnectorTest.request(server, table, OperationType.INSERT, options);
        // The column list is built from the first row and its length, so a later row may be
        // shorter, as the second attachment row is.
        for (int c = 0; c < rows[0].length; c++)
            r.getColumns().add(new ColumnField(names[c], new IssueFieldSource(new TypedValue(ValueType.STRING, rows[0][c]))));
        JiraBulkIssueRequest w = new JiraBulkIssueRequest();
        // Each new request runs configure, prepare and write in this order.
        w.configure(r);
        w.prepare();
        w.write(new InputRows(names, rows));
        return w;
    }

    @Test
    void issuesGoToTheBulkEndpointInBodiesOfFifty() throws Exception {
        // Sixty rows in batches of fifty take two bulk calls, one with 50 rows and one with 10.
        String[][] rows = new String[60][];
        for (int i = 0; i < rows.length; i++)
            rows[i] = new String[] {"Issue " + i, "Demo"};
        // Counting from the value read before the write keeps the check correct whatever earlier
        // tests posted.
        int before = server.calls.getOrDefault("/rest/api/2/issue/bulk", 0);
        JiraBulkIssueRequest w = write("Issues", new String[] {"Summary", "ProjectName"}, rows);
        assertEquals(60, w.results.size());
        assertEquals("Issue 59", server.issues.get(w.results.get(59).get("key")).at("/fields/summary").asText());
        assertEquals(before + 2, server.calls.get("/rest/api/2/issue/bulk"));

        // With IsCloudInstance set to true the issue goes to the version 3 bulk endpoint. No other
        // test calls that endpoint, so its count is exactly 1.
        w = write("Issues", new String[] {"Summary", "ProjectKey"}, new String[][] {{"On cloud", "DEMO"}}, "IsCloudInstance", "true");
        assertEquals(1, server.calls.get("/rest/api/3/issue/bulk"));
        assertEquals("On cloud", server.issues.get(w.results.get(0).get("key")).at("/fields/summary").asText());
    }

    @Test
    void otherTablesGoOneRowAtATime() throws Exception {
        JiraBulkIssueRequest made = write("Issues", new String[] {"Summary", "ProjectKey"}, new String[][] {{"A", "DEMO"}, {"B", "DEMO"}});
        String a = made.results.get(0).get("key"), b = made.results.get(1).get("key");
        // The comments point at issues through the keys returned by the previous write.
        JiraBulkIssueRequest c = write("Comments", new String[] {"IssueKey", "Body"}, new String[][] {{a, "first"}, {b, "second"}});
        assertEquals("second", c.results.get(1).get("body"));
        assertEquals("first", server.issues.get(a).at("/comments/0/body").asText());

        java.nio.file.Path file = java.nio.file.Files.writeString(java.nio.file.Files.createTempFile("notes", ".txt"), "hello");
        JiraBulkIssueRequest up = write("Attachments", new String[] {"IssueKey", "FilePath", "Name", "ContentEncoded"},
                new String[][] {{a, null, "given.txt", "aGk="}, {b, file.toString()}});
        // The first row's upload takes its file name from Name and its content from
        // ContentEncoded.
        assertEquals("given.txt hi", server.issues.get(a).at("/attachments/0/filename").asText() + " " + up.results.get(0).get("content"));
        // the second row gives only FilePath: nothing of the first row's upload carries over
        assertEquals(file.getFileName() + " hello", server.issues.get(b).at("/attachments/0/filename").asText() + " " + up.results.get(1).get("content"));
    }

    @Test
    void roleActorsKeepTheNewestActor() throws Exception {
        // Two actors for the same role give a single result, and that result is the later user.
        JiraBulkIssueRequest w = write("RoleActors", new String[] {"RoleId", "User"}, new String[][] {{"10002", "ann"}, {"10002", "bob"}});
        assertEquals(1, w.results.size());
        assertEquals("bob", w.results.get(0).get("name"));
    }
}
