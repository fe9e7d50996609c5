/*
 * Splits one setting at its first '=': the trimmed text before it is the name and the untrimmed
 * rest is the value, so "Level = 3" gives name "Level" and value " 3".
 */
package CalsaVan;

/**
 * One property request: "Name" gets the property, "Name=Value" sets it.
 */
class PropertyAccessor {
    private final String name;
    private final String value;

    public PropertyAccessor(String setting) {
        int eq = setting.indexOf('=');
        name = (eq < 0 ? setting : setting.substring(0, eq)).trim();
        value = eq < 0 ? null : setting.substring(eq + 1);
    }

    public String getName() {
        return name;
    }

    public boolean is(String propertyName) {
        return name.equalsIgnoreCase(propertyName);
    }

    public boolean isGet() {
        // A setting without '=' has a null value, so getBoolean only works on set requests.
        return value == null;
    }

    public boolean getBoolean() {
        return Boolean.parseBoolean(value.trim());
    }

    public String getString() {
        return value;
    }
}
