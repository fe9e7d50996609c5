package CalsaVan;

import java.util.ArrayList;

/**
 * The request of an operation: its parameters, and the output table its handler fills row by row.
 */
public class OperationContext extends RequestContext {

    /** The output rows; the selected columns are kept when a row is flushed ("*" keeps all). */
    public static class OutputTable extends ArrayList<ResolveContext> {
        private String[] columns = { "*" };

        public void selectColumns(String names) {
            // Spaces around commas are dropped: "a , b" gives a and b.
            columns = names.split("\\s*,\\s*");
        }
    }

    private final OutputTable output = new OutputTable();
    private ResolveContext row = new ResolveContext();

    public OperationContext(ResolveContext options) {
        super(options);
    }

    public OutputTable getOutputTable() {
        return output;
    }

    public void setOutput(String name, String value) {
        row.set(name, value);
    }

    /** Ends the current output row. */
    public void flushOutput() {
        // Only the first name is checked: "*,a" also keeps every column.
        if (!output.columns[0].equals("*"))
            row.keySet().retainAll(java.util.Arrays.asList(output.columns));
        output.add(row);
        // A fresh map for each row, so later setOutput calls never touch a flushed row.
        row = new ResolveContext();
    }
}
