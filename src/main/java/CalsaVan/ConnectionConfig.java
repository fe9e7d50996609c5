package CalsaVan;

/**
 * The connection properties a handler is configured with.
 */
public class ConnectionConfig {
    private final ResolveContext properties;

    public ConnectionConfig(ResolveContext properties) {
        this.properties = properties;
    }

    /**
     * The value as the properties hold it; no default is applied here.
     */
    public String getProperty(String name) {
        return properties.get(name);
    }

    public ResolveContext getProperties() {
        return properties;
    }
}
