package CalsaVan;

import java.io.IOException;
import java.io.StringReader;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Client of an object storage over its S3-style REST calls: the current folder is a bucket, items
 * are object keys, and a folder inside a bucket is a key ending in "/". A call the server refuses
 * throws a VfsException with the HTTP status as its code.
 */
class CloudFileClient {

    /**
     * Header naming the source of a server-side copy; its value is the source's encoded path.
     */
    static final String COPY_SOURCE = "x-amz-copy-source";

    private final HttpClient http = HttpClient.newHttpClient();
    private final String endpoint;
    private final String token;
    private final List<RemoteItem> items = new ArrayList<>();
    private String folder = "";
    private String basePath = "";
    private String filter = "";
    /**
     * Empty means the first page; listItems sets it back to empty after the last page.
     */
    private String pageMarker = "";
    private boolean exactMatch;

    /**
     * @param aendpoint the storage endpoint, such as "http://host:port".
     * @param atoken    the bearer token sent with each call.
     */
    public CloudFileClient(Object aendpoint, Object atoken) {
        // A null endpoint or token becomes the text "null".
        endpoint = String.valueOf(aendpoint);
        token = String.valueOf(atoken);
    }

    public void setCurrentFolder(String name) {
        folder = name;
    }

    // The base path is the delimiter of listings: "/" lists one level only.
    public void setBasePath(String path) {
        basePath = path;
    }

    public void setFilter(String text) {
        filter = text;
    }

    // With exact match a listed key starts with the filter; otherwise it only holds it.
    public void setExactMatch(boolean exact) {
        exactMatch = exact;
    }

    public void setPageMarker(String marker) {
        pageMarker = marker;
    }

    /**
     * The live list, not a copy; listItems and resetFolderList change it.
     */
    public List<RemoteItem> getItemList() {
        return items;
    }

    public List<RemoteItem> getListing() {
        return getItemList();
    }

    public void resetFolderList() {
        items.clear();
    }

    public RemoteItem getFileInfo(String name) {
        // The HEAD call checks that the key exists and throws with the server's status when it is
        // refused; the item carries just the name.
        send("HEAD", key(name), null);
        return new RemoteItem(name);
    }

    public void createItem(String name) {
        send("PUT", key(name), null);
    }

    public void deleteRemoteFile(String name) {
        send("DELETE", key(name), null);
    }

    // Deletes the folder's marker and every key under it.
    public void deleteRemoteFolder(String name) {
        // The trailing slash keeps prefix a/ from also matching keys such as ab.
        deleteListing(listAll(name.endsWith("/") ? name : name + "/"));
    }

    // Deletes the marker of every folder in the current bucket.
    public void removeAllFolders() {
        // Lists without a delimiter, so folder markers at every depth are found.
        List<RemoteItem> all = listAll("");
        all.removeIf(i -> !i.getPath().endsWith("/"));
        deleteListing(all);
    }

    // Copies an item of the current folder to a folder and name.
    public void copyItem(String name, String destFolder, String destName) {
        // The destination is bucket/name; the copy source is the encoded key in the current
        // folder.
        send("PUT", "/" + PathUtils.encode(destFolder) + "/" + PathUtils.encode(destName), key(name));
    }

    // Lists one page of the current folder from the page marker, which then marks the next page.
    public void listItems() {
        items.clear();
        // With exact match the server filters by prefix; otherwise this page is filtered here, so
        // it may come back short, even empty, while more pages remain.
        pageMarker = listPage(exactMatch ? filter : "", basePath, pageMarker, items);
        if (!exactMatch)
            items.removeIf(i -> !i.getPath().contains(filter));
    }

    public void refreshFolder() {
        // Starts over from the first page.
        pageMarker = "";
        listItems();
    }

    public int deleteListing(List<RemoteItem> listing) {
        for (RemoteItem i : listing)
            deleteRemoteFile(i.getPath());
        // Deletes one at a time; a refused delete throws, leaving later items in place.
        return listing.size();
    }

    private List<RemoteItem> listAll(String prefix) {
        List<RemoteItem> all = new ArrayList<>();
        String marker = "";
        // Keeps asking until a page reports no truncation.
        do
            marker = listPage(prefix, "", marker, all);
        while (!marker.isEmpty());
        return all;
    }

    // Adds the keys of one listing page to the list; returns the next page's marker, or "".
    private String listPage(String prefix, String delimiter, String marker, List<RemoteItem> into) {
        // Every part is encoded; empty prefix, delimiter and marker are still sent.
        String xml = send("GET", "/" + PathUtils.encode(folder) + "?prefix=" + PathUtils.encode(prefix)
                + "&delimiter=" + PathUtils.encode(delimiter) + "&marker=" + PathUtils.encode(marker), null);
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            // A reply that is not XML is reported as status 502.
            throw new VfsException(502, "Bad listing: " + e.getMessage());
        }
        NodeList keys = doc.getElementsByTagName("Key");
        for (int i = 0; i < keys.getLength(); i++)
            into.add(new RemoteItem(keys.item(i).getTextContent()));
        NodeList next = doc.getElementsByTagName("NextMarker");
        boolean more = "true".equals(doc.getElementsByTagName("IsTruncated").item(0).getTextContent());
        // Without NextMarker the next page starts after the last key added.
        return !more ? "" : next.getLength() > 0 ? next.item(0).getTextContent() : into.get(into.size() - 1).getPath();
    }

    private String key(String name) {
        return "/" + PathUtils.encode(folder) + "/" + PathUtils.encode(name);
    }

    private String send(String method, String target, String copyFrom) {
        HttpRequest.Builder b = HttpRequest.newBuilder(URI.create(endpoint + target))
                .header("Authorization", "Bearer " + token).method(method, HttpRequest.BodyPublishers.noBody());
        if (copyFrom != null)
            b.header(COPY_SOURCE, copyFrom);
        try {
            HttpResponse<String> r = http.send(b.build(), HttpResponse.BodyHandlers.ofString());
            // Any status of 300 or more, redirects included, throws with that status and the body.
            if (r.statusCode() >= 300)
                throw new VfsException(r.statusCode(), method + " " + target + ": " + r.body());
            return r.body();
        } catch (IOException | InterruptedException e) {
            // A network failure or interrupt is reported as status 503.
            throw new VfsException(503, "No reply from " + endpoint + ": " + e);
        }
    }
}
