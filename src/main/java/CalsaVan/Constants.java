package CalsaVan;

/**
 * Values shared by the components.
 */
class Constants {

    // Trailing byte of a connection profile record
    public static final byte[] DEFAULT_TRAILER = { 0 };
}
