package CalsaVan;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Prepares statements for a provider and builds the query that runs. Subclasses rewrite
 * statements and add the related keys of their tables.
 */
public class QueryRewriter {
    /** Properties of the query; keys ignore case. */
    protected final ResolveContext properties;
    /** Column filters of the prepared criteria, keyed by lower-case column name. */
    protected final Hashtable<String, ColumnFilter> columnFilters = new Hashtable<>();

    public QueryRewriter(RequestContext request, QueryInfo query) {
        this.properties = query;
    }

    /** Collects the column filters of the criteria; only terms joined by AND hold for every row. */
    public void prepare(ParsedStatement query) throws RequestException {
        // Cleared first, so a reused rewriter keeps no filters from an earlier statement.
        columnFilters.clear();
        collectColumnFilters(query.getCommand().getSelect().getCriteria());
    }

    private void collectColumnFilters(FilterExpression expr) {
        // Nothing under Or is collected, since neither side holds for every row.
        if (expr instanceof CompoundFilter && ((CompoundFilter) expr).getOperator() == LogicalOperator.And) {
            collectColumnFilters(((CompoundFilter) expr).getLeft());
            collectColumnFilters(((CompoundFilter) expr).getRight());
        }
        else if (expr instanceof TermFilter) {
            TermFilter term = (TermFilter) expr;
            // Only terms with a column on the left and a non-null right value count.
            if (term.getLeft() instanceof ColumnField && term.getRight() != null && term.getRight().getValue() != null) {
                ColumnField column = (ColumnField) term.getLeft();
                // A column written with its table's alias is keyed as alias.column
                String alias = column.table == null ? null : column.table.getAlias();
                // Hashtable put: a later term on the same key replaces the earlier one.
                columnFilters.put(resolveColumnKey(alias, TextUtils.toLowerCase(column.getName())),
                        new ColumnFilter(column.getName(), term.getOperator(), term.getRight().getValue().asString(null)));
            }
        }
    }

    /** Runs the table and filter hooks on a select and gives the query to run as rewritten. */
    public QueryResult execute(QueryRequest query, ParameterList parameters, int flags) throws Exception {
        ParsedStatement.Command command = query.getStatement().getCommand();
        SelectQuery select = command.getQuery();
        // Other operations skip both hooks. The hooks may change select in place, and that same
        // object goes into the result.
        if (command.getOperation() == OperationType.SELECT) {
            // Catalog and filters are always null here; the schema comes from the from clause.
            setTable(select, null, select.getFrom().getSchema(), select.getTableName(), null);
            acceptFilters(select.getCriteria(), select.getTableName());
        }
        return new QueryResult(select, parameters, query.isDeletedQuery());
    }

    private void acceptFilters(FilterExpression expr, String name) {
        // A null criteria reaches neither branch, so no filter is offered.
        if (expr instanceof CompoundFilter && ((CompoundFilter) expr).getOperator() == LogicalOperator.And) {
            acceptFilters(((CompoundFilter) expr).getLeft(), name);
            acceptFilters(((CompoundFilter) expr).getRight(), name);
        }
        else if (expr != null)
            acceptFilter(expr, name);
    }

    /** Called with the table a select reads; the base keeps no table state. */
    public void setTable(SelectQuery query, String catalog, String schema, String tableName, String filters)
            throws RequestException {
    }

    /** Whether the filter on the named table is accepted; the base accepts every filter. */
    public boolean acceptFilter(FilterExpression expr, String name) {
        return true;
    }

    /** The key of a column as qualified by the given table alias, lower case. */
    protected String resolveColumnKey(String sql, String key) {
        // When TextUtils.isEmpty holds for the alias, the key stays as is; alias "T" with key
        // "name" gives "t.name".
        return TextUtils.isEmpty(sql) ? key : TextUtils.toLowerCase(sql + "." + key);
    }

    /** The base knows no related keys. */
    public ArrayList<RelatedKey> getRelatedKeys(String table, String sql) {
        return new ArrayList<>();
    }
}
