package CalsaVan;

class StoredRecord {
}
