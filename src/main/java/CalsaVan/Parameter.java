package CalsaVan;

/**
 * A named statement parameter with its SQL type code and value.
 */
public class Parameter {
    private final String name;
    /**
     * SQL type code from java.sql.Types; the value is always text, such as "20".
     */
    final int type;
    final String value;

    public Parameter(String name, int type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }
}
