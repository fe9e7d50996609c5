package CalsaVan;

/**
 * The rows a query asks for: skip offset rows, then give at most limit rows (0: no bound).
 */
class QueryRange implements Cloneable {

    private final int offset;
    private final int limit;

    public QueryRange(int offset, int limit) {
        this.offset = offset;
        this.limit = limit;
    }

    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }

    @Override
    public Object clone() {
        // A new object with the same offset and limit; both fields are final, so the copy cannot
        // drift.
        return new QueryRange(offset, limit);
    }
}
