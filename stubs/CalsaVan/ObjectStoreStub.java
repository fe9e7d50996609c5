package CalsaVan;

import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.stream.Stream;

/*
 * Stands in for an object-storage REST server. Each bucket is a folder of a temp folder and each
 * object a file in it, named by its URL-encoded key, so keys holding "/" stay flat. Answers the
 * calls of the cloud file client: PUT (write, or copy from another object), HEAD and DELETE of an
 * object, and GET of a bucket's listing (prefix, delimiter, marker; one page holds it all).
 */
class ObjectStoreStub extends LoopbackServer {

    final Path root;

    ObjectStoreStub() throws IOException {
        root = Files.createTempDirectory("objectstore");
        server.createContext("/", this::handle);
        server.start();
    }

    Path object(String bucket, String key) {
        return root.resolve(bucket).resolve(URLEncoder.encode(key, StandardCharsets.UTF_8));
    }

    List<String> keys(String bucket) throws IOException {
        try (Stream<Path> s = Files.list(root.resolve(bucket))) {
            return s.map(f -> URLDecoder.decode(f.getFileName().toString(), StandardCharsets.UTF_8)).sorted().toList();
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring(1).split("/", 2);
        String key = parts.length > 1 ? parts[1] : "";
        String copyFrom = ex.getRequestHeaders().getFirst(CloudFileClient.COPY_SOURCE);
        int code = 200;
        String body = "";
        try {
            if (!Files.isDirectory(root.resolve(parts[0]))) {
                code = 404;
                body = "<Error><Code>NoSuchBucket</Code></Error>";
            } else if (key.isEmpty())
                body = list(parts[0], ex.getRequestURI().getRawQuery());
            else
                switch (ex.getRequestMethod()) {
                    case "HEAD" -> code = Files.exists(object(parts[0], key)) ? 200 : 404;
                    case "DELETE" -> {
                        Files.deleteIfExists(object(parts[0], key));
                        code = 204;
                    }
                    case "PUT" -> {
                        if (copyFrom == null)
                            Files.write(object(parts[0], key), ex.getRequestBody().readAllBytes());
                        else {
                            String[] src = URLDecoder.decode(copyFrom, StandardCharsets.UTF_8).substring(1).split("/", 2);
                            Files.copy(object(src[0], src[1]), object(parts[0], key), StandardCopyOption.REPLACE_EXISTING);
                            // An empty CopyObjectResult. The real one carries ETag and
                            // LastModified.
                            body = "<CopyObjectResult/>";
                        }
                    }
                    default -> code = 405;
                }
        } catch (NoSuchFileException e) {
            code = 404;
            body = "<Error><Code>NoSuchKey</Code></Error>";
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.sendResponseHeaders(code, code == 204 || ex.getRequestMethod().equals("HEAD") ? -1 : bytes.length);
        if (bytes.length > 0)
            ex.getResponseBody().write(bytes);
        ex.close();
    }

    // The keys after the marker that start with the prefix; with a delimiter, those holding it past
    // the prefix are rolled up into common prefixes.
    private String list(String bucket, String rawQuery) throws IOException {
        Map<String, String> q = query(rawQuery);
        String prefix = q.getOrDefault("prefix", ""), delimiter = q.getOrDefault("delimiter", "");
        // IsTruncated is always false and max-keys is ignored. The real service returns at most
        // 1000 keys per page and marks the listing truncated.
        StringBuilder xml = new StringBuilder("<ListBucketResult><IsTruncated>false</IsTruncated>");
        TreeSet<String> common = new TreeSet<>();
        for (String k : keys(bucket)) {
            if (!k.startsWith(prefix) || k.compareTo(q.getOrDefault("marker", "")) <= 0)
                continue;
            int d = delimiter.isEmpty() ? -1 : k.indexOf(delimiter, prefix.length());
            if (d >= 0)
                common.add(k.substring(0, d + delimiter.length()));
            else
                xml.append("<Contents><Key>").append(escape(k)).append("</Key><Size>")
                        .append(Files.size(object(bucket, k))).append("</Size></Contents>");
        }
        for (String c : common)
            xml.append("<CommonPrefixes><Prefix>").append(escape(c)).append("</Prefix></CommonPrefixes>");
        return xml.append("</ListBucketResult>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
