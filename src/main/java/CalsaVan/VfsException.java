package CalsaVan;

/**
 * Error of a component, with its numeric code.
 */
class VfsException extends RuntimeException {

    private final int code;

    public VfsException(int code, String message) {
        super(message);
        // Unchecked, so callers need not declare it. They tell errors apart by this code, not by
        // the message.
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
