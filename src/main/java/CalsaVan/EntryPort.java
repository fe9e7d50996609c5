package CalsaVan;

class EntryPort {
}
