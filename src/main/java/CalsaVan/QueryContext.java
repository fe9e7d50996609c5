/*
 * Gathers the per-query state that execution components need. The connection, its parameters,
 * result set and current table are read from the connection once at construction, together with
 * settings-derived options and two string comparers. Handlers are built here, and factory lookups
 * are forwarded to the owner. getFlags can replace the passed flags with 0 when a distinct-only
 * query still needs local work. getParameter finds a parameter by name after stripping a leading
 * marker.
 */
package CalsaVan;

import java.sql.Types;
import java.util.HashSet;

/*
    Housekeeping wrapping up query state that components require during execution.
    This is passed to emitters, and other query execution components
    only pertinent stuff is stored here.
*/
public class QueryContext implements ExecutionContext {
    private QueryConnection connection;
    private ParameterList parameters;
    private QueryOwner owner;
    private int flags;
    private HashSet<TableSource> changedSet;
    private ResultSetInfo resultSet;
    private TableSource currentTable;
    private boolean useRsbTime;
    private boolean writeFlag;
    private TreeHandler treeHandler;
    private TableHandler tableHandler;
    private ConnectionSettings settings;
    private StringComparer sensitiveCollation;
    private StringComparer insensitiveCollation;
    private boolean caseSensitive = false;

    public static void logMessage(int level, String message, LogTarget caller) {
        // Each message is tagged with the engine catalog's "EM" string.
        caller.log(level, MessageCatalog.ENGINE.getString("EM"), message);
    }

    public static void logWarning(String message, LogTarget caller) {
        // Warnings are logged at level 6.
        logMessage(6, message, caller);
    }

    public QueryContext(QueryConnection conn, int flags, QueryOwner owner) {
        this.connection = conn;
        this.owner = owner;
        // Read from conn once here; the getters return these references rather than asking the
        // connection again.
        this.parameters = conn.getParameters();
        this.flags = flags;
        resultSet = conn.getResultSet();
        currentTable = conn.getCurrentTable();
        this.treeHandler = new TreeHandlers.ContextTreeHandler(this);
        this.tableHandler = new TableHandlers.ContextTableHandler(this);
        settings = (ConnectionSettings) conn.getSettings();
        useRsbTime = settings.getFlag(SettingKey.UseRSBTime, false);
        // Defaults to false, so isCaseInsensitive reports true unless the setting is on.
        caseSensitive = settings.getBoolean("QueryEngineCaseSensitive", false);
        // Both comparers are built once here and reused by getComparer.
        sensitiveCollation = new DefaultStringComparer(settings.getCaseSensitiveRules());
        insensitiveCollation = new DefaultStringComparer(settings.getCaseInsensitiveRules());
    }

    @Override
    public ConnectionSettings getSettings() {
        return settings;
    }

    @Override
    public CollationRules getCollationRules(boolean sensitive) {
        return sensitive ? settings.getCaseSensitiveRules() : settings.getCaseInsensitiveRules();
    }

    @Override
    public StringComparer getComparer(boolean sensitive) {
        return sensitive ? sensitiveCollation : insensitiveCollation;
    }
    
    @Override
    public boolean isUseRsbTime() {
        return useRsbTime;
    }

    @Override
    public boolean isWriteFlag() {
        return writeFlag;
    }

    @Override
    public void setWriteFlag(boolean writeFlag) {
        this.writeFlag = writeFlag;
    }

    @Override
    public TreeHandler getTreeHandler() {
        return treeHandler;
    }

    @Override
    public TableHandler getTableHandler() {
        return tableHandler;
    }

    @Override
    public boolean isCaseInsensitive() {
        return !caseSensitive;
    }

    @Override
    public QueryOwner getOwner() {
        return owner;
    }

    @Override
    public ParameterList getParameters() {
        return parameters;
    }

    @Override
    public int getFlags() {
        // Let the remote server handle [DISTINCT] queries, unless the query still needs local processing.
        if (flags != 0 && !QueryFlags.isMetadataOnly(flags)) {
            // Reached only for non-zero flags that are not metadata-only; those other flags are
            // returned unchanged.
            if (QueryFlags.isDistinctOnly(flags)) {
                // A WHERE clause, join, aggregate, GROUP BY or ORDER BY gives 0, so all rows come
                // back and the distinct step is done locally; for example, SELECT DISTINCT Name
                // FROM T WHERE X = 1 yields 0.
                SelectQuery builder = connection.getStatement().getCommand().getQuery();
                // check to make sure we don't need to run the Java engine...if so, just return all records back and
                // we'll filter
                if (builder.getCriteria() != null || builder.hasJoins() || builder.hasAggregates() ||
                        builder.getGroupBy().size() > 0 || builder.getOrderBy().size() > 0)
                    return 0;
                // TODO: opportunity for later refinement...only turn this off when the final DISTINCT won't happen
                // on the remote server
                for (ColumnItem column : builder.getColumns()) {
                    // An aggregate function among the selected columns also forces 0, as in SELECT
                    // DISTINCT COUNT(Id).
                    if (column instanceof FunctionColumn && AggregateFunctions.isAggregate(column.getName()))
                        return 0;
                }
            }
            return flags;
        }
        return flags;
    }

    @Override
    public ResultSetInfo getResultSet() {
        return resultSet;
    }

    @Override
    public TableSource getCurrentTable() {
        return currentTable;
    }

    @Override
    public ExpressionFactory getExpressionFactory() {
        return owner.getExpressionFactory();
    }

    @Override
    public ProcessorFactory getProcessorFactory() {
        return owner.getProcessorFactory();
    }

    @Override
    public HashSet<TableSource> getChangedSet() {
        // Null until setChangedSet is called.
        return changedSet;
    }

    @Override
    public void setChangedSet(HashSet<TableSource> changedSet) {
        this.changedSet = changedSet;
    }

    @Override
    public QueryConnection getConnection() {
        return connection;
    }

    @Override
    public Parameter getParameter(String name) throws Exception {
        ParameterList params = getParameters();
        // With no parameters, only a metadata-only request goes on, getting a VARCHAR placeholder
        // with the requested name and value "0"; otherwise an exception is thrown.
        if (params == null || params.isEmpty()) {
            if (!QueryFlags.isMetadataOnly(flags)) {
                throw new Exception("Parameters not assigned");
            }
            // return a placeholder parameter if we're just describing things
            return new Parameter(name, Types.VARCHAR, "0");
        }

        // strip a leading parameter marker
        if (name.charAt(0) == '@' || (name.charAt(0) == '?' && name.length() > 1))
            name = name.substring(1);

        // By now the name has lost a leading @, or a leading ? when longer than one character, so
        // a lone "?" stays as is; an empty name would already have thrown
        // StringIndexOutOfBoundsException at charAt(0).
        for (Parameter param : params) {
            String candName = param.getName();
            // Candidate names are stripped the same way, so "@id" and "id" reach
            // Identifiers.equalsName in the same form.
            if (candName.charAt(0) == '@' || (candName.charAt(0) == '?' && candName.length() > 1))
                candName = candName.substring(1);
            if (Identifiers.equalsName(name, candName)) {
                return param;
            }
        }

        // Reached when no parameter matched after stripping.
        throw new Exception("Parameter '" + name + "' not found");
    }

}
