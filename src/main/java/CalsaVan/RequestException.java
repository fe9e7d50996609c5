package CalsaVan;

/**
 * Error of a request (the caller names the part that raised it); a kind of ResolveException, so
 * the operations and the bulk writer, which report ResolveException, pass it on.
 */
public class RequestException extends ResolveException {

    public RequestException(String source, String message) {
        // source is not kept; only the message reaches the exception.
        super(message);
    }
}
