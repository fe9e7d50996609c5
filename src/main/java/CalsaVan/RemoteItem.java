package CalsaVan;

/**
 * An item on a remote store, known by its path.
 */
class RemoteItem {

    String path;

    RemoteItem(String path) {
        this.path = path;
    }

    /**
     * path is package-visible and can change; this gives its current value.
     */
    public String getPath() {
        return path;
    }
}
