package CalsaVan;

/**
 * Adapter from source items of type S to target items of type T with options of type O; keeps the
 * listener of its operation.
 */
class BaseAdapter<S, T, O> {

    /**
     * Final: the listener given at construction stays for the adapter's life.
     */
    protected final Listener operation;

    public BaseAdapter(Listener operation) {
        this.operation = operation;
    }
}
