package CalsaVan;

import java.math.BigDecimal;
import java.sql.Types;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The values a column is known to equal, from = and IN filters.
 */
class ValueConstraint {

    private Set<Object> values;

    public ValueConstraint(Object... values) {
        // LinkedHashSet keeps first-seen order and drops duplicates. No arguments give an empty
        // set.
        this.values = new LinkedHashSet<>(Arrays.asList(values));
    }

    public Set<Object> getValues() {
        return values;
    }

    /**
     * Under And the result keeps the values both allow, under Or those either allows; a null other
     * side gives a copy of this one.
     */
    public ValueConstraint mergeValues(ValueConstraint other, PropagationMode mode, ResolveOperation resolveOp) {
        // Works on a copy, so neither input changes. mode is not read.
        ValueConstraint merged = new ValueConstraint(values.toArray());
        if (other != null) {
            // Any operation other than And is treated as Or.
            if (resolveOp == ResolveOperation.And)
                merged.values.retainAll(other.values);
            else
                merged.values.addAll(other.values);
        }
        return merged;
    }

    public ValueConstraint mergeConstraints(ValueConstraint other, PropagationMode mode, ResolveOperation resolveOp) {
        return mergeValues(other, mode, resolveOp);
    }

    /** Drops null values: "= NULL" matches no row. */
    public ValueConstraint normalize(PropagationMode mode) {
        // Changes this constraint in place and returns it, unlike mergeValues.
        values.removeIf(Objects::isNull);
        return this;
    }

    /** Converts the values to the column's type (java.sql.Types). */
    public void bind(ColumnRef column, int dataType) throws Exception {
        Set<Object> bound = new LinkedHashSet<>();
        for (Object v : values) {
            // Values must not be null, since toString is called on each one.
            String s = v.toString().trim();
            try {
                switch (dataType) {
                    case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
                        // "007" gives 7. A fraction such as "1.5" fails.
                        bound.add(Long.valueOf(s));
                        break;
                    case Types.DECIMAL: case Types.NUMERIC: case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                        // BigDecimal keeps the scale of the text, so "1.5" and "1.50" stay two
                        // distinct set entries.
                        bound.add(new BigDecimal(s));
                        break;
                    case Types.BIT: case Types.BOOLEAN:
                        // Empty text binds as false. Only true, false, 1 and 0, in any case, are
                        // accepted.
                        bound.add(TextUtils.parseBoolean(s, false));
                        break;
                    default:
                        bound.add(v);
                }
            } catch (IllegalArgumentException e) {
                throw new Exception("Value '" + s + "' does not fit column " + column);
            }
        }
        // The set is replaced only after every value has converted; a failure leaves the old
        // values in place.
        values = bound;
    }
}
