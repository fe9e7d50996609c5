package CalsaVan;

/**
 * Callback that the library's caller hands in to hear of changes.
 */
interface Listener {

    /**
     * Receives the table, whether it changed, the event time, and one key with its value.
     */
    void notifyChange(String table, boolean changed, long eventTime, String key, String value);
}
