package CalsaVan;

/**
 * Error of a request, with the name of the part that raised it; a kind of ResolveException, so
 * the operations and the bulk writer, which report ResolveException, pass it on.
 */
public class RequestException extends ResolveException {
    private final String source;

    public RequestException(String source, String message) {
        super(message);
        this.source = source;
    }
}
