package CalsaVan;

/**
 * Receives the events of records that a source delivers.
 */
interface RecordEventSink {

    void onRecordEvent(String table, String eventName, String id, int type, String ackUrl, long eventTime,
            String taskId);

    /**
     * Takes id before eventName, the reverse of onRecordEvent.
     */
    void onRecordRemoved(String table, String id, String eventName, int type);
}
