package CalsaVan;

/**
 * Hands events on to a listener while it is active.
 */
class EventAdapter {

    protected Listener target;

    public EventAdapter(Listener target) {
        this.target = target;
    }

    /**
     * A source delivers events only while this answers true.
     */
    protected boolean isActive() {
        return target != null;
    }
}
