package CalsaVan;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.io.IOException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;

/**
 * File system reached over a name node's REST calls. A call the server refuses throws a
 * VfsException with the HTTP status as its code.
 */
class RemoteFileSystem {

    /**
     * The path is appended right after this root, so the URL is address + REST_ROOT + encoded path
     * + query.
     */
    static final String REST_ROOT = "/webhdfs/v1";
    private static final ObjectMapper JSON = new ObjectMapper();

    private final HttpClient http = HttpClient.newHttpClient();
    private final String address;
    private final String user;
    /**
     * State shared between calls: the entries of the last listing, which handleStatus and doRename
     * read.
     */
    private final List<FileStatus> statuses = new ArrayList<>();

    /**
     * @param address the name node's address, such as "http://host:port".
     * @param user    the user name the calls are made as.
     */
    public RemoteFileSystem(Object address, Object user) {
        // A null argument becomes the text "null".
        this.address = String.valueOf(address);
        this.user = String.valueOf(user);
    }

    protected List<FileStatus> getStatusList() {
        return statuses;
    }

    protected void doCreateDirectory(String path) {
        done(call("PUT", path, "MKDIRS", ""), "MKDIRS", path);
    }

    protected void fetchStatus(String path, FileStatus status) {
        fill(status, call("GET", path, "GETFILESTATUS", "").path("FileStatus"));
    }

    // Gives each status in the list its full path, from the path that was read.
    protected void handleStatus(String path) {
        for (FileStatus s : statuses)
            s.path = s.path.isEmpty() ? path : path + (path.endsWith("/") ? "" : "/") + s.path;
    }

    protected void doList(String path) {
        // A reply without this array gives a missing node, which iterates as empty, so the listing
        // then has no entries.
        JsonNode list = call("GET", path, "LISTSTATUS", "").path("FileStatuses").path("FileStatus");
        // Cleared only after the call succeeded, so a failed listing keeps the previous entries.
        statuses.clear();
        for (JsonNode node : list) {
            FileStatus s = new FileStatus();
            fill(s, node);
            statuses.add(s);
        }
        handleStatus(path);
    }

    protected void doDelete(String path) {
        done(call("DELETE", path, "DELETE", ""), "DELETE", path);
    }

    // Renames the entry at the head of the status list (the one last read) to the given path.
    protected void doRename(String path) {
        // Needs a non-empty last listing; otherwise get(0) throws IndexOutOfBoundsException.
        FileStatus s = statuses.get(0);
        doMove(s.path, path);
        // Updated only after the move succeeded.
        s.path = path;
    }

    protected void doMove(String from, String to) {
        // The extra text is appended as it is, so it begins with "&".
        done(call("PUT", from, "RENAME", "&destination=" + PathUtils.encode(to)), "RENAME", from);
    }

    private static void fill(FileStatus status, JsonNode node) {
        status.path = node.path("pathSuffix").asText();
        status.type = node.path("type").asText();
        // Absent fields give "" for texts and 0 for the length.
        status.length = node.path("length").asLong();
    }

    private static void done(JsonNode reply, String op, String path) {
        // A reply without a true "boolean" field counts as a failure and is reported as 409.
        if (!reply.path("boolean").asBoolean())
            throw new VfsException(409, op + " failed for " + path);
    }

    private JsonNode call(String method, String path, String op, String more) {
        URI uri = URI.create(address + REST_ROOT + PathUtils.encode(path) + "?op=" + op + "&user.name="
                + PathUtils.encode(user) + more);
        try {
            HttpResponse<String> r = http.send(HttpRequest.newBuilder(uri)
                    .method(method, HttpRequest.BodyPublishers.noBody()).build(), HttpResponse.BodyHandlers.ofString());
            // A body that is not JSON throws an IOException, so it is reported as 503 below even
            // when the server did answer.
            JsonNode body = JSON.readTree(r.body());
            // newHttpClient follows no redirects, so a 3xx reply fails here too.
            if (r.statusCode() >= 300)
                throw new VfsException(r.statusCode(), body.path("RemoteException").path("message").asText());
            return body;
        } catch (IOException | InterruptedException e) {
            // Transport failures, interrupts and unreadable bodies all surface as code 503.
            throw new VfsException(503, "No reply from " + uri + ": " + e);
        }
    }
}
