package CalsaVan;

/**
 * A selected column computed by a function, named by the function.
 */
class FunctionColumn extends ColumnItem {

    public FunctionColumn(String function) {
        super(null, function, null);
    }
}
