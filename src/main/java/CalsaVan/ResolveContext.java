/*
 * Stores text values by name in a sorted map; every setter and getter pair reads and writes the
 * same entries.
 */
package CalsaVan;

import java.util.TreeMap;

/**
 * Named text values (options or a row's fields) whose names ignore case.
 */
public class ResolveContext extends TreeMap<String, String> {

    /**
     * CASE_INSENSITIVE_ORDER makes "Url" and "url" one key, so a later put replaces the value but
     * keeps the first spelling.
     */
    public ResolveContext() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public void set(String name, String value) {
        put(name, value);
    }

    public String getField(String name) {
        return get(name);
    }

    public void setField(String name, String value) {
        set(name, value);
    }

    public String getValue(String name) {
        return get(name);
    }

    public void setValue(String name, String value) {
        set(name, value);
    }
}
