/*
 * Builds SQL text from a SelectQuery by walking it recursively. build emits the clauses in SQL
 * order, source renders FROM items, and expr renders filters, columns and lists, with subqueries
 * going back through build. setDbContext must run first, because quoting and placeholders come
 * from the context's dialect.
 */
package CalsaVan;

import java.util.List;

/**
 * Renders a statement of the query model as SQL for the dialect of its database context. Values
 * become placeholders.
 */
class SqlBuilder {
    private DbContext dbContext;

    public static SqlBuilder create(TypeMapper typeMapper) {
        return new SqlBuilder();
    }

    public void setDbContext(DbContext dbContext) {
        this.dbContext = dbContext;
    }

    public String build(SelectQuery q) {
        StringBuilder sb = new StringBuilder("SELECT ");
        if (q instanceof SelectStatement && ((SelectStatement) q).getModifiers() != null)
            sb.append(((SelectStatement) q).getModifiers()).append(' ');
        // An empty column list gives SELECT *.
        sb.append(q.getColumns().isEmpty() ? "*" : list(q.getColumns()));
        sb.append(" FROM ").append(source(q.getFrom()));
        // Each join becomes another FROM item after a comma, as in FROM a, b.
        for (TableSource join : q.joins)
            sb.append(", ").append(source(join));
        if (q.getCriteria() != null)
            sb.append(" WHERE ").append(expr(q.getCriteria()));
        if (!q.getGroupBy().isEmpty())
            sb.append(" GROUP BY ").append(list(q.getGroupBy()));
        if (!q.getOrderBy().isEmpty())
            sb.append(" ORDER BY ").append(list(q.getOrderBy()));
        return sb.toString();
    }

    private String source(TableSource t) {
        SqlDialect d = dbContext.getDialect();
        // A subquery source is wrapped in parentheses. A named source gets the quoted schema and a
        // dot in front when a schema is set, then the alias after a space, for example
        // sales.orders o.
        String s = t.subquery != null ? "(" + build(t.subquery) + ")"
                : (t.getSchema() == null ? "" : d.quoteIdentifier(t.getSchema()) + ".") + d.quoteIdentifier(t.getName());
        return t.getAlias() == null ? s : s + " " + d.quoteIdentifier(t.getAlias());
    }

    private String list(List<? extends FilterExpression> items) {
        StringBuilder sb = new StringBuilder();
        for (FilterExpression e : items)
            sb.append(sb.length() > 0 ? ", " : "").append(expr(e));
        return sb.toString();
    }

    private String expr(FilterExpression e) {
        SqlDialect d = dbContext.getDialect();
        if (e instanceof CompoundFilter) {
            CompoundFilter c = (CompoundFilter) e;
            // Compound filters are parenthesised so that nesting keeps its grouping, as in (a = ?
            // OR (b > ? AND c = ?)). The operator is its enum name in upper case.
            return "(" + expr(c.getLeft()) + " " + c.getOperator().name().toUpperCase() + " " + expr(c.getRight()) + ")";
        }
        if (e instanceof ComparisonFilter) {
            ComparisonFilter c = (ComparisonFilter) e;
            // Maps each comparison operator to its SQL symbol. IN takes its right side from the
            // list or subquery branch below.
            String op = switch (c.getOperator()) {
                case EQUAL -> "=";
                case BIGGER -> ">";
                case BIGGER_EQUAL -> ">=";
                case IN -> "IN";
            };
            return expr(c.getLeft()) + " " + op + " " + expr(c.getRight());
        }
        if (e instanceof ColumnItem) {
            ColumnItem c = (ColumnItem) e;
            // A column with a source expression renders as that expression AS the quoted name.
            return c.hasSource() ? expr(c.getSource()) + " AS " + d.quoteIdentifier(c.getName()) : d.quoteIdentifier(c.getName());
        }
        if (e instanceof ColumnListExpression)
            return "(" + list(((ColumnListExpression) e).getItems()) + ")";
        if (e instanceof SubqueryExpression)
            return "(" + build(((SubqueryExpression) e).getQuery()) + ")";
        // Any other expression must carry a value. It renders only as the dialect's placeholder,
        // so the SQL text never holds the value itself.
        if (e.getValue() == null)
            throw new IllegalArgumentException("No SQL for " + e.getClass().getSimpleName());
        return d.getPlaceholder();
    }
}
