package CalsaVan;

/**
 * Driver info of a JDBC driver; each driver makes new infos of its own kind.
 */
abstract class JdbcDriverInfo extends DriverInfo {

    protected abstract DriverInfo createDriver();
}
