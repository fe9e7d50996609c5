package CalsaVan;

/**
 * Error raised while resolving a request or its rows.
 */
public class ResolveException extends Exception {

    /**
     * Checked, so every caller must catch or declare it.
     */
    public ResolveException(String message) {
        super(message);
    }
}
