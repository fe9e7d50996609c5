package CalsaVan;

/**
 * Error of a request, with the name of the part that raised it.
 */
public class RequestException extends Exception {
    private final String source;

    public RequestException(String source, String message) {
        super(message);
        this.source = source;
    }
}
