package CalsaVan;

/**
 * Status of a path on a remote file system, as its name node reports it.
 */
class FileStatus extends RemoteItem {

    String type = "";
    long length;

    FileStatus() {
        super("");
    }
}
