/*
 * Holds the parts of a query over one table as protected fields that SelectStatement changes and
 * SqlBuilder reads directly. The column, grouping and order lists and the joins are created once
 * and filled in place. Only the source and criteria are ever replaced.
 */
package CalsaVan;

import java.util.ArrayList;

/**
 * A query over one table: its columns (none means all), criteria, joins, grouping and order.
 */
public class SelectQuery {
    protected final ColumnList<ColumnItem> columns = new ColumnList<>();
    protected final ColumnList<ColumnItem> groupBy = new ColumnList<>();
    protected final ColumnList<ColumnItem> orderBy = new ColumnList<>();
    /**
     * Joined sources, which SqlBuilder appends after the FROM source as comma-separated items.
     */
    protected final ArrayList<TableSource> joins = new ArrayList<>();
    protected TableSource from;
    protected CriteriaExpression criteria;
    protected boolean aggregates;

    public SelectQuery(TableSource from) {
        this.from = from;
    }

    public TableSource getFrom() {
        return from;
    }

    /**
     * Null when there is no source yet, as a SelectStatement may be built without one.
     */
    public String getTableName() {
        return from == null ? null : from.getName();
    }

    public ColumnList<ColumnItem> getColumns() {
        return columns;
    }

    public CriteriaExpression getCriteria() {
        return criteria;
    }

    public boolean hasJoins() {
        return !joins.isEmpty();
    }

    public boolean hasAggregates() {
        return aggregates;
    }

    public ColumnList<ColumnItem> getGroupBy() {
        return groupBy;
    }

    public ColumnList<ColumnItem> getOrderBy() {
        return orderBy;
    }
}
