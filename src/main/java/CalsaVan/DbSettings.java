package CalsaVan;

/**
 * Database-wide settings: the table types listed as tables and as views, each a list of
 * quoted types such as 'TABLE','SYSTEM TABLE' (none set: no type filter).
 */
final class DbSettings {

    private static final DbSettings INSTANCE = new DbSettings();

    String viewTypes;
    String tableTypes;

    public static DbSettings getInstance() {
        return INSTANCE;
    }

    public String getViewTypes() {
        return viewTypes;
    }

    public String getTableTypes() {
        return tableTypes;
    }
}
