package CalsaVan;

/**
 * A value with its type, as given in a statement.
 */
public class TypedValue {
    private final ValueType type;
    private final Object value;

    public TypedValue(ValueType type, Object value) {
        this.type = type;
        this.value = value;
    }

    /** The value as text, or the default when there is no value. */
    public String asString(String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }
}
