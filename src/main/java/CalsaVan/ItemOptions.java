package CalsaVan;

class ItemOptions {
}
