package CalsaVan;

/**
 * How a listener hears of changes: not at all when disabled, and no notifications when suppressed.
 */
class ListenerConfig {

    public boolean disabled;
    public boolean suppressed;

    /**
     * Reports disabled only; suppressed is read from its field directly.
     */
    public boolean isDisabled() {
        return disabled;
    }
}
