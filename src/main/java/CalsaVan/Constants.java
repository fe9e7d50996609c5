package CalsaVan;

/**
 * Base of the components, made with their config (which no level reads yet): reads or sets
 * properties by name; also the values shared by the components.
 */
class Constants {

    public static final byte[] EMPTY_BYTES = new byte[0];

    // Trailing byte of a connection profile record
    public static final byte[] DEFAULT_TRAILER = { 0 };

    public Constants(Object config) {
    }

    /**
     * "Name" returns the property's value; "Name=Value" sets it and returns "".
     */
    public String config(String setting) {
        // Each call parses the setting anew; at this level every name throws code 101.
        return handleProperty(new PropertyAccessor(setting));
    }

    // Levels above handle their own names first; a name that reaches this level is unknown.
    protected String handleProperty(PropertyAccessor accessor) throws VfsException {
        // Overrides pass names they do not handle to super, so those names end here.
        throw new VfsException(101, "Unknown property: " + accessor.getName());
    }
}
