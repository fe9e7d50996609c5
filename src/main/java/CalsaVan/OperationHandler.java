package CalsaVan;

/**
 * An operation the provider runs on request (a stored procedure), writing its results as output.
 */
public interface OperationHandler {

    /**
     * Results are written with context.setOutput, and each row is ended with flushOutput.
     */
    void execute(OperationContext context) throws ResolveException;

    String getDescription();
}
