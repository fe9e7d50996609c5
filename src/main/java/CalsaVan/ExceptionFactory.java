package CalsaVan;

/**
 * Creates the errors that operations report.
 */
public class ExceptionFactory {

    /** The code names the kind of failure (an HTTP-like status); the message is what the caller sees. */
    public static ResolveException create(String code, String message) {
        return new ResolveException(message);
    }
}
