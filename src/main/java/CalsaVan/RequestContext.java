package CalsaVan;

import java.util.HashMap;

/**
 * One request to the provider: its options (connection properties and parameters) and the
 * attributes that its parts hand to each other.
 */
public class RequestContext {
    protected final ResolveContext options;
    /**
     * The handoff between parts of one request, e.g. "SessionCache" and "OpSettings".
     */
    private final HashMap<String, Object> attributes = new HashMap<>();
    private String tableName;
    private QueryRequest query;
    /** The columns given values: the filters of a select, the values of an insert or update. */
    private final ColumnList<ColumnItem> columns = new ColumnList<>();

    public RequestContext(ResolveContext options) {
        this.options = options;
    }

    public RequestContext(ResolveContext options, String tableName, QueryRequest query) {
        this(options);
        this.tableName = tableName;
        this.query = query;
    }

    public String getTableName() {
        return tableName;
    }

    public QueryRequest getQuery() {
        return query;
    }

    public ColumnList<ColumnItem> getColumns() {
        return columns;
    }

    /**
     * Names ignore case, as options is a ResolveContext.
     */
    public String getParameter(String name) {
        return options.get(name);
    }

    public ResolveContext getOptions() {
        return options;
    }

    /**
     * A new empty map, not a copy of options; run copies what it needs itself.
     */
    public ResolveContext newOptions() {
        return new ResolveContext();
    }

    public void setAttribute(String name, Object value) {
        attributes.put(name, value);
    }

    public Object getAttribute(String name) {
        return attributes.get(name);
    }

    /**
     * Runs one REST call with the options (url, requesttype, postdata, repeatelementxpath) and
     * gives the rows the reader reads from the answer. OpSettings, when set, gives the url, method
     * and xpath of this one call.
     */
    public ResolveContext[] execute(JsonResponseReader reader, ResolveContext callOptions) throws RequestException {
        // remove makes OpSettings apply to this one call; a later call passes null unless it is
        // set again.
        return reader.execute(this, callOptions, (OperationSettings) attributes.remove("OpSettings"));
    }

    /** The statement the request runs: its table, columns and parameters. */
    public ParsedStatement getTableInfo() {
        // After the one-argument constructor query is null, and this throws NullPointerException.
        return query.getStatement();
    }

    /** The values the request gives (getColumns) are its input. */
    public RequestContext getInput() {
        return this;
    }

    /**
     * As execute, handing each row of the answer to the writer's onRecord, or an empty row to its
     * onSuccess when the answer has none.
     */
    public void execute(JsonResponseReader reader, ResolveContext callOptions, BulkRequestBase writer) throws ResolveException {
        ResolveContext[] rows = execute(reader, callOptions);
        // An answer without rows still reports once, through onSuccess with an empty row, and
        // onRecord is not called.
        if (rows.length == 0)
            writer.onSuccess(new ResolveContext());
        for (ResolveContext row : rows)
            writer.onRecord(row);
    }
}
