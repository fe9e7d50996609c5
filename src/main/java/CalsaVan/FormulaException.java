package CalsaVan;

/**
 * Thrown when a formula cannot be evaluated.
 */
class FormulaException extends Exception {
    public FormulaException(String message) {
        super(message);
    }
}
