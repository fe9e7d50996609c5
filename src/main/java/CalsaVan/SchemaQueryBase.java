package CalsaVan;

/**
 * Answers the engine's metadata queries (SELECT * FROM ASYS_...) with the SQL that lists them.
 */
abstract class SchemaQueryBase {

    /**
     * The connection context is not kept.
     */
    protected SchemaQueryBase(ConnectionContext connectionContext) {
    }

    /** The SQL for a metadata query, or null for one this source does not know. */
    public String getSchemaQuery(String metadataQuery) {
        // Passes the text through unchanged; subclasses give the SQL in getMetadataQuery.
        return getMetadataQuery(metadataQuery);
    }

    protected abstract String getMetadataQuery(String metadataQuery);
}
