/*
 * Names the MariaDB JDBC driver class and creates new instances of this driver description.
 */
package CalsaVan;

class MariaDbDriver extends JdbcDriverInfo {

	@Override
	public String getDriverClassName() {
		return "cdata.jdbc.mariadb.MariaDBDriver";
	}

	@Override
	protected DriverInfo createDriver() {
		return new MariaDbDriver();
	}

}
