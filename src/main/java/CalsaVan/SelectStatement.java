package CalsaVan;

/**
 * A SELECT statement that can be rewritten: its source, criteria and modifiers (such as DISTINCT).
 */
public class SelectStatement extends SelectQuery {
    private String modifiers;

    /** The source may be null and set later. */
    public SelectStatement(TableSource from) {
        super(from);
    }

    public void setFrom(TableSource from) {
        // getTableName and getAlias both read from, so both change with it.
        this.from = from;
    }

    public void setCriteria(CriteriaExpression criteria) {
        this.criteria = criteria;
    }

    public String getModifiers() {
        return modifiers;
    }

    public void setModifiers(String modifiers) {
        this.modifiers = modifiers;
    }

    /** The alias the source table is read under. */
    public String getAlias() {
        // No source gives a null alias.
        return from == null ? null : from.getAlias();
    }
}
