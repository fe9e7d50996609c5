package CalsaVan;

/**
 * Values shared by the components.
 */
class Constants {

    public static final byte[] EMPTY_BYTES = new byte[0];

    // Trailing byte of a connection profile record
    public static final byte[] DEFAULT_TRAILER = { 0 };
}
