package CalsaVan;

/**
 * File system for the "Hadoop Distributed File Systems".
 */
class HadoopDfsFileSystem extends RemoteFileSystem {

    private DateFormatter df = new DateFormatter();
    private TextBuffer sb = new TextBuffer();
    private Listener handler = null;

    /**
     * The listener is kept in the handler field.
     */
    public HadoopDfsFileSystem(Object address, Object user, Listener handler) {
        super(address, user);
        this.handler = handler;
    }

    // ----------------------
    // Public methods
    // ----------------------
    /**
     * Formats the given time in milliseconds with the pattern "yyyy-MM-ddTHH:mm:ss.xxx'Z'".
     * If formatting fails, the plain number is returned.
     * 
     * @param millis
     *            the time in milliseconds.
     * @return the formatted date/time string.
     */
    public String formatTimestamp(long millis) {
        // The shared buffer makes this method unsafe to call from several threads at once.
        sb.clear();
        try {
            df.setTime(millis);
            df.format(sb, "yyyy-MM-ddTHH:mm:ss.xxx'Z'");
        } catch (Exception e) {
            // If formatting fails, the raw millisecond count is returned as text.
            sb.setNumber(millis);
        }
        return sb.toText();
    }

    public void createDirectory(String path) {
        doCreateDirectory(path);
    }

    public void readStatus(String path) {
        FileStatus status = new FileStatus();
        fetchStatus(path, status);
        // The status list is replaced only after fetchStatus returns.
        getStatusList().clear();
        getStatusList().add(status);

        handleStatus(path);
    }

    public boolean exists(String path) {
        FileStatus status = new FileStatus();
        // Any VfsException is taken to mean the path does not exist.
        try {
            fetchStatus(path, status);
        } catch (VfsException e) {
            return false;
        }
        return true;
    }

    public void deleteEntry(String path) {
        doDelete(path);
    }

    public void renameEntry(String path) {
        doRename(path);
    }

    /**
     * Delegates to createDirectory, so no parent directories are created separately.
     */
    public void createDirectories(String path) {
        createDirectory(path);
    }

    // Moves the file to the new name inside its current directory
    public void relocate(String filePath, String newName) {
        TextBuffer newPath = new TextBuffer();
        newPath.setText(filePath);
        // If the path has no '/', i is -1 and only the new name is kept.
        int i = newPath.lastIndexOf('/');
        newPath.keepRange(0, i + 1);
        newPath.appendText(newName);
        doMove(filePath, newPath.toText());
    }

    public void listEntries(String path) {
        doList(path);
    }

    public void copyFile(String src, String dst) {
        throw new VfsException(601, "CopyFile is not supported for HadoopDFS.");
    }

}
