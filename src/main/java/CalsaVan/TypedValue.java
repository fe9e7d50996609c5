package CalsaVan;

/**
 * A value as given in a statement; its type is not kept.
 */
public class TypedValue {
    private final Object value;

    /**
     * The type argument is dropped; only the value is kept.
     */
    public TypedValue(ValueType type, Object value) {
        this.value = value;
    }

    /** The value as text, or the default when there is no value. */
    public String asString(String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }
}
