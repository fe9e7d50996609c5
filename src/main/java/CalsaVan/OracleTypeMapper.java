package CalsaVan;

/**
 * Type mapper of the Oracle dialect.
 */
class OracleTypeMapper extends TypeMapper {
}
