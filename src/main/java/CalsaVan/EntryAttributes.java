package CalsaVan;

class EntryAttributes {
}
