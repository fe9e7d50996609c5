package CalsaVan;

/**
 * Answers the engine's metadata queries (SELECT * FROM ASYS_...) with the SQL that lists them.
 */
abstract class SchemaQueryBase {

    protected final ConnectionContext connectionContext;

    protected SchemaQueryBase(ConnectionContext connectionContext) {
        this.connectionContext = connectionContext;
    }

    /** The SQL for a metadata query, or null for one this source does not know. */
    public String getSchemaQuery(String metadataQuery) {
        return getMetadataQuery(metadataQuery);
    }

    protected abstract String getMetadataQuery(String metadataQuery);
}
