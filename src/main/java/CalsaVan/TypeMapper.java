package CalsaVan;

/**
 * Maps the engine's value types to those of a database; SqlBuilder is made with one.
 */
class TypeMapper {
}
