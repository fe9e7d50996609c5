/*
 * Adjusts query planning for Jira-style tables on top of QueryRewriter. execute inspects the
 * target table. For an IssueChangelogs select it gathers lower bounds on IssueUpdatedDate and
 * Created into changelogDateFilters, and for Sprints it may move the criteria into a subselect.
 * Worklog deletion queries are marked as deleted-rows requests. getRelatedKeys later turns the
 * table name, the gathered bounds and the column filters into RelatedKey hints, then empties the
 * bounds. setTable and acceptFilter together decide whether ProjectRoleActors still needs a
 * project-role pairing condition.
 */
package CalsaVan;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class JiraQueryRewriter extends QueryRewriter {
    /**
     * Table name from the latest setTable call, checked again in acceptFilter.
     */
    private String projectRoleName;
    /**
     * Set by setTable for ProjectRoleActors; acceptFilter may turn it off, and getRelatedKeys
     * reads it.
     */
    private boolean projectRoleFilterActive;
    /**
     * Maps a column name to its {operator, value} pair. It is null until execute sees an
     * IssueChangelogs select, and getRelatedKeys empties it.
     */
    private Hashtable<String, String[]> changelogDateFilters;

    public JiraQueryRewriter(RequestContext request, QueryInfo query) {
        super(request, query);
    }

    @Override
    public void prepare(ParsedStatement query) throws RequestException {
        // Only SELECT statements reach super.prepare; every other operation skips preparation
        // here.
        if (query.getCommand().getOperation() == OperationType.SELECT) {
            super.prepare(query);
            // Set only for a SELECT with no criteria at all; this class never clears the property.
            if (query.getCommand().getSelect().getCriteria() == null)
                properties.set("_noCriteriaSpecified", "true");
        }
    }

    @Override
    public QueryResult execute(QueryRequest query, ParameterList parameters, int flags) throws Exception {
        ParsedStatement statement = query.getStatement();
        if (statement.getCommand().getOperation() == OperationType.SELECT) {
            if (TextUtils.equalsIgnoreCase(statement.getCommand().getQuery().getTableName(), "IssueChangelogs")) {
                CriteriaExpression criteria = statement.getCommand().getQuery().getCriteria();
                // A fresh map for each IssueChangelogs select, so bounds from an earlier query do
                // not carry over; table names compare case-insensitively.
                changelogDateFilters = new Hashtable<>();
                collectDateFilters(criteria);
            }
            else if (TextUtils.equalsIgnoreCase(statement.getCommand().getQuery().getTableName(), "Sprints"))
                addSelectFilter((SelectStatement) statement.getCommand().getSelect(), "id");

            else if (TextUtils.equalsIgnoreCase(statement.getCommand().getQuery().getTableName(), "WorklogDeleted"))
                query.setDeletedQuery(true);
        }
        else if (statement.getCommand().getOperation() == OperationType.GETDELETED) {
            // GETDELETED on Worklogs and a SELECT from WorklogDeleted both end up flagged as
            // deleted-rows queries.
            if (TextUtils.equalsIgnoreCase(statement.getCommand().getTarget().getTableName(), "Worklogs"))
                query.setDeletedQuery(true);
        }
        // Every path, matched or not, continues to the base execute.
        return super.execute(query, parameters, flags);
    }

    private void addSelectFilter(SelectStatement select, String field) {
        ColumnList columns = select.getColumns();
        // If an AND-only chain already holds id = value, the select is left alone.
        boolean filtered = containsFilterValue(select.getCriteria(), field);

        // An empty column list is SELECT *, which already returns the field.
        boolean ignoreStar = columns.size() > 0;
        if (!filtered) {
            if (ignoreStar) {
                for (int i = 0; i < columns.size(); i++) {
                    // A field listed explicitly also leaves the select unchanged.
                    if (TextUtils.equalsIgnoreCase(field, ((ColumnItem) columns.get(i)).getName()))
                        return;
                }
                // Move the criteria into a subselect; with no columns it is SELECT *, which holds
                // the field
                SelectStatement subselect = new SelectStatement(null);
                subselect.setModifiers(select.getModifiers());
                subselect.setFrom(select.getFrom());
                subselect.setCriteria(select.getCriteria());
                // The criteria now live only in the subselect, and the outer query reads it under
                // the old alias. For example, SELECT Name FROM Sprints WHERE State = 'active'
                // becomes SELECT Name over a subselect that holds FROM Sprints WHERE State =
                // 'active'.
                select.setCriteria(null);
                select.setFrom(new TableSource(subselect, select.getAlias()));
            }
        }
    }

    private boolean containsFilterValue(CriteriaExpression expr, String filterValue) {
        List<ColumnItem> filteredColumns = new ArrayList<>();
        collectEqualityFilters(filteredColumns, expr);
        // Names compare case-insensitively, so "id" matches a term on Id.
        for (ColumnItem item : filteredColumns) {
            if (TextUtils.equalsIgnoreCase(filterValue, item.getName()))
                return true;
        }
        return false;
    }

    /**
     * Collects the left-hand column of each = term in the tree, walking both sides of each AND
     * compound; an = under OR does not pin the value for every row.
     */
    private void collectEqualityFilters(List<ColumnItem> filteredColumns, CriteriaExpression expr) {
        if (expr instanceof TermFilter) {
            TermFilter filter = (TermFilter) expr;
            if (filter.getLeft() instanceof ColumnField && filter.getOperator() == Operator.EQUAL)
                filteredColumns.add((ColumnField) filter.getLeft());
        }
        else if (expr instanceof CompoundFilter) {
            CompoundFilter filter = (CompoundFilter) expr;
            // An OR node ends the walk for its whole subtree, including any AND beneath it.
            if (filter.getOperator() != LogicalOperator.And)
                return;
            collectEqualityFilters(filteredColumns, filter.getLeft());
            collectEqualityFilters(filteredColumns, filter.getRight());
        }
    }

    /**
     * Writes into changelogDateFilters, so the map must already exist, which execute ensures
     * before calling it; a null map would throw NullPointerException at put.
     */
    public void collectDateFilters(FilterExpression expr) {
        if (expr == null)
            return;

        if (expr instanceof CompoundFilter) {
            CompoundFilter filter = (CompoundFilter) expr;
            // Only AND chains are walked, and an OR drops every bound beneath it; Created > 'a'
            // AND IssueUpdatedDate >= 'b' records both.
            if (filter.getOperator() != LogicalOperator.And)
                return;
            collectDateFilters(filter.getLeft());
            collectDateFilters(filter.getRight());
        }
        else if (expr instanceof TermFilter) {
            TermFilter filter = (TermFilter) expr;
            // A term counts only with the column on the left, an IssueFieldSource on the right, a
            // > or >= operator, and the column IssueUpdatedDate or Created. Upper bounds and terms
            // written in reverse order are ignored.
            if (filter.getLeft() instanceof ColumnField
                    && filter.getRight() instanceof IssueFieldSource
                    && (filter.getOperator() == Operator.BIGGER || filter.getOperator() == Operator.BIGGER_EQUAL)
                    && (TextUtils.equalsIgnoreCase(((ColumnField) filter.getLeft()).getName(), "IssueUpdatedDate")
                    || TextUtils.equalsIgnoreCase(((ColumnField) filter.getLeft()).getName(), "Created"))) {
                String op = (filter.getOperator() == Operator.BIGGER ? ">" : ">=");
                // The right-hand value is kept as text so it can be embedded in SQL later.
                String value = filter.getRight().getValue().asString(null);

                // A second bound on the same column replaces the first.
                // The key is spelled as getRelatedKeys reads it, whatever the statement's case.
                changelogDateFilters.put(TextUtils.equalsIgnoreCase(((ColumnField) filter.getLeft()).getName(), "Created") ? "Created" : "IssueUpdatedDate", new String[] {op, value});
            }
        }
    }

    @Override
    public void setTable(SelectQuery query, String catalog, String schema, String tableName, String filters)
            throws RequestException {
        this.projectRoleName = tableName;
        // Case-insensitive, so "projectroleactors" also turns the flag on.
        projectRoleFilterActive = TextUtils.equalsIgnoreCase("ProjectRoleActors", tableName);
        super.setTable(query, catalog, schema, tableName, filters);
    }

    @Override
    public boolean acceptFilter(FilterExpression expr, String name) {
        // States whether or not we should be applying the hierarchy logic to the join
        if (projectRoleFilterActive && expr instanceof ComparisonFilter) {
            FilterExpression e1 = ((ComparisonFilter) expr).getLeft();
            Operator op = ((ComparisonFilter) expr).getOperator();
            FilterExpression e2 = ((ComparisonFilter) expr).getRight();
            // Only (column list) IN (subquery) shapes are examined; every filter still goes on to
            // super.acceptFilter.
            if (e1 instanceof ColumnListExpression && op == Operator.IN) {
                // If we want an IN filter, and e1 is a list
                if (e2 instanceof SubqueryExpression) {
                    ColumnListExpression columnList = (ColumnListExpression) e1;
                    SubqueryExpression terminalExpression = (SubqueryExpression) e2;

                    // Get the list of columns in the IN list
                    ArrayList<String> colList = new ArrayList<>();
                    for (FilterExpression item : columnList.getItems()) {
                        if (item instanceof ColumnField)
                            colList.add(TextUtils.toLowerCase(((ColumnField) item).getName()));
                    }

                    // Get the table that the subquery reads from
                    String table = TextUtils.toLowerCase(terminalExpression.getQuery().getTableName());

                    // The flag turns off when the query already has (ProjectId, RoleId) IN a
                    // subquery on ProjectRoles, the same shape of condition getRelatedKeys would
                    // otherwise add. Names are lowercased first, and only plain column items
                    // count. Once off, the flag stays off until the next setTable.
                    if (TextUtils.equalsIgnoreCase("ProjectRoleActors", projectRoleName))
                        projectRoleFilterActive = !(colList.contains("projectid") && colList.contains("roleid") && table.equals("projectroles"));
                }
            }
        }

        return super.acceptFilter(expr, name);
    }

    /**
     * Get a list of keys required for this table, including additional optimizations
     */
    @Override
    public ArrayList<RelatedKey> getRelatedKeys(String table, String sql) {
        // Right now, just add any special-case relational info to this table
        ArrayList<RelatedKey> retval = new ArrayList<>();

        // Each project-scoped table gets keys on both ProjectId and ProjectKey against Projects.
        if (TextUtils.containsValue(new String[] {"ProjectVersions", "ProjectComponents", "ProjectRoles"}, table, true)) {
            retval.add(new RelatedKey("ProjectId", "Projects", "Id"));
            retval.add(new RelatedKey("ProjectKey", "Projects", "Key"));

            // ProjectVersions and ProjectComponents uniquely define the query by ID
            if (TextUtils.equalsIgnoreCase("ProjectVersions", table)) {
                retval.add(new RelatedKey("Id", "ProjectVersions", "Id"));
            }
            else if (TextUtils.equalsIgnoreCase("ProjectComponents", table)) {
                retval.add(new RelatedKey("Id", "ProjectComponents", "Id"));
            }
        }
        else if (TextUtils.equalsIgnoreCase("RoleActors", table)) {
            retval.add(new RelatedKey("RoleId", "Roles", "Id"));
        }
        else if (TextUtils.equalsIgnoreCase("ProjectRoleActors", table)) {
            // Lookups go through findParameterValue, which matches column filters by lowercased
            // name.
            ColumnFilter projectId = findParameterValue(sql, "ProjectId");
            ColumnFilter projectKey = findParameterValue(sql, "ProjectKey");
            ColumnFilter projectVal = null;
            // ProjectId wins when both ProjectId and ProjectKey are filtered.
            if (projectId != null)
                projectVal = projectId;
            else
                projectVal = projectKey;
            ColumnFilter roleId = findParameterValue(sql, "RoleId");
            // The checks run in order: a project equality, then a RoleId equality keyed to
            // Projects. Failing both, a keyless condition limits rows to ProjectRoles pairs,
            // unless acceptFilter already found that pairing.
            if (projectVal != null && projectVal.getOperator() == Operator.EQUAL) {
                // Only an equality pins a single project; quoteLiteral doubles quotes, so the
                // value O'Brien is embedded as 'O''Brien'.
                String condition = "WHERE " + projectVal.getColumn() + " = '" + quoteLiteral(projectVal.getValue()) + "'";
                retval.add(new RelatedKey("RoleId", "ProjectRoles", "RoleId", condition));
            }
            else if (roleId != null && roleId.getOperator() == Operator.EQUAL) {
                retval.add(new RelatedKey("ProjectId", "Projects", "Id"));
            }
            else if (projectRoleFilterActive)
                retval.add(new RelatedKey(null, null, null, "WHERE (ProjectId,RoleId) in (SELECT ProjectId, RoleId FROM ProjectRoles)"));
        }
        // Agile Table Optimizations
        else if (TextUtils.contains(new String[] {"BoardSprints", "BoardIssues", "BoardConfiguration"}, table)) {
            retval.add(new RelatedKey("BoardId", "Boards", "Id"));
        }
        else if (TextUtils.equalsIgnoreCase("Sprints", table)) {
            retval.add(new RelatedKey("BoardId", "Boards", "Id"));
            retval.add(new RelatedKey("Id", "Sprints", "Id"));
        }
        else if (TextUtils.equalsIgnoreCase("SprintIssues", table)) {
            retval.add(new RelatedKey("SprintId", "Sprints", "Id"));
            retval.add(new RelatedKey("SprintId", "SprintIssues", "SprintId"));
        }
        else if (TextUtils.equalsIgnoreCase("Epics", table)) {
            retval.add(new RelatedKey("BoardId", "Boards", "Id"));
            retval.add(new RelatedKey("Id", "Epics", "Id"));
            retval.add(new RelatedKey("Key", "Epics", "Key"));
        }
        else if (TextUtils.equalsIgnoreCase("SecurityLevels", table)) {
            retval.add(new RelatedKey("SecuritySchemeId", "SecuritySchemes", "Id"));
            retval.add(new RelatedKey("Id", "SecurityLevels", "Id"));
        }
        else if (TextUtils.equalsIgnoreCase("IssueChangelogs", table) && changelogDateFilters != null) {
            // Exactly one of the two bounds must be present; with both or neither, nothing is
            // added. An IssueUpdatedDate bound is copied onto Created only when the CDataApp
            // property equals DataSync, ignoring case, so IssueUpdatedDate > X yields WHERE
            // Created>'X'. A Created bound is copied onto IssueUpdatedDate qualified by sql, or by
            // IssueChangelogs when sql is empty; Created >= X with sql "c" yields WHERE
            // c.IssueUpdatedDate>='X'.
            if (changelogDateFilters.containsKey("IssueUpdatedDate") && !changelogDateFilters.containsKey("Created")
                    && TextUtils.equalsIgnoreCase(properties.get("CDataApp"), "DataSync"))
                retval.add(new RelatedKey("Created", "", "", "WHERE Created" + changelogDateFilters.get("IssueUpdatedDate")[0]
                        + "'" + quoteLiteral(changelogDateFilters.get("IssueUpdatedDate")[1]) + "'"));
            else if (changelogDateFilters.containsKey("Created") && !changelogDateFilters.containsKey("IssueUpdatedDate"))
                retval.add(new RelatedKey("IssueUpdatedDate", "", "", "WHERE " + (TextUtils.isEmpty(sql) ? "IssueChangelogs" : sql) + ".IssueUpdatedDate"
                        + changelogDateFilters.get("Created")[0] + "'" + quoteLiteral(changelogDateFilters.get("Created")[1]) + "'"));
            // After clearing, a second call for IssueChangelogs adds nothing until execute
            // collects bounds again.
            changelogDateFilters.clear();
        }

        return retval;
    }

    // Doubles single quotes so the value stays inside its SQL string literal
    private static String quoteLiteral(Object value) {
        // String.valueOf turns a null value into the text "null" before quoting.
        return String.valueOf(value).replace("'", "''");
    }

    private ColumnFilter findParameterValue(String sql, String key) {
        key = TextUtils.toLowerCase(key);
        // First tries the key lowercased as given.
        if (columnFilters.containsKey(key))
            return columnFilters.get(key);

        // Otherwise resolveColumnKey maps the key using the sql argument and the lookup is
        // retried; no match returns null.
        key = resolveColumnKey(sql, key);
        if (columnFilters.containsKey(key))
            return columnFilters.get(key);

        return null;
    }
}
