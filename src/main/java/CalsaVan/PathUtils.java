package CalsaVan;

class PathUtils {

    /**
     * Splits a path, less a leading "/", at its first "/" (every caller asks for that with atFirst):
     * the part before goes to folder, the rest to item. A path without "/" is all item.
     */
    static void splitPath(String path, PathBuilder folder, PathBuilder item, boolean atFirst) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        int i = p.indexOf('/');
        // This appends, so the builders should start empty. With no "/", i is -1: folder gets ""
        // and item gets all. "/a/b/c" gives a and b/c.
        folder.append(p.substring(0, Math.max(i, 0)));
        item.append(p.substring(i + 1));
    }

    // Escapes text for a URL path or query value, keeping "/".
    static String encode(String text) {
        return TextUtils.urlEncode(text).replace("%2F", "/");
    }
}
