package CalsaVan;

import java.util.List;

/**
 * Mapping of record keys to records.
 */
public interface RecordStore extends KeyedStore<RecordKey, StoredRecord> {

	/**
	 * Stores the record under the given key.
	 *
     * @param key the key.
	 * @param record the record to store.
	 */
    public void store(RecordKey key, StoredRecord record);

	/**
	 * Looks up the record for the given key.
	 *
     * @param key the key.
	 * @return the record.
	 */
    public StoredRecord lookup(RecordKey key);

	/**
	 * Determines if this store contains any records.
	 *
	 * @return 'true' if there are no records in the store, 'false' otherwise.
	 */
    public boolean isEmpty();

	/**
	 * Bulk method for storing multiple keys.
	 *
     * @param keys the list of keys.
	 */
    public void storeAll(List<RecordKey> keys);


}
