/*
 * Forwards record change and removal events to the target as change notifications, unless the
 * listener config marks them suppressed.
 */
package CalsaVan;

class RecordListener extends EventAdapter implements RecordEventSink {

    private ListenerConfig config;


    public RecordListener(Listener listener) {
        super(listener);
    }

    public void setConfig(ListenerConfig config) {
        this.config = config;
    }

    @Override
    protected boolean isActive() {
        return config != null && !config.isDisabled();
    }

    @Override
    public void onRecordEvent(String table, String eventName,
            String id, int type,
            String ackUrl, long eventTime, String taskId) {
        // config is dereferenced here, so when target is set, setConfig must already have been
        // called; type 1 is passed as the boolean argument.
        if (target != null && !config.suppressed)
            target.notifyChange(table, type == 1, eventTime, "", "");

    }

    @Override
    public void onRecordRemoved(String table, String id,
            String eventName, int type) {
        // Removals always pass true and an event time of zero.
        if (target != null && !config.suppressed)
            target.notifyChange(table, true, 0L, "", "");
    }

}
