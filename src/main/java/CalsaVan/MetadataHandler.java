package CalsaVan;

/**
 * Base of the handlers that turn a server's field list into columns: after configure, each field
 * row is inspected, and the accepted ones are resolved into columns.
 */
public abstract class MetadataHandler {
    protected MetadataHandler(boolean inspectsFields, boolean resolvesFields) {
    }

    public abstract void configure(ConnectionConfig config) throws RequestException;

    public abstract void inspectField(ResolveContext field) throws RequestException;

    /**
     * Asked after inspectField; only fields answered true here are meant to reach resolveField.
     */
    public abstract boolean isAccepted();

    public abstract void resolveField(ResolveContext field) throws RequestException;
}
