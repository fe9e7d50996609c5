/*
 * Wraps connection properties with boolean lookups and holds two collation rule objects, one
 * case-sensitive and one not, made once per settings object and returned on every call.
 */
package CalsaVan;

/**
 * Connection properties read as settings, with the collation rules of the connection.
 */
class ConnectionSettings extends ConnectionConfig {
    private final CollationRules caseSensitiveRules = new CollationRules(true);
    private final CollationRules caseInsensitiveRules = new CollationRules(false);

    public ConnectionSettings(ResolveContext properties) {
        super(properties);
    }

    /**
     * Parsing, and the fallback to defaultValue, are left to TextUtils.parseBoolean.
     */
    public boolean getBoolean(String name, boolean defaultValue) {
        return TextUtils.parseBoolean(getProperty(name), defaultValue);
    }

    /**
     * Looks the flag up under the enum constant's exact name, so the property must be named as the
     * constant is spelled.
     */
    public boolean getFlag(SettingKey key, boolean defaultValue) {
        return getBoolean(key.name(), defaultValue);
    }

    public CollationRules getCaseSensitiveRules() {
        return caseSensitiveRules;
    }

    public CollationRules getCaseInsensitiveRules() {
        return caseInsensitiveRules;
    }
}
