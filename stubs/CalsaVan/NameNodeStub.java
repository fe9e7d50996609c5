/*
 * Turns each name node REST call into a java.nio step on a temp folder and replies in JSON.
 */
package CalsaVan;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

/*
 * Stands in for a distributed file system's name node REST server: the calls MKDIRS,
 * GETFILESTATUS, LISTSTATUS, DELETE and RENAME, done on a temp folder; a missing path gives 404.
 */
class NameNodeStub extends LoopbackServer {

    private static final ObjectMapper JSON = new ObjectMapper();
    final Path root;

    NameNodeStub() throws IOException {
        root = Files.createTempDirectory("namenode");
        server.createContext(RemoteFileSystem.REST_ROOT, this::handle);
        server.start();
    }

    private Path local(String path) {
        return root.resolve("." + path).normalize();
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        Path p = local(ex.getRequestURI().getPath().substring(RemoteFileSystem.REST_ROOT.length()));
        int code = 200;
        Object reply;
        try {
            switch (ex.getRequestMethod() + " " + q.get("op")) {
                case "PUT MKDIRS" -> {
                    Files.createDirectories(p);
                    reply = Map.of("boolean", true);
                }
                case "GET GETFILESTATUS" -> reply = Map.of("FileStatus", status(p, ""));
                case "GET LISTSTATUS" -> {
                    List<Object> list = new ArrayList<>();
                    if (Files.isDirectory(p)) {
                        try (Stream<Path> s = Files.list(p)) {
                            for (Path c : (Iterable<Path>) s.sorted()::iterator)
                                list.add(status(c, c.getFileName().toString()));
                        }
                    } else
                        list.add(status(p, ""));
                    reply = Map.of("FileStatuses", Map.of("FileStatus", list));
                }
                // The recursive parameter is ignored, so a non-empty directory gives 403, where a
                // real name node deletes it if recursive is true.
                case "DELETE DELETE" -> reply = Map.of("boolean", Files.deleteIfExists(p));
                case "PUT RENAME" -> {
                    Path to = local(q.get("destination"));
                    // An existing destination directory fails the rename here; a real name node
                    // moves the source into it.
                    boolean ok = Files.exists(p) && !Files.exists(to) && Files.isDirectory(to.getParent());
                    if (ok)
                        Files.move(p, to);
                    reply = Map.of("boolean", ok);
                }
                default -> {
                    code = 400;
                    reply = error("IllegalArgumentException", "Invalid operation " + q.get("op"));
                }
            }
        } catch (NoSuchFileException e) {
            code = 404;
            reply = error("FileNotFoundException", "File does not exist: " + e.getFile());
        } catch (IOException e) {
            code = 403;
            reply = error("IOException", e.toString());
        }
        byte[] body = JSON.writeValueAsBytes(reply);
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, Object> error(String exception, String message) {
        return Map.of("RemoteException", Map.of("exception", exception, "message", message));
    }

    private static Map<String, Object> status(Path p, String suffix) throws IOException {
        BasicFileAttributes a = Files.readAttributes(p, BasicFileAttributes.class);
        return Map.of("pathSuffix", suffix, "type", a.isDirectory() ? "DIRECTORY" : "FILE",
                "length", a.isDirectory() ? 0 : a.size());
    }
}
