package CalsaVan;

/**
 * Names the driver class a connection loads.
 */
abstract class DriverInfo {

    public abstract String getDriverClassName();
}
